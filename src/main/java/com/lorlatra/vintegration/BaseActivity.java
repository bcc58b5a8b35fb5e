/*
 * Base class for the app's screens. onCreate sets up the shared helpers and the loading dialog,
 * registers the page with ExitApplication, then calls the subclass's initView before initData.
 * Every startActivity and startActivityForResult here compares the target's simple class name with
 * AppConfig.loginRequiredActivities and sends the user to LoginActivity instead while
 * AppConfig.userKey is empty; onResume applies the same check to the page itself. onResume also
 * points the static AppConfig.handler and loadingHandlerFlag at this page, so loading messages
 * reach the page in front. initErrStatus swaps an error panel for the page content, and tapping
 * the panel reruns initData.
 */
package com.lorlatra.vintegration;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatra.vintegration.activity.mime.IntegrationExchange;
import com.lorlatra.vintegration.activity.mime.MimeInfomationActivity;
import com.lorlatra.vintegration.activity.mime.giftpack.GiftpackActivity;
import com.lorlatra.vintegration.activity.mime.info.PersonalInfoActivity;
import com.lorlatra.vintegration.activity.mime.rebate.RebateMainActivity;
import com.lorlatra.vintegration.activity.scan.ScanWriteSelfAct;
import com.lorlatra.vintegration.activity.ticket.TicketExplanActivity;
import com.lorlatra.vintegration.biz.mine.LoginActivity;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.log.LogService;
import com.lorlatra.vintegration.thirdplugin.zxing.activity.CaptureActivity;
import com.lorlatra.vintegration.utils.ExitApplication;
import com.lorlatra.vintegration.utils.ImageManager;
import com.lorlatra.vintegration.utils.NetworkUtils;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/***********************************************************
 * 
 * @function 所有功能的基础抽象类
 * 
 **********************************************************/
public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener {

	// 当前页面的错误信息状态
	protected ErrStatus currErrStatus;
	
	// 是否需要显示加载中的loading
	public boolean loadingFlag = true;
	
	/**
	 * Created in onCreate and shown or hidden by LoadingHandler and by showLoadDialog and
	 * closeLoadDialog. It is set to null in onDestroy, so those callers skip it afterwards.
	 */
	protected LoadingDialog loadingDlg;
	// 保存当前默认需要展示几个loading图形，默认为一个
	protected int threadNum = 1;
	
	public ImageManager volley;
	
	/**
	 * Subclasses set these two fields in initView, as WelcomeActivity does with "P04". onResume
	 * passes them to logService.logEvent.
	 */
	protected String pageName;     //页面名称
	protected String pageId;       //页面id
	
	public LogService logService;

	/**
	 * The loading dialog exists before initView runs, and initView runs before initData. initData
	 * looks up the title and error views by id, so it needs the layout that initView sets.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		volley = ImageManager.getInstance();
		volley.init(this);

		// Registered here and removed again in onDestroy.
		ExitApplication.getInstance().addActivity(this);
		logService = LogService.getInstance(this);
		
		loadingDlg = new LoadingDialog(this, R.style.loadingDialog);
		// 初始化控件
		initView();
		initData();
		
	}

	/**
	 * The dialog is dismissed before the window goes away and then set to null. LoadingHandler and
	 * closeLoadDialog check for null and so do nothing later.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(loadingDlg != null){
			loadingDlg.dismiss();
			loadingDlg = null;
		}
		ExitApplication.getInstance().removeActivity(this);
	}

    /**
	 * 友盟统计
	 */
	@Override
	protected void onPause(){
	    super.onPause();
	    MobclickAgent.onPause(this);
	  }
	@Override
	protected void onResume() {
		super.onResume();
		// The static handler is replaced on every resume, so it follows the page in front.
		// loadingHandlerFlag names that page, and LoadingHandler drops messages tagged with
		// another page's name.
		AppConfig.handler = loadingHandler;
		// 最后的调用声明
		AppConfig.loadingHandlerFlag = this.getClass().getSimpleName();
		//友盟统计
		MobclickAgent.onResume(this);
		// The list is filled first, so the contains check below never runs on an empty list.
		initLoginLst();
		if (ValidateUtil.isEmpty(AppConfig.userKey) && 
				AppConfig.loginRequiredActivities.contains(this.getClass().getSimpleName())) {
			// With no user key on a page that needs login, the page just closes when
			// logService.getCurrentCid() is "P03". Otherwise LoginActivity opens on top of it.
			if("P03".equals(logService.getCurrentCid())){
				finish();
			}else{
				startActivity(LoginActivity.class);	
			}
		}
		// The first resume seen while AppConfig.resumedOnce is false only sets the flag. Every
		// later resume logs pageName and pageId.
		if(AppConfig.resumedOnce) logService.logEvent(pageName, pageId);
		else AppConfig.resumedOnce = true;
	}

	/**
	 * A plain finish always plays the slide-to-the-right exit animation. finish(false) closes the
	 * page without it, as WelcomeHandler does.
	 */
	@Override
	public void finish() {
		this.finish(true);
	}

	public void finish(boolean effectFlag) {
		super.finish();
		if (effectFlag) {
			overridePendingTransition(R.anim.slide_in_from_left,
					R.anim.slide_out_to_right);
		}
	}

	/**
	 * 全局错误提示、基本信息展示
	 */
	protected void initData() {
		TextView textView = (TextView) findViewById(R.id.title_tv_title);
		if (textView != null) {
			// The title comes from a string resource named "title_" plus the simple class name,
			// for example title_WelcomeActivity. getIdentifier returns 0 when there is no such
			// resource, and title_common is used instead.
			int resId = this.getResources().getIdentifier("title_" + this.getClass().getSimpleName(), "string", this.getPackageName());
			textView.setText(resId == 0 ? R.string.title_common : resId);
		}
		// By default the error panel depends on the network state. Subclasses that override
		// initData can pass another status.
		initErrStatus(ErrStatus.NETSTATUS, R.drawable.ico_err_network, R.string.tips_common_invalidNet);
	}

	/***
	 * 根据错误状态切换错误提示区域与页面内容的显示，点击错误提示区域重新加载
	 */
	@SuppressWarnings("deprecation")
	protected void initErrStatus(ErrStatus errStatus, int errImgCodeId, int errMsgCodeId) {
		// NETSTATUS shows the panel only when there is no network, and HASDATA always shows it.
		// NODATA falls to the default case and hides it.
		boolean isErrFlag = true;
		currErrStatus = errStatus;
		switch (errStatus) {
		case NETSTATUS:
			// 网络
			isErrFlag = !NetworkUtils.isNetworkAvailable(getApplicationContext());
			break;
		case HASDATA:
			// 有数据
			isErrFlag = true;
			break;
		default:
			isErrFlag = false;
			break;
		}

		ImageView iv;
		// Layouts without common_iv_errimg are left unchanged, but currErrStatus is still updated.
		if ((iv = (ImageView) findViewById(R.id.common_iv_errimg)) != null) {
			iv.setImageResource(errImgCodeId);
			TextView tv = (TextView) findViewById(R.id.common_tv_errmsg);
			// Passing -1 hides the message text and leaves only the image.
			if (errMsgCodeId != -1) {
				tv.setVisibility(View.VISIBLE);
				tv.setText(errMsgCodeId);
			}
			else tv.setVisibility(View.GONE);
			// This assumes the image's grandparent holds the error panel (common_rl_errcontent)
			// next to the content views. The panel is visible exactly when isErrFlag is true, and
			// each other child gets the opposite visibility.
			ViewGroup viewGroup = (ViewGroup) iv.getParent().getParent();
			for (int index = 0, length = viewGroup.getChildCount(); index < length; index++) {
				View tmp = viewGroup.getChildAt(index);
				if (tmp.getId() == R.id.common_rl_errcontent) {
					tmp.setOnClickListener(this);
					tmp.setTag(R.id.tag_viewclick, false);
					tmp.setVisibility(isErrFlag ? View.VISIBLE : View.GONE);
				} else {
					tmp.setVisibility(isErrFlag ? View.GONE : View.VISIBLE);
				}
			}
		}
	}

	/**
	 * A field initializer, so it exists before onCreate and before onResume publishes it to
	 * AppConfig.handler.
	 */
	@SuppressLint("HandlerLeak")
	public Handler loadingHandler = new LoadingHandler(this);
	
	public void closeLoadDialog(){
		if (loadingDlg!=null && loadingDlg.isShowing()) 
			loadingDlg.dismiss();
	}
	
	/**
	 * The dialog is shown only when it is not already showing, so repeated calls do not show it
	 * twice.
	 */
	public void showLoadDialog(String text){
		if (loadingDlg!=null && !loadingDlg.isShowing()) loadingDlg.showMessage(text);
	}

	/**
	 * 初始化View
	 */
	protected abstract void initView();

	/**
	 * Tapping the error panel reruns initData, which checks the network again and redraws the
	 * panel. Subclasses that override onClick keep this behaviour only by calling super.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_rl_errcontent:
			// 刷新当列表
			initData();
			break;
		case R.id.back: // 点击左上返回按钮
			finish();
			break;
		default :
			break;
		}
	}

	@Override
	public void startActivity(Intent intent) {
		this.startActivity(intent,true);
	}
	
	/**
	 * Only intents with an explicit component are checked. The class name is cut after its last
	 * dot, so "a.b.rebate.RebateMainActivity" becomes "RebateMainActivity" before the list lookup.
	 */
	public void startActivity(Intent intent, boolean effectFlag) {
		if (intent.getComponent()!=null){
			String className = StringUtils.valueOrDefault(intent.getComponent().getClassName(), "");
			className = className.substring(className.lastIndexOf(".")+1);
			if (ValidateUtil.isEmpty(AppConfig.loginRequiredActivities)) initLoginLst();
			if (AppConfig.loginRequiredActivities.contains(className) && ValidateUtil.isEmpty(AppConfig.userKey)){
				intent = new Intent(this, LoginActivity.class);
			}
			
		}
		
		super.startActivity(intent);
		// The forward slide animation is applied whether or not the target was swapped for
		// LoginActivity.
		if (effectFlag) {
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
		}
	}

	public void startActivity(Class<?> activity) {
		this.startActivity(activity, true);
	}
	
	protected void startActivity(Class<?> activity, boolean effectFlag) {
		// The intent is built from the application context, and the start still passes through the
		// login check above.
		Intent intent = new Intent(this.getApplicationContext(), activity);
		this.startActivity(intent,effectFlag);
	}
	/**
	 * A null bundle adds no extras. The start always uses the animated path.
	 */
	protected void startActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this.getApplicationContext(), cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
	/**
	 * When the target needs login and there is no user key, LoginActivity is started as a plain
	 * activity and no result comes back for requestCode. The animation is still applied.
	 */
	public void startActivityForResult(Intent intent, int requestCode, boolean effectFlag) {
		boolean act = true;
		if (intent.getComponent()!=null){
			String className = StringUtils.valueOrDefault(intent.getComponent().getClassName(), "");
			className = className.substring(className.lastIndexOf(".")+1);
			if (ValidateUtil.isEmpty(AppConfig.loginRequiredActivities)) initLoginLst();
			if (AppConfig.loginRequiredActivities.contains(className) && ValidateUtil.isEmpty(AppConfig.userKey)){
				act = false;
				intent = new Intent(this, LoginActivity.class);
				super.startActivity(intent);
				
			}
			
		}
		if (act) super.startActivityForResult(intent, requestCode);
		if (effectFlag) {
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
		}
	}
	/**
	 * The shared static list is filled only while it is empty, so it is built once and reused.
	 * Entries are simple class names, so any activity with the same simple name matches.
	 */
	private void initLoginLst() {
		if (ValidateUtil.isEmpty(AppConfig.loginRequiredActivities)) {
			AppConfig.loginRequiredActivities = new ArrayList<String>();
			AppConfig.loginRequiredActivities.add(PersonalInfoActivity.class.getSimpleName());
			AppConfig.loginRequiredActivities.add(IntegrationExchange.class.getSimpleName());
			AppConfig.loginRequiredActivities.add(RebateMainActivity.class.getSimpleName());
			AppConfig.loginRequiredActivities.add(MimeInfomationActivity.class.getSimpleName());
			AppConfig.loginRequiredActivities.add(TicketExplanActivity.class.getSimpleName());
			AppConfig.loginRequiredActivities.add(CaptureActivity.class.getSimpleName());
			AppConfig.loginRequiredActivities.add(ScanWriteSelfAct.class.getSimpleName());
			AppConfig.loginRequiredActivities.add(GiftpackActivity.class.getSimpleName());
			
		}
	}
	
}
