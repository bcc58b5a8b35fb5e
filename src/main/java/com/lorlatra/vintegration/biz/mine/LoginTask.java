/*
 * Runs a password login in the background. doInBackground posts a login command built from phone
 * and password to the user API, and onPostExecute maps the JSON reply either to a saved login or
 * to a toast. On success it calls LoginActivity.saveLoginInfo with saveSession true, sets
 * AppConfig.loggedIn and finishes the LoginActivity it was created with.
 */
package com.lorlatra.vintegration.biz.mine;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;

class LoginTask extends AsyncTask<String, Void, String> {
    final LoginActivity activity;

    LoginTask(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * 异步请求登陆.
     *
     * @param params 请求参数
     * @return 响应数据
     */
    protected String requestLogin(String... params) {
        String result = null;

        // With fewer than two params no request is sent. The null result is then treated by
        // handleLoginResult as a server error.
        if (!ValidateUtil.isEmpty(params) && params.length >= 2) {
            HttpRequester requester = new HttpRequester();
            CommandInfo commandInfo = new CommandInfo();
            // 设置登陆信息
            commandInfo.setUsername(params[0]);
            // The first param is used as the username and the second as the password, matching the
            // order in LoginActivity.attemptLogin.
            commandInfo.setPassword(params[1]);
            // 发送登陆请求
            result = requester.post(
                    "https://api.points.example/api/appUser/index.do",
                    JSON.toJSONString(JsonSealingUtil.initCommonRequJson("login", commandInfo)));
        }

        return result;
    }

    /**
     * 处理登陆结果.
     *
     * @param result 响应数据
     */
    protected void handleLoginResult(String result) {
        super.onPostExecute(result);

        // Any path that leaves replyId unchanged ends in the server-error toast: a reply that is not
        // JSON, no result object, a non-zero code, an unknown businessCode, or businessCode 0
        // without a reply. -1 marks success, and then no toast is shown.
        int replyId = R.string.tips_common_servererror;

        // 处理返回信息
        if (!ValidateUtil.isEmpty(result)) {
            JSONObject userStatusObj = null;
            try {
                userStatusObj = JSON.parseObject(result);
            } catch (JSONException e) {
                // 返回内容不是JSON（如错误页面）时提示服务器错误
            }

            if (userStatusObj != null) {
                JSONObject resultObj = userStatusObj.getJSONObject("result");
                // fastjson's getIntValue returns 0 for a missing code, so a result object without
                // a code counts as success here.
                if (resultObj != null && resultObj.getIntValue("code") == 0) {
                    int bussCode = resultObj.getIntValue("businessCode");
                    // 错误信息
                    if (bussCode == 1) {// 用户账号不存在
                        replyId = R.string.tips_login_inexistence;
                    } else if (bussCode == 2) {// 登录密码错误
                        replyId = R.string.tips_login_fail;
                    }
                    // businessCode 1 and 2 set their own toast text and skip this block. Code 0
                    // succeeds only when a reply object is present.
                    if (bussCode == 0) {
                        // 登陆信息
                        JSONObject jsonObj = userStatusObj.getJSONObject("reply");
                        if (jsonObj != null) {
                            activity.logService.logEventWithExtend("E004", "P01", "");

                            // 保存登陆信息
                            LoginActivity.saveLoginInfo(activity, jsonObj, true);
                            AppConfig.loggedIn = true;

                            replyId = -1;
                            // finish runs on the UI thread, and replyId -1 suppresses the toast
                            // below.
                            activity.finish();
                        }
                    }
                }
            }
        }

        if (replyId != -1) {
            ToastUtil.showToast(activity, replyId);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        return requestLogin(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleLoginResult(result);
    }
}
