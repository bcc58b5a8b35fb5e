/*
 * Shows supermarket rebate records grouped in an expandable list, with overall totals, a monthly
 * summary, and year and month filters opened as popups. initView binds the views. initData builds
 * the year choices from startYear through the current year and installs adapters and listeners.
 * When online it starts a record task with the current filters at page 1, plus a statistics task.
 * handleListResponse clears the groups when page is 1 and appends otherwise, and it refreshes the
 * monthly summary from the same reply; handleStatisticsResponse fills the overall totals. onClick
 * opens the year popup, opens the month popup only when a specific year is chosen, or finishes on
 * back.
 */
package com.lorlatra.vintegration.activity.mime.rebate;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.BaseActivity;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.rebaterecord.MarketRebateMsgList;
import com.lorlatra.vintegration.bean.rebaterecord.MarketStatistic;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.NetworkUtils;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.utils.ViewUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class MarketRebateActivity extends BaseActivity {
	
	/**
	 * First year offered by the year filter; the choices run from here through the current year.
	 */
	private final int startYear = 2014; // 开始年份
	
	
	ExpandableListView expandableListView;
	
	PullToRefreshExpandableListView pullListView;
	
	private ImageButton backButton;
    private TextView titleText;
    
    private RelativeLayout rootLayout;
    
    private RelativeLayout leftSpinner;  // 选择年份
    private RelativeLayout rightSpinner; // 选择月份
    private TextView yearText;
    TextView monthText;
    
    private FilterAdapter yearAdapter;
    private FilterAdapter monthAdapter;
    
    
    MarketRebateRecordAdapter adapter;
    

	private TextView moneyText;
	private TextView pointsText; 
	
	private TextView monthMoneyText;
	private TextView monthPointsText; 
    
    //筛选参数
    String yearFilter;
    String monthFilter;
    
    /**
     * Next page to load; while it is 1, the list handler replaces all groups instead of appending
     * to them.
     */
    int page = 1;
    int pageSize = AppConfig.pageSize ;
    
    
    
    private String[] yearItems;
    
	PopupWindow popupWindow;
	
	/**
	 * Holds the spinner's window coordinates and is refilled on every showPopup call.
	 */
	private int[] location;
	
	private View popupView;
	
	
	LinearLayout noDataLayout;
	
    ImageView errorIcon;
	TextView errorText;
	
	
	
	
	/**
	 * Builds a new popup on each call, sized to the spinner's width and the inflated layout's
	 * height, and lists the given adapter's items. Item clicks go to FilterItemClickListener along
	 * with the spinner's first child and the label to update. The popup appears 35 dp below the
	 * spinner's top-left corner and grows downward while fading in.
	 */
	private void showPopup(RelativeLayout relativeLayout, FilterAdapter adapter, final TextView textView) {
		
		
		// Inflating against rootLayout without attaching gives the view layout params from the
		// popup layout, which the next lines read and change.
		popupView = LayoutInflater.from(MarketRebateActivity.this).inflate(R.layout.popview_rebate_market, rootLayout, false);
		
		ViewGroup.LayoutParams spinnerParams = relativeLayout.getLayoutParams();
		ViewGroup.LayoutParams lp = popupView.getLayoutParams();
		// Copies the spinner's layout width value, which may be a size constant such as
		// MATCH_PARENT rather than a pixel count.
		lp.width = spinnerParams.width;
		popupView.setLayoutParams(lp);
		
		popupWindow = new PopupWindow(popupView, lp.width, lp.height);
		// Focusable mode, together with the transparent background and outside touch set below,
		// lets a tap outside the popup or the back key dismiss it.
		popupWindow.setFocusable(true);
		
		final View anchorView = relativeLayout.getChildAt(0);
		
		ListView listView = (ListView) popupView.findViewById(R.id.listView1);
		listView.setHeaderDividersEnabled(false);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new FilterItemClickListener(this, adapter, anchorView, textView));
		
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		popupWindow.setOutsideTouchable(true);
		
		location = new int[2];
		relativeLayout.getLocationInWindow(location);
		
		System.out.println(location[0] + "---------------------" + location[1]);
		// Example: for a spinner at window position (0, 300), on a screen where ViewUtil.dipToPx
		// turns 35 dp into 105 px, the popup's top-left lands at (0, 405).
		popupWindow.showAtLocation(relativeLayout, Gravity.TOP|Gravity.LEFT, location[0], location[1]+ ViewUtil.dipToPx(this, 35.0F));
		

		// Scales height from 0 to full with the pivot on the top edge, so the list unrolls
		// downward; width stays at full scale.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);   //缩放动画
	    scaleAnimation.setDuration(300);
	    
	    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
	    alphaAnimation.setDuration(300);
		    
	    // Passing false lets each animation keep its own interpolator; both last 300 ms and run
	    // together.
	    AnimationSet animationSet = new AnimationSet(false);
	    animationSet.addAnimation(scaleAnimation);
	    animationSet.addAnimation(alphaAnimation);
	    
	    popupView.setAnimation(animationSet);
		
		
	}

	
	

	
	/**
	 * Handles a page of records. code must be 0; then businessCode 0 means data, 1 means nothing
	 * further, and other values are ignored. Any nonzero code shows a server error. On data, page
	 * 1 first clears the groups so a new filter's result replaces the old one, and page advances
	 * after the groups are added.
	 */
	public void handleListResponse(String string) {
		
		JSONObject result;
		JSONObject reply;
		
		JSONObject object = JSON.parseObject(string);
		if (object != null) {
			result = object.getJSONObject("result");
			reply = object.getJSONObject("reply");
		    if (result != null) {
		    	
				// code must be present since it is unboxed to int; a missing businessCode reads as
				// 0.
				int code = result.getInteger("code");
				int businessCode = result.getIntValue("businessCode");
				
				switch (code) {
				case 0:
					
					switch (businessCode) {
					case 0:
						
						if (reply != null) {
							
							JSONArray array = reply.getJSONArray("rebateReceiptList");
							if (array != null) {
								
								List<MarketRebateMsgList>  rebateRecordList = JSON.parseArray(array.toJSONString(), MarketRebateMsgList.class);
								if (page == 1) {
									adapter.clearGroups();
								}
				        		pullListView.setMode(Mode.PULL_FROM_END);
				        		pullListView.setPullLabel("上拉刷新", Mode.PULL_FROM_END);
								adapter.addGroups(rebateRecordList);
								page ++;
							}
							
							// The monthly summary is read from the same reply even when the record
							// array is absent; blank values show as 0 and ￥0.00.
							JSONObject head = reply.getJSONObject("vpsRebateReceiptsProfitInfo");
							if (head != null) {
								
								String totalPoint = head.getString("totalpoint");
								String totalMoney = head.getString("totalmoney");
								if (!ValidateUtil.isEmpty(totalPoint)) {
									monthPointsText.setText(totalPoint);
								} else {
									monthPointsText.setText("0");
								}
								
								if (!ValidateUtil.isEmpty(totalMoney)) {
									monthMoneyText.setText("￥" + totalMoney);
								} else {
									
									monthMoneyText.setText("￥0.00");
								}
								
							}
						}
						break;
					// businessCode 1 always disables pulling. After page 1 it only says there is
					// no more. On page 1 it zeroes the monthly summary, empties the list and shows
					// the empty panel, for example for a filter with no records.
					case 1:
						pullListView.setMode(Mode.DISABLED);
						if (page > 1) {
							Toast.makeText(this, getResources().getString(R.string.tips_common_nomore), Toast.LENGTH_LONG ).show();
						} else if (page == 1) {
							monthPointsText.setText("0");
							monthMoneyText.setText("￥0.00");
							adapter.clearGroups();
							adapter.notifyDataSetChanged();
							noDataLayout.setVisibility(View.VISIBLE);
							errorIcon.setImageResource(R.drawable.ico_err_nodata);
							errorText.setText("您暂时还没有超市返利记录");
							
						}
						break;
					default:
						break;
					}
						
					
					break;
					
				default :
					
					Toast.makeText(this, getResources().getString(R.string.tips_common_servererror), Toast.LENGTH_LONG).show();
					
					
				}
			
			
		 
		    }
		}
	
	}

   
	/**
	 * Fills the overall totals header. A zero sum of code and businessCode is success, and any
	 * other sum shows a server error. Points come from statisreceipt and money from totalmoney,
	 * with blank values shown as 0 and ￥0.00.
	 */
	public void handleStatisticsResponse(String string) {
		
		JSONObject result;
		JSONObject reply;
		
		JSONObject object = JSON.parseObject(string);
		if (object != null) {
			result = object.getJSONObject("result");
			reply = object.getJSONObject("reply");
		    if (result != null) {
			   int code = result.getInteger("code");
				int businessCode = result.getIntValue("businessCode");
				switch (code + businessCode) {
				case 0 :
					
		        	if (reply != null ) {
		        		
		        		JSONObject statisticsObj = reply.getJSONObject("statistics");
		        		if (statisticsObj != null) {
		        			
		        			MarketStatistic statistic = JSON.parseObject(statisticsObj.toString(), MarketStatistic.class);
		        			String points = statistic.getStatisreceipt();
		        			String money = statistic.getTotalmoney();
		        			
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
		
		leftSpinner.setOnClickListener(this);
		rightSpinner.setOnClickListener(this);
		
		monthText.setTag("month");
		
		yearText.setTag("year");
		
		titleText.setText("超市返利");
		
		backButton.setOnClickListener(this);
		
		List<String> list = new ArrayList<String>();
        // Adds one entry per year from startYear through the current year, then puts the all-years
        // entry at index 0; for example, three years in range give four items.
        int curYear = StringUtils.getCurrentYear();
        for (int year = startYear; year < curYear+1; year ++) {
        	list.add(String.valueOf(year));
        }
        list.add(0, "全部");
         
    	// toArray fills the pre-sized array, so its length equals the list size.
    	yearItems = new String[list.size()];
        yearItems = list.toArray(yearItems);	
		yearAdapter = new FilterAdapter(this,  yearItems);
		// Month choices come from the month string array resource.
		monthAdapter = new FilterAdapter(this, getResources().getStringArray(R.array.month));
		
		adapter = new MarketRebateRecordAdapter(this);
		
		// Removes the default group arrow, and the next call makes the press highlight
		// transparent.
		expandableListView.setGroupIndicator(null);
		
		
		expandableListView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		
		expandableListView.setAdapter(adapter);
		pullListView.setMode(Mode.DISABLED);
		pullListView.setOnRefreshListener(new MarketRebateRefreshListener(this));
		expandableListView.setOnGroupExpandListener(new ExclusiveGroupExpandListener(this));
		
		expandableListView.setOnGroupClickListener(new RebateGroupClickListener(this));
		
		// The record task receives the year and month filters, still null here, before it runs
		// page 1.
		if (NetworkUtils.isNetworkAvailable(this)) {
			MarketRebateRecordTask mMarketRebateRecordTask = new MarketRebateRecordTask(this);
			mMarketRebateRecordTask.setYearMonth(yearFilter, monthFilter);
			mMarketRebateRecordTask.execute(page ,pageSize);
			
			new MarketRebateStatisticsTask(this).execute();
			
		} else {
			noDataLayout.setVisibility(View.VISIBLE);
			errorIcon.setImageResource(R.drawable.ico_err_network);
			errorText.setText("网络连接异常");
		}
		
	}

	
	@Override
	protected void initView() {
		
		pageId = "P020401";
		pageName="超市返利";
		setContentView(R.layout.activity_market_rebate);
	    pullListView = (PullToRefreshExpandableListView) findViewById(R.id.expandableListView1);
	   
	    expandableListView = pullListView.getRefreshableView();
	    leftSpinner = (RelativeLayout) findViewById(R.id.rl_spinner_left);
		rightSpinner = (RelativeLayout) findViewById(R.id.rl_spinner_right);
		
		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		yearText = (TextView) findViewById(R.id.tv_remarket_yeartext);
		monthText = (TextView) findViewById(R.id.tv_remarket_monthtext);
        
        backButton = (ImageButton) findViewById(R.id.title_ib_back);
        titleText = (TextView) findViewById(R.id.title_tv_title);
       
		moneyText = (TextView) findViewById(R.id.tv_recash_amount);
        pointsText = (TextView) findViewById(R.id.tv_repoint_amount);
        
        monthMoneyText = (TextView) findViewById(R.id.tv_recash_amount_month);
        monthPointsText = (TextView) findViewById(R.id.tv_repoint_amount_month);
        
		
		
     	noDataLayout = (LinearLayout) findViewById(R.id.ll_rebate_nodata);
		errorIcon = (ImageView) findViewById(R.id.iv_error_ico);
		errorText = (TextView) findViewById(R.id.tv_error_msg);


       
	}

	
	@Override
	public void onClick(View view) {
		
		// Only the back button uses the repeated-click guard; each spinner tap builds and opens a
		// new popup.
		switch (view.getId()) {
		case R.id.rl_spinner_left :
			showPopup(leftSpinner, yearAdapter, yearText);
			break;
			
		case R.id.rl_spinner_right :
			
			// The month popup is refused while the year label reads the all-years entry, so a
			// month can only be picked within a specific year.
			if (yearText.getText().toString().trim().equals("全部")) {
				break;
			}
			
			showPopup(rightSpinner, monthAdapter, monthText);
			break;
			
		case R.id.title_ib_back :
			
			if (ViewUtil.isRepeatedClick(view.getId())) { //快速点击不做响应
				break;
			}
			finish();
			break;
			
		default :
			break;
		}
		
	}

	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
	}
	
	

}
