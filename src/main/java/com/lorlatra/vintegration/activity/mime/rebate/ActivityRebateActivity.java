/*
 * Shows a paged list of activity rebate records with total points and money above it. initView
 * binds the layout's views. initData uses those views, so it must run after initView; it installs
 * the adapter and refresh listener. When online it starts the list task at page 1 plus a
 * statistics task and an unread task; when offline it shows a network error panel.
 * handleListResponse appends each successful page and advances page, while handleTotalResponse
 * fills the two totals. The shared page counter decides whether an empty answer means no records
 * at all or no more pages.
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
import com.lorlatra.vintegration.bean.rebaterecord.ActivityRebate;
import com.lorlatra.vintegration.bean.rebaterecord.IntegralGainInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.NetworkUtils;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.utils.ViewUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class ActivityRebateActivity extends BaseActivity {
	
	private TextView moneyText;
	private TextView pointsText; 
	
    PullToRefreshListView pullListView;
    private ListView listView;
    
    private RebateRecordAdapter adapter;
    private ImageButton backButton;
    private TextView titleText;
	LinearLayout noDataLayout;

	private ImageView errorIcon;
	private TextView errorText;
	
   
    //分页 
    int page = 1;
    /**
     * Next page to request; it rises by one only after a page arrives with an objList array, so a
     * failed load leaves it unchanged.
     */
    int pageSize = AppConfig.pageSize;
    
	
	
	/**
	 * Reads a JSON string whose result object holds code and businessCode and whose reply object
	 * holds objList. Both codes zero means success, and a positive code shows a server error
	 * toast; otherwise businessCode 1 means no data. For example, code 0 and businessCode 1 on
	 * page 1 shows the empty panel, but on page 3 it disables pulling and shows the no-more toast.
	 * Other combinations, such as code 0 with businessCode 2, change nothing on screen.
	 */
	public void handleListResponse(String string) {
		
		JSONObject result;
		JSONObject reply;
		
		JSONObject object = JSON.parseObject(string);
		if (object != null) {
			result = object.getJSONObject("result");
			reply = object.getJSONObject("reply");
		    if (result != null) {
		    	
				// code must be present because it is unboxed to int, while a missing businessCode
				// reads as 0 through getIntValue.
				int code = result.getInteger("code");
				int business_code = result.getIntValue("businessCode");
				if (code == 0 && business_code == 0) {
					if (reply != null) {
						
						JSONArray array = reply.getJSONArray("objList");
						if (array != null) {
							
							List<ActivityRebate>  rebateRecordList = JSON.parseArray(array.toJSONString(), ActivityRebate.class);
							adapter.addItems(rebateRecordList);
							// After a page loads, the shared AppConfig counter for this record
							// type is reset to an empty string.
							AppConfig.thirdRebateCount = "";
							page ++;
							// Pulling from the end is turned on only once a page has loaded,
							// because initData starts with pulling disabled.
							pullListView.setMode(Mode.PULL_FROM_END);
			        		pullListView.setPullLabel("上拉刷新", Mode.PULL_FROM_END);
						}
						
					}
				} else if (code > 0) {
					Toast.makeText(ActivityRebateActivity.this, getResources().getString(R.string.tips_common_servererror),Toast.LENGTH_LONG).show();
				} else if (business_code == 1) {
					if (page > 1) {
						pullListView.setMode(Mode.DISABLED);
						Toast.makeText(ActivityRebateActivity.this, getResources().getString(R.string.tips_common_nomore), Toast.LENGTH_LONG).show();
					} else if (page == 1) {
						noDataLayout.setVisibility(View.VISIBLE);
						errorIcon.setImageResource(R.drawable.ico_err_nodata);
						errorText.setText("您暂时还没有活动返利记录");
					}
				}

		    }
		}
	
	}

   
	
	/**
	 * Fills the totals header by switching on the sum of code and businessCode. A zero sum, as
	 * with 0 and 0, is success, and any nonzero sum, as with 0 and 1, shows a server error toast;
	 * -1 and 1 also sum to zero.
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
				case 0 :
					
		        	if (reply != null ) {
		        		
		        		JSONObject totalObj = reply.getJSONObject("obj");
		        		if (totalObj != null) {
		        			
		        			IntegralGainInfo mIntegralGainInfo = JSON.parseObject(totalObj.toString(), IntegralGainInfo.class);
		        			String points = mIntegralGainInfo.getTotalpoint();
		        			String money = mIntegralGainInfo.getTotalmoney();
		        			
		        			// Missing or empty totals show as 0 points and ￥0.00 instead of blank
		        			// text.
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
				default :  
					Toast.makeText(this, getResources().getString(R.string.tips_common_servererror),Toast.LENGTH_LONG).show();
				
				}

		    }
		}
		
	}


	@Override
	protected void initData() {
		
		threadNum = 2;
        titleText.setText("活动返利");
        backButton.setOnClickListener(this);

		adapter = new RebateRecordAdapter(this);
		
		listView.setAdapter(adapter);
        // Pulling stays off until the first page succeeds, so page 2 cannot be requested before
        // page 1 has arrived.
        pullListView.setMode(Mode.DISABLED);
		pullListView.setOnRefreshListener(new RebateRefreshListener(this));
		
		// The three requests start together and may finish in any order; the list and totals
		// handlers update separate views.
		if (NetworkUtils.isNetworkAvailable(this)) {
			new RebateListTask(this).execute(page ,pageSize);
			new RebateStatisticsTask(this).execute();
			new RebateUnreadTask(this).execute();
			
		} else {
			noDataLayout.setVisibility(View.VISIBLE);
			errorIcon.setImageResource(R.drawable.ico_err_network);
			errorText.setText("网络连接异常");
		}
		
	}

	
	
	
	@Override
	protected void initView() {
		
		pageId = "P020403";
		pageName="活动返利";
		setContentView(R.layout.activity_activity_rebate);
	    pullListView = (PullToRefreshListView) findViewById(R.id.lv_activity_rebate);
		moneyText = (TextView) findViewById(R.id.tv_recash_amount);
        pointsText = (TextView) findViewById(R.id.tv_repoint_amount);
        // The plain ListView inside the pull-to-refresh wrapper is the one that receives the
        // adapter in initData.
        listView = pullListView.getRefreshableView();
        
        backButton = (ImageButton) findViewById(R.id.title_ib_back);
        titleText = (TextView) findViewById(R.id.title_tv_title);
    	noDataLayout = (LinearLayout) findViewById(R.id.ll_rebate_nodata);
		errorIcon = (ImageView) findViewById(R.id.iv_error_ico);
		errorText = (TextView) findViewById(R.id.tv_error_msg);
       
	}

	@Override
	public void onClick(View view) {
		
		// Repeated clicks on the same view id, as judged by ViewUtil, are ignored.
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
