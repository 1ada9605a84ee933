/*
 * Hosts a four-page name screen whose ViewPager and bottom radio buttons stay in step both ways:
 * checking a button moves the pager, and selecting a page checks the matching button. Each page is
 * a fragment that the inner adapter adds to the FragmentManager without a container, then places
 * its view in the pager by hand. The third tab is gated: a click first restores the previous tab,
 * then sends the user to Login or RiseNameLockActivity, and opens page 2 only when the server's
 * unlock status is "2" or "3". That status is fetched by getIsLocked on each resume while logged
 * in and when request code 998 returns; a broadcast and the shared QiMing.handler can both jump to
 * page 1.
 */
package com.melvirio.qiming.actvity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melvirio.qiming.BaseActivity2;
import com.melvirio.qiming.Login;
import com.melvirio.qiming.R;
import com.melvirio.qiming.app.QiMing;
import com.melvirio.qiming.fragment.RiseNameFragment1;
import com.melvirio.qiming.fragment.RiseNameFragment2;
import com.melvirio.qiming.fragment.RiseNameFragment3;
import com.melvirio.qiming.fragment.RiseNameFragment4;
import com.melvirio.qiming.net.SpUtils;
import com.melvirio.qiming.net.ZmNetUtils;
import com.melvirio.qiming.net.ZmStringRequest;
import com.melvirio.qiming.utils.AtyUtils;
import com.melvirio.qiming.utils.LogUtil;
import com.melvirio.qiming.weight.x5.LazyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RiseBameActivity extends BaseActivity2
implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private RadioButton btn_tab1;
	private RadioButton btn_tab2;
	private RadioButton btn_tab3;
	private RadioButton btn_tab4;
	private RadioGroup bottom_tab_radiogroup;
	private LazyViewPager mViewPager;
	private List<Fragment> mFragments;
	/**
	 * Index of the last tab opened by a click: 0, 1 or 3, starting at 0. Index 2 is never stored,
	 * so onClick can fall back to this tab when tab 3 is refused.
	 */
	private int lastTab;
	int last_index;
	private FragmentManager manager;
	private MyFragmentPagerAdapter adapter;

	private String sex, name, year, month, day, hour, minute, area_id, is_num, solar_time = "";
	private String typeStr = "";
	/**
	 * Unlock status from the server. It stays "" until a getIsLocked reply arrives, and "" matches
	 * no branch in onClick, so a logged-in click on tab 3 then only reverts the selection.
	 */
	private String isLocked = "";

	private JumpReceiver jumpReceiver = new JumpReceiver();
	
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_rise_name);
		// Area id and character count come from SharedPreferences and go out with each unlock
		// query; the intent extras feed the first fragment's constructor in initViews.
		area_id = (String) SpUtils.getData(mActivity, "areaId", "");
		is_num = (String) SpUtils.getData(mActivity, "textCount", "");
		sex = getIntent().getStringExtra("sex");
		name = getIntent().getStringExtra("name");
		solar_time = getIntent().getStringExtra("solar_time");
		typeStr = getIntent().getStringExtra("type");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Queries only when logged in, because the request carries QiMing.mID; running on each
		// resume picks up a purchase made in RiseNameLockActivity once it finishes.
		if (AtyUtils.islogin()) {
			getIsLocked(false);
		}
	}
	
	private void getIsLocked(boolean isOpen) {
		Map<String,String> params = new HashMap<String, String>();
		params.put("uid", QiMing.mID);
		params.put("sex", sex);
		params.put("surname", name);
		params.put("is_num", is_num);
		params.put("area_id", area_id);
		System.out.println("获取是否解锁的状态。。。" + params.toString());
		ZmNetUtils.request(new ZmStringRequest("http://api.example/index.php/index/index/unlocked", params, new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
				dismissDialog();
				LogUtil.i("是否解锁", json);
				JSONObject obj = JSON.parseObject(json);
				// Only error "0" updates the state; any other reply, or a failed request, leaves
				// isLocked as it was. The status is also stored under the key "isloeck". The
				// second fragment is reloaded only while it is the visible page, and the third
				// only once the adapter has added it.
				if (obj.getString("error").equals("0")) {
					isLocked = obj.getString("is_unlocked");
					SpUtils.putData(mActivity, "isloeck", isLocked);
					if (mViewPager.getCurrentItem() == 1) {
						((RiseNameFragment2) mFragments.get(1)).onFragmentFirstVisible();
					}
					if (mFragments.get(2).isAdded()) {
						((RiseNameFragment3) mFragments.get(2)).initData();
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissDialog();
			}
		}));
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "起名", "", false, null);
		mViewPager = (LazyViewPager) findViewById(R.id.viewpager);
		btn_tab1 = (RadioButton) findViewById(R.id.btn_tab1);
		btn_tab2 = (RadioButton) findViewById(R.id.btn_tab2);
		btn_tab3 = (RadioButton) findViewById(R.id.btn_tab3);
		btn_tab4 = (RadioButton) findViewById(R.id.btn_tab4);
		bottom_tab_radiogroup = (RadioGroup) findViewById(R.id.bottom_tab_radiogroup);
		mFragments = new ArrayList<Fragment>();
		// List order fixes the page indices 0–3 that onCheckedChanged, onPageSelected and
		// getIsLocked rely on, including the casts to RiseNameFragment2 at 1 and RiseNameFragment3
		// at 2.
		mFragments.add(new RiseNameFragment1(sex, name, year, month, day, hour, minute, solar_time, typeStr));
		mFragments.add(new RiseNameFragment2());
		mFragments.add(new RiseNameFragment3());
		mFragments.add(new RiseNameFragment4());
		manager = getSupportFragmentManager();
		adapter = new MyFragmentPagerAdapter(manager, mFragments);
		mViewPager.setAdapter(adapter);

		btn_tab1.setOnCheckedChangeListener(this);
		btn_tab2.setOnCheckedChangeListener(this);
		btn_tab3.setOnCheckedChangeListener(this);
		btn_tab4.setOnCheckedChangeListener(this);
		btn_tab1.setOnClickListener(this);
		btn_tab2.setOnClickListener(this);
		btn_tab3.setOnClickListener(this);
		btn_tab4.setOnClickListener(this);
		// Each case checks the button only if it is not already checked, and onCheckedChanged
		// skips setCurrentItem when the page already matches, so the two listeners do not call
		// each other in a loop.
		mViewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					if (!btn_tab1.isChecked()) {
						btn_tab1.setChecked(true);
					}
					break;
				case 1:
					if (!btn_tab2.isChecked()) {
						btn_tab2.setChecked(true);
					}
					break;
				case 2:
					if (!btn_tab3.isChecked()) {
						btn_tab3.setChecked(true);
					}
					break;
				case 3:
					if (!btn_tab4.isChecked()) {
						btn_tab4.setChecked(true);
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Publishes this activity's handler through the static QiMing.handler, so code elsewhere
		// can send message 2 to show page 1.
		QiMing.handler = handler;
		
		// Fires onCheckedChanged with index 0; the pager is already on page 0, so only the button
		// changes.
		btn_tab1.setChecked(true);
		
		IntentFilter filter = new IntentFilter();
        filter.addAction("cn.melvirio.qiming.jump");
        // Registered here and unregistered in onDestroy. The two must stay paired, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(jumpReceiver, filter);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 998 re-queries the unlock status when the started activity returns,
		// whatever its result code.
		case 998:
			getIsLocked(true);
			break;
		}
	}
	
	@Override
	public void initData() {
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(jumpReceiver);
		super.onDestroy();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			int id = buttonView.getId();
			// Stays -1 only for an unknown button id; the four tab ids map to 0–3 in list order.
			int index = -1;
			switch (id) {
			case R.id.btn_tab1:
				index = 0;
				break;
			case R.id.btn_tab2:
				index = 1;
				break;
			case R.id.btn_tab3:
				index = 2;
				break;
			case R.id.btn_tab4:
				index = 3;
				break;
			}
			// Avoids a repeated page change when the check itself came from onPageSelected.
			if (mViewPager.getCurrentItem() != index) {
				mViewPager.setCurrentItem(index);
			}
		}
	}

	/**
	 * The page objects are the fragments' views, not the fragments, which is why isViewFromObject
	 * compares the view with the returned object by identity.
	 */
	public class MyFragmentPagerAdapter extends PagerAdapter {
		FragmentManager manager;
		private List<Fragment> mFragments;

		public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> mFragments) {
			manager = fm;
			this.mFragments = mFragments;
		}

		public int getCount() {
			return mFragments.size();
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = mFragments.get(position);
			// Adding without a container id still runs the fragment's view creation.
			// executePendingTransactions makes that happen now, so getView below is not null;
			// commitAllowingStateLoss lets the add go through even after the activity state was
			// saved.
			if (!fragment.isAdded()) {
				FragmentTransaction ft = manager.beginTransaction();
				ft.add(fragment, fragment.getClass().getSimpleName());
				ft.commitAllowingStateLoss();
				manager.executePendingTransactions();
			}

			// destroyItem only detaches the view and leaves the fragment added, so a returning
			// page reuses the same view; this check stops it from being added to the container
			// twice.
			if (fragment.getView().getParent() == null) {
				container.addView(fragment.getView()); // 为viewpager增加布局
			}

			return fragment.getView();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mFragments.get(position).getView()); // 移出viewpager两边之外的page布局
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_tab1:
			lastTab = 0;
			mViewPager.setCurrentItem(0);
			break;
		case R.id.btn_tab2:
			lastTab = 1;
			mViewPager.setCurrentItem(1);
			break;
		case R.id.btn_tab3:
			// By now the click has checked tab 3 and onCheckedChanged has moved the pager to page
			// 2. This puts the previous tab back before any access check: with lastTab 1, tab 2 is
			// rechecked and the pager returns to page 1.
			switch (lastTab) {
			case 0:
				btn_tab1.setChecked(true);
				btn_tab3.setChecked(false);
				break;
			case 1:
				btn_tab2.setChecked(true);
				btn_tab3.setChecked(false);
				break;
			case 3:
				btn_tab4.setChecked(true);
				btn_tab3.setChecked(false);
				break;
			}
			
			if (!AtyUtils.islogin()) {
				startActivity(new Intent(mActivity, Login.class));
				return;
			}
			
			// Statuses "0" and "1" both open the purchase screen, started without a "tyoe" extra,
			// so it preselects its second option. "2" or "3" opens page 2, and any other value
			// does nothing more.
			if (TextUtils.equals(isLocked, "0")) {
				startActivity(new Intent(mActivity, RiseNameLockActivity.class));
			} else if (TextUtils.equals(isLocked, "1")) {
				startActivity(new Intent(mActivity, RiseNameLockActivity.class));
			} else if (TextUtils.equals(isLocked, "2") || TextUtils.equals(isLocked, "3")) {
				mViewPager.setCurrentItem(2);
			}
			break;
		case R.id.btn_tab4:
			lastTab = 3;
			mViewPager.setCurrentItem(3);
			break;
		default:
			break;
		}
	}

	private class JumpReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Checking tab 2 already moves the pager to page 1 through onCheckedChanged, so the
            // following setCurrentItem changes nothing further; handler message 2 does the same.
            if (action.equals("cn.melvirio.qiming.jump")) {
                btn_tab2.setChecked(true);
				mViewPager.setCurrentItem(1);
            }
        }
    }
	
	 /**
	  * Created on the activity's thread, so it uses that thread's looper and its view changes run
	  * there.
	  */
	 Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2:
					System.err.println("接收了。。。。");
					btn_tab2.setChecked(true);
					mViewPager.setCurrentItem(1);
					break;
				}
			};
		};

}
