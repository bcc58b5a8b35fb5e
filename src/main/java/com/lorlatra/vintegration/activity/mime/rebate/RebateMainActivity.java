/*
 * Shows a fixed menu of four rebate-record categories, built from two parallel arrays of icons and
 * titles, and passes item taps to RebateMainItemClickListener. The adapter is created in initData
 * and rebound in onResume, so initData must have run before the first onResume.
 */
package com.lorlatra.vintegration.activity.mime.rebate;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatra.vintegration.BaseActivity;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.utils.ViewUtil;

/**
 * 返利记录主页面
 */
public class RebateMainActivity extends BaseActivity{
	/**返利记录列表*/
	private ListView recordList;
	/**页面标题控件*/
	private TextView titleView;
	/**返回按钮控件*/
	private ImageButton backButton;
	/**返利记录列表项适配器*/
	private RebateMainAdapter adapter;
	/**返利记录项图标数组*/
	private int[] iconIds = {R.drawable.ico_record_supermarket,
			R.drawable.ico_record_quickmark, R.drawable.ico_record_activity,
			R.drawable.ico_record_exchange};
	/**返利记录项名称数组*/
	private String[] titles = {"超市返利", "扫码返利", "活动返利", "兑换记录"};
	
	@Override
	protected void initView() {
		pageId = "P0204";
		pageName = "返利记录";
		
		setContentView(R.layout.activity_rebate_main);
		
		recordList = (ListView) findViewById(R.id.lv_rebate_main);
		titleView = (TextView)findViewById(R.id.title_tv_title);
		backButton = (ImageButton)findViewById(R.id.title_ib_back);
	}

	@Override
	protected void initData() {
		// The activity itself handles the back-button click through onClick below.
		backButton.setOnClickListener(this);
		titleView.setText("返利记录");
		// Index i of iconIds pairs with titles[i], so both arrays must keep the same length and
		// order.
		adapter = new RebateMainAdapter(this, iconIds, titles);
		recordList.setAdapter(adapter);
		recordList.setOnItemClickListener(new RebateMainItemClickListener(RebateMainActivity.this));
	}
	
	@Override
	public void onClick(View v) {
		// Returns early whenever ViewUtil.isRepeatedClick flags this view id, so taps it treats as
		// repeats have no effect.
		if (ViewUtil.isRepeatedClick(v.getId())) {
			return;
		}
		switch (v.getId()) {
		case R.id.title_ib_back:
			finish();
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Rebinds every row each time the page returns to the foreground. The icon and title
		// arrays never change, so only state the adapter reads elsewhere can alter what is shown.
		adapter.notifyDataSetChanged();
	}

}
