/*
 * Streams the file at owner.downloadUrl into the app's files directory on the background thread
 * that VersionUpdater.downloadApk starts, and reports progress through owner.handler. It shares
 * state with VersionUpdater: it writes apkPath, progress and message, and it polls cancelled,
 * which CancelDownloadListener sets. Message 1 asks the handler to update the progress bar,
 * message 2 asks it to install, and message 0 reports a failure.
 */
package com.lorlatra.vintegration.activity.mime.aboutv;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ApkDownloadTask implements Runnable{
	final VersionUpdater owner;
	
	ApkDownloadTask(VersionUpdater owner){
		this.owner=owner;
	}
	
	public void run() {
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(owner.downloadUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			int length = conn.getContentLength();
			is = conn.getInputStream();
			
			File file = owner.activity.getFilesDir();
			if (!file.exists()){
				file.mkdir();
			}
			// apkPath is set before writing so that installApk, triggered by message 2, opens this
			// same file; each download overwrites it.
			owner.apkPath = file.getPath() + "/VIntegration.apk";
			File outputFile = new File(owner.apkPath);
			fos = new FileOutputStream(outputFile);

			int count = 0;
			byte[] buffer = new byte[1024];
			int numread = 0;
			// The loop ends at end of stream, sending message 2, or after a chunk is written once
			// cancelled is true, in which case neither 0 nor 2 is sent.
			do {
				numread = is.read(buffer);
				// Math.max keeps the final -1 from end of stream out of the byte count; for
				// example 1024 of 2048 bytes gives progress 50.
				count += Math.max(numread, 0);
				owner.progress = (int) (((float) count / length) * 100);
				// 更新进度
				owner.handler.sendEmptyMessage(1);
				if (numread <= 0) {
					// 下载完成通知安装
					owner.handler.sendEmptyMessage(2);
					break;
				}
				// 写入文件
				fos.write(buffer, 0, numread);
			} while (!owner.cancelled);// 点击取消就停止下载.
		} catch (MalformedURLException e) {
			Log.e("VersionService", "", e);
			owner.message="下载安装程序异常";
			owner.handler.sendEmptyMessage(0);
		} catch (IOException e) {
			Log.e("VersionService", "", e);
			owner.message="下载安装程序异常";
			owner.handler.sendEmptyMessage(0);
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				Log.e("VersionService", "", e);
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
