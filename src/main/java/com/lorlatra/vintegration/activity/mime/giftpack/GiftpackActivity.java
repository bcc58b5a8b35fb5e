/*
 * Lists the user's gift packs. initData first shows rows cached in the local database for this
 * user, then requests page one and starts an unread-message update. Each page from GiftListTask
 * reaches handleResponse. There each GiftPack becomes a GiftList row that is saved with
 * createOrUpdate and appended to GiftAdapter. Page one first clears the adapter and the whole
 * VJF_REDPACKET_INFO table. Paging state lives in listView.pageIndex, which
 * GiftpackLoadMoreListener reads for the next request. loadTask keeps requests to one at a time.
 */
package com.lorlatra.vintegration.activity.mime.giftpack;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.BaseActivity;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.giftpack.AwardsruleInfo;
import com.lorlatra.vintegration.bean.giftpack.GiftPack;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.db.VintegrationDbHelper;
import com.lorlatra.vintegration.db.tables.GiftList;
import com.lorlatra.vintegration.utils.NetworkUtils;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.utils.ViewUtil;
import com.lorlatra.vintegration.view.Pull2LoadListView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的红包列表
 */
public class GiftpackActivity extends BaseActivity {
	/**
	 * Package-private so GiftListTask and GiftpackLoadMoreListener can reach its paging fields and
	 * load state.
	 */
	Pull2LoadListView listView;
	private ImageButton backButton;
	/**
	 * A new task starts only when none exists or the last one has finished.
	 */
	GiftListTask loadTask;
	private GiftAdapter adapter;
	private VintegrationDbHelper dbHelper;
	private TextView titleView;
	private LinearLayout noDataLayout;
	private RelativeLayout rootLayout;
	private ImageView errorIcon;
	private TextView errorMsg;
	private PopupWindow popupWindow;

	/**
	 * 加载本地数据
	 */
	private void loadLocalGifts() {
		try {
			List<GiftList> gifts = dbHelper.getDao(GiftList.class)
					.queryBuilder().where()
					.eq("userkey", AppConfig.userKey).query();
			if (!ValidateUtil.isEmpty(gifts)) {

				adapter.addGifts(gifts);
			}
			// pageIndex grows by the number of cached pages, rounded up. For example, 25 cached
			// rows with page size 10 add ceil(2.5) = 3. A page-one response later resets it to 1.
			listView.pageIndex += Math.ceil((double) gifts.size() / listView.pageSize);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求服务器数据
	 */
	boolean requestGifts(int pageIndex, int pageSize) {
		boolean isRequestSuccess = false;
		if (NetworkUtils.isNetworkAvailable(this)) {
			isRequestSuccess = true;
			// Checks the list's current pageIndex, not the argument, to decide whether to show the
			// dialog.
			if (listView.pageIndex == 1) {
				showLoadDialog(null);
			}
			// While a task is still running, the method returns true without starting another, so
			// that request is dropped.
			if (loadTask == null
					|| (loadTask != null && loadTask.getStatus() == AsyncTask.Status.FINISHED)) {
				loadTask = new GiftListTask(this);
				loadTask.execute(pageIndex, pageSize);
			}
		} else {
			isRequestSuccess = false;
			// When offline, page one then overrides this with finished=true and shows the network
			// error in the empty-state layout.
			listView.setLoadFinished(false);
			if (listView.pageIndex == 1) {
				listView.setLoadFinished(true);
				noDataLayout.setVisibility(View.VISIBLE);
				errorIcon.setImageResource(R.drawable.ico_err_network);
				errorMsg.setText("网络连接异常");
			}
			ToastUtil.showToast(this, R.string.tips_common_invalidNet);
		}
		return isRequestSuccess;
	}

	/**
	 * 处理服务器返回数据
	 */

	@SuppressWarnings("unused")
	public void handleResponse(String responseJson, int page) {
		// Expects "result" with code and businessCode, and "reply" with objList. A missing object
		// skips the rest without feedback.
		JSONObject json = JSON.parseObject(responseJson);
		if (json != null) {
			JSONObject resultJson = json.getJSONObject("result");
			JSONObject replyJson = json.getJSONObject("reply");

			if (resultJson != null) {
				int code = resultJson.getInteger("code");
				// getIntValue yields 0 when businessCode is absent, so that case counts as
				// success.
				int businessCode = resultJson.getIntValue("businessCode");

				// Code 0 is handled by business code and code 1 only marks loading unfinished. Any
				// other code shows a server-error toast.
				switch (code) {
				case 0:
					listView.setLoadFinished(true);
					switch (businessCode) {
					// 请求第一页时，置pageIndex为1;
					case 0:// 0:操作成功
						if (replyJson != null) {
							JSONArray array = replyJson.getJSONArray("objList");
							if (array != null) {
								List<GiftPack> packs = JSON.parseArray(
										array.toJSONString(), GiftPack.class);
								listView.noMoreTipPending = true;
								// Page one replaces everything. The raw DELETE has no condition,
								// so it removes every cached row, not only this user's.
								if (page == 1) {
									adapter.clear();
									// The increment after the loop makes this 2, so the next
									// load-more asks for page 2.
									listView.pageIndex = 1;
									try {
										dbHelper.getDao(GiftList.class)
												.executeRawNoArgs("DELETE FROM VJF_REDPACKET_INFO");
									} catch (SQLException e) {
										e.printStackTrace();
									}
								}
								List<GiftList> dbList = new ArrayList<GiftList>();
								// Null entries are skipped. A pack without rule info is still
								// saved and shown, but with no image, name, type or rule key.
								for (GiftPack pack : packs) {
									if (pack != null) {
										GiftList dbItem = new GiftList();
										AwardsruleInfo ruleInfo = pack
												.getAwardsruleInfo();

										dbItem.setUserkey(AppConfig.userKey);
										dbItem.setAwardskey(pack.getAwardskey());
										dbItem.setIfconvert(pack.getIfconvert());
										dbItem.setIfexpire(pack.getIfexpire());
										dbItem.setIfreceived(pack
												.getIfreceived());
										dbItem.setOperatestatus(pack
												.getOperatestatus());
										dbItem.setOperatetime(pack
												.getOperatetime());
										dbItem.setPresentkey(pack
												.getPresentkey());
										dbItem.setReceiveuser(pack
												.getReceiveuser());
										dbItem.setSequencenum(pack
												.getSequencenum());
										dbItem.setExpdate(pack.getExpdate());
										dbItem.setCandonate(pack.getCandonate());
										if (ruleInfo != null) {
											dbItem.setAwardsimagepath(ruleInfo
													.getAwardsimagepath());
											dbItem.setAwardsname(ruleInfo
													.getAwardsname());
											dbItem.setAwardstype(ruleInfo
													.getAwardstype());
											dbItem.setRulekey(ruleInfo
													.getRulekey());
										}
										dbList.add(dbItem);
										// A failed save is only printed, and the row is still
										// added to the list.
										try {
											dbHelper.getDao(GiftList.class)
													.createOrUpdate(dbItem);
										} catch (SQLException e) {
											e.printStackTrace();
										}
									}
								}
								// 加载成功，页数加一
								listView.pageIndex++;
								// 请求完成时，告诉适配器显示数据
								adapter.addGifts(dbList);
							} else {
								// A success with no objList leaves the adapter and pageIndex
								// unchanged.
								ToastUtil.showToast(this,
										R.string.tips_common_nomore);
							}
						}
						break;
					// No data for page 1 drops the rows shown, cached ones included, and shows the
					// empty state. Later pages only get a toast. Either way, loading more is
					// switched off until GiftListTask re-enables it.
					case 1:// 1:没有数据
						if (page == 1) {
							adapter.clear();
							// Needed here because clear itself does not notify the view.
							adapter.notifyDataSetChanged();
							listView.pageIndex = 1;
							noDataLayout.setVisibility(View.VISIBLE);
							errorIcon
									.setImageResource(R.drawable.ico_redpacket_nodata);
							errorMsg.setText("暂无红包记录\n赶快去抢红包吧");
						} else {
							ToastUtil.showToast(this,
									R.string.tips_common_nomore);
						}
						// 加载完成，同时隐藏加载更多项
						listView.setLoadFinished(true);
						listView.setEnable(false);
						break;
					}
					break;
				case 1:
					listView.setLoadFinished(false);
					break;
				default:
					Toast.makeText(this,
							getResources().getString(R.string.tips_common_servererror),
							Toast.LENGTH_LONG).show();
					break;
				}
			}
		}
	}

	@Override
	protected void initData() {
		// The adapter and listeners must exist before loadLocalGifts, which adds rows and advances
		// pageIndex.
		dbHelper = VintegrationDbHelper.getInstance(this);
		adapter = new GiftAdapter(this);
		listView.setOnItemClickListener(new GiftItemClickListener(this));
		// 设置ListView的适配器
		listView.setAdapter(adapter);
		listView.setOnLoadMoreListener(new GiftpackLoadMoreListener(this));
		loadLocalGifts();
		// Page one always follows the cache, and its response replaces the cached rows.
		requestGifts(1, listView.pageSize);
		new UnreadMessageTask(this).execute();
		backButton.setOnClickListener(this);
		titleView.setText("我的红包");
	}

	@Override
	protected void initView() {
		pageId = "P0207";
		pageName = "我的红包列表";
		setContentView(R.layout.activity_giftpack);
		backButton = (ImageButton) findViewById(R.id.title_ib_back);
		listView = (Pull2LoadListView) findViewById(R.id.lv_gift_list);
		titleView = (TextView) findViewById(R.id.title_tv_title);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		noDataLayout = (LinearLayout) findViewById(R.id.ll_redpack_nodata);
		errorIcon = (ImageView) findViewById(R.id.iv_error_ico);
		errorMsg = (TextView) findViewById(R.id.tv_error_msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from a launched screen reloads page one, whatever the request or result code.
		requestGifts(1, listView.pageSize);
	}

	@Override
	public void onClick(View v) {
		if (ViewUtil.isRepeatedClick(v.getId())) {
			return;
		}
		switch (v.getId()) {
		// 返回
		case R.id.title_ib_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first dismisses an open popup. Otherwise it goes through the back button's click
		// path, including its repeat-click guard.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				backButton.performClick();
			}
		}
		return false;
	}

}
