/*
 * Starts the picture source chosen in the avatar dialog. Item 0 opens the gallery picker with
 * request code 0, and item 1 opens the camera with request code 1. Each choice is logged after it
 * starts.
 */
package com.lorlatra.vintegration.activity.mime.info;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.lorlatra.vintegration.utils.SdcardUtil;

import java.io.File;

/**
 * 获取图片方式选择监听
 */
class AvatarSourceListener implements DialogInterface.OnClickListener {
	
	final PersonalInfoActivity activity;
	
	AvatarSourceListener(PersonalInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		switch (which) {
		case 0:
			// 选择照片
			Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
			albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			this.activity.startActivityForResult(albumIntent, 0);
			this.activity.logService.logEventWithExtend("E002","","1");//从相册选择底层埋点
			break;
		case 1:
			// 拍照获取
			Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
			// The camera starts only when an SD card is mounted, because the shot is written to
			// faceImage.jpg at the external storage root. Otherwise the tap does nothing.
			if (SdcardUtil.isSdcardMounted()) {
				cameraIntent.putExtra("output",Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "faceImage.jpg")));
				this.activity.startActivityForResult(cameraIntent, 1);
				this.activity.logService.logEventWithExtend("E002","","2");//拍照获取底层埋点
			}
			break;
		default:
			break;
		}
	}

}
