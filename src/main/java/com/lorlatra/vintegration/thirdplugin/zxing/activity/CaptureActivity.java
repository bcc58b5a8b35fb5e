/*
 * Runs a live barcode scanner. onResume opens the camera, and startPreview begins frames once both
 * the camera and the surface exist. onPreviewFrame decodes each frame with a MultiFormatReader
 * limited to the formats set in initView. A decoded text starts a ScanCodeTask with scan type "0",
 * and frames are skipped until that task is FINISHED. handleMessage starts autofocus and hands
 * AutoFocusHandler this handler and message 0, the message handleMessage itself reacts to. onPause
 * drops pending messages and releases the camera.
 */
package com.lorlatra.vintegration.thirdplugin.zxing.activity;

import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lorlatra.vintegration.BaseActivity;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.scan.ScanCodeTask;
import com.lorlatra.vintegration.thirdplugin.zxing.camera.AutoFocusHandler;
import com.lorlatra.vintegration.utils.ToastUtil;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 二维码/条形码扫描界面, 识别到码后按扫码类型提交
 */
public class CaptureActivity extends BaseActivity implements
		SurfaceHolder.Callback, Camera.PreviewCallback, Handler.Callback {

	/** 日志标签 */
	private static final String TAG = "CaptureActivity";
	/** 相机 */
	private Camera camera;
	/** 预览画面是否已建立 */
	private boolean hasSurface;
	/** 预览画面的SurfaceHolder */
	private SurfaceHolder holder;
	/** 自动对焦回调及延时再对焦 */
	private final AutoFocusHandler autoFocusHandler = new AutoFocusHandler();
	/**
	 * Dispatches to this activity's handleMessage, because the activity is passed in as the
	 * Handler.Callback.
	 */
	private final Handler handler = new Handler(this);
	/** 解码器 */
	private final MultiFormatReader reader = new MultiFormatReader();
	/** 提交扫描结果的任务 */
	private ScanCodeTask task;

	@Override
	protected void initView() {
		pageId = "P010502";
		pageName = "二维码扫描";
		setContentView(R.layout.capture_activity);

		findViewById(R.id.back).setOnClickListener(this);
		holder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
		holder.addCallback(this);

		// 识别二维码及一维条形码
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE,
				BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
				BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
				BarcodeFormat.ITF, BarcodeFormat.CODABAR));
		reader.setHints(hints);
	}

	/** 页面恢复时打开相机 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// 没有相机时返回null, 无法打开时抛出异常
			camera = Camera.open();
		} catch (Exception e) {
			camera = null;
		}
		if (camera == null) { // 无法打开摄像头
			Log.e(TAG, "启动相机失败");
			ToastUtil.showToast(this, "无法打开摄像头，请检查相机权限");
			return;
		}
		// Rotates only the on-screen preview by 90 degrees. The frame bytes passed to
		// onPreviewFrame are not rotated by this call.
		camera.setDisplayOrientation(90);
		// Preview starts here or in surfaceCreated, whichever runs second. It needs both
		// hasSurface and a non-null camera.
		if (hasSurface) startPreview();
	}

	/** 页面暂停时停止预览并释放相机 */
	@Override
	protected void onPause() {
		super.onPause();
		// Dropping queued messages keeps a pending autofocus message from running after the camera
		// is released.
		handler.removeCallbacksAndMessages(null);
		if (camera != null) {
			// The preview callback is cleared before release, so no frame arrives for a released
			// camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** 开始预览, 逐帧解码并开始自动对焦 */
	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
			// Message 0 starts the first autofocus round through handleMessage.
			handler.sendEmptyMessage(0);
		} catch (Exception e) {
			Log.e(TAG, "启动预览失败", e);
		}
	}

	/** 对焦结束后延时再次对焦 */
	@Override
	public boolean handleMessage(Message msg) {
		if (camera != null) {
			autoFocusHandler.setHandler(handler, 0);
			try {
				camera.autoFocus(autoFocusHandler);
			} catch (RuntimeException e) {
				Log.e(TAG, "自动对焦失败");
			}
		}
		return true;
	}

	/** 解码预览画面, 识别到码后提交(扫码类型为0) */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// 提交中或页面关闭时不再解码, 提交失败后继续解码
		if (isFinishing() || (task != null && task.getStatus() != AsyncTask.Status.FINISHED)) return;
		// The whole frame is read as luminance data with no crop. For example, a 1280x720 preview
		// decodes the full 1280x720 area, and false means no horizontal flip.
		Camera.Size size = camera.getParameters().getPreviewSize();
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
							size.width, size.height, false))));
			task = new ScanCodeTask(this, result.getText(), "0");
			task.execute();
		} catch (ReaderException e) {
			// 本帧未识别到码
		} finally {
			// reset runs after every frame, decoded or not, to clear the reader state before the
			// next frame.
			reader.reset();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

}
