/*
 * Downloads the image at AppConfig.headImgPath in the background, decodes it, and saves it through
 * PersonalInfoActivity.saveBitmap under the app's files directory in headImg. Only after a
 * successful decode is the path recorded under the per-user HeadImgPath key, the same key
 * saveLoginInfo writes. The bitmap is then recycled. There is no onPostExecute, and the result is
 * always an empty string.
 */
package com.lorlatra.vintegration.biz.mine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.lorlatra.vintegration.activity.mime.info.PersonalInfoActivity;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.http.HttpUtil;
import com.lorlatra.vintegration.utils.PrefsUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;

import java.io.File;

class SaveHeadImgTask extends AsyncTask<String, Void, String> {
    final HomeInfoActivity activity;

    SaveHeadImgTask(HomeInfoActivity activity) {
        this.activity = activity;
    }

    protected String saveHeadImage(String... params) {
        if (!ValidateUtil.isEmpty(AppConfig.headImgPath)) {
            // 获取图片数据
            byte[] bytes = HttpUtil.fetchBytes(AppConfig.headImgPath);
            // An empty or null download leaves both the files and the preferences unchanged.
            if (bytes != null && bytes.length > 0) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    PersonalInfoActivity.saveBitmap(
                            activity.getFilesDir().getAbsolutePath() + File.separator + "headImg" + File.separator,
                            bitmap);
                    // 保存头像地址
                    PrefsUtil.putValue(activity, "HeadImgPath" + AppConfig.userKey, AppConfig.headImgPath, "");

                    // 回收图片内存
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }

        return "";
    }

    @Override
    protected String doInBackground(String... params) {
        return saveHeadImage(params);
    }
}
