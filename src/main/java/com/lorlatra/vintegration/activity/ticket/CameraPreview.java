/*
 * Shows a live camera preview on a SurfaceView and chooses the picture and preview sizes the
 * camera uses. setCamera stores the camera and rotates its display by 90 degrees. It then picks a
 * picture size whose aspect ratio matches the screen, and a preview size whose ratio matches that
 * picture size. surfaceChanged stops the preview, applies auto flash and both stored sizes, and
 * restarts it. surfaceCreated starts the preview, and surfaceDestroyed releases the camera and
 * clears the field.
 */
package com.lorlatra.vintegration.activity.ticket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Collections;
import java.util.List;

@SuppressLint("DefaultLocale")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	/** 日志标签 */
	private String logTag = "CameraPreview";
	/** 相机 */
	private Camera camera;
	/** 预览画面的SurfaceHolder */
	private SurfaceHolder holder = getHolder();
	/** 最佳拍摄照片尺寸 */
	private Camera.Size pictureSize;
	/** 最佳拍摄预览尺寸 */
	private Camera.Size previewSize;
	/** 可拍摄照片尺寸 */
	private List<Camera.Size> pictureSizes;
	/** 可拍摄预览尺寸 */
	private List<Camera.Size> previewSizes;
	/** 屏幕宽和高 */
	private int screenWidth, screenHeight;

	/** 新建相机预览 */
	public CameraPreview(Context context) {
		super(context);
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// 初始化屏幕尺寸
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
	}

	/** 根据屏幕尺寸查找最适合的拍摄照片尺寸 */
	private Camera.Size findPictureSize(final int w, final int h) {
		// 求屏幕宽高比
		String screenRatio = String.format("%.4f", w / (double)h).substring(0, 3);

		// 按尺寸升序排序
		Collections.sort(pictureSizes, new SizeAscendingComparator(this));

		// 找到宽高比相同且宽度不小于1280的第一个尺寸，否则取宽高比相同的最大尺寸
		Camera.Size result = null;
		// Each match overwrites result, and the first match with width 1280 or more stops the
		// loop. Matches 960x540, 1280x720 and 1920x1080 give 1280x720; if every match is narrower
		// than 1280, the largest match wins. An empty list makes get(0) throw.
		for (Camera.Size size : pictureSizes) {
			String ratio = String.format("%.4f", size.width / (double)size.height).substring(0, 3);
			if (ratio.equals(screenRatio)) {
				result = size;
				if (size.width >= 1280) {
					break;
				}
			}
		}

		// 没有匹配尺寸时选择尺寸最小的照片尺寸
		return result == null ? pictureSizes.get(0) : result;
	}

	/** 根据最佳照片尺寸查找匹配宽高比的预览尺寸，没有匹配时选择最大的预览尺寸 */
	private Camera.Size findPreviewSize(Camera.Size bestSize) {
		String bestPictureRatio = String.format("%.4f", bestSize.width / (double)bestSize.height).substring(0, 3);
		// Sorted largest first, so the first ratio match is the largest fitting preview size, and
		// get(0) falls back to the largest size overall.
		Collections.sort(previewSizes, new SizeDescendingComparator(this));
		Camera.Size result = null;
		for (Camera.Size size : previewSizes) {
			String ratio = String.format("%.4f", size.width / (double)size.height).substring(0, 3);
			if (bestPictureRatio.equals(ratio)) {
				result = size;
				break;
			}
		}
		return result == null ? previewSizes.get(0) : result;
	}

	/** 设置相机并计算最佳照片和预览尺寸 */
	public void setCamera(Camera camera) {
		if (camera != null) {
			this.camera = camera;
			// Rotates the preview for a portrait screen.
			this.camera.setDisplayOrientation(90);
			Camera.Parameters parameters = this.camera.getParameters();
			pictureSizes = parameters.getSupportedPictureSizes();
			previewSizes = parameters.getSupportedPreviewSizes();
			// Height and width are passed swapped because the display is rotated: a 1080x1920
			// portrait screen gives 1920/1080, "1.7", the ratio of the camera's landscape sizes.
			pictureSize = findPictureSize(screenHeight, screenWidth);
			previewSize = findPreviewSize(pictureSize);
		}
	}

	/** 相机预览内容变化时：停止预览，设置最佳尺寸，重新预览 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Each step has its own try, so a failed stop or parameter change still lets the preview
		// restart. The width and height arguments are ignored; the sizes chosen in setCamera are
		// applied.
		if (this.holder.getSurface() != null) {
			try {
				camera.stopPreview();
			} catch (Exception e) {
				Log.e(logTag, "surfaceChanged stopPreview fail");
			}
			try {
				Camera.Parameters parameters = camera.getParameters();
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
				parameters.setPreviewSize(previewSize.width, previewSize.height);
				parameters.setPictureSize(pictureSize.width, pictureSize.height);
				camera.setParameters(parameters);
			} catch (Exception e) {
				Log.e(logTag, "surfaceChanged getParameters fail");
			}
			try {
				camera.setPreviewDisplay(this.holder);
				camera.startPreview();
			} catch (Exception e) {
				Log.e(logTag, "surfaceChanged startPreview fail");
			}
		}
	}

	/** 相机预览的渲染容器建立后：开启相机预览 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(this.holder);
			camera.startPreview();
		} catch (Exception e) {
			Log.e(logTag, "surfaceCreated fail");
		}
	}

	/** 相机预览的渲染容器释放后：释放相机对象 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.release();
			// Clearing the field makes a later call skip the release.
			camera = null;
		}
	}
}
