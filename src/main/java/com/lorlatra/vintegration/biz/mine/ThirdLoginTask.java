/*
 * Posts the prepared thirdLogin body to the third-party login API. On the UI thread it stops the
 * loading indicator and acts on businessCode. Code 0 saves the reply as a new session. Code 2
 * opens RegisterActivity with optType WeChat, the reply's userkey and the gender collected by
 * ThirdLoginActivity. The originating activity is finished in every outcome, and any path other
 * than those two successes ends in a toast.
 */
package com.lorlatra.vintegration.biz.mine;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.biz.mine.register.RegisterActivity;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;

class ThirdLoginTask extends AsyncTask<String, Void, String> {
    final ThirdLoginActivity activity;

    ThirdLoginTask(ThirdLoginActivity activity) {
        this.activity = activity;
    }

    /**
     * 异步请求第三方登陆.
     *
     * @param params 请求参数
     * @return 响应数据
     */
    protected String requestThirdLogin(String... params) {
        // params[0] must be the full JSON body; it is logged and then posted unchanged.
        Log.e("WXLOGIN", params[0]);

        return new HttpRequester().postWithLoading(
                "https://api.points.example/api/thirdInfo/index.do",
                params[0], false);
    }

    /**
     * 处理第三方登陆结果.
     *
     * @param result 响应数据
     */
    protected void handleThirdLoginResult(String result) {
        super.onPostExecute(result);

        // 结束加载
        activity.loadingHandler.sendEmptyMessage(122);

        // replyId keeps the server-error text unless a branch below changes it, and -1 means no
        // toast is shown.
        int replyId = R.string.tips_common_servererror;

        // 处理返回信息
        if (!ValidateUtil.isEmpty(result)) {
            JSONObject userStatusObj = JSON.parseObject(result);
            if (userStatusObj != null) {
                JSONObject resultObj = userStatusObj.getJSONObject("result");
                if (resultObj.getIntValue("code") == 0) {
                    int bussCode = resultObj.getIntValue("businessCode");
                    JSONObject replyObj = userStatusObj.getJSONObject("reply");
                    switch (bussCode) {
                        case 0: // 用户已存在，直接进行登陆
                            LoginActivity.saveLoginInfo(activity, replyObj, true);
                            AppConfig.loggedIn = true;
                            replyId = -1;
                            break;
                        case 2: // 不存在, 要求跳转到注册界面
                            if (replyObj != null) {
                                String userKey = replyObj.getString("userkey");
                                Intent intent = new Intent(activity, RegisterActivity.class);
                                intent.putExtra("optType", "WeChat");
                                intent.putExtra("userKey", userKey);
                                intent.putExtra("gender", activity.gender);
                                // gender is null here when the profile's sex was neither "1" nor
                                // "2".
                                activity.startActivity(intent);
                                replyId = -1;
                            } else {
                                // 未获取到userKey
                                replyId = R.string.tips_login_thirdfail;
                            }
                            break;
                    }
                }
            }
        }

        // The activity is finished before the toast, and the toast still uses the finishing
        // activity as its context.
        activity.finish();
        if (replyId != -1) {
            ToastUtil.showToast(activity, replyId);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        return requestThirdLogin(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleThirdLoginResult(result);
    }
}
