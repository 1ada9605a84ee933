/*
 * Shows the account tab: each resume fills the name and avatar from stored preferences, and taps
 * on its rows open the matching screens. Most rows check AtyUtils.islogin() and send guests to
 * Login; the help, about and name-tab rows skip that check. Tapping the avatar while signed in
 * opens SwitchAccountDialog with this fragment as its listener, and that listener callback opens
 * Login whatever prices it receives.
 */
package com.melvirio.qiming.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvirio.qiming.Login;
import com.melvirio.qiming.Orderlist;
import com.melvirio.qiming.R;
import com.melvirio.qiming.actvity.AboutUs;
import com.melvirio.qiming.actvity.Feedback;
import com.melvirio.qiming.MainActivity;
import com.melvirio.qiming.actvity.MesageActivity;
import com.melvirio.qiming.actvity.MyCollect;
import com.melvirio.qiming.actvity.SwitchAccountDialog;
import com.melvirio.qiming.actvity.SwitchAccountDialog.OnGoodsPayListener;
import com.melvirio.qiming.dialog.DefaultHintDialog;
import com.melvirio.qiming.net.SpUtils;
import com.melvirio.qiming.utils.AtyUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class FragmentThird extends BaseFragment implements OnClickListener,OnGoodsPayListener {
	LinearLayout tv_mylove;
	ImageView iv_pgto ;
	TextView username ;
	LinearLayout ver ;
	private ImageView iv_image;
	public static final String WEIXIN_CHATTING_MIMETYPE="vnd.android.cursor.item/vnd.com.tencent.mm.chatting.profile";
	DefaultHintDialog dialogHint1;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// ver acts only for guests; a signed-in tap does nothing.
		case R.id.ver:
			if(!AtyUtils.islogin()){
			startActivity(new Intent(context, Login.class));
			}
			break;
		case R.id.iv_pgto:
			System.err.println("是否登录"+AtyUtils.islogin());
			if(!AtyUtils.islogin()){
			startActivity(new Intent(context, Login.class));
			}else{
				SwitchAccountDialog switchAccountDialog = new SwitchAccountDialog(context);
				switchAccountDialog.setOnGoodsPayListener(this);
				switchAccountDialog.showDialog();
			}
			break;
		case R.id.tv_mylove:
			if(!AtyUtils.islogin()){
				startActivity(new Intent(context, Login.class));
			}else{
			startActivity(new Intent(context, Orderlist.class));
			}
			break;
		case R.id.risee:
			// Assumes the hosting context is MainActivity; any other host throws
			// ClassCastException here.
			MainActivity activity=(MainActivity) context;
			activity.toSecondFragment();
			break;
		case R.id.love:
			if(!AtyUtils.islogin()){
			startActivity(new Intent(context, Login.class));
			}else{
				startActivity(new Intent(context, MyCollect.class));
			}
			break;
		case R.id.changjian:
			// The help screen and the about screen below get the same activity-defined "type"
			// extra with different values, 1 and 0.
			startActivity(new Intent(context, MesageActivity.class).putExtra("type", 1));
			break;
		case R.id.ll_feed:
			if(!AtyUtils.islogin()){
				startActivity(new Intent(context, Login.class));
			}else{
				startActivity(new Intent(context, Feedback.class));
			}
			
			break;
		case R.id.ll_aboutus:
			startActivity(new Intent(context, AboutUs.class).putExtra("type", 0));
			break;


		default:
			break;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both keys default to an empty string, so a missing name clears the label and a missing
		// picture takes the placeholder branch.
		String name = (String) SpUtils.getData(context, "t_Username", "");
		String url = (String) SpUtils.getData(context, "t_UserPic", "");
		username.setText(name);
		if(!TextUtils.isEmpty(url)){
		ImageLoader.getInstance().displayImage(url, iv_pgto);
		// iv_image is visible only while a stored avatar URL exists.
		iv_image.setVisibility(View.VISIBLE);
		}else{
		iv_pgto.setImageResource(R.drawable.logbg);
		iv_image.setVisibility(View.GONE);
		}
		  MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return View.inflate(context, R.layout.layout3, null);
	}

	@Override
	public void initViews(View view) {
		iv_image = (ImageView) view.findViewById(R.id.iv_image);
		tv_mylove = (LinearLayout) view.findViewById(R.id.tv_mylove);
		ver = (LinearLayout) view.findViewById(R.id.ver);
		iv_pgto = (ImageView) view.findViewById(R.id.iv_pgto);
		username = (TextView) view.findViewById(R.id.username);
		
		view.findViewById(R.id.ll_aboutus).setOnClickListener(this);
		view.findViewById(R.id.ll_feed).setOnClickListener(this);
		view.findViewById(R.id.ver).setOnClickListener(this);
		view.findViewById(R.id.love).setOnClickListener(this);
		view.findViewById(R.id.tv_mylove).setOnClickListener(this);
		view.findViewById(R.id.tv_outapp).setOnClickListener(this);
		view.findViewById(R.id.changjian).setOnClickListener(this);
		view.findViewById(R.id.iv_pgto).setOnClickListener(this);
		view.findViewById(R.id.risee).setOnClickListener(this);
		
	}

	@Override
	public void initData() {
		tv_mylove.setOnClickListener(this);
	}
	
	private void OpenWeiXin(String weixin){
		try{
			// Copies the id before launching, so it stays on the clipboard even when the app is
			// missing and the catch branch shows the install message instead of the copy message.
			ClipboardManager cm = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
			cm.setText(weixin);
				Intent intent = new Intent(Intent.ACTION_MAIN);
				ComponentName cmp = new
						ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
				intent.addCategory(Intent.CATEGORY_LAUNCHER); 
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				intent.setComponent(cmp); startActivity(intent);
				AtyUtils.showShort(context, "微信号已复制到粘贴板，请使用", true);
			}catch(ActivityNotFoundException e)

		{
			e.printStackTrace();
			AtyUtils.showShort(context, "您还没有安装微信，请安装后使用", true);
		} 
	}
	@Override
	public void onGoodsScreeningPrice(String minPrice, String maxPrice) {
		startActivity(new Intent(context, Login.class));
	}
	
}
