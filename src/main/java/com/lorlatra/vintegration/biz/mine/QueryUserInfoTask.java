/*
 * Refreshes the signed-in user's profile for HomeInfoActivity. doInBackground posts queryOwerInfo
 * with the current AppConfig.userKey and loginToken, and onPostExecute parses the reply. A full
 * success stores the profile through saveLoginInfo without renewing the session date and passes it
 * to updateUserInfo. businessCode 1 logs the user out and reopens LoginActivity. Unless a success
 * reply lacks its reply object, the head image is then reloaded, and any outcome not handled shows
 * a long failure toast.
 */
package com.lorlatra.vintegration.biz.mine;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;

class QueryUserInfoTask extends AsyncTask<String, Void, String> {
    final HomeInfoActivity activity;

    QueryUserInfoTask(HomeInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * 获取个人信息.
     *
     * @param params 请求参数
     * @return 响应数据
     */
    protected String fetchUserInfo(String... params) {
        HttpRequester requester = new HttpRequester();
        CommandInfo commandInfo = new CommandInfo();

        // The key and token are read from AppConfig when the request runs, so a login must already
        // be saved before execute. The task's own params are not used.
        commandInfo.setUserkey(AppConfig.userKey);
        commandInfo.setLogintoken(AppConfig.loginToken);

        return requester.postWithLoading(
                "https://api.points.example/api/appUser/index.do",
                JSON.toJSONString(JsonSealingUtil.initCommonRequJson("queryOwerInfo", commandInfo)),
                false);
    }

    /**
     * 处理个人信息.
     *
     * @param result 响应数据
     */
    protected void handleUserInfo(String result) {
        Log.e("ThirdLogin", result);

        super.onPostExecute(result);

        boolean successful = false;

        // 处理返回信息
        if (!ValidateUtil.isEmpty(result)) {
            JSONObject userStatusObj = JSON.parseObject(result);
            if (userStatusObj != null) {
                JSONObject resultObj = userStatusObj.getJSONObject("result");
                if (resultObj != null) {
                    int code = resultObj.getInteger("code");
                    int bussCode = resultObj.getIntValue("businessCode");
                    // Success needs both code and businessCode to be 0. businessCode 1 is handled
                    // whatever the code is.
                    if (code == 0 && bussCode == 0) {
                        JSONObject replyObj = userStatusObj.getJSONObject("reply");
                        if (replyObj != null) {
                            AppConfig.loggedIn = true;
                            LoginActivity.saveLoginInfo(activity, replyObj, false);
                            activity.updateUserInfo(replyObj);
                            successful = true;
                        } else {
                            // A success without a reply returns here, which skips both
                            // loadHeadImage and the failure toast.
                            return;
                        }
                    } else if (bussCode == 1) {
                        // 当前用户在其它设备上进行了登录操作
                        LoginActivity.clearLoginInfo(activity);
                        ToastUtil.showToast(activity, R.string.tips_login_diflogin);
                        activity.startActivity(LoginActivity.class);
                        activity.finish();
                        // successful is set here only to keep the failure toast from following the
                        // logout toast.
                        successful = true;
                    }
                }
            }
        }

        // Runs for every outcome except the early return, including after the logout branch.
        activity.loadHeadImage();

        if (!successful) {
            Toast.makeText(activity, R.string.tips_mine_fail, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        return fetchUserInfo(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleUserInfo(result);
    }
}
