/*
 * Receives the JPEG from the shutter and turns it into a receipt page: TicketHelper scales and
 * crops it to the preview's size, TicketActivity adds it as a page, and the bitmap is saved under
 * the new page count.
 */
package com.lorlatra.vintegration.activity.ticket;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.Log;

/** 相机快门拍照回调 */
class TicketPictureCallback implements Camera.PictureCallback {
	/** 宿主 */
	final TicketActivity activity;

	/** 宿主引用 */
	TicketPictureCallback(TicketActivity activity) {
		this.activity = activity;
	}

	/**
	 * 拍照回调：先裁切图像并添加预览，然后保存拍摄的小票为文件
	 * @param data 图片数据
	 * @param camera 相机
	 */
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// 裁切相机快门拍照的得到的图片
		float topOffset = (activity.ticketCount == 0) ? 0.0F : (float) (activity.previewFrame.getHeight() * 0.1);
		Bitmap bitmap = TicketHelper.loadScaledBitmap(activity, data, activity.preview.getWidth(), activity.preview.getHeight(), topOffset);

		// 添加小票预览至预览区：此时小票计数器已经加1
		activity.addTicketPage(bitmap);

		// 保存小票文件
		try {
			// addTicketPage has already raised the count, so the first picture is saved as 1.jpg.
			// If saving throws, the count goes back down by one and the failure is logged.
			activity.lastPhotoName = activity.ticketCount + ".jpg";
			TicketHelper.saveTicketImage(activity, activity.lastPhotoName, bitmap, topOffset);
		} catch (Exception e) {
			activity.ticketCount--;
			Log.e(activity.logTag, "保存小票失败");
		}
	}
}
