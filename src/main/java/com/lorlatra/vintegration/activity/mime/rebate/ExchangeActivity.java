/*
 * Shows a paged list of exchange records with exchanged point and money totals. initView binds the
 * views, and initData, which depends on them, installs the adapter and refresh listener. When the
 * network is available it starts a page task for page 1, a statistics task and a read-update task;
 * otherwise it shows a network error panel. handleListResponse appends pages and advances page,
 * and handleTotalResponse fills the totals read from the reply's exchange object. Whether
 * businessCode 1 means no records or no more pages depends on the shared page counter.
 */
package com.lorlatra.vintegration.activity.mime.rebate;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.BaseActivity;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.rebaterecord.ExchangeRecord;
import com.lorlatra.vintegration.bean.rebaterecord.IntegralGainInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.NetworkUtils;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.utils.ViewUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class ExchangeActivity extends BaseActivity {
	
	
	
	private TextView moneyText;
	private TextView pointsText; 
	
	
    PullToRefreshListView pullListView;
    private ListView listView;
    
    private ExchangeRecordAdapter adapter;
    private ImageButton backButton;
    private TextView titleText;
   
	LinearLayout noDataLayout;

	private ImageView errorIcon;
	private TextView errorText;
	
	int page = 1;
	/**
	 * Page size comes from AppConfig and is passed along with page to each page task.
	 */
	int pageSize = AppConfig.pageSize;
	

	
	/**
	 * Success needs code and businessCode both 0 plus an objList array; even an empty array
	 * advances page. A positive code shows a server error. Otherwise businessCode 1 disables
	 * pulling after the first page, or on page 1 shows the empty panel, for example when there is
	 * no exchange history yet. Other code pairs leave the screen unchanged.
	 */
	public void handleListResponse(String string) {

		JSONObject result;
		JSONObject reply;

		JSONObject object = JSON.parseObject(string);
		if (object != null) {
			result = object.getJSONObject("result");
			reply = object.getJSONObject("reply");
			if (result != null) {

				// code must be present since it is unboxed to int, while a missing businessCode
				// reads as 0.
				int code = result.getInteger("code");
				int business_code = result.getIntValue("businessCode");
				if (code == 0 && business_code == 0) {
					if (reply != null) {
						JSONArray array = reply.getJSONArray("objList");
						if (array != null) {

							List<ExchangeRecord> rebateRecordList = JSON.parseArray(
									array.toJSONString(), ExchangeRecord.class);
							// Pulling from the end is switched on before the items are added. page
							// is raised afterward so the next pull asks for the following page.
							pullListView.setMode(Mode.PULL_FROM_END);
							pullListView.setPullLabel("上拉刷新", Mode.PULL_FROM_END);
							adapter.addItems(rebateRecordList);
							// Clears the shared AppConfig count for exchange records once a page
							// has loaded.
							AppConfig.fourthRebateCount = "";
							page++;
						}

					}
				} else if (code > 0) {
					Toast.makeText(this, getResources().getString(R.string.tips_common_servererror), Toast.LENGTH_LONG).show();
				} else if (business_code == 1) {
					if (page > 1) {
						pullListView.setMode(Mode.DISABLED);
						Toast.makeText(ExchangeActivity.this, getResources().getString(R.string.tips_common_nomore),Toast.LENGTH_LONG).show();
					} else if (page == 1) {
						noDataLayout.setVisibility(View.VISIBLE);
						errorIcon.setImageResource(R.drawable.ico_err_nodata);
						errorText.setText("您暂时还没有兑换记录");
					}
				}
			}
		}

	}

	
	/**
	 * A zero sum of code and businessCode counts as success; any other sum, for example code 0
	 * with businessCode 1, only shows a server error toast. The totals come from the reply's
	 * exchange object, not from an obj key.
	 */
	public void handleTotalResponse(String string) {

		JSONObject result;
		JSONObject reply;

		JSONObject object = JSON.parseObject(string);
		if (object != null) {
			result = object.getJSONObject("result");
			reply = object.getJSONObject("reply");
			if (result != null) {
				int code = result.getInteger("code");
				int business_code = result.getIntValue("businessCode");
				switch (code + business_code) {
				case 0:

					if (reply != null) {

						JSONObject exchangeObj = reply.getJSONObject("exchange");

						if (exchangeObj != null) {

							IntegralGainInfo mIntegralGainInfo = JSON
									.parseObject(exchangeObj.toString(),
											IntegralGainInfo.class);
							String points = mIntegralGainInfo.getTotalpoint();
							String money = mIntegralGainInfo.getTotalmoney();

							// Empty values fall back to "0" points and "0.00" money, so the header
							// never shows blank amounts.
							if (ValidateUtil.isEmpty(points)) {
								points = "0";
							}

							if (ValidateUtil.isEmpty(money)) {
								money = "0.00";
							}
							pointsText.setText(points);
							moneyText.setText("￥" + money);

						}
					}

					break;
				default:
					Toast.makeText(this,
							getResources().getString(R.string.tips_common_servererror), Toast.LENGTH_LONG).show();

				}
			}
		}
		

	}



	@Override
	protected void initData() {
		 threadNum = 2;
	     titleText.setText("兑换记录");
         backButton.setOnClickListener(this);
		
         adapter = new ExchangeRecordAdapter(this);
		listView.setAdapter(adapter);
		// Pulling stays disabled until the first page succeeds.
		pullListView.setMode(Mode.DISABLED);
		pullListView.setOnRefreshListener(new ExchangeRefreshListener(this));
		
		if (NetworkUtils.isNetworkAvailable(this)) {
			new ExchangePageTask(this).execute(page ,pageSize);
			new ExchangeStatisticsTask(this).execute();
			// The three tasks run independently; the list and totals handlers touch separate
			// views.
			new ReadUpdateTask(this).execute();
			
		} else {
			noDataLayout.setVisibility(View.VISIBLE);
			errorIcon.setImageResource(R.drawable.ico_err_network);
			errorText.setText("网络连接异常");
		}
	}

	
	

	@Override
	protected void initView() {
		
		pageId = "P020404";
		pageName="兑换记录";
		setContentView(R.layout.activity_exchange);
	    pullListView = (PullToRefreshListView) findViewById(R.id.lv_exchange);
		moneyText = (TextView) findViewById(R.id.tv_recash_amount);
        pointsText = (TextView) findViewById(R.id.tv_repoint_amount);
        listView = pullListView.getRefreshableView();
        
        backButton = (ImageButton) findViewById(R.id.title_ib_back);
        titleText = (TextView) findViewById(R.id.title_tv_title);
       
		noDataLayout = (LinearLayout) findViewById(R.id.ll_rebate_nodata);
		errorIcon = (ImageView) findViewById(R.id.iv_error_ico);
		errorText = (TextView) findViewById(R.id.tv_error_msg);


	}

	@Override
	public void onClick(View view) {
		
		// Rapid repeat clicks on the same view, as judged by ViewUtil, are ignored.
		if (ViewUtil.isRepeatedClick(view.getId())) { //快速点击不做响应
			return;
		}
		
		switch (view.getId()) {
		case R.id.title_ib_back:
			finish();
			break;
		
		default : 
			break;
		}
		
	}

	
	

}
