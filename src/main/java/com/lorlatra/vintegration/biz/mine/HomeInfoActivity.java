/*
 * Drives the personal-center home screen. initView binds the click targets and decides whether to
 * show the first-visit overlay. Each onResume then chooses a logged-out or logged-in display based
 * on AppConfig.userKey. When logged in, it first shows the profile JSON cached in preferences
 * under UserStatus and then starts QueryUserInfoTask. updateUserInfo and loadHeadImage are
 * package-visible, so other classes in this package can call them. Taps open the matching screens
 * or confirm dialogs, with repeated taps filtered out.
 */
package com.lorlatra.vintegration.biz.mine;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.BaseActivity;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.location.LocationActivity;
import com.lorlatra.vintegration.activity.mime.AboutVJFActivity;
import com.lorlatra.vintegration.activity.mime.IntegrationExchange;
import com.lorlatra.vintegration.activity.mime.MimeInfomationActivity;
import com.lorlatra.vintegration.activity.mime.giftpack.GiftpackActivity;
import com.lorlatra.vintegration.activity.mime.info.PersonalInfoActivity;
import com.lorlatra.vintegration.activity.mime.rebate.RebateMainActivity;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.PrefsUtil;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.utils.ViewUtil;
import com.lorlatra.vintegration.view.ConfirmDialog;

import java.io.File;

/**
 * 我的（个人中心首页）
 */
public class HomeInfoActivity extends BaseActivity implements View.OnTouchListener {
    private ImageView backButton;
    private RelativeLayout headerLayout;
    private ImageView headImage;
    private TextView nickNameText;
    private TextView integrationText;
    private RelativeLayout rebateLayout;
    private TextView auditingText;
    private RelativeLayout messageLayout;
    private TextView unreadText;
    private TextView exchangeText;
    private TextView giftpackText;
    private TextView locationText;
    private TextView aboutText;
    private TextView serviceText;
    private TextView logoutText;
    private RelativeLayout floatingLayout;

    @Override
    protected void initView() {
        pageId = "P02";
        pageName = "我的";
        setContentView(R.layout.mine_home);
        backButton = (ImageView) findViewById(R.id.mine_iv_back);
        headerLayout = (RelativeLayout) findViewById(R.id.mine_rl_header);
        headImage = (ImageView) findViewById(R.id.mine_iv_head);
        nickNameText = (TextView) findViewById(R.id.mine_tv_nickname);
        integrationText = (TextView) findViewById(R.id.mine_tv_integration);
        rebateLayout = (RelativeLayout) findViewById(R.id.mine_rl_rebate);
        auditingText = (TextView) findViewById(R.id.mine_tv_auditing);
        messageLayout = (RelativeLayout) findViewById(R.id.mine_rl_message);
        unreadText = (TextView) findViewById(R.id.mine_tv_unread);
        exchangeText = (TextView) findViewById(R.id.mine_tv_exchange);
        giftpackText = (TextView) findViewById(R.id.mine_tv_giftpack);
        locationText = (TextView) findViewById(R.id.mine_tv_location);
        aboutText = (TextView) findViewById(R.id.mine_tv_about);
        serviceText = (TextView) findViewById(R.id.mine_tv_service);
        logoutText = (TextView) findViewById(R.id.mine_tv_logout);
        floatingLayout = (RelativeLayout) findViewById(R.id.mine_rl_floating);

        // 绑定单击事件
        backButton.setOnClickListener(this);
        headerLayout.setOnClickListener(this);
        rebateLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        exchangeText.setOnClickListener(this);
        giftpackText.setOnClickListener(this);
        locationText.setOnClickListener(this);
        aboutText.setOnClickListener(this);
        serviceText.setOnClickListener(this);
        logoutText.setOnClickListener(this);

        // 首次进入显示引导浮层，触摸后保存"0"不再显示
        if ("1".equals(PrefsUtil.getString(getApplicationContext(), "MINE_FLOATING", "1"))) {
            // Reached when the MINE_FLOATING preference is missing (the default is "1") or stored
            // as "1". onTouch writes "0", and any value other than "1" takes the else branch.
            floatingLayout.setVisibility(View.VISIBLE);
            // The touch listener is attached only when the overlay is visible, so onTouch runs
            // only for the overlay.
            floatingLayout.setOnTouchListener(this);
        } else {
            floatingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a login or logout on another screen shows when the user
        // returns. When logged in and no UserStatus is cached, "{}" parses to an empty object
        // whose fields read as null.
        if (ValidateUtil.isEmpty(AppConfig.userKey)) {
            // 未登录：点击头部进入登录
            headImage.setImageDrawable(null);
            // Every logged-in widget is reset or hidden, because these views may still hold the
            // previous user's data after a logout.
            nickNameText.setText("点击登录");
            integrationText.setVisibility(View.GONE);
            auditingText.setVisibility(View.GONE);
            unreadText.setVisibility(View.GONE);
            logoutText.setVisibility(View.GONE);
        } else {
            // 先显示保存的个人信息，再查询最新信息（查询后加载头像）
            updateUserInfo(JSON.parseObject(PrefsUtil.getString(this, "UserStatus", "{}")));
            new QueryUserInfoTask(this).execute();
        }
    }

    /**
     * 显示个人信息
     *
     * @param reply 个人信息
     */
    void updateUserInfo(JSONObject reply) {
        // 昵称为空时显示用户名或手机号
        String name = reply.getString("nikename");
        // Reads the nikename key. When that value is empty, the name comes from username, with
        // mobile (passed through nullToEmpty) as the fallback value.
        if (ValidateUtil.isEmpty(name)) {
            name = StringUtils.valueOrDefault(reply.getString("username"), StringUtils.nullToEmpty(reply.getString("mobile")));
        }
        nickNameText.setText(name);
        integrationText.setText("积分：" + StringUtils.valueOrDefault(reply.getString("integration"), "0"));
        // Shown again explicitly because the logged-out branch of onResume hides this view. The
        // same holds for the logout row below.
        integrationText.setVisibility(View.VISIBLE);
        // Both badges go through showCount, so a count that is null, empty or "0" hides the badge,
        // and any other value, such as "3", is shown as given.
        showCount(auditingText, reply.getString("auditingTicketCont"));
        showCount(unreadText, reply.getString("infoUnreadCont"));
        logoutText.setVisibility(View.VISIBLE);
    }

    /**
     * 显示角标，数量为空或0时隐藏
     */
    private void showCount(TextView countText, String count) {
        if (ValidateUtil.isEmpty(count) || "0".equals(count)) {
            countText.setVisibility(View.GONE);
        } else {
            countText.setText(count);
            countText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载头像：本地缓存与服务端地址一致时显示缓存，否则从网络加载并缓存
     */
    void loadHeadImage() {
        // Nothing loads while logged out or when no head image path is known.
        if (ValidateUtil.isEmpty(AppConfig.userKey) || ValidateUtil.isEmpty(AppConfig.headImgPath)) {
            return;
        }
        try {
            // The cached file is used only when the path stored under HeadImgPath plus userKey
            // equals the current AppConfig.headImgPath, so a changed path forces a network load.
            // The file sits in app-private storage at headImg/<userKey>.jpg.
            if (AppConfig.headImgPath.equals(PrefsUtil.getString(this, "HeadImgPath" + AppConfig.userKey, ""))) {
                File file = new File(getFilesDir().getAbsolutePath() + File.separator + "headImg"
                        + File.separator + AppConfig.userKey + ".jpg");
                // Even with a matching path, a missing file falls through to the network load.
                if (file.exists() && file.isFile()) {
                    headImage.setImageDrawable(Drawable.createFromPath(file.getPath()));
                    return;
                }
            }
            volley.displayImage(headImage, AppConfig.headImgPath);
            // 缓存头像
            new SaveHeadImgTask(this).execute();
        } catch (Exception e) {
            // Any exception here, such as one from file access, is only logged, and the head image
            // stays as it was.
            Log.e(getClass().getSimpleName(), "加载头像失败");
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ViewUtil.isRepeatedClick reports for the same view id are dropped before the
        // switch runs.
        if (ViewUtil.isRepeatedClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
        case R.id.mine_iv_back:
            finish();
            break;
        case R.id.mine_rl_header:
            // 个人信息需要登录，未登录时BaseActivity转到登录页
            startActivity(PersonalInfoActivity.class);
            break;
        case R.id.mine_tv_exchange:
            // 积分兑换
            startActivity(IntegrationExchange.class);
            break;
        case R.id.mine_rl_rebate:
            // 我的返利
            startActivity(RebateMainActivity.class);
            break;
        case R.id.mine_rl_message:
            // 我的消息
            startActivity(MimeInfomationActivity.class);
            break;
        case R.id.mine_tv_about:
            // 关于V积分
            startActivity(AboutVJFActivity.class);
            break;
        case R.id.mine_tv_giftpack:
            // 我的红包
            startActivity(GiftpackActivity.class);
            break;
        case R.id.mine_tv_location:
            // 选择城市
            startActivity(LocationActivity.class);
            break;
        case R.id.mine_tv_service:
            // 拨打客服电话
            ConfirmDialog.showDialog(this, "确定拨打客服热线4000000000？", "确定", "取消",
                    new CallServiceListener(this), new NoopClickListener(this), false);
            break;
        // This branch changes no state itself. Logging out happens only in LogoutListener, after
        // the user confirms.
        case R.id.mine_tv_logout:
            // 退出登录
            ConfirmDialog.showDialog(this, "确定要退出登录？", "确定", "取消",
                    new LogoutListener(this), new NoopClickListener(this), false);
            break;
        default:
            break;
        }
    }

    /**
     * Fires on the first touch of the overlay. It hides the overlay at once and saves "0" through
     * the application context, so initView skips the overlay on later visits.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 触摸浮层后隐藏并不再显示
        floatingLayout.setVisibility(View.GONE);
        PrefsUtil.putValue(getApplicationContext(), "MINE_FLOATING", "0");
        // Returning true consumes the event, so the touch does not reach the views under the
        // overlay.
        return true;
    }
}
