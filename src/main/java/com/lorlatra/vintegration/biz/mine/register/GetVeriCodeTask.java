/*
 * Posts a getVeriCode request for the phone number typed into RegisterActivity's phone field on a
 * background thread, then reads the reply on the UI thread to choose a toast. A businessCode of 0
 * logs an event and starts RegisterCountdownThread. Every other outcome makes sendCodeView
 * clickable again.
 */
package com.lorlatra.vintegration.biz.mine.register;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.ToastUtil;

class GetVeriCodeTask extends AsyncTask<String, Void, String> {

    final RegisterActivity registerActivity;

    GetVeriCodeTask(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    /**
     * The body is built from the phone field's current text and a fixed veritype of "1".
     * JsonSealingUtil wraps it under the getVeriCode command. The params argument is not read.
     */
    protected String requestVeriCode(String... params) {
        HttpRequester httpRequester = new HttpRequester();
        CommandInfo info = new CommandInfo();
        info.setMobile(registerActivity.phoneEdit.getText().toString());
        info.setVeritype("1");
        return httpRequester.postWithLoading("https://app.example/api/appUser/index.do", JSON.toJSONString(JsonSealingUtil.initCommonRequJson("getVeriCode", info)), false);
    }

    /**
     * Runs on the UI thread. A reply that is not JSON, without a "result" object, or with code 1, keeps the
     * server-error tip.
     */
    protected void handleVeriCodeResult(String result) {
        int tipRes = R.string.tips_common_servererror;
        super.onPostExecute(result);
        JSONObject resultObj = null;
        try {
            resultObj = JSON.parseObject(result);
        } catch (JSONException e) {
            // 返回内容不是JSON（如错误页面）时提示服务器错误
        }
        if (resultObj != null) {
            JSONObject baseResultObj = resultObj.getJSONObject("result");
            if (baseResultObj != null) {
                // fastjson's getIntValue returns 0 for a missing key. So a result object that
                // lacks code and businessCode is read as code 0 and businessCode 0, which takes
                // the success branch.
                int code = baseResultObj.getIntValue("code");
                int businessCode = baseResultObj.getIntValue("businessCode");
                // For example, code 0 with businessCode 2 gives the repeat-user tip. Code 1 skips
                // the switch and keeps the server-error tip.
                if (code != 1) {
                    switch (businessCode) {
                        case 0:
                            registerActivity.logService.logEventWithExtend("E002", "", "");
                            // 开始验证码倒计时
                            new RegisterCountdownThread(this).start();
                            tipRes = R.string.tips_regist_getverification;
                            break;
                        case 2:
                            tipRes = R.string.tips_regist_fail_repeatuid;
                            break;
                        default:
                            tipRes = R.string.tips_regist_getverificationfail;
                            break;
                    }
                }
            }
        }
        // The send view stays unclickable only when the success tip was chosen, which is the case
        // where the countdown thread has started.
        if (tipRes != R.string.tips_regist_getverification) {
            registerActivity.sendCodeView.setClickable(true);
        }
        ToastUtil.showToast(registerActivity, tipRes);
    }

    @Override
    protected String doInBackground(String... params) {
        // Delegates so the request logic can be called apart from the AsyncTask callback.
        return requestVeriCode(params);
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread, which the toast and view updates in the handler need.
        handleVeriCodeResult(result);
    }
}
