/*
 * Shows a first-launch guide. initData builds one full-screen image page and one indicator dot per
 * entry in guideImages, gives the pages to a ViewPager, and keeps the dots and the start button in
 * step through onPageSelected. The start button appears only on the last page. Tapping it stores a
 * preference flag so the guide is skipped later, opens the rebate list and closes this screen.
 * initData relies on guidePager, pointLayout and startButton having been set by initView.
 */
package com.lorlatra.vintegration.biz.guide;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorlatra.vintegration.BaseActivity;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.biz.rebatelist.RebateListActivity;
import com.lorlatra.vintegration.utils.PrefsUtil;
import com.lorlatra.vintegration.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/***********************************************************
 * 
 * @function 首次启动的导航页AC类
 * @describe 左右滑动浏览引导图，最后一页点击“立即体验”后不再显示导航页，进入首页。
 * 
 ***********************************************************/
public class NavigationActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	// 引导图
	private final int[] guideImages = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

	private ViewPager guidePager;
	private LinearLayout pointLayout;
	private Button startButton;

	@Override
	protected void initView() {
		pageId = "P0401"; pageName = "导航页";
		setContentView(R.layout.activity_navigation);
		guidePager = (ViewPager) findViewById(R.id.navigation_vp_guide);
		pointLayout = (LinearLayout) findViewById(R.id.navigation_ll_point);
		startButton = (Button) findViewById(R.id.navigation_bt_start);
		startButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		List<View> pages = new ArrayList<View>();
		// All dots share one square LayoutParams of 6 dp. Its left margin of 10 is in raw pixels,
		// not dp.
		int p = ViewUtil.dipToPx(this, 6F);
		LinearLayout.LayoutParams pointParam = new LinearLayout.LayoutParams(p, p);
		pointParam.leftMargin = 10;
		for (int img : guideImages) {
			ImageView page = new ImageView(this);
			page.setScaleType(ImageView.ScaleType.FIT_XY);
			page.setImageResource(img);
			pages.add(page);

			// 每页一个圆点
			View pointView = new View(this);
			// onPageSelected later toggles each dot's enabled state, which is how the current dot
			// is marked.
			pointView.setBackgroundResource(R.drawable.point_selector);
			pointView.setLayoutParams(pointParam);
			pointLayout.addView(pointView);
		}
		guidePager.setAdapter(new GuidePagerAdapter(pages));
		guidePager.setOnPageChangeListener(this);
		// The pager does not report its initial page to the listener, so page 0 is selected by
		// hand to set the first dot and hide the button.
		onPageSelected(0);
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < pointLayout.getChildCount(); i++) {
			// Dot i matches page i because both were added in the same loop. For example, on the
			// third of three pages only the third dot is enabled and the start button shows.
			pointLayout.getChildAt(i).setEnabled(i == position);
		}
		// 最后一页显示进入按钮
		startButton.setVisibility(position == guideImages.length - 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.navigation_bt_start) {
			// 导航页已看过，以后启动直接进入首页
			PrefsUtil.putValue(this, "ShowGuideBln", false);
			startActivity(RebateListActivity.class);
			finish(false);
		} else {
			super.onClick(v);
		}
	}
}
