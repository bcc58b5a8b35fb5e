/*
 * Base activity for WeChat sign-in through ShareSDK. authorize registers this activity as the
 * platform listener and asks for the user profile. The platform callbacks post message codes to
 * UIHandler with this activity as callback. handleMessage shows a toast for codes 1, 3 and 4 and
 * sends 122 to loadingHandler on every call. When the profile arrives, loginWithThirdInfo maps its
 * fields into a thirdLogin command and runs ThirdLoginTask, and the gender field carries the
 * mapped sex on to that task.
 */
package com.lorlatra.vintegration.biz.mine;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.lorlatra.vintegration.BaseActivity;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.bean.request.Basis;
import com.lorlatra.vintegration.config.AppConfig;

import java.util.HashMap;

/**
 * 第三方登陆Activity.
 */
public abstract class ThirdLoginActivity extends BaseActivity implements Handler.Callback, PlatformActionListener {
    /* 性别 */
    String gender;

    /**
     * 通过指定平台获取用户资料进行授权.
     *
     * @param platform 第三方平台
     */
    protected void authorize(Platform platform) {
        // The loading text is shown only when a dialog exists and is not already showing.
        if (loadingDlg != null && !loadingDlg.isShowing())
            loadingDlg.showMessage("登录中。。。");

        // 设置平台登录事件监听器
        platform.setPlatformActionListener(this);
        // true不使用SSO授权，false使用SSO授权
        platform.SSOSetting(true);
        // 获取用户资料
        platform.showUser(null);
        // 删除账号
        platform.removeAccount(true);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 2 and 5, posted by notifyAuthResult and onComplete, match no case, so they only
        // trigger the 122 message.
        switch (msg.what) {
            case 1: // 成功
                Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT).show();
                break;
            case 3: // 取消
                Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
                break;
            case 4: // 错误
                Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
                break;
        }

        loadingHandler.sendEmptyMessage(122);

        return false;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Only the user-info action counts. Code 5 is posted first, then notifyAuthResult posts 2
        // and, for WeChat, starts the server login.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(5, this);
            notifyAuthResult(platform.getName(), platform.getDb().getUserId(), res);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(4, this);
        }
        // The error is logged for every action, not only for user info.
        Log.e("ThirdLoginActivity", t.getMessage(), t);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(3, this);
        }
    }

    /**
     * Notify third login result.
     *
     * @param name     平台名称
     * @param userId   用户ID
     * @param userInfo 用户信息
     */
    private void notifyAuthResult(String name, String userId, HashMap<String, Object> userInfo) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = name;
        UIHandler.sendMessage(msg, this);

        // For any other platform name the message is still posted, but no server login starts.
        if (Wechat.NAME.equals(name)) {
            loginWithThirdInfo(userInfo);
        }
    }

    /**
     * 使用第三方登陆信息进行登陆.
     *
     * @param userInfo 第三方登陆信息
     */
    private void loginWithThirdInfo(HashMap<String, Object> userInfo) {
        CommandInfo commandInfo = new CommandInfo();

        // 设置登陆信息
        commandInfo.setThirdopenid(userInfo.get("openid") == null ? "" : userInfo.get("openid").toString());
        // Each missing map entry becomes "", so these command fields are never null.
        commandInfo.setThirdtype("2");
        commandInfo.setUnionid(userInfo.get("unionid") == null ? "" : userInfo.get("unionid").toString());
        // 设置个人信息
        Basis basis = new Basis();
        basis.setNikename(userInfo.get("nickname") == null ? "" : userInfo.get("nickname").toString());
        basis.setFilepath(userInfo.get("headimgurl") == null ? "" : userInfo.get("headimgurl").toString());
        // 处理性别
        String sex = userInfo.get("sex") == null ? "" : userInfo.get("sex").toString();
        // sex "2" maps to gender "0" and "1" maps to "1". Any other value leaves the basis gender
        // unset and keeps the gender field's previous value, which is null on a fresh activity.
        if ("2".equals(sex)) {
            basis.setGender("0");
            gender = "0";
        } else if ("1".equals(sex)) {
            basis.setGender("1");
            gender = "1";
        }
        // A located address replaces the profile's province and city and also fills county.
        // Without it, county stays unset.
        if (AppConfig.localAddress != null) {
            basis.setProvince(AppConfig.localAddress.getProvince());
            basis.setCity(AppConfig.localAddress.getCity());
            basis.setCounty(AppConfig.localAddress.getDistrict());
        } else {
            basis.setProvince(userInfo.get("province") == null ? "" : userInfo.get("province").toString());
            basis.setCity(userInfo.get("city") == null ? "" : userInfo.get("city").toString());
        }

        // The request body is serialized here on the calling thread and passed to ThirdLoginTask
        // as its only param.
        commandInfo.setBasis(basis);

        // 设置请求数据
        String sendData = JSON.toJSONString(JsonSealingUtil.initCommonRequJson("thirdLogin", commandInfo));

        // 发起异步线程
        new ThirdLoginTask(this).execute(sendData);
    }
}
