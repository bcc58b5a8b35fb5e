/*
 * Sends the registration form on a background thread and turns the reply into a toast and, on
 * success, a stored login. The command is "registrat", or "thirdBindingUser" with the user key
 * when optType is "WeChat". The body carries gender, age range, phone as username, password, code
 * and location. On success it logs an event, records loginTime, and saves any "reply" object as
 * login info. It then opens HomeInfoActivity and finishes RegisterActivity.
 */
package com.lorlatra.vintegration.biz.mine.register;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.biz.mine.HomeInfoActivity;
import com.lorlatra.vintegration.biz.mine.LoginActivity;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;

class RegisterTask extends AsyncTask<String, Void, String> {

    final RegisterActivity registerActivity;

    RegisterTask(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    protected String requestRegister(String... params) {
        String commandStr = "registrat";
        HttpRequester httpRequester = new HttpRequester();
        CommandInfo info = new CommandInfo();
        // Only the WeChat flow switches the command and adds the userkey. Every other optType,
        // null included, registers by phone.
        if ("WeChat".equals(registerActivity.optType)) {
            commandStr = "thirdBindingUser";
            info.setUserkey(registerActivity.userKey);
        }
        info.setGender(registerActivity.gender);
        info.setAgerange(registerActivity.year);
        info.setUsername(registerActivity.phoneEdit.getText().toString());
        info.setPassword(registerActivity.pwdEdit.getText().toString());
        info.setVericode(registerActivity.codeEdit.getText().toString());
        // A live location supplies province, city and county. Otherwise the stored province and
        // city are each sent only when non-empty, and no county is sent.
        if (AppConfig.location != null) {
            info.setProvince(AppConfig.location.getProvince());
            info.setCity(AppConfig.location.getCity());
            info.setCounty(AppConfig.location.getDistrict());
        } else {
            if (!ValidateUtil.isEmpty(AppConfig.province)) {
                info.setProvince(AppConfig.province);
            }
            if (!ValidateUtil.isEmpty(AppConfig.city)) {
                info.setCity(AppConfig.city);
            }
        }
        return httpRequester.post("https://app.example/api/appUser/index.do", JSON.toJSONString(JsonSealingUtil.initCommonRequJson(commandStr, info)));
    }

    protected void handleRegisterResult(String result) {
        super.onPostExecute(result);
        // The button is re-enabled before any parsing, so every outcome, failure included, lets
        // the user submit again.
        registerActivity.nextButton.setClickable(true);
        // This failure tip stays when the reply is empty or not JSON, or has no result object, or lacks code
        // or businessCode. It also stays for any businessCode not handled below.
        int tipRes = R.string.tips_regist_fail;
        // A WeChat flow gets its own failure tip as the default.
        if ("WeChat".equals(registerActivity.optType)) {
            tipRes = R.string.tips_regist_fail_wechat;
        }
        if (!ValidateUtil.isEmpty(result)) {
            JSONObject resultObj = null;
            try {
                resultObj = JSON.parseObject(result);
            } catch (JSONException e) {
                // 返回内容不是JSON（如错误页面）时提示注册失败
            }
            if (resultObj != null) {
                JSONObject baseResultObj = resultObj.getJSONObject("result");
                // These containsKey checks keep a missing field from being read as 0 by
                // getIntValue, which would look like success.
                if (baseResultObj != null && baseResultObj.containsKey("code") && baseResultObj.containsKey("businessCode")) {
                    int code = baseResultObj.getIntValue("code");
                    int businessCode = baseResultObj.getIntValue("businessCode");
                    // Code 1 wins over any businessCode. For example, code 1 with businessCode 0
                    // shows the server-error tip and saves no login.
                    if (code == 1) {
                        tipRes = R.string.tips_common_servererror;
                    } else if (businessCode == 0) {
                        if ("WeChat".equals(registerActivity.optType)) {
                            tipRes = R.string.tips_regist_success_wechat;
                        } else {
                            tipRes = R.string.tips_regist_success;
                        }
                        registerActivity.logService.logEventWithExtend("E003", "", "");
                        // loginTime is set on every success, but loggedIn only when a reply object
                        // came back to save.
                        AppConfig.loginTime = StringUtils.currentTime();
                        JSONObject replyObj = resultObj.getJSONObject("reply");
                        if (replyObj != null) {
                            // Stored as a login stores it, so the session survives a restart.
                            LoginActivity.saveLoginInfo(registerActivity, replyObj, true);
                            AppConfig.loggedIn = true;
                        }
                    } else if (businessCode == 1) {
                        tipRes = R.string.tips_regist_verification;
                    } else if (businessCode == 2) {
                        tipRes = R.string.tips_regist_invalidverification;
                    } else if (businessCode == 3) {
                        tipRes = R.string.tips_regist_noneverification;
                    } else if (businessCode == 4) {
                        if ("WeChat".equals(registerActivity.optType)) {
                            tipRes = R.string.tips_regist_thirdfail_repeatuid;
                        } else {
                            tipRes = R.string.tips_regist_fail_repeatuid;
                        }
                    }
                }
            }
        }
        ToastUtil.showToast(registerActivity, tipRes);
        // Success is recognised by the chosen tip. Only the two success tips open the home page,
        // and finish removes the register screen from the back stack.
        if (tipRes == R.string.tips_regist_success || tipRes == R.string.tips_regist_success_wechat) {
            registerActivity.startActivity(HomeInfoActivity.class);
            registerActivity.finish();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        return requestRegister(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleRegisterResult(result);
    }
}
