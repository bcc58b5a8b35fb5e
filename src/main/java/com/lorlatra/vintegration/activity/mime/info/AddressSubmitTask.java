/*
 * Sends an address create, update or delete request off the main thread and reports the outcome on
 * AddressDetailActivity. doInBackground builds a CommandInfo from the activity's person, mobile,
 * detail and comma-separated province fields. It picks the command from optType, wraps the request
 * with JsonSealingUtil and posts it as JSON. onPostExecute hands the raw response to showResult.
 * showResult re-enables the three action views, decides success from the result header, shows an
 * add, edit or delete toast, and closes the activity on success.
 */
package com.lorlatra.vintegration.activity.mime.info;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.bean.currency.JsonSealingUtil;
import com.lorlatra.vintegration.bean.homeactivity.CommandInfo;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.net.HttpRequester;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;

/**
 * 提交操作（包含添加、修改和删除）
 * 
 */
class AddressSubmitTask extends AsyncTask<String, String, String>{
    private final AddressDetailActivity activity;

    AddressSubmitTask(AddressDetailActivity addressDetailActivity) {
        this.activity=addressDetailActivity;
    }

    @Override
    protected String doInBackground(String... params) {
        String command = "createAdderss";
        HttpRequester request = new HttpRequester();
        CommandInfo commandInfo = new CommandInfo();
        commandInfo.setUserkey(AppConfig.userKey);
        commandInfo.setUsername(activity.person);
        commandInfo.setMobile(activity.mobile);
        commandInfo.setAddress(activity.detail);
        // province holds up to three comma-separated parts: "A,B,C" gives province A, city B and
        // county C, "A,B" leaves the county unset, and parts after the third are ignored.
        if (!ValidateUtil.isEmpty(activity.province)) {
            String[] areas = activity.province.split(",");
            if (areas.length > 0) {
                commandInfo.setProvince(areas[0]);
            }
            if (areas.length > 1) {
                commandInfo.setCity(areas[1]);
            }
            if (areas.length > 2) {
                commandInfo.setCounty(areas[2]);
            }
        }
        // Edit and delete both need the existing addressInfo for its key, and edit also copies its
        // current default flag into the request; any other optType sends the create command.
        if ("edit".equals(activity.optType)) {
            command = "updateAdderss";
            commandInfo.setAddresskey(activity.addressInfo.getAddresskey());
            commandInfo.setIsdfault(activity.addressInfo.getIsdfault());
        } else if ("delete".equals(activity.optType)) {
            command = "deleteAddress";
            commandInfo.setAddresskey(activity.addressInfo.getAddresskey());
        } else {
            if ("add".equals(activity.optType)) {
                // Adds without firstFlag leave the default flag unset, as do edits never reaching
                // this branch.
                if (activity.firstFlag) {
                    commandInfo.setIsdfault("1");  // 第一次创建地址设为默认收货地址
                }
            }
        }
        String url = "https://i.points.example/interface/addressInfo/index.do";
        String body = JSON.toJSONString(JsonSealingUtil.initCommonRequJson(command,
                commandInfo));
        return request.post(url, body);
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        showResult(response);
    }

    protected void showResult(String response) {
        // Re-enabled before any parsing and whatever the outcome, so the user can retry after a
        // failed request.
        activity.deleteView.setClickable(true);
        activity.addSaveView.setClickable(true);
        activity.editSaveView.setClickable(true);
        boolean success = false;
        StringBuffer tipsBuffer=new StringBuffer();
        JSONObject rspJson = JSON.parseObject(response);
        // Success needs both code and businessCode equal to 0; getIntValue yields 0 for a missing
        // key, so a result object lacking them counts as success, while a null response or missing
        // result counts as failure.
        if(rspJson!=null&&rspJson.containsKey("result")){
            JSONObject rspHead = rspJson.getJSONObject("result");
            int rspCode = rspHead.getIntValue("code");
            int businessCode = rspHead.getIntValue("businessCode");
            if (rspCode == 0 && businessCode == 0) {
                success = true;
            }
        }
        if ("add".equals(activity.optType)) {
            tipsBuffer.append("收奖地址添加");
        } else if ("edit".equals(activity.optType)) {
            tipsBuffer.append("收奖地址修改");
        } else {  
            activity.optType="edit";  //删除后将当前操作类型重置为edit
            tipsBuffer.append("收奖地址删除");
        }

        if (success) {
            tipsBuffer.append("成功");
            // Only success closes the activity; on failure it stays open with its fields for
            // another try.
            activity.finish();
        } else {
            tipsBuffer.append("失败");
        }
        ToastUtil.showToast(activity, tipsBuffer.toString());
    }

}
