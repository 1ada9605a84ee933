// Stand-in for the picker library's io.valuesfeng.picker.ShowBigImageListActivity: shows the
// pictures of the "ImageList" extra (a JSON array of URLs) in a ViewPager, starting at the int
// extra "page", with a "n/total" counter; a tap on a picture closes it.
package io.valuesfeng.picker;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShowBigImageListActivity extends Activity {
	private List<String> urls = new ArrayList<String>();
	private TextView counter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String list = getIntent().getStringExtra("ImageList");
		if (list != null) {
			urls = JSON.parseArray(list, String.class);
		}
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		ViewPager pager = new ViewPager(this);
		pager.setId(View.generateViewId());
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ShowBigImageListActivity.this);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				ImageLoader.getInstance().displayImage(urls.get(position), image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showCounter(position);
			}
		});
		counter = new TextView(this);
		counter.setTextColor(Color.WHITE);
		root.addView(pager);
		root.addView(counter, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(root);
		int page = Math.max(0, Math.min(getIntent().getIntExtra("page", 0), urls.size() - 1));
		pager.setCurrentItem(page);
		showCounter(page);
	}

	private void showCounter(int position) {
		counter.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
	}
}
