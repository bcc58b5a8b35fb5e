/*
 * Shows the favorite products stored in the local FavoriteProducts table, together with a total
 * cash amount. On create it loads the table ordered by expired, deletes type-2 entries whose end
 * date has passed, sums the rest and fills the adapter. When the network is up, it fetches the
 * "app_home_limit" dictionary value, and FavoriteSyncCallback decides whether to refetch from the
 * server. handleResponse takes that server reply, rewrites the table, recomputes the total and
 * stores the period and sync time under flag "F002". Leaving the screen returns deletedSkukeys as
 * the result extra "delete".
 */
package com.lorlatra.vintegration.activity.favoriteproducts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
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
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.ObjectActivity;
import com.lorlatra.vintegration.activity.mime.TokenCheckTask;
import com.lorlatra.vintegration.activity.scan.ScanMenuActivity;
import com.lorlatra.vintegration.activity.ticket.TicketExplanActivity;
import com.lorlatra.vintegration.bean.wallet.RebateList;
import com.lorlatra.vintegration.db.VintegrationDbHelper;
import com.lorlatra.vintegration.db.tables.FavoriteProducts;
import com.lorlatra.vintegration.db.tables.UpdateFlagInfo;
import com.lorlatra.vintegration.utils.NetworkUtils;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.SysDicValueTask;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.utils.ViewUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class FavoriteProdActivity extends ObjectActivity implements View.OnClickListener {

	private TextView titleText; // 标题
	private ImageButton backButton; // 返回按钮
	private RelativeLayout cameraButton; // 右上角扫一扫按钮

	private ListView listView;
	FavoriteProductAdapter adapter;
	VintegrationDbHelper dbHelper;
	List<FavoriteProducts> favoriteList;
	private RelativeLayout rootLayout;
	private View popupView;
	PopupWindow popupWindow;
	private int[] location;
	/**
	 * End part of a "start-end" period string, taken from the F002 flag or from the server's
	 * periodname.
	 */
	String periodEnd;
	/**
	 * Set in loadFavorites with the pattern "yyyy年MM月dd日 HH:mm:ss". FavoriteSyncCallback splits it
	 * on the space and parses it with the same format, so the two must stay matched.
	 */
	String currentTime;
	TextView amountText;
	LinearLayout emptyLayout;
	/**
	 * Sum shown in amountText. It is recomputed from zero on each load or server reply so totals
	 * never accumulate across runs.
	 */
	Double totalAmount = 0d;

	/**
	 * Handed back to the calling screen by finishWithResult.
	 */
	ArrayList<String> deletedSkukeys ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // 加载界面
		setContentView(R.layout.activity_favorite_prod);
		deletedSkukeys = new ArrayList<>();
		// findViews must run first, because initViews uses titleText, listView and the
		// buttons.
		findViews();
		initViews();
	}



	/**
	 * Builds a new popup on each call. The delete button gets a RemoveFavoriteListener bound to
	 * this position, and cancel gets a DismissDialogListener.
	 */
	void showDeletePopup(ImageView heartImage, final int position) {
		popupView = LayoutInflater.from(this).inflate(R.layout.delete_favoriteprod_popview, rootLayout, false);
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		Button deleteButton = (Button) popupView.findViewById(R.id.button1);
		Button cancelButton = (Button) popupView.findViewById(R.id.button2);
		deleteButton.setOnClickListener(new RemoveFavoriteListener(this, position));
		UUID.randomUUID();
		cancelButton.setOnClickListener(new DismissDialogListener(this));
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);

		location = new int[2];
		// Only the heart's y in the window is used. The popup is pinned to the top-right, 8 dp in
		// from the right edge and 45 dp below the heart's top, converted to pixels.
		heartImage.getLocationInWindow(location);
		System.out.println(location[0] + "---------------------" + location[1]);
		popupWindow.showAtLocation(heartImage, Gravity.TOP | Gravity.RIGHT,
				ViewUtil.dipToPx(this, 8),
				location[1] + ViewUtil.dipToPx(this, 45));

		AnimationSet animationSet;
		// Scales height from 0 to full, anchored at the top-left, while fading in over 300 ms, so
		// the popup unfolds downward.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		scaleAnimation.setDuration(300);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(300);
		animationSet = new AnimationSet(false);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(alphaAnimation);
		popupView.setAnimation(animationSet);
	}

	/*
		* 设置标题
		*/
	private void initViews() {
		// dbHelper must be set before loadFavorites runs, because loadFavorites reads the tables
		// through it.
		dbHelper = VintegrationDbHelper.getInstance(this);
		titleText.setText("心仪商品");

		adapter = new FavoriteProductAdapter(this);
		listView.setAdapter(adapter);

		// 设置返回按钮和右上角扫一扫按钮的监听事件
		backButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);

		// Runs after the adapter is attached, because loading fills that adapter.
		loadFavorites();
		listView.setOnItemClickListener(new FavoriteItemClickListener(this));
	}

	/**
	 * 注册界面控件
	 */
	private void findViews() {
		sourceCode = "P0104";
		sourceName = "心仪商品";
		titleText = (TextView) findViewById(R.id.title_tv_title);

		listView = (ListView) findViewById(R.id.lv_favorite_prod);

		backButton = (ImageButton) findViewById(R.id.title_ib_back);
		cameraButton = (RelativeLayout) findViewById(R.id.bt_home_camera);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_fav_root);

		amountText = (TextView) findViewById(R.id.tv_amount);

		emptyLayout = (LinearLayout) findViewById(R.id.ll_no_favorite);
	}

	/**
	 * 加载收藏的商品
	 */
	private void loadFavorites(){
		// The same format object is passed to FavoriteSyncCallback to parse both currentTime and
		// the stored sync time.
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault());
		currentTime = format.format(new Date(System.currentTimeMillis()));
		try {
			final Dao<FavoriteProducts, String> productsDao = dbHelper.getDao(FavoriteProducts.class);
			// Ascending on expired lists rows with expired 0 before rows marked 1.
			favoriteList = productsDao.queryBuilder().orderBy("expired", true).query();
			List<FavoriteProducts> deleteList = new ArrayList<>();
			if(favoriteList != null && !favoriteList.isEmpty()){

				final Dao<UpdateFlagInfo, String> updateFlagDao = dbHelper.getDao(UpdateFlagInfo.class);
				// The F002 row holds the last period as "start-end" in value and the last sync
				// time in flag; handleResponse writes both.
				UpdateFlagInfo rebateFlag = updateFlagDao.queryForId("F002");
				if(rebateFlag != null){
					String flagValue = rebateFlag.getValue();
					// Splitting on '-' takes the second part, so a value of "S-E" gives periodEnd
					// "E"; the value must contain a '-'.
					String[] periods = flagValue.split("-");
					periodEnd = periods[1];
					totalAmount = 0d;
					for(FavoriteProducts products:favoriteList){
						String json = products.getJson();
						if(!ValidateUtil.isEmpty(json)){
							RebateList rebate = JSON.parseObject(json, RebateList.class);
							String listType = rebate.getListType();
							String endDate = products.getEnddate();
							// Type "2" items with an end date are checked for expiry. Expired ones
							// are deleted from the table now and dropped from the list after the
							// loop.
							if(!ValidateUtil.isEmpty(listType) && listType.equals("2")
									&& !ValidateUtil.isEmpty(endDate)){
								Date expiredDate = StringUtils.parseDate(endDate, "yyyy年MM月dd日");
								Date today = StringUtils.getDate(0);
								if(today.after(expiredDate)){ //已过期
									deleteList.add(products);
									productsDao.delete(products);
								}else{ //未过期
									// Points count as cash divided by 100, e.g. "350" adds 3.50.
									totalAmount += (Double.parseDouble(products.getRebatepoints()) / 100.0);
								}
							}else{  // 只计入当前周期的商品
								// Other items count only when their end date equals the stored
								// period's end. Items from older periods stay in the list but add
								// nothing to the total.
								if(rebateFlag.getValue().split("-")[1].equals(products.getEnddate())){
									totalAmount += (Double.parseDouble(products.getRebatepoints()) / 100.0);
								}
							}
						}
					}
					amountText.setText(String.format("%.2f", totalAmount));
				}else{
					// Without a stored flag there is no period filter, so every unexpired item
					// with JSON is summed.
					totalAmount = 0d;
					for(FavoriteProducts products:favoriteList){
						String json = products.getJson();
						if(!ValidateUtil.isEmpty(json)) {
							RebateList rebate = JSON.parseObject(json, RebateList.class);
							String listType = rebate.getListType();
							String endDate = products.getEnddate();
							if(!ValidateUtil.isEmpty(listType) && listType.equals("2")
									&& !ValidateUtil.isEmpty(endDate)) {
								Date expiredDate = StringUtils.parseDate(endDate, "yyyy年MM月dd日");
								Date today = StringUtils.getDate(0);
								if (today.after(expiredDate)) { //已过期
									deleteList.add(products);
									productsDao.delete(products);
								} else { //未过期
									totalAmount += (Double.parseDouble(products.getRebatepoints()) / 100.0);
								}
							}else {
								totalAmount += (Double.parseDouble(products.getRebatepoints()) / 100.0);
							}
						}
					}
					amountText.setText(String.format("%.2f", totalAmount));
				}
				// Removal waits until after the loops because removing from favoriteList inside a
				// for-each over it would throw ConcurrentModificationException.
				favoriteList.removeAll(deleteList);
				adapter.addProducts(favoriteList);
				adapter.notifyDataSetChanged();

				// The list can end up empty here if every entry had expired.
				if(ValidateUtil.isEmpty(favoriteList)){
					emptyLayout.setVisibility(View.VISIBLE);
				}
				if(!NetworkUtils.isNetworkAvailable(this)) {
					Toast.makeText(this, getResources().getString(R.string.tips_common_invalidNet), Toast.LENGTH_LONG).show();
				}else{
					SysDicValueTask dicValueTask = new SysDicValueTask();
					dicValueTask.execute("app_home_limit");
					// rebateFlag may be null; the callback treats that as having no local data and
					// refetches.
					dicValueTask.setCallback(new FavoriteSyncCallback(this, rebateFlag, format));
				}
			}else{
				// An empty table shows the empty-state layout and skips the server check entirely.
				emptyLayout.setVisibility(View.VISIBLE);
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

	}
	/**
	 * The result intent carries deletedSkukeys under "delete" so the calling screen can learn
	 * which favorites were removed here.
	 */
	private void finishWithResult() {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("delete", deletedSkukeys);
		setResult(Activity.RESULT_OK, intent);
		finish();
		this.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}



	/**
	 * Acts only when code and businessCode are both 0 and the reply has a rebateList array and a
	 * non-empty periodname. A non-zero code shows a server-error toast; anything else is ignored
	 * silently.
	 */
	public void handleResponse(String responseText){
		JSONObject jsonObject = JSON.parseObject(responseText);
		if (jsonObject == null) return;
		JSONObject resultObj = jsonObject.getJSONObject("result");
		JSONObject replyObj = jsonObject.getJSONObject("reply");

		if(resultObj == null) return;
		// 业务代码返回码
		int code = resultObj.getInteger("code");
		int businessCode = resultObj.getIntValue("businessCode");
		switch(code){
			case 0:
				switch(businessCode){
					case 0:
						if(replyObj != null){
							//返回心仪商品列表
							JSONArray favoriteJsons = replyObj.getJSONArray("rebateList");
							//返回周期名称
							String periodname = replyObj.getString("periodname");
							if(favoriteJsons != null && !ValidateUtil.isEmpty(periodname)){
								List<RebateList> newList = JSON.parseArray(favoriteJsons.toJSONString(), RebateList.class);
								// periodname "S-E" splits into start and end. The start is parsed
								// as "yyyy年MM月dd日", and dayBeforeStart is the day before it in
								// that same pattern.
								String[] periods = periodname.split("-");
								periodEnd = periods[1];
								String periodStart = periods[0];
								Date startDate = StringUtils.parseDate(periodStart, "yyyy年MM月dd日");
								String dayBeforeStart = StringUtils.formatDate(StringUtils.addDays(startDate, -1), "yyyy年MM月dd日");
								try {
									// The cleanup keeps only rows whose enddate is the day before
									// the new period starts, and marks listtype "1" rows expired =
									// 1 so they sort last. Each returned item is then written with
									// expired 0.
									final Dao<FavoriteProducts, String> productsDao = dbHelper.getDao(FavoriteProducts.class);
									//数据清理
									productsDao.executeRaw("DELETE FROM VJF_FAVORITE_PRODUCTS WHERE enddate != ?", dayBeforeStart);
									//数据更新
									productsDao.executeRaw("UPDATE VJF_FAVORITE_PRODUCTS SET expired = 1 WHERE listtype = ?", "1");
									totalAmount = 0d;
									if(newList != null && !newList.isEmpty()){
										for(RebateList itemRebate:newList){
											if(itemRebate == null || itemRebate.getSkuInfo() == null){
												continue;
											}else{
												//更新心仪商品列表
												FavoriteProducts favoriteProduct = new FavoriteProducts(itemRebate.getSkuInfo().getSkukey());
												favoriteProduct.setStartdate(itemRebate.getPeriod().getStartdate());
												favoriteProduct.setEnddate(itemRebate.getPeriod().getEnddate());
												favoriteProduct.setRebatepoints(itemRebate.getRebatepoints());
												favoriteProduct.setSkuname(itemRebate.getSkuInfo().getSkuname());
												favoriteProduct.setJson(JSON.toJSONString(itemRebate));
												favoriteProduct.setExpired(0);
												favoriteProduct.setListtype(itemRebate.getListType());
												// The total here adds amountofmoney with "元"
												// stripped, e.g. "12.5元" adds 12.5, unlike
												// loadFavorites, which divides points by 100.
												productsDao.createOrUpdate(favoriteProduct);
												//计算总金额
												totalAmount += Double.parseDouble((itemRebate.getAmountofmoney()).replace("元", ""));
											}
										}
									}else{
										// An empty reply still leaves the rows kept by the cleanup
										// above; the total is 0 and a toast is shown.
										Toast.makeText(this, getResources().getString(R.string.tips_favorite_empty), Toast.LENGTH_LONG).show();
									}
									//更新本地数据
									List<FavoriteProducts> lists = productsDao.queryBuilder().orderBy("expired", true).query();
									// The adapter is cleared and refilled from the whole table, so
									// rows kept by the cleanup show alongside the new ones.
									adapter.clearProducts();
									adapter.addProducts(lists);
									adapter.notifyDataSetChanged();
									emptyLayout.setVisibility(ValidateUtil.isEmpty(lists) ? View.VISIBLE : View.GONE);
									amountText.setText(String.format("%.2f", totalAmount));

									final Dao<UpdateFlagInfo, String> updateFlagDao = dbHelper.getDao(UpdateFlagInfo.class);
									// Stores the load-time currentTime as the sync time and the
									// new "start-end" period as the value. loadFavorites and
									// FavoriteSyncCallback read these on the next visit.
									UpdateFlagInfo flag = new UpdateFlagInfo("F002");
									flag.setFlag(currentTime);
									flag.setValue(periodStart + "-" + periodEnd);
									updateFlagDao.createOrUpdate(flag);
								} catch (SQLException e1) {
									e1.printStackTrace();
								}
							}
						}
						break;
					default:
						break;
				}
				break;
			default:
				Toast toast = Toast.makeText(this, getResources().getString(R.string.tips_common_servererror), Toast.LENGTH_LONG);
				toast.show();
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// The repeated-click check is keyed by view id, so rapid taps on the same button are
		// ignored.
		if(ViewUtil.isRepeatedClick(v.getId())){ // 防止连续点击
			return;
		}
		switch(v.getId()){
			case R.id.title_ib_back:
				finishWithResult();
				break;
			case R.id.bt_home_camera:
				// When loadFlag is "11", a token check starts and the ticket explanation screen
				// opens; otherwise the scan menu opens with animation.
				if("11".equals(ScanMenuActivity.loadFlag(getApplicationContext()))) {
					new TokenCheckTask(this).execute();
					launchClass(TicketExplanActivity.class);
				}else{
					launchClassWithAnim(ScanMenuActivity.class, false);
				}
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// The back key is routed through the back button so the "delete" result is set the
			// same way as with a tap.
			backButton.performClick();
			return false;
		}
		return false;
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Closes a delete popup left open when the user moved to another screen.
		if(popupWindow != null){
			popupWindow.dismiss();
		}

	}
}
