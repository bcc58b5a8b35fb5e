/*
 * Screen for choosing rebate goods after receipts are photographed, and for uploading them.
 * initView builds the views, an upload progress dialog and an offline fragment, and may show a tip
 * dialog. Online, initData loads the first page of the rebate list with RebateListLoadTask.
 * Offline, it hides the container's children and shows DisconnectingFragment, and onResult reloads
 * once the connection is good. receiptMap maps activity keys to SKU keys and fillReceipts turns it
 * into receipts; submit runs TicketUploadTask on a new thread with uiHandler.
 */
package com.lorlatra.vintegration.activity.ticket;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.BaseActivity;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.DisconnectingFragment;
import com.lorlatra.vintegration.activity.callback.ResultCallback;
import com.lorlatra.vintegration.bean.cameraticket.Receipt;
import com.lorlatra.vintegration.bean.wallet.RebateList;
import com.lorlatra.vintegration.utils.NetworkUtils;
import com.lorlatra.vintegration.utils.PrefsUtil;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.utils.ViewUtil;
import com.lorlatra.vintegration.view.ConfirmDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class TicketGoodsActivity extends BaseActivity implements ResultCallback {
	/** 返回 */
	private ImageView backButton;
	/** 完成 */
	private TextView submitButton;
	/** 返现商品列表 */
	PullToRefreshListView listView;
	/** 上传小票中提示 */
	ProgressDialog progressDialog;
	RelativeLayout fragmentContainer;
	/** 无网络状态提示 */
	DisconnectingFragment fragment;
	FragmentManager fragmentManager;
	/** 页数 */
	int pageIndex = 1;
	/** 有下页 */
	boolean hasMore = false;
	/** 是否成功返回 */
	boolean requestSucceeded = false;
	/** 请求返现列表 */
	List<RebateList> rebateList;
	RebateGoodsAdapter listAdapter;
	/** 返回项:KEY:活动KEY VALUE:SKUKEY */
	Map<String, String> receiptMap;
	/** 上传小票KEY(选中SKU) */
	List<Receipt> receipts;

	@SuppressLint("HandlerLeak")
	private Handler uiHandler = new TicketHandler(this);

	private void showActivityTips() {
		// The tip shows only while the stored flag is "0", which is also the default when unset,
		// and the tip text is not empty.
		String shouldNotify = PrefsUtil.getString(this, "ACTIVITYTIPS", "0");
		if ("0".equals(shouldNotify)) {
			String activity_tips = PrefsUtil.getString(this, "app_selectsku_tips", "");
			if (activity_tips == null || activity_tips.length() == 0) {
				return;
			}
			ConfirmDialog.showDialogWithTitle(this, "送积分活动", activity_tips,
					"不再提示", "关闭", new TipsClickListener(this),
					new NoOpClickListener(this), false);
		}
	}

	/** 解析返现列表 */
	public List<RebateList> parseRebateList(String result) {
		List<RebateList> rebates = new ArrayList<>();
		// Returns an empty list unless result.code and result.businessCode are both 0 and
		// reply.rebateList exists. requestSucceeded becomes true when code alone is 0.
		JSONObject jsonObject = JSON.parseObject(result);
		if (jsonObject != null) {
			JSONObject resultObject = jsonObject.getJSONObject("result");
			JSONObject replyObject = jsonObject.getJSONObject("reply");
			if (resultObject != null) {
				int code = resultObject.getInteger("code");
				int businessCode = resultObject.getIntValue("businessCode");
				if (code == 0) {
					requestSucceeded = true;
					if (businessCode == 0) {
						if (replyObject != null) {
							JSONArray jsonArray = replyObject.getJSONArray("rebateList");
							if (jsonArray != null) {
								// The array is written back to JSON text and parsed again as
								// RebateList objects.
								rebates = JSON.parseArray(jsonArray.toJSONString(), RebateList.class);
							}
						}
					}
				}
			}
		}
		return rebates;
	}

	/** 根据选中项生成上传小票列表 */
	public void fillReceipts() {
		// Makes one Receipt per activity key, replacing the list of an earlier call.
		receipts.clear();
		// A null or empty map leaves receipts empty.
		if (receiptMap == null || receiptMap.isEmpty()) {
			return;
		}
		// Keys come out in HashMap order, so the order of receipts is not fixed.
		for (String activitykey : receiptMap.keySet()) {
			Receipt receipt = new Receipt();
			receipt.setActivitykey(activitykey);
			receipt.setSkukey(receiptMap.get(activitykey));
			receipts.add(receipt);
		}
	}

	@Override
	public void onResult(boolean connectedWell) {
		if (connectedWell) {
			initData();
		}
	}

	/** 加载返现商品列表，无网络时显示提示 */
	@Override
	protected void initData() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			// Back online: removes the offline fragment and shows the container's children again.
			if (fragment != null) {
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.remove(fragment);
				ft.commit();
				for (int i = 0; i < fragmentContainer.getChildCount(); i++) {
					fragmentContainer.getChildAt(i).setVisibility(View.VISIBLE);
				}
			}
			// Resets paging and the selections. The adapter below gets this same rebateList
			// object.
			pageIndex = 1;
			rebateList = new ArrayList<>();
			receiptMap = new HashMap<>();
			RebateListLoadTask listTask = new RebateListLoadTask(this);
			listTask.setActionName("combinereceiptscodelist");
			listTask.setUrl("http://i.rebate-app.example/interface/rebateReceiptsActivity/index.do");
			listTask.execute(new Integer[0]);
			listAdapter = new RebateGoodsAdapter(this, rebateList);
			listView.getRefreshableView().setAdapter(listAdapter);
			// Only pulling from the list end is enabled, and it is handled by
			// GoodsRefreshListener.
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			listView.setPullLabel("上拉刷新", PullToRefreshBase.Mode.PULL_FROM_END);
			listView.setOnRefreshListener(new GoodsRefreshListener(this));
		} else {
			// Offline: the isAdded check stops the fragment being added twice; the other children
			// are hidden first.
			if ((fragment != null) && !fragment.isAdded()) {
				for (int i = 0; i < fragmentContainer.getChildCount(); i++) {
					fragmentContainer.getChildAt(i).setVisibility(View.GONE);
				}
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.add(R.id.frame, fragment, "dFragment");
				ft.commit();
			}
		}
	}

	/** 页面组件初始化与事件设置 */
	@Override
	protected void initView() {
		pageId = "P01050103";
		pageName = "选择返利商品列表";

		setContentView(R.layout.ticket_goods);

		backButton = (ImageView) findViewById(R.id.back);
		submitButton = (TextView) findViewById(R.id.ticket_tv_submit);
		listView = (PullToRefreshListView) findViewById(R.id.ticket_lv_goods);
		fragmentContainer = (RelativeLayout) findViewById(R.id.frame);
		// Created once here and reused by every initData call.
		fragment = new DisconnectingFragment();
		fragmentManager = getSupportFragmentManager();
		receipts = new ArrayList<>();
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.tips_ticket_uploading));
		// Not cancelable, so the dialog stays up while the upload runs.
		progressDialog.setCancelable(false);

		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		showActivityTips();
	}

	/** 按钮点击交给函数分发 */
	@Override
	public void onClick(View v) {
		// 防重复点击
		if (ViewUtil.isRepeatedClick(v.getId())) {
			// Ignores a repeated click on the same view id.
			return;
		}
		switch (v.getId()) {
		case R.id.back:
			// Going back deletes the photographed tickets before closing.
			TicketHelper.deleteTicketDir(this, "ticket");
			finish();
			break;
		case R.id.ticket_tv_submit:
			logService.logEventWithExtend("E002", "", "");

			if (NetworkUtils.isNetworkAvailable(this)) {
				// Shows the dialog once, then runs the upload off the main thread, passing
				// uiHandler to the task.
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
				TicketUploadTask uploadTask = new TicketUploadTask(this, uiHandler);
                new Thread(uploadTask).start();
			} else {
				ToastUtil.showToast(this, R.string.tips_common_invalidNet);
			}
			break;
		default:
			break;
		}
	}
}
