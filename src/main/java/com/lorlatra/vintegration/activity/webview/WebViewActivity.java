/*
 * Hosts the web page chosen through one-shot values in AppConfig. It sets up the WebView, its
 * cache, location prompts and JS dialogs, and exposes WebCommon to the page as "android". As the
 * ShareSDK listener it receives share results and relays them through a main-thread Handler to the
 * page callback saved by WebCommon. The AppConfig values are read in initData and cleared on
 * destroy. Back either steps through web history or leaves the screen.
 */
package com.lorlatra.vintegration.activity.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lorlatra.vintegration.BaseActivity;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.biz.rebatelist.RebateListActivity;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.NetworkUtils;
import com.lorlatra.vintegration.utils.PrefsUtil;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.view.ConfirmDialog;
import com.lorlatra.vintegration.view.DialogBuilder;
import com.lorlatra.vintegration.view.LoadingDialog;

import java.util.HashMap;

public class WebViewActivity extends BaseActivity implements
		PlatformActionListener {

	private ImageButton backIb;
	private TextView titleTv;
	WebView contentWv;

	/**
	 * Created in initData and always kept, even when it is not added to the page, because the
	 * handler reads the share callback name from it.
	 */
	WebCommon webCommJsInterface;
	LoadingDialog dialog;

	/**
	 * Copied from AppConfig.webSource before that value is cleared. onClick reads it when leaving
	 * the screen.
	 */
	private String fromType;

	@Override
	protected void initView() {
		setContentView(R.layout.home_webview);

		dialog = new LoadingDialog(this, R.style.loadingDialog);
		backIb = (ImageButton) findViewById(R.id.title_ib_back);
		titleTv = (TextView) findViewById(R.id.webview_tv_title);

		contentWv = (WebView) findViewById(R.id.webview_wv_content);

		dialog.setCanceledOnTouchOutside(true);
		backIb.setOnClickListener(this);
	}

	@Override
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	protected void initData() {

		// 页面ID
		pageId = AppConfig.webPageId;
		pageName = AppConfig.webPageName;

		// 返回时根据此参数进行处理
		fromType = AppConfig.webSource;
		// Source and title are one-shot values: they are cleared once read so that a later opening
		// does not reuse them.
		AppConfig.webSource = "";
		if (!ValidateUtil.isEmpty(AppConfig.webTitle)) {
			titleTv.setText(AppConfig.webTitle);
			AppConfig.webTitle = "";
		}

		WebSettings settings = contentWv.getSettings();
		settings.setPluginState(WebSettings.PluginState.ON);

		settings.setJavaScriptEnabled(true);
		settings.setGeolocationEnabled(true);
		settings.setGeolocationDatabasePath(this.getFilesDir().getPath());

		// add js interface: the bridge hands over the user's data, so a plain http address gets none
		webCommJsInterface = new WebCommon(this, contentWv);
		// This check runs before the scheme is added near the end of initData. A URL with no
		// scheme therefore gets the bridge and is then loaded over https.
		if (!StringUtils.valueOrDefault(AppConfig.webUrl, "").startsWith("http://")) {
			contentWv.addJavascriptInterface(webCommJsInterface, "android");
		}

		contentWv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// set cache
		if (NetworkUtils.isNetworkAvailable(this)) {
			// Online, the normal cache rules apply. Offline, cached pages are used whenever they
			// exist, even if they are stale.
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		// 开启DOM storage API 功能
		settings.setDomStorageEnabled(true);
		// 开启database storage API 功能
		settings.setDatabaseEnabled(true);
		// One private app directory serves as both the database path and the app cache path.
		String cacheDirPath = getApplicationContext()
				.getDir("cache", Context.MODE_PRIVATE).getPath();
		settings.setDatabasePath(cacheDirPath);

		settings.setAppCachePath(cacheDirPath);
		settings.setAppCacheEnabled(true);
		// 设置缓存大小为8m
		settings.setAppCacheMaxSize(1024 * 1024 * 8);

		// The loading dialog shown just before loadUrl is dismissed when any page finishes
		// loading.
		contentWv.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				if (dialog.isShowing()) {
					dialog.dismiss();
				}

			}

		});
		contentWv.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onGeolocationPermissionsHidePrompt() {
				super.onGeolocationPermissionsHidePrompt();
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin,
					final GeolocationPermissions.Callback callback) {

				// Handles both buttons of the prompt. The choice is stored per origin, so later
				// requests from the same origin skip the prompt.
				DialogInterface.OnClickListener onGpsConfirmListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Passing true as the last argument asks the WebView to remember the
						// answer for this origin as well.
						if (DialogInterface.BUTTON_POSITIVE == which) {
							PrefsUtil.putValue(WebViewActivity.this,
									"WebView_GPS_Flag" + origin, "1");
							callback.invoke(origin, true, true);
						} else if (DialogInterface.BUTTON_NEGATIVE == which) {
							PrefsUtil.putValue(WebViewActivity.this,
									"WebView_GPS_Flag" + origin, "0");
							callback.invoke(origin, false, false);
						}
					}
				};

				// An empty flag means the origin was never asked, so the prompt is shown. A stored
				// "1" grants at once. A stored "0" gives no answer from this code.
				String gpsFlag = PrefsUtil.getString(WebViewActivity.this,
						"WebView_GPS_Flag" + origin, "");
				if (ValidateUtil.isEmpty(gpsFlag)) {
					ConfirmDialog.showDialogWithTitle(WebViewActivity.this,
							"定位授权", "是否允许获取定位信息？", "允许", "拒绝",
							onGpsConfirmListener, onGpsConfirmListener, false);
				} else if ("1".equals(gpsFlag)) {
					callback.invoke(origin, true, true);
				}

				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

			// Returning true means the app shows its own dialog. result.confirm must then be
			// called, which happens only when the OK button is clicked.
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				DialogBuilder dialogBuilder = new DialogBuilder(
						WebViewActivity.this);
				dialogBuilder.setTitle("提示");
				dialogBuilder.setContent(message);
				dialogBuilder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								result.confirm();
							}
						});
				dialogBuilder.build().show();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, final JsResult result) {

				// The page's confirm() returns true on the positive button and false on the
				// negative one, through result.confirm and result.cancel.
				DialogBuilder dialogBuilder = new DialogBuilder(
						WebViewActivity.this);
				dialogBuilder.setTitle("提示");
				dialogBuilder.setContent(message);
				dialogBuilder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								result.confirm();
							}
						});
				dialogBuilder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								result.cancel();
							}
						});
				dialogBuilder.build().show();
				return true;
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
					String defaultValue, JsPromptResult result) {
				return super
						.onJsPrompt(view, url, message, defaultValue, result);
			}
		});

		String trueUrl = StringUtils.valueOrDefault(AppConfig.webUrl, "");
		if (!"".equals(trueUrl) && !trueUrl.startsWith("http")) {
			AppConfig.webUrl = "https://" + AppConfig.webUrl;
		}

		// The dialog is shown before loading so that onPageFinished can dismiss it.
		dialog.show();
		contentWv.loadUrl(AppConfig.webUrl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ib_back:
			// Opening from the "msg" source goes to the rebate list instead of simply returning.
			if ("msg".equals(fromType)) {
				this.startActivity(RebateListActivity.class);
			}
			// Result code 1 is set on every exit through this button, including the hardware back
			// key when there is no web history left.
			this.setResult(1);
			this.finish();
			break;
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				WebCommon.callH5(WebViewActivity.this.contentWv,
						WebViewActivity.this.webCommJsInterface
								.getShareCallBack(), "0");
				ToastUtil.showToast(WebViewActivity.this.getApplicationContext(),
						"取消转送");
				break;
			case 1:
				WebCommon.callH5(WebViewActivity.this.contentWv,
						WebViewActivity.this.webCommJsInterface
								.getShareCallBack(), "1");
				ToastUtil.showToast(WebViewActivity.this.getApplicationContext(),
						"转送成功");
				break;
			case 2:
				WebCommon.callH5(WebViewActivity.this.contentWv,
						WebViewActivity.this.webCommJsInterface
								.getShareCallBack(), "2");
				ToastUtil.showToast(WebViewActivity.this.getApplicationContext(),
						"转送失败");
				break;

			default:
				break;
			}

		}

	};

	@Override
	public void onCancel(Platform platform, int action) {
		// Each listener method only posts a message; the WebView call and the toast happen in
		// handleMessage.
		handler.sendEmptyMessage(0);

	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void onDestroy() {
		// Clears every one-shot page value so that the next opening starts from empty values and
		// not from this page's URL or title.
		super.onDestroy();

		// 清空暂存数据
		AppConfig.webPageId = "";
		AppConfig.webPageName = "";
		AppConfig.webSource = "";
		AppConfig.webTitle = "";
		AppConfig.webUrl = "";

	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		handler.sendEmptyMessage(2);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back steps through the page's history first. Only when there is none does it act
			// like the title bar back button. The key is consumed in both cases.
			if (contentWv.canGoBack()) {
				contentWv.goBack();// goBack()表示返回WebView的上一页面
			} else {
				backIb.performClick();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onResume() {
		// Every resume logs a page change, with AppConfig.materialKey as the previous page ID.
		AppConfig.resumedOnce = false;
		logService.logPageChange(pageName, pageId, AppConfig.materialKey, "第三方主键", "");
		super.onResume();
	}

}
