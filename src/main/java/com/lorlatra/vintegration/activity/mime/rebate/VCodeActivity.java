/*
 * Shows the user's scan-code rebate records as a paged list, with cash and point totals above it.
 * When the network is up, initData starts three background tasks: RebateLoadTask for the first
 * page, VCodeStatisticsTask for the totals and VCodeUnreadTask for an unread-count update.
 * handleListResponse parses a list reply and handleIntegralResponse parses the totals reply, both
 * on the main thread. pageIndex is package-visible and only advances after a page is appended.
 * Pull-up loading stays disabled until a first page succeeds.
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
import com.lorlatra.vintegration.bean.rebaterecord.IntegralGainInfo;
import com.lorlatra.vintegration.bean.rebaterecord.VcodeMsgInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.NetworkUtils;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.utils.ViewUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class VCodeActivity extends BaseActivity{
	/**可刷新的列表视图*/
	PullToRefreshListView refreshListView;
	/**列表视图*/
	private ListView listView;
	/**返现总金额控件*/
	private TextView cashAmountView;
	/**返积分总金额控件*/
	private TextView pointAmountView;
	/**页面标题控件*/
	private TextView titleView;
	/**返回按钮控件*/
	private ImageButton backButton;
	/**扫码返利列表适配器*/
	private VCodeRecordAdapter adapter;
	/**无数据提示布局*/
	LinearLayout noDataLayout;
	/**错误图标控件*/
	private ImageView errorIcon;
	/**错误消息控件*/
	private TextView errorMsgView;
	/**页面序号*/
	int pageIndex = 1;
	/**页面大小*/
	int pageSize = AppConfig.pageSize;
	
	@Override
	protected void initView() {
		pageId = "P020402";
		pageName = "扫码返利";
		
		setContentView(R.layout.activity_vcode);
		
		refreshListView = (PullToRefreshListView)findViewById(R.id.lv_vcode);
		cashAmountView = (TextView) findViewById(R.id.tv_recash_amount);
		pointAmountView = (TextView) findViewById(R.id.tv_repoint_amount);
		// The adapter goes on the inner ListView returned by getRefreshableView, not on the
		// pull-to-refresh wrapper.
		listView = refreshListView.getRefreshableView();
		backButton = (ImageButton)findViewById(R.id.title_ib_back);
		titleView = (TextView)findViewById(R.id.title_tv_title);
		noDataLayout = (LinearLayout)findViewById(R.id.ll_rebate_nodata);
		errorIcon = (ImageView)findViewById(R.id.iv_error_ico);
		errorMsgView = (TextView)findViewById(R.id.tv_error_msg);
	}

	@Override
	protected void initData() {
		threadNum = 2;
		
		titleView.setText("扫码返利");
		backButton.setOnClickListener(this);
		adapter = new VCodeRecordAdapter(this);
		listView.setAdapter(adapter);

		// Pulling starts disabled; handleListResponse switches it to pull-from-end once records
		// arrive.
		refreshListView.setMode(Mode.DISABLED);
		refreshListView.setOnRefreshListener(new VCodeRefreshListener(this));

		// When offline, the page shows the network error state and starts no request; with pulling
		// disabled, nothing on this page retries.
		if (NetworkUtils.isNetworkAvailable(VCodeActivity.this)) {
			new RebateLoadTask(VCodeActivity.this).execute(pageIndex, pageSize);
			new VCodeStatisticsTask(VCodeActivity.this).execute();
			new VCodeUnreadTask(VCodeActivity.this).execute();
		}else{
			noDataLayout.setVisibility(View.VISIBLE);
			errorIcon.setImageResource(R.drawable.ico_err_network);
			errorMsgView.setText("网络连接异常");
		}
	}
	
	/**处理列表返回报文的方法*/
	public void handleListResponse(String result){
		JSONObject resJson = JSON.parseObject(result);
		// A reply that does not parse into a JSON object, or that lacks a result object, is
		// ignored without feedback.
		if (resJson == null) return;
		JSONObject resultObj = resJson.getJSONObject("result");
		JSONObject replyObj = resJson.getJSONObject("reply");
		if (resultObj == null) return;
		
		int code = resultObj.getInteger("code");
		int businessCode = resultObj.getIntValue("businessCode");
		// Only code 0 goes on to inspect businessCode; any other code falls through to the
		// server-error toast.
		switch (code) {
		case 0:
			//交易成功
			switch (businessCode) {
			case 0:
				// A success reply without reply or objList leaves the list and pageIndex
				// unchanged.
				if (replyObj == null) return;
				JSONArray arrayObj = replyObj.getJSONArray("objList");
				if (arrayObj == null) return;
				// Re-serialises the array and parses it again into VcodeMsgInfo beans for the
				// adapter.
				List<VcodeMsgInfo> records = JSON.parseArray(arrayObj.toJSONString(), VcodeMsgInfo.class);
				refreshListView.setMode(Mode.PULL_FROM_END);
				refreshListView.setPullLabel("上拉刷新", Mode.PULL_FROM_END);
				adapter.addItems(records);
				// Resets the global AppConfig.secondRebateCount whenever a page of records has
				// been appended.
				AppConfig.secondRebateCount = "";
				// Advances only after a successful append. For example, after page 1 loads,
				// pageIndex becomes 2 and the next request asks for page 2; a failed page keeps
				// its index.
				pageIndex++;
				break;
			case 1:
				//未找到记录
				if(pageIndex > 1){
					refreshListView.setMode(Mode.DISABLED);
					Toast.makeText(VCodeActivity.this, getResources().getString(R.string.tips_common_nomore), Toast.LENGTH_LONG).show();
				}else if(pageIndex == 1){
					noDataLayout.setVisibility(View.VISIBLE);
					errorIcon.setImageResource(R.drawable.ico_err_nodata);
			        errorMsgView.setText("您暂时还没有扫码返利记录");
				}
				break;
			// Any other businessCode under code 0 is ignored without feedback.
			default:
				break;
			}
			break;
		default:
			//操作失败！如:网络异常等
			Toast.makeText(VCodeActivity.this, getResources().getString(R.string.tips_common_servererror), Toast.LENGTH_LONG).show();
		}
	}
	/**处理合计返回报文的方法*/
	public void handleIntegralResponse(String result){
		JSONObject resJson = JSON.parseObject(result);
		if (resJson == null) return;
		JSONObject resultObj = resJson.getJSONObject("result");
		JSONObject replyObj = resJson.getJSONObject("reply");
		if (resultObj == null) return;
		
		int code = resultObj.getInteger("code");
		int businessCode = resultObj.getIntValue("businessCode");
		// Unlike the list handler, this one tests the sum of the two codes. For example, code 0
		// with businessCode 2 gives 2 and shows the error toast.
		switch (code + businessCode) {
		case 0:
			//交易成功
			if (replyObj == null)return;
			JSONObject objObj = replyObj.getJSONObject("obj");
			if (objObj == null) return;
			IntegralGainInfo gainInfo = JSON.parseObject(objObj.toString(), IntegralGainInfo.class);
			String point = gainInfo.getTotalpoint();
			String cash = gainInfo.getTotalmoney();
			// Blank totals display as 0 points and 0.00 cash rather than empty text.
			point = ValidateUtil.isEmpty(point) ? "0" : point;
			cash = ValidateUtil.isEmpty(cash) ? "0.00" : cash;
			
			pointAmountView.setText(point);
			// Only the cash total gets a currency prefix.
			cashAmountView.setText("￥"+cash);
			break;
		default:
			//操作失败！如:网络异常等
			Toast.makeText(VCodeActivity.this, getResources().getString(R.string.tips_common_servererror), Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void onClick(View v) {
		// Taps that ViewUtil.isRepeatedClick flags for this id are ignored.
		if (ViewUtil.isRepeatedClick(v.getId())) {
			return;
		}
		switch (v.getId()) {
		case R.id.title_ib_back:
			finish();
			break;
		}
	}
}
