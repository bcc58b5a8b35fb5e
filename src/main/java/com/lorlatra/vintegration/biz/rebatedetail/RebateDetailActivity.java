/*
 * Shows a rebate's details taken from the launching Intent and lets the user toggle a favorite and
 * share the rebate. initView binds views and listeners, initData fills the texts and decides heart
 * and share visibility, and onResume decides share visibility again. Heart taps only flip
 * in-memory flags. The repository write and the result Intent happen once, in finishWithResult,
 * reached from the back button, the back key or a slide.
 */
package com.lorlatra.vintegration.biz.rebatedetail;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.toolbox.NetworkImageView;
import com.lorlatra.vintegration.BaseActivity;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.scan.ShareMenuActivity;
import com.lorlatra.vintegration.bean.wallet.Period;
import com.lorlatra.vintegration.bean.wallet.RebateList;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.DeviceUtil;
import com.lorlatra.vintegration.utils.LogUtil;
import com.lorlatra.vintegration.utils.PrefsUtil;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.utils.ViewUtil;
import com.lorlatra.vintegration.view.ObservableScrollView;
import com.lorlatra.vintegration.view.SlideEventRelativeLayout;

public class RebateDetailActivity extends BaseActivity {
	/**	本activity中使用的关注心仪管理 */
	private FavoriteManager favoriteManager;
	/** 标记是否修改过收藏心仪操作 */
	private boolean heartChanged;
	/** 收藏心仪的flag true:已收藏 false:未收藏 */
	private boolean heartFlag;
	/** 返利信息 */
	private RebateList rebateList;
	/** 分享参数title */
	private String shareTitle;
	/** 分享参数需要分享的内容 */
	private String shareContent;
	/**	分享时用的图片路径	*/
	private String shareImagePath;
	/** 分享的连接地址 */
	private String shareUrl;

	/** 滑动关闭控件 */
	private SlideEventRelativeLayout slideLayout;
	/** 能够监控当前滑动位置的ScrollView */
	private ObservableScrollView scrollView;
	/** 返回按钮 */
	private ImageButton backButton;
	/** 收藏心仪按钮 */
	private ImageButton heartButton;
	/** 分享按钮 */
	private ImageButton shareButton;
	/** 配图 */
	NetworkImageView bannerImage;
	/** 活动日期 */
	private TextView dateText;
	/** bannerImage滚动出可见区域后显示的日期 */
	TextView floatDateText;
	/** 商品名称 */
	private TextView productNameText;
	/** 商品条码父容器 */
	private LinearLayout barcodeLayout;
	/** 商品条码内容 */
	private TextView barcodeText;
	/** 商品条码分割线 */
	private View barcodeLine;
	/** 活动类型 */
	private TextView typeText;
	/** 返利金额 */
	private TextView cashText;
	/** person limit父容器 */
	private LinearLayout personLimitLayout;
	/** person limit内容 */
	private TextView personLimitText;
	/** person limit分割线 */
	private View personLimitLine;
	/** 返利条数 */
	private TextView rebateCountsText;
	/** 活动描述 */
	private TextView activityDescText;
	/** 商品描述 */
	private TextView productDescText;
	
	/** 页面初始化过程 */
	@Override
	protected void initView() {
		// logPageChange in onResume reports these page values.
		pageId = "P0103";
		pageName = "返利产品详情";

		setContentView(R.layout.rebatedetail_activity);
		slideLayout = (SlideEventRelativeLayout) findViewById(R.id.rebatedetail_rl_root);
		scrollView = (ObservableScrollView) findViewById(R.id.rebatedetail_sl_content);
		backButton = (ImageButton) findViewById(R.id.title_ib_back);
		heartButton = (ImageButton) findViewById(R.id.rebatedetail_ib_heart);
		shareButton = (ImageButton) findViewById(R.id.rebatedetail_ib_share);
		bannerImage = (NetworkImageView) findViewById(R.id.rebatedetail_iv_banner);
		dateText = (TextView) findViewById(R.id.rebatedetail_tv_date);
		floatDateText = (TextView) findViewById(R.id.rebatedetail_tv_datefloat);
		productNameText = (TextView) findViewById(R.id.rebatedetail_tv_productname);
		barcodeLayout = (LinearLayout) findViewById(R.id.rebatedetail_ll_barcode);
		barcodeText = (TextView) findViewById(R.id.rebatedetail_tv_barcode);
		barcodeLine = findViewById(R.id.rebatedetail_v_barcodeline);
		typeText = (TextView) findViewById(R.id.rebatedetail_tv_type);
		cashText = (TextView) findViewById(R.id.rebatedetail_tv_cash);
		personLimitLayout = (LinearLayout) findViewById(R.id.rebatedetail_ll_personlimit);
		personLimitText = (TextView) findViewById(R.id.rebatedetail_tv_personlimit);
		personLimitLine = findViewById(R.id.rebatedetail_v_personlimitline);
		rebateCountsText = (TextView) findViewById(R.id.rebatedetail_tv_rebatecounts);
		activityDescText = (TextView) findViewById(R.id.rebatedetail_tv_activitydesc);
		productDescText = (TextView) findViewById(R.id.rebatedetail_tv_productdesc);
		backButton.setOnClickListener(this);
		heartButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

		heartButton.setTag(R.id.tag_viewclick, false);

		// 滑动返回上一界面事件监听器
		slideLayout.setOnSlidingTouchListener(new SlideCloseListener(this));
		// 滚动条滚动事件监听器
		scrollView.setScrollViewListener(new ScrollTitleListener(this));
	}

	/** 从Intent获取心仪参数以及返利信息 */
	@Override
	protected void initData() {
		// Used only in finishWithResult, so favorite changes are written when the page closes, not
		// on each tap.
		favoriteManager = new FavoriteManager(getApplicationContext(), null);
		heartChanged = false;
		// Defaults to not favorited when the caller passes no flag.
		heartFlag = getIntent().getBooleanExtra("heartFlag", false);
		rebateList = (RebateList) getIntent().getSerializableExtra(
				"integralCodeList");

		// This choice lasts only until the first onResume, which sets share visibility again with
		// its own conditions.
		if (ValidateUtil.isEmpty(rebateList.getSharetitle())) {
			shareButton.setVisibility(View.GONE);
		} else {
			// 获取分享界面需要携带的参数
			shareButton.setVisibility(View.VISIBLE);
			shareTitle = rebateList.getSharetitle();
			// The share content is the sku name, or "" when there is no sku info.
			shareContent = rebateList.getSkuInfo() == null ? "" : rebateList.getSkuInfo().getSkuname();
			shareImagePath = rebateList.getFilepath();
			// A null user key becomes "", giving a URL that ends in "&userkey=".
			shareUrl = rebateList.getShareurl() + "&userkey="
					+ StringUtils.nullToEmpty(AppConfig.userKey);
		}

		// The filled star is set only for an existing favorite; otherwise the layout's default
		// icon stays.
		if (heartFlag) {
			heartButton.setImageResource(R.drawable.rebatedetail_ico_star5);
		}

		// 过期返利不能收藏，已收藏的可以取消
		if (rebateList.getExpired() == 1 && !heartFlag) {
			heartButton.setVisibility(View.GONE);
		} else {
			heartButton.setVisibility(View.VISIBLE);
		}

		if (rebateList != null) {
			volley.displayNetworkImageWithSize(bannerImage, rebateList.getContentfilepath(), "M003");
			Period period = rebateList.getPeriod();
			if (period != null) {
				String startDate = period.getStartdate();
				String endDate = period.getEnddate();
				// The date appears only when both ends are non-empty. The floating copy mirrors
				// it, so it stays empty when the date is not set.
				if (!(ValidateUtil.isEmpty(startDate) || ValidateUtil
						.isEmpty(endDate))) {
					dateText.setText("活动日期: " + startDate + "—" + endDate);
					floatDateText.setText(dateText.getText());
				}
			}
			if (rebateList.getSkuInfo() != null) {
				if (ValidateUtil.isEmpty(rebateList.getRemarks())) {
					productNameText.setText(rebateList.getSkuInfo().getSkuname());
				} else {
					// With sku name "A" and remarks "B", this renders "A" followed by " (B) " in
					// red.
					StringBuffer sb = new StringBuffer();
					sb.append("<font>").append(rebateList.getSkuInfo().getSkuname());
					sb.append("</font>").append("<font color=\"#ff0000\"> (");
					sb.append(rebateList.getRemarks()).append(") </font>");
					productNameText.setText(Html.fromHtml(sb.toString()));
				}
				// An empty barcode hides both the row and its divider.
				if (ValidateUtil.isEmpty(rebateList.getSkuInfo().getSkubarcode())) {
					barcodeLayout.setVisibility(View.GONE);
					barcodeLine.setVisibility(View.GONE);
				} else {
					barcodeText
							.setText(rebateList.getSkuInfo().getSkubarcode());
				}
				productDescText.setText(rebateList.getSkuInfo().getSkudesc());
			}
			// For example, amount 5 and points 500 show as "5元(500V积分)".
			cashText.setText(rebateList.getAmountofmoney() + "元("
					+ rebateList.getRebatepoints() + "V积分)");
			// A null count is read as "0", so both null and "0" show "不限".
			if ("0".equals(StringUtils.valueOrDefault(rebateList.getVirtualrebatecounts(), "0"))) {
				rebateCountsText.setText("不限");
			} else {
				rebateCountsText.setText(rebateList.getVirtualrebatecounts());
			}
			// Only list type "2" is labelled 积分码返利 with the person-limit row hidden. Every other
			// value, null included, is labelled 超市返利 with a limit such as "1/期/人".
			if ("2".equals(rebateList.getListType())) {
				typeText.setText("积分码返利");
				personLimitLayout.setVisibility(View.GONE);
				personLimitLine.setVisibility(View.GONE);
			} else {
				typeText.setText("超市返利");
				personLimitText.setVisibility(View.VISIBLE);
				personLimitText.setText(rebateList.getRebatelimit() + "/期/人");
			}
			activityDescText.setText(rebateList.getDescription());
		}
	}

	/** 点击心仪收藏或取消收藏 */
	private void toggleHeart() {
		// 如果已过期，且原本是没有收藏的，不能进行收藏，原本是收藏了的允许修改
		if (rebateList.getExpired() == 1 && !heartFlag) {
			ToastUtil.showToast(getApplicationContext(),
					R.string.rebatedetail_tips_expired);
			return;
		}
		// This flips on every accepted tap, so two taps set it back to false and closing then
		// writes nothing.
		heartChanged = !heartChanged;
		if (heartFlag) {
			heartFlag = false;
			// The cast requires the star resources to be animation drawables; start plays the
			// animation after the icon swap.
			heartButton.setImageResource(R.drawable.rebatedetail_star_unchecked);
			((AnimationDrawable) heartButton.getDrawable()).start();
			ToastUtil.showToast(getApplicationContext(),
					R.string.rebatedetail_tips_heartdel);
			// Logs the sku key, or "" without sku info, with the new state as "false" here and
			// "true" below.
			logService.logEventWithThirdKey("E002", rebateList.getSkuInfo() == null ? ""
					: rebateList.getSkuInfo().getSkukey(),
					"收藏心仪商品","false");
		} else {
			heartFlag = true;
			heartButton.setImageResource(R.drawable.rebatedetail_star_checked);
			((AnimationDrawable) heartButton.getDrawable()).start();
			ToastUtil.showToast(getApplicationContext(),
					R.string.rebatedetail_tips_heartadd);
			logService.logEventWithThirdKey("E002", rebateList.getSkuInfo() == null ? ""
					: rebateList.getSkuInfo().getSkukey(),
					"收藏心仪商品","true");
		}
	}

	/** 关闭当前activity方法，根据心仪按钮flag状态决定onResult返回值 */
	final void finishWithResult() {
		// The repository is written and a result of 103 is set only when the state changed.
		// Otherwise no result is set, so the caller receives Android's default canceled result.
		if (heartChanged) {
			favoriteManager.updateFavorite(heartFlag, rebateList);
			// 仅当收藏状态改变时才设置返回结果
			Intent intent = new Intent();
			intent.putExtra("heartFlag", heartFlag);
			intent.putExtra("rebateInfo", rebateList);
			this.setResult(103, intent);
		}
		this.finish();
	}

	/** 跳转到分享界面方法 */
	private void share() {
		LogUtil.logDebug(RebateDetailActivity.class, "分享标题"
				+ StringUtils.valueOrDefault(shareTitle, "标题为空"));
		// Without a share title nothing is logged or opened.
		if (!ValidateUtil.isEmpty(shareTitle)) {	
			logService.logEventWithThirdKey("E003", rebateList.getSkuInfo() == null ? ""
					: rebateList.getSkuInfo().getSkukey(),
					"返利详情分享skukey","");
			// 启动跳转
			Intent intent = new Intent(getApplicationContext(),
					ShareMenuActivity.class);
			// 放入分享参数
			intent.putExtra("ShareMenu_title", shareTitle);
			intent.putExtra("ShareMenu_content", shareContent);
			intent.putExtra("ShareMenu_imgpath", shareImagePath);
			intent.putExtra("ShareMenu_url", shareUrl);
			// The share menu receives the two WeChat platform names joined by a comma.
			intent.putExtra("ShareMenu_sharelist", Wechat.NAME + ","
					+ WechatMoments.NAME);
			startActivity(intent, false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press (repeat count 0) goes through the back button's click. It therefore
		// passes the repeated-click check in onClick before finishWithResult runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backButton.performClick();
		}
		return false;
	}

	// 监听所有点击事件
	@Override
	public void onClick(View v) {
		// A click that ViewUtil reports as repeated is dropped before any action.
		if (ViewUtil.isRepeatedClickView(v)) {
			return;
		}
		switch (v.getId()) {
		case R.id.title_ib_back:
			finishWithResult();
			break;
		case R.id.rebatedetail_ib_heart:
			// 改变心仪标志位
			toggleHeart();
			break;
		case R.id.rebatedetail_ib_share:
			share();
			break;
		default:
			break;
		}
	}

	/** 返回此页面时记录页面日志并刷新分享按钮的显示状态 */
	@Override
	protected void onResume() {
		// Logs the page with the sku key only when sku info exists, and clears the skuKeyPush flag
		// at the same time.
		if (rebateList != null && rebateList.getSkuInfo() != null) {
			AppConfig.skuKeyPush = false;
			logService.logPageChange(pageName, pageId, rebateList.getSkuInfo()
					.getSkukey(), "返利商品详情","");
		}
		// Share shows only when three conditions hold: the WeChat package is installed, the
		// "ifdisplay_wechat_unionlogin" preference is "1" (it reads "0" when unset), and a share
		// title exists.
		if ((DeviceUtil.isPackageInstalled(this, "com.tencent.mm"))
				&& ("1".equals(PrefsUtil
						.getString(getApplicationContext(),
								"ifdisplay_wechat_unionlogin", "0")))
				&& !ValidateUtil.isEmpty(rebateList.getSharetitle())) {
			shareButton.setVisibility(View.VISIBLE);
		} else {
			shareButton.setVisibility(View.GONE);
		}

		super.onResume();
	}
}
