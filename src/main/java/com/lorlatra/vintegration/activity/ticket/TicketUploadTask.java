/*
 * Runs the receipt upload as a Runnable: zips the saved ticket images, posts ticket.zip with user,
 * location and version query parameters, and reports to the handler with message what 0 on success
 * or 1 on any failure. On success the receipts key from the reply is stored in
 * AppConfig.receiptsKey for other code to read.
 */
package com.lorlatra.vintegration.activity.ticket;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ValidateUtil;

class TicketUploadTask implements Runnable {
    private Handler handler;
	private Context context;

    private String response;

    public TicketUploadTask(Context context, Handler handler) {
		this.context 	= context;
        this.handler    = handler;
	}

    @Override
    public void run() {
        String zipFileName = "";
        try {
            zipFileName = TicketHelper.zipTicketImages(context);
        } catch (Exception e1) {
            e1.printStackTrace();
            Log.e("UploadTicketThread","压缩小票失败");
        }

        // zipTicketImages returns a path whenever it completes, so an empty name here means it
        // threw.
        if (zipFileName == null || zipFileName.length() == 0) {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
            return;
        }

        // location packs longitude, latitude and the URL-encoded city joined by the letter L; a
        // null user key, city or version becomes an empty string.
        String uploadURL    = "https://img.upload.example/DBTVImage/rmiUploadImage/upLoadPicture.do?" +
                "type=2&resize=0&uuid=" + StringUtils.nullToEmpty(AppConfig.userKey) + "&applicationtype=1&location=" +
                AppConfig.longitude + "L" + AppConfig.latitude + "L" + Uri.encode(StringUtils.nullToEmpty(AppConfig.city)) + "&platformId=200&applicationversion=" + StringUtils.nullToEmpty(AppConfig.appVersion);

        response = TicketHelper.uploadFile(zipFileName, uploadURL);

        // Clearing the key before parsing means the check below reports failure unless this reply
        // sets a new one.
        AppConfig.receiptsKey = "";

        Message msg = null;

        if (ValidateUtil.isEmpty(response)) {
            msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        } else {
            JSONObject jsonObject = null;

            try {
                jsonObject = JSON.parseObject(response);
            } catch (RuntimeException e) {
                Log.e("UploadTicketThread", "上传小票返回格式错误");
            }
            if (jsonObject != null) {
                JSONObject resultObject = jsonObject.getJSONObject("result");
                if (resultObject != null) {
                    int code    = resultObject.getInteger("code");
                    int bCode   = resultObject.getIntValue("businessCode");

                    msg = new Message();

                    // Success needs code 0, businessCode 0, a reply object and
                    // vgnRebateReceiptsInfoM inside it; a new Message starts with what 0, so every
                    // other path relies on the empty-key check to turn it into 1.
                    if (code == 0 && bCode == 0 && jsonObject.containsKey("reply")) {
                        JSONObject replyObject = jsonObject.getJSONObject("reply");

                        if (replyObject.containsKey("vgnRebateReceiptsInfoM")) {
                            msg.what = 0;
                            AppConfig.receiptsKey = replyObject.getJSONObject("vgnRebateReceiptsInfoM").getString("receiptskey");
                        }

                    }

                    if (ValidateUtil.isEmpty(AppConfig.receiptsKey)) {
                        msg.what = 1;
                    }

                    handler.sendMessage(msg);
                }
            }
            // 返回内容无法解析或缺少result时同样通知失败
            if (msg == null) {
                handler.sendEmptyMessage(1);
            }
        }

    }
}
