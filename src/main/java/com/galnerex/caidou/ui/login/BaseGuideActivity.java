/*
 * Shows a swipeable set of guide pages supplied by a subclass and lets the user leave them through
 * a start button. onCreate loads the layout, gets the preference store, asks getGuideList for the
 * page views and hands that same list to a private pager adapter, then wires the listeners. The
 * page-change listener and the adapter read the same list, so the start button is shown only while
 * the last page is selected. Tapping it writes the FirstRun preference as true and opens the login
 * screen.
 */
package com.galnerex.caidou.ui.login;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevel.corelib.utils.SPUtils;
import com.galnerex.caidou.R;
import com.galnerex.caidou.ui.LoginActivity;
import com.galnerex.caidou.utils.ActivityUtil;

import java.util.ArrayList;

/*
 *
 *  引导页
 *
 */

public abstract class BaseGuideActivity extends AppCompatActivity {

	/**
	 * The page views from getGuideList, shared by the adapter and the page-change listener, which
	 * compares the selected position with the list's last index.
	 */
	private ArrayList<View> mGuideList;

	private SPUtils mSputil;

	private ViewPager mViewPagerView;

	private TextView mStartView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		mSputil = SPUtils.getInstance(this);
		mViewPagerView = (ViewPager) findViewById(R.id.vpager);
		mStartView = (TextView) findViewById(R.id.start_app);
		mGuideList = getGuideList();
		mViewPagerView.setAdapter(new ViewPageAdapter(mGuideList));
		mViewPagerView.setCurrentItem(0);
		setListener();
	}

	/**
	 * Subclasses return the views to page through; each view is added directly to the pager
	 * container, so it must not already have a parent.
	 */
	protected abstract ArrayList<View> getGuideList();

	protected void setListener(){

		mStartView.setOnClickListener(view -> {
			// The flag is written before the login screen is opened, so later launches can read
			// it.
			mSputil.putBoolean("FirstRun", true);
			ActivityUtil.startActivityWithFinish(BaseGuideActivity.this, LoginActivity.class, null);
		});

		mViewPagerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// With 3 pages only position 2 shows the button; selecting 0 or 1 hides it with
				// GONE.
				mStartView.setVisibility(position == mGuideList.size() - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	private class ViewPageAdapter extends PagerAdapter {
		ArrayList<View> mList;
		ViewPageAdapter(ArrayList<View> list) {
			mList = list;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			// A null or empty list gives zero pages rather than failing.
			return mList != null && mList.size() != 0 ? mList.size() : 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The stored view itself is added and returned as the page key, so isViewFromObject
			// can match it by identity and destroyItem can remove it by casting.
			container.addView(mList.get(position));
			return mList.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
