/*
 * Login screen built on ThirdLoginActivity. initView binds the views and routes every click to
 * onClick. initData prefills the phone field and caches the WeChat union-login flag in AppConfig.
 * onResume closes the screen when a user key is already stored; otherwise it shows the WeChat
 * entry only when the WeChat client is installed and the flag is "1". A password login checks its
 * input and hands the phone and password to LoginTask, which calls the static saveLoginInfo on
 * success. clearLoginInfo is its counterpart, and both keep login state in static AppConfig fields
 * and in preferences written through PrefsUtil.
 */
package com.lorlatra.vintegration.biz.mine;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.address.AddressInfo;
import com.lorlatra.vintegration.biz.mine.register.FindoutPasswordActivity;
import com.lorlatra.vintegration.biz.mine.register.RegisterActivity;
import com.lorlatra.vintegration.biz.mine.register.RegisterTypeActivity;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.db.VintegrationDbHelper;
import com.lorlatra.vintegration.db.tables.UpdateFlagInfo;
import com.lorlatra.vintegration.utils.DeviceUtil;
import com.lorlatra.vintegration.utils.NetworkUtils;
import com.lorlatra.vintegration.utils.PrefsUtil;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.utils.ViewUtil;

import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登陆Activity.
 */
public class LoginActivity extends ThirdLoginActivity implements View.OnClickListener {
    /* ImageView、Button */
    private ImageView backButton;
    private Button registerButton, loginButton;
    /* EditText */
    private EditText phoneEdit, passwordEdit;
    /* TextView */
    private TextView forgetPasswordView;
    /* LinearLayout */
    private LinearLayout wechatLayout;

    @Override
    protected void initView() {
        // 页面ID和页面名称
        pageId = "P03";
        // The page id and name are set before the layout is inflated, so they are in place before
        // any view exists.
        pageName = "登录";

        // 设置界面布局
        setContentView(R.layout.login);

        // 实例化组件
        backButton = (ImageView) findViewById(R.id.back);
        registerButton = (Button) findViewById(R.id.login_regist_btn);
        phoneEdit = (EditText) findViewById(R.id.login_act_phonenum_et);
        passwordEdit = (EditText) findViewById(R.id.login_act_pwd_et);
        forgetPasswordView = (TextView) findViewById(R.id.tv_forgetpass);
        loginButton = (Button) findViewById(R.id.login_login_btn);
        wechatLayout = (LinearLayout) findViewById(R.id.login_ll_wechat);

        // 设置监听器
        backButton.setOnClickListener(this);
        // All five clickable views share this activity as their listener, so onClick tells them
        // apart only by view id.
        registerButton.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
    }

    /**
     * Prefills the phone field with the saved UserName, which clearLoginInfo leaves in place. The
     * update flag is read from the database only while AppConfig.wechatUnionLogin is empty. A missing
     * row or a SQLException leaves it empty, and later checks treat that as "0".
     */
    @Override
    protected void initData() {
        // 获取用户名
        phoneEdit.setText(PrefsUtil.getString(this, "UserName", ""));
        // 获取更新标记
        if (ValidateUtil.isEmpty(AppConfig.wechatUnionLogin)) {
            // The row keyed F008 is read from the database. Once a non-empty flag is cached in the
            // static AppConfig field, later calls skip this query.
            VintegrationDbHelper dbHelper = VintegrationDbHelper.getInstance(this);
            try {
                UpdateFlagInfo info = (UpdateFlagInfo) dbHelper.getDao(UpdateFlagInfo.class).queryForId("F008");
                if (info != null) {
                    AppConfig.wechatUnionLogin = info.getFlag();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(final View v) {
        // ViewUtil judges repeated taps by view id, and a repeated tap is dropped before any
        // branch runs.
        if (ViewUtil.isRepeatedClick(v.getId()))
            return;

        switch (v.getId()) {
            // 注册
            case R.id.login_regist_btn:
                // Registration goes to RegisterTypeActivity only when the WeChat client package is
                // installed and the flag is "1". A null flag defaults to "0" and selects the plain
                // RegisterActivity. onResume uses the same test to decide whether to show the
                // WeChat entry.
                if (DeviceUtil.isPackageInstalled(this, "com.tencent.mm")
                        && "1".equals(StringUtils.valueOrDefault(AppConfig.wechatUnionLogin, "0")))
                    startActivity(RegisterTypeActivity.class);
                else
                    startActivity(RegisterActivity.class);
                break;
            // 找回密码
            case R.id.tv_forgetpass:
                startActivity(FindoutPasswordActivity.class);
                break;
            // 用户登陆
            case R.id.login_login_btn:
                attemptLogin();
                break;
            // 微信登录
            case R.id.login_ll_wechat:
                // The event is logged before loginWithWechat checks the network, so it is recorded
                // even when no authorization starts.
                logService.logEventWithExtend("E005", "", "");
                loginWithWechat();
                break;
            // 返回
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 尝试登录服务端.
     */
    private void attemptLogin() {
        // Both fields are read as strings, and an absent value becomes "", so the checks below
        // never see null.
        String phone = StringUtils.valueOrDefault(phoneEdit.getText(), "");
        String password = StringUtils.valueOrDefault(passwordEdit.getText(), "");

        // 检测手机号码
        Pattern pattern = Pattern.compile("^1\\d{10}$");
        Matcher matcher = pattern.matcher(phone);
        if (ValidateUtil.isEmpty(phone) || !matcher.matches()) {
            ToastUtil.showToast(this, R.string.tips_login_invalid);
            return;
        }

        // 检测密码
        if (ValidateUtil.isEmpty(password)) {
            ToastUtil.showToast(this, R.string.tips_login_invalpwd);
            return;
        }

        // 检测网络
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, R.string.tips_common_invalidNet);
            return;
        }

        // The dialog is shown before the task starts. Phone and password arrive in LoginTask as
        // params[0] and params[1].
        showLoadDialog("");
        new LoginTask(this).execute(phone, password);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through backButton's click. It therefore passes the
        // repeated-click filter and ends in finish(), and returning true keeps the default
        // handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backButton.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A stored user key means a login has already completed, so the screen closes.
        if (!ValidateUtil.isEmpty(AppConfig.userKey)) {
            finish();
            return;
        }

        // The WeChat entry is re-enabled each time the screen resumes.
        wechatLayout.setEnabled(true);

        // 设置登陆标记
        AppConfig.loggedIn = false;

        // 判断是否显示微信登陆
        if (DeviceUtil.isPackageInstalled(LoginActivity.this, "com.tencent.mm")
                && "1".equals(StringUtils.valueOrDefault(AppConfig.wechatUnionLogin, "0"))) {
            // The entry is hidden with GONE, so it takes no layout space when WeChat login is
            // unavailable.
            wechatLayout.setVisibility(View.VISIBLE);
        } else {
            wechatLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 保存登陆信息.
     *
     * @param context     上下文
     * @param jsonObj     登陆信息
     * @param saveSession 是否保存会话信息
     */
    public static void saveLoginInfo(Context context, JSONObject jsonObj, boolean saveSession) {
        // userkey is stored exactly as read, so it is null when the key is missing. Most text
        // fields pass through nullToEmpty, and the count fields default to "0"; for example, a
        // reply without auditingTicketCont leaves auditingTicketCount at "0".
        AppConfig.userKey = jsonObj.getString("userkey");
        AppConfig.userName = StringUtils.nullToEmpty(jsonObj.getString("username"));
        AppConfig.loginToken = StringUtils.nullToEmpty(jsonObj.getString("logintoken"));
        AppConfig.nickName = StringUtils.nullToEmpty(jsonObj.getString("nikename"));
        AppConfig.birthday = StringUtils.nullToEmpty(jsonObj.getString("birthday"));
        AppConfig.gender = StringUtils.nullToEmpty(jsonObj.getString("gender"));
        AppConfig.headImgPath = StringUtils.nullToEmpty(jsonObj.getString("filepath"));
        AppConfig.mobile = StringUtils.nullToEmpty(jsonObj.getString("mobile"));
        AppConfig.email = StringUtils.nullToEmpty(jsonObj.getString("email"));
        AppConfig.auditingTicketCount = StringUtils.valueOrDefault(jsonObj.getString("auditingTicketCont"), "0");
        AppConfig.infoUnreadCount = StringUtils.valueOrDefault(jsonObj.getString("infoUnreadCont"), "0");
        // 返利记录四项的未读数（超市、扫码、活动、兑换），返利记录页的角标
        AppConfig.firstRebateCount = StringUtils.valueOrDefault(jsonObj.getString("marketUnreadCont"), "0");
        AppConfig.secondRebateCount = StringUtils.valueOrDefault(jsonObj.getString("sweepUnreadCont"), "0");
        AppConfig.thirdRebateCount = StringUtils.valueOrDefault(jsonObj.getString("activityUnreadCont"), "0");
        AppConfig.fourthRebateCount = StringUtils.valueOrDefault(jsonObj.getString("rechargeUnreadCont"), "0");
        AppConfig.integration = StringUtils.valueOrDefault(jsonObj.getString("integration"), "0");
        // The literal text "(null)" is removed from the region fields, so a reply value of
        // "(null)" is stored as "".
        AppConfig.province = StringUtils.nullToEmpty(jsonObj.getString("province")).replace("(null)", "");
        AppConfig.city = StringUtils.nullToEmpty(jsonObj.getString("city")).replace("(null)", "");
        AppConfig.county = StringUtils.nullToEmpty(jsonObj.getString("county")).replace("(null)", "");
        // addressInfo is only touched when the key is present. A present key with a null value
        // yields an empty AddressInfo, and a missing key keeps the previous AppConfig.addressInfo.
        if (jsonObj.containsKey("addressInfo")) {
            JSONObject obj = jsonObj.getJSONObject("addressInfo");
            if (obj != null)
                AppConfig.addressInfo = JSON.parseObject(obj.toString(), AddressInfo.class);
            else
                AppConfig.addressInfo = new AddressInfo();
        }

        // 保存登陆信息
        PrefsUtil.putValue(context, "LoginToken", AppConfig.loginToken, "");
        PrefsUtil.putValue(context, "UserName", AppConfig.userName, "");
        // The head image path key includes userKey, so each account keeps its own stored path.
        // SaveHeadImgTask writes the same key.
        PrefsUtil.putValue(context, "HeadImgPath" + AppConfig.userKey, AppConfig.headImgPath, "");
        // The whole reply JSON is kept as text under UserStatus, which clearLoginInfo removes.
        PrefsUtil.putValue(context, "UserStatus", jsonObj.toJSONString(), "");

        // 保存会话信息
        if (saveSession) {
            // Only saveSession true restarts the session. LoginTask and ThirdLoginTask pass true,
            // while QueryUserInfoTask passes false, so a profile refresh keeps the earlier
            // SessionDate. The stored value has the form "<millis>,<sessionTag>".
            AppConfig.loginDate = StringUtils.currentTime();
            PrefsUtil.putValue(context, "SessionDate", "" + System.currentTimeMillis() + "," + AppConfig.sessionTag);
        }
    }

    /**
     * 清除登录及个人信息.
     *
     * @param context 上下文
     */
    public static void clearLoginInfo(Context context) {
        // Only the key, token and login date are reset in memory; the other AppConfig profile
        // fields keep their values. The empty userKey is what lets LoginActivity.onResume keep the
        // screen open.
        AppConfig.userKey = "";
        AppConfig.loginToken = "";
        AppConfig.loginDate = "";

        PrefsUtil.remove(context, "LoginToken");
        PrefsUtil.remove(context, "SessionDate");
        PrefsUtil.remove(context, "UserStatus");
    }

    /**
     * 微信登录.
     */
    private void loginWithWechat() {
        // Without a network the entry is re-enabled and no platform authorization is started.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, R.string.tips_common_invalidNet);
            wechatLayout.setEnabled(true);
            return;
        }
        // authorize registers this activity as the platform listener and requests the WeChat
        // profile. The outcome comes back through onComplete, onError or onCancel.
        Platform wechat = new Wechat(this);
        authorize(wechat);
    }
}
