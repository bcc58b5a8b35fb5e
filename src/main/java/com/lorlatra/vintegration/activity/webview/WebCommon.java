/*
 * Bridges the hosted web page to the app. The page calls the @JavascriptInterface methods to read
 * device, app, user and location data, write usage logs, show dialogs and toasts, and start a
 * share. A share first posts a transfer request in ChangeRedPacketTask. Only if that succeeds is
 * the ShareSDK platform started, with the owning WebViewActivity as its listener. Every result
 * reaches the page through callH5 with the callback name saved in shareCallBack: "0" for
 * cancelled, "1" for success and "2" for failure. Scripts sent from bridge methods go through
 * loadJs so the WebView is touched on the UI thread.
 */
package com.lorlatra.vintegration.activity.webview;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.mime.info.AddressHomeActivity;
import com.lorlatra.vintegration.bean.WebCommonParam;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.bean.request.AppInfo;
import com.lorlatra.vintegration.bean.request.GpsInfo;
import com.lorlatra.vintegration.bean.request.MobileInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.log.LogService;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.NetworkUtils;
import com.lorlatra.vintegration.utils.DeviceUtil;
import com.lorlatra.vintegration.view.DialogBuilder;

public class WebCommon {

	WebViewActivity context;

	WebView webView;

	private LogService logService;

	public WebCommon(WebViewActivity context, WebView webView) {
		this.context = context;
		this.webView = webView;
		logService = LogService.getInstance(context);
	}

	/**
	 * Callback name from the latest showShare call. It is read later by the task's failure path
	 * and by WebViewActivity's listener handler, so a second share started before the first ends
	 * replaces it for both.
	 */
	String shareCallBack;

	/**
	 * 调用各个分享平台
	 * 
	 * @param pName
	 *            分享平台名称
	 * @param jsonPara
	 *            分享所需参数
	 * @param callback
	 *            回调方法（H5定义）
	 */
	@JavascriptInterface
	public void showShare(String pName, String jsonPara, String callback) {
		// Saved before the checks below, so even an early return replaces the previous callback
		// name.
		shareCallBack = callback;

		// Both checks return after a toast without calling the page back.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtil.showToast(context, R.string.tips_common_invalidNet);
			return;
		}

		// Only the Wechat and WechatMoments platform names need that app package installed; any
		// other platform name goes straight to the task.
		if (("Wechat".equals(pName) || "WechatMoments".equals(pName))
				&& !DeviceUtil.isPackageInstalled(context, "com.tencent.mm")) {
			ToastUtil.showToast(context,
					"亲，安装微信后才能转送给朋友哟！");
			return;
		}

		// The order of the arguments matters: doInBackground reads index 0 as the platform name
		// and index 1 as the share JSON.
		new ChangeRedPacketTask(this).execute(pName, jsonPara);
	}

	/**
	 * 首先进行全现行的转送。转送成功后再进行分享
	 * 
	 */
	public static class ChangeRedPacketTask extends AsyncTask<String, Void, String> {

		/**
		 * platformName and shareJson are filled in doInBackground and read in onPostExecute. They
		 * stay empty when the request is skipped, which also blocks the share step.
		 */
		final WebCommon webCommon;
		String platformName = "";
		String shareJson = "";

		public ChangeRedPacketTask(WebCommon webCommon) {
			this.webCommon = webCommon;
		}

		@Override
		protected String doInBackground(String... params) {
			String resultString = "";
			// With no params or no current page URL, nothing is posted and the empty result leads
			// to the failure path.
			if (!ValidateUtil.isEmpty(params)
					&& !ValidateUtil.isEmpty(AppConfig.webUrl)) {
				platformName = params[0];
				shareJson = params[1];

				HttpRequester httpRequester = new HttpRequester();
				CommandInfo commandInfo = new CommandInfo();
				commandInfo.setUserkey(AppConfig.userKey);
				commandInfo.setNikename(AppConfig.nickName);
				commandInfo.setAddressInfo(AddressHomeActivity
						.createCurrentAddress());
				commandInfo.setSex(AppConfig.gender);
				// The page URL is split on '&'. A segment that starts with pku= gives the present
				// key and one that starts with ak= gives the awards key, each with that prefix
				// removed.
				String[] urlParams = AppConfig.webUrl.split("&");
				for (String s : urlParams) {
					if (s.startsWith("pku=")) {
						commandInfo.setPresentkey(s.replace("pku=", ""));
					} else if (s.startsWith("ak=")) {
						commandInfo.setAwardskey(s.replace("ak=", ""));
					}
				}

				resultString = httpRequester.post("http://gift.example/QGift/vpsGiftspackOperationInfo/index.do",
						JSON.toJSONString(JsonSealingUtil
								.initCommonRequJson("shareAwards", commandInfo)));

			}
			return resultString;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			String hint = "转送失败";
			// An empty body, a body that is not JSON, or a body without a "result" object all keep
			// the default failure hint.
			if (!ValidateUtil.isEmpty(result)) {
				JSONObject datas = null;
				try {
					datas = JSON.parseObject(result);
				} catch (RuntimeException e) {
					// 返回内容不是JSON（如错误页面）时按转送失败处理
					e.printStackTrace();
				}
				if (datas != null && datas.getJSONObject("result") != null) {
					JSONObject resultDatas = datas.getJSONObject("result");

					// fastjson's getIntValue gives 0 for a missing field, so a result with no code
					// or businessCode counts as 0 here.
					int code = resultDatas.getIntValue("code");
					int businessCode = resultDatas.getIntValue("businessCode");

					// code 0 with businessCode 0 means success. code 0 with any other businessCode
					// shows the server's msg. Any nonzero code keeps the default failure hint.
					if (code == 0) {
						if (businessCode == 0) {
							hint = "转送成功";
						} else {
							hint = resultDatas.getString("msg");
						}
					}
				}
			}

			// Success is judged by comparing the hint text, so a server msg equal to the success
			// text would also start the share.
			if ("转送成功".equals(hint)) {
				if (!ValidateUtil.isEmpty(platformName) && !ValidateUtil.isEmpty(shareJson)) {
					
					JSONObject shareObject = JSON.parseObject(shareJson);
					if (shareObject != null) {
						Platform.ShareParams sp = new Platform.ShareParams();
						sp.setShareType(Platform.SHARE_WEBPAGE);
						sp.setTitle(StringUtils.decode(shareObject.getString("title")));
						sp.setUrl(StringUtils.decode(shareObject.getString("url")));
						sp.setText(StringUtils.decode(shareObject.getString("content")));
						
						if(!ValidateUtil.isEmpty(AppConfig.awardsImagePath)) {
							sp.setImageUrl(AppConfig.awardsImagePath);

						}
						
						// The outcome of plat.share is reported to the activity's onCancel,
						// onComplete or onError. On this path the page hears back only through
						// those.
						Platform plat = ShareSDK.getPlatform(platformName);
						plat.setPlatformActionListener(this.webCommon.context);
						// trigger event
						plat.share(sp);
					}

				}
			} else {
				// The failure path tells the page "2" at once, because no platform listener will
				// run.
				callH5(this.webCommon.webView, this.webCommon.shareCallBack, "2");
				ToastUtil.showToast(this.webCommon.context, hint);
			}

		}

	}

	/**
	 * 调用H5方法
	 * 
	 * @param callback
	 *            回调函数名
	 * @param paras
	 *            参数
	 */
	public static void callH5(WebView webView, String callback, String... paras) {

		// With an empty callback nothing is loaded. Each argument is wrapped in single quotes and
		// followed by a comma, and the last comma is then removed. For example, callback "done"
		// with paras ("2") becomes javascript:done('2'), and with no paras it becomes
		// javascript:done().
		if (!ValidateUtil.isEmpty(callback)) {
			StringBuffer sBuffer = new StringBuffer();
			sBuffer.append("javascript:").append(callback).append("(");
			if (!ValidateUtil.isEmpty(paras)) {
				for (String para : paras) {
					sBuffer.append("'").append(para).append("',");
				}
				sBuffer = sBuffer.deleteCharAt(sBuffer.length() - 1);
			}
			sBuffer.append(")");
			webView.loadUrl(sBuffer.toString());
		}

	}

	/**
	 * 初始化基本信息
	 * 
	 * @param callback
	 *            回调方法
	 */
	@JavascriptInterface
	public void initCommonInfo(String callback) {
		WebCommonParam commonPara = new WebCommonParam();
		MobileInfo mobileInfo = new MobileInfo();
		mobileInfo.setModel(AppConfig.phoneModel);
		mobileInfo.setImei(AppConfig.deviceId);
		mobileInfo.setImsi(AppConfig.subscriberId);
		mobileInfo.setCpu(AppConfig.cpuAbi);
		mobileInfo.setApn(AppConfig.apn);
		mobileInfo.setIp(AppConfig.ipAddress);
		mobileInfo.setWidth(String.valueOf(AppConfig.screenWidth));
		mobileInfo.setHeight(String.valueOf(AppConfig.screenHeight));
		mobileInfo.setScreenSize(AppConfig.screenSize);
		mobileInfo.setOsType("200");
		mobileInfo.setOsVersion(AppConfig.osVersion);
		commonPara.setMobileInfo(mobileInfo);

		AppInfo appInfo = new AppInfo();
		appInfo.setAppVersion(AppConfig.appVersion);
		String channelString;
		try {
			// The channel comes from the app's meta-data. Any failure, including missing
			// meta-data, is printed and leaves both channel fields unset.
			channelString = context
					.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
			// Only an 8-character value is split: the first 5 characters become the main channel
			// and the last 3 the minor channel. For example, "ABCDE123" gives "ABCDE" and "123".
			if (!ValidateUtil.isEmpty(channelString) && channelString.length() == 8) {
				String mainchannel = channelString.substring(0, 5);
				String minorchannel = channelString.substring(5);
				appInfo.setMainChannel(mainchannel);
				appInfo.setMinorChannel(minorchannel);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} 
		
		appInfo.setUserKey(AppConfig.userKey);
		appInfo.setNikename(AppConfig.nickName);
		appInfo.setFilepath(AppConfig.headImgPath);
		appInfo.setGender(AppConfig.gender);
		appInfo.setBirthday(AppConfig.birthday);
		appInfo.setEmail(AppConfig.email);
		appInfo.setMobile(AppConfig.mobile);
		commonPara.setAppInfo(appInfo);

		// GPS info is added only when a location is known; otherwise the JSON has no GPS part.
		if (AppConfig.location != null) {
			GpsInfo gpsInfo = new GpsInfo();
			gpsInfo.setProvince(AppConfig.location.getProvince());
			gpsInfo.setCity(AppConfig.location.getCity());
			gpsInfo.setCounty(AppConfig.location.getDistrict());
			gpsInfo.setAddress(AppConfig.location
					.getAddrStr());
			gpsInfo.setLongitude(String.valueOf(AppConfig.location.getLongitude()));
			gpsInfo.setLatitude(String.valueOf(AppConfig.location.getLatitude()));
			commonPara.setGpsInfo(gpsInfo);

		}

		// escape so the JSON stays intact inside the single-quoted JS string
		String jsonPara = JSON.toJSONString(commonPara).replace("\\", "\\\\").replace("'", "\\'");
		// Backslashes are doubled before the quotes are escaped. In the other order, the backslash
		// put before each quote would itself be doubled, and the quote would end the JS string.
		loadJs("javascript:" + callback + "('" + jsonPara + "')");
	}

	/**
	 * 在UI线程中调用页面脚本（WebView只能在UI线程中调用）
	 */
	void loadJs(final String script) {
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(script);
			}
		});
	}

	/**
	 * 页面操作事件记录
	 * 
	 * @param pId
	 *            页面ID
	 * @param pName
	 *            页面名称
	 * @param elementId
	 *            控件ID
	 * @param elementName
	 *            控件文字
	 * @param eleName
	 *            控件描述
	 */
	@JavascriptInterface
	public void logOpt(String pId, String pName, String elementId,
			String elementName, String eleName, String inParam) {

		// Forwards the page's fields with a fixed first argument and an empty fifth argument.
		// inParam goes last, unchanged.
		logService.logDetailedOperation("2", pId, pName, elementId, "", elementName, eleName,
				inParam);
	}

	/**
	 * 页面访问事件记录
	 * 
	 * @param pId
	 *            页面ID
	 * @param pName
	 *            页面名称
	 */
	@JavascriptInterface
	public void logPageVisit(String pId, String pName, String prevPageId,
			String prevPageName, String inParam) {
		// The argument order differs from this method's signature: the page name comes before the
		// page ID.
		logService.logPageChange(pName, pId, prevPageId, prevPageName, inParam);

	}

	/**
	 * 弹出提示框
	 */
	@JavascriptInterface
	public void msgDialog(String title, String message, String positiveStr,
			String negativeStr, final String positiveFunc, final String negativeFunc) {
		DialogBuilder dialogBuilder = new DialogBuilder(context);
		if(!ValidateUtil.isEmpty(title)) {
			dialogBuilder.setTitle(title);
		}
		dialogBuilder.setContent(message);
		
		if(!ValidateUtil.isEmpty(positiveStr)) {
			// A button is added only when its label is non-empty. With no function name, the
			// button gets no listener and no script is run when it is clicked.
			if(ValidateUtil.isEmpty(positiveFunc)) {
				dialogBuilder.setPositiveButton(positiveStr, null);
			} else {
				dialogBuilder.setPositiveButton(positiveStr, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The named page function is called with no arguments.
						loadJs("javascript:" + positiveFunc + "()");
						
					}
				});
			}
		}
		
		if(!ValidateUtil.isEmpty(negativeStr)) {
			if(ValidateUtil.isEmpty(negativeFunc)) {
				dialogBuilder.setNegativeButton(negativeStr, null);
			} else {
				dialogBuilder.setNegativeButton(negativeStr, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						loadJs("javascript:" + negativeFunc + "()");
						
					}
				});
			}
		}
		
		dialogBuilder.build().show();

	}

	/**
	 * 弹Toast
	 * 
	 * @param text
	 *            显示内容
	 * @param duration
	 *            显示时间. 0-文字显示时间短，1-文字显示时间长
	 */
	@JavascriptInterface
	public void toast(String text, int duration) {
		// Only 1 selects the long duration; 0 and any other value give the short one.
		int time = Toast.LENGTH_SHORT;
		switch (duration) {
		case 0:
			break;
		case 1:
			time = Toast.LENGTH_LONG;
			break;

		default:
			break;
		}
		Toast.makeText(context, text, time).show();
	}

	/**
	 * Read by WebViewActivity's handler to call the page back after the share listener fires.
	 */
	public String getShareCallBack() {
		return shareCallBack;
	}

}
