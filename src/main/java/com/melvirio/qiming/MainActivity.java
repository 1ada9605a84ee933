/*
 * Hosts three tab fragments in R.id.ll_container and switches between them with hide and show, so
 * each fragment is created on its first selection and then kept. setTabSelection is the single
 * switch point: it hides every existing fragment, resets all tabs to their plain look, highlights
 * the chosen tab and records currentTab. onActivityResult uses currentTab to forward results to
 * the visible fragment. The static activity and toJump fields let other code reach this instance
 * or ask for tab 1 on the next resume. The activity also places a badge view once layout is known,
 * requests permissions after a delay and needs two back presses to exit.
 */
package com.melvirio.qiming;

import an.melvirio.appoaframework.utils.MyUtils;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvirio.qiming.fragment.FragmentFirst1;
import com.melvirio.qiming.fragment.FragmentSecond;
import com.melvirio.qiming.fragment.FragmentThird;
import com.melvirio.qiming.utils.SafeUtils;

public class MainActivity extends BaseActivity2 implements View.OnClickListener {
	private LinearLayout ll_tab1, ll_tab2, ll_tab3;
	private ImageView iv_tab1, iv_tab2, iv_tab3;
	private TextView tv1, tv2, tv3;
	public FragmentFirst1 fragmentFirst;
	public FragmentThird fragmentThird;
	private FragmentSecond fragmentSecond;
	/**
	 * Initialized at construction, so every transaction in this class comes from the same support
	 * fragment manager.
	 */
	private FragmentManager fm = getSupportFragmentManager();
	private TextView tv_oval_count2;
	/**
	 * Set in onCreateThisActivity and cleared in onDestroy, so it is null whenever no instance is
	 * alive.
	 */
	public static MainActivity activity;

	public static boolean hasInitSuccess;

	@Override
	@SuppressLint("InlinedApi")
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_main);
		activity=this;
		tv_oval_count2 = (TextView) findViewById(R.id.tv_oval_count2);
		setPos();
		// Any message triggers the four permission requests, whatever its what value; all of them
		// use request code 1.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

					SafeUtils.requestPermission(MainActivity.this.mActivity, android.Manifest.permission.INTERNET, 1);
					SafeUtils.requestPermission(MainActivity.this.mActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
					SafeUtils.requestPermission(MainActivity.this.mActivity, android.Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS, 1);
					SafeUtils.requestPermission(MainActivity.this.mActivity, android.Manifest.permission.READ_EXTERNAL_STORAGE, 1);
			}
		};
		// The what value 2 is not checked; the message only delays the permission requests by 3000
		// ms after creation.
		handler.sendEmptyMessageDelayed(2,3000);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_GET_UN_READ_COUNT);
	}

	private Handler handler;

	public static final String ACTION_GET_UN_READ_COUNT ="cn.melvirio.casemana.get.un.read.count";
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignores null intents and any action other than ACTION_GET_UN_READ_COUNT; nothing
			// else is done with a matching intent.
			if (intent ==null || !TextUtils.equals(intent.getAction(),ACTION_GET_UN_READ_COUNT)){
				return;
			}
		}
	};

	/**
	 * Waits for the first global layout so that the layout params exist, then removes the listener
	 * so the margin is set only once.
	 */
	private void setPos() {
		ViewTreeObserver vto2 = tv_oval_count2.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				tv_oval_count2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_oval_count2.getLayoutParams();
				// Integer division of the window width; for example, 1080 / 22 gives a right
				// margin of 49 pixels.
				layoutParams.rightMargin = MyUtils.getWindowWidth(MainActivity.this) / 22;
				tv_oval_count2.setLayoutParams(layoutParams);
			}
		});
	}

	/**
	 * 设置红色圆点上面数字
	 */
	public void setRedRound2(int size) {
		// 0 hides the badge, 1 to 99 show the number, and anything above 99 shows "99+" (150 shows
		// "99+"). Negative values are shown as they are.
		if (size != 0) {
			tv_oval_count2.setVisibility(android.view.View.VISIBLE);
			if (size > 99) {
				tv_oval_count2.setText("99+");
			} else {
				tv_oval_count2.setText("" + size);
			}
		} else {
			tv_oval_count2.setVisibility(android.view.View.GONE);
		}
	}

	/**
	 * A value of 1 makes the next onResume open tab 1; it is then reset to -1 so the jump happens
	 * only once.
	 */
	public static int toJump = -1;

	@Override
	protected void onResume() {
		super.onResume();
		if (toJump == 1) {
			setTabSelection(1);
			toJump = -1;
		}
		// Writes "isfrist" = "111" on every resume; commit writes synchronously.
		getSharedPreferences("789456123_shengshiwang", Context.MODE_PRIVATE).edit().putString("isfrist", "111").commit();
	}

	@Override
	public void initViews() {
		ll_tab1 = (LinearLayout) findViewById(R.id.ll_tab1);
		ll_tab2 = (LinearLayout) findViewById(R.id.ll_tab2);
		ll_tab3 = (LinearLayout) findViewById(R.id.ll_tab3);
		iv_tab1 = (ImageView) findViewById(R.id.iv_tab1);
		iv_tab2 = (ImageView) findViewById(R.id.iv_tab2);
		iv_tab3 = (ImageView) findViewById(R.id.iv_tab3);
		tv1 = (TextView) findViewById(R.id.tv_tab1);
		tv2 = (TextView) findViewById(R.id.tv_tab2);
		tv3 = (TextView) findViewById(R.id.tv_tab3);
		// 设置事件监听
		ll_tab1.setOnClickListener(this);
		ll_tab2.setOnClickListener(this);
		ll_tab3.setOnClickListener(this);
		// Opens the first tab on startup, which creates FragmentFirst1 on this first call.
		setTabSelection(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void unselect_img() {
		iv_tab1.setImageResource(R.drawable.main_co_1);
		iv_tab2.setImageResource(R.drawable.main_co_2);
		iv_tab3.setImageResource(R.drawable.main_co_3);
		tv1.setTextColor(Color.BLACK);
		tv2.setTextColor(Color.BLACK);
		tv3.setTextColor(Color.BLACK);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		// setTabSelection opens and commits its own transaction, so the switch happens through
		// that call.
		FragmentTransaction transaction = fm.beginTransaction();
		hideFragments(transaction);
		switch (v.getId()) {
		case R.id.ll_tab1:
			setTabSelection(0);
			break;
		case R.id.ll_tab2:
			setTabSelection(1);
			break;
		case R.id.ll_tab3:
			setTabSelection(2);
			break;
		}
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (fragmentFirst != null) {
			transaction.hide(fragmentFirst);
		}
		if (fragmentThird != null) {
			transaction.hide(fragmentThird);
		}
		if (fragmentSecond != null) {
			transaction.hide(fragmentSecond);
		}
	}

	/**
	 * An index outside 0 to 2 still hides all fragments, resets the tabs and sets currentTab, but
	 * shows nothing.
	 */
	public void setTabSelection(int index) {
		FragmentTransaction transaction = fm.beginTransaction();
		hideFragments(transaction);
		unselect_img();
		currentTab = index;
		switch (index) {
		case 0:
			if (fragmentFirst == null) {
				fragmentFirst = new FragmentFirst1();
				transaction.add(R.id.ll_container, fragmentFirst);
			} else {
				transaction.show(fragmentFirst);
			}
			iv_tab1.setImageResource(R.drawable.main__s1);
			tv1.setTextColor(ContextCompat.getColor(mActivity, R.color.themeColor));

			break;
		case 1:
			if (fragmentSecond == null) {
				fragmentSecond = new FragmentSecond();
				transaction.add(R.id.ll_container, fragmentSecond);
			} else {
				transaction.show(fragmentSecond);
			}
			iv_tab2.setImageResource(R.drawable.main__s2);
			tv2.setTextColor(ContextCompat.getColor(mActivity, R.color.themeColor));
			break;
		case 2:
			if (fragmentThird == null) {
				fragmentThird = new FragmentThird();
				transaction.add(R.id.ll_container, fragmentThird);
			} else {
				transaction.show(fragmentThird);
			}
			iv_tab3.setImageResource(R.drawable.main__s3);
			tv3.setTextColor(ContextCompat.getColor(mActivity, R.color.themeColor));
			break;
		}
		// Allows the commit even after the activity state is saved; the change may then be lost if
		// the activity is recreated.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 再按一次退出程序 以下为实现
	 */
	public int currentTab = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			long currentTime = System.currentTimeMillis();
			// Pressing at 10000 ms and again at 11500 ms gives 1500 < 2000, so the activity
			// finishes. A first press, or one after 2000 ms or more, only shows the toast and
			// records its time.
			if ((currentTime - touchTime) >= waitTime) {
				MyUtils.showToast(mActivity, "再按一次，退出程序");
				touchTime = currentTime;
			} else {
                finish();
			}
			// Back is always consumed here, and every other key returns false without calling
			// super.
			return true;
		}

		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with request code 52 are not forwarded to any fragment.
		if (requestCode != 52) {
			if (currentTab == 1) {
				if (fragmentSecond != null) {
					fragmentSecond.onActivityResult(requestCode, resultCode, data);
				}
			} else if (currentTab == 0) {
				if (fragmentFirst != null) {
					fragmentFirst.onActivityResult(requestCode, resultCode, data);
				}
			} else if (currentTab == 2) {
				if (fragmentThird != null) {
					fragmentThird.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}

	long waitTime = 2000;
	long touchTime = 0;

	public void toSecondFragment() {
		setTabSelection(1);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		activity=null;
		super.onDestroy();
	}
}
