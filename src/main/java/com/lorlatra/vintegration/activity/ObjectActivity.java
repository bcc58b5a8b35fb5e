/*
 * Serves as the base activity for the app's screens. On create it registers itself with
 * ExitApplication, prepares the image manager, preferences, log service and loading dialog, and
 * fills the shared list of login-required page names once. Every startActivity(Intent) call goes
 * through launchIntent, which replaces the target with LoginActivity when that page is in the list
 * and no user key is set, then plays the forward transition. onResume publishes this screen's
 * handler to AppConfig and repeats the login check for the screen itself. onStop flags a city
 * change once the app has left the foreground.
 */
package com.lorlatra.vintegration.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.lorlatra.vintegration.R;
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
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ObjectActivity extends FragmentActivity {

    public SharedPreferences preferences;
    public ImageManager imageManager;
    protected int threadNum = 1;
    protected ExitApplication exitApplication;
    protected String sourceCode;
    protected String sourceName;
    protected boolean firstResume = true;
    /**
     * onResume copies this handler to AppConfig.handler and the class's simple name to
     * loadingHandlerFlag, so those static fields follow the most recently resumed screen.
     */
    @SuppressLint("HandlerLeak")
    protected Handler handler = new LoadingHandler(this);
    protected LoadingDialog loadingDialog;
    public LogService logService;

    /**
     * 初始化需要登录才能进入的页面
     */
    private void initNoLoginActivities() {
        // The list is static in AppConfig, so it is built only while it is empty: the first
        // activity created fills it and later ones reuse it. Entries are simple class names.
        if (ValidateUtil.isEmpty(AppConfig.loginRequiredPages)) {
            AppConfig.loginRequiredPages = new ArrayList<String>();
            //个人信息页面
            AppConfig.loginRequiredPages.add(PersonalInfoActivity.class.getSimpleName());
            //我的兑换
            AppConfig.loginRequiredPages.add(IntegrationExchange.class.getSimpleName());
            //我的返利
            AppConfig.loginRequiredPages.add(RebateMainActivity.class.getSimpleName());
            //我的消息
            AppConfig.loginRequiredPages.add(MimeInfomationActivity.class.getSimpleName());
            AppConfig.loginRequiredPages.add(TicketExplanActivity.class.getSimpleName());
            //扫一扫
            AppConfig.loginRequiredPages.add(CaptureActivity.class.getSimpleName());
            //手动输入扫一扫
            AppConfig.loginRequiredPages.add(ScanWriteSelfAct.class.getSimpleName());
            //礼包
            AppConfig.loginRequiredPages.add(GiftpackActivity.class.getSimpleName());
        }
    }

    public void launchIntent(Intent intent, boolean showAnim) {
        // Intents with no component, such as implicit ones, skip the login check.
        if (intent.getComponent() != null) {
            String className = StringUtils.valueOrDefault(intent.getComponent().getClassName(), "");
            // Keeps the text after the last dot; for example, "x.y.TicketExplanActivity" becomes
            // "TicketExplanActivity". A name without a dot is kept whole, because lastIndexOf
            // returns -1.
            className = className.substring(className.lastIndexOf(".") + 1);
            if (!ValidateUtil.isEmpty(AppConfig.loginRequiredPages) && AppConfig.loginRequiredPages.contains(className)
                    && ValidateUtil.isEmpty(AppConfig.userKey)) {
                // The original intent and its extras are discarded, and LoginActivity is started
                // in their place.
                intent = new Intent(this, LoginActivity.class);
            }
        }
        // super is required here. This class overrides startActivity to call launchIntent, so
        // calling it without super would recurse endlessly.
        super.startActivity(intent);
        //切换动画
        if (showAnim) {
            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        }
    }

    /**
     * launchClass always animates, while launchClassWithAnim lets callers turn the transition off.
     */
    protected void launchClass(Class clazz) {
        launchClassWithAnim(clazz, true);
    }

    protected void launchClassWithAnim(Class clazz, boolean showAnim) {
        launchIntent(new Intent(this, clazz), showAnim);
    }

    public boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(
                        Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list from the system is treated as background. Otherwise the app counts
        // as foreground only when this package's process has foreground importance.
        if (appProcesses == null) {
            return false;
        }
        for (RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // The backward slide is applied after super.finish, so every screen closes with the same
        // transition.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        exitApplication = ExitApplication.getInstance();
        exitApplication.setContext(getApplicationContext());
        exitApplication.addActivity(this);
        imageManager = ImageManager.getInstance();
        imageManager.init(this);
        // Preferences come from the "cityLocation" file, and onStop compares its "locCity" entry.
        preferences = getSharedPreferences("cityLocation", Context.MODE_PRIVATE);
        logService = LogService.getInstance(this);

        loadingDialog = new LoadingDialog(this, R.style.loadingDialog);

        initNoLoginActivities();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        AppConfig.handler = handler;
        AppConfig.loadingHandlerFlag = getClass().getSimpleName();
        // 友盟统计
        MobclickAgent.onResume(this);

        // A login-required screen reached without a user key closes itself when the log service's
        // current id is "P03". Otherwise it opens LoginActivity on top of itself.
        if (!ValidateUtil.isEmpty(AppConfig.loginRequiredPages) && AppConfig.loginRequiredPages.contains(getClass().getSimpleName()) && ValidateUtil.isEmpty(AppConfig.userKey)) {
            if ("P03".equals(logService.getCurrentCid())) {
                finish();
            } else {
                launchClass(LoginActivity.class);
            }
        }

        // The first resume after hasResumed is cleared only sets the flag. Each later resume logs
        // sourceName and sourceCode, which this class never assigns.
        if (AppConfig.hasResumed) {
            logService.logEvent(sourceName, sourceCode);
        } else {
            AppConfig.hasResumed = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!isAppInForeground()) {
            // This needs cityCheckEnabled and a stored locCity. With no stored locCity, or a value
            // equal to lastCity, cityChanged is left unchanged.
            if (AppConfig.cityCheckEnabled && preferences.contains("locCity") && !AppConfig.lastCity.equals(preferences.getString("locCity", ""))) {
                AppConfig.cityChanged = true;
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Calls to startActivity(Intent) get the login check and the forward animation.
        launchIntent(intent, true);
    }

}
