/*
 * Camera screen for photographing a receipt in one or more overlapping shots. photoTakeMode
 * switches the three buttons between taking mode (cancel, shoot, help) and review mode (retake,
 * continue, finish). A shot goes through autofocus or straight to TicketPictureCallback, which
 * calls addTicketPage; that method counts the page and appends it to the scrolling preview layout.
 * Continue and retake both return to taking mode through resetPreviewState. onResume opens the
 * camera into a fresh CameraPreview and onPause releases it.
 */
package com.lorlatra.vintegration.activity.ticket;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.lorlatra.vintegration.BaseActivity;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class TicketActivity extends BaseActivity implements View.OnTouchListener {
	/** 相机 */
	private Camera camera;
	/** 相机预览画面 */
	CameraPreview preview;
	/** 预览画面容器 */
	FrameLayout previewFrame;
	/** 预览画面滚动条 */
	ScrollView previewScroll;
	/** 预览画面布局 */
	private LinearLayout previewLayout;
	/** 左按钮 */
	private ImageView leftButton;
	/** 中间按钮 */
	ImageView middleButton;
	/** 右按钮 */
	private ImageView rightButton;
	/** 单张小票预览容器 */
	private RelativeLayout pageLayout;
	/** 单张小票的顶部提示文字 */
	private TextView upTipsView;
	/** 单张小票的底部提示文字 */
	private TextView downTipsView;
	/** 单张小票的左裁剪线 */
	private TextView leftLine;
	/** 单张小票的右裁剪线 */
	private TextView rightLine;
	/** 单张小票的序号 */
	private TextView ticketNumView;
	/** 拍摄中的顶部提示文字 */
	private TextView upTips;
	/** 拍摄中的底部提示文字 */
	private TextView downTips;
	/** 拍摄中的小票序号 */
	private TextView ticketNumTip;

	/** 日志标签 */
	String logTag = "TicketActivity";
	/** 是否用于拍照 */
	boolean photoTakeMode = true;

	/** 表示小票张数 */
	int ticketCount = 0;
	/** 最后拍照的名称 */
	String lastPhotoName = "";

	/** 相机拍照回调 */
	Camera.PictureCallback pictureCallback = new TicketPictureCallback(this);

	/** 拍照完成后：添加拍摄好的小票 */
	final void addTicketPage(Bitmap bitmap) {
		ticketCount++;

		// 生成一个单页容器并添加至预览画面
		int pageHeight = (ticketCount == 1) ? previewFrame.getHeight() : (int) (previewFrame.getHeight() * 0.9);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(previewFrame.getWidth(), pageHeight);
		pageLayout = new RelativeLayout(this);
		pageLayout.setLayoutParams(params);

		// 显示拍照结果图片
		ImageView resultImageView = new ImageView(this);
		resultImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		resultImageView.setImageBitmap(bitmap);
		// MATCH_PARENT in both directions, so the image fills the page.
		resultImageView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		pageLayout.addView(resultImageView);

		// 显示上下两个提示文字，蒙版中心的裁切线和小票序号文本
		RelativeLayout panel = (RelativeLayout) getLayoutInflater().inflate(R.layout.ticket_tips_camera, null);
		leftLine = (TextView) panel.findViewById(R.id.ticket_tv_leftline);
		rightLine = (TextView) panel.findViewById(R.id.ticket_tv_rightline);
		leftLine.setBackgroundResource(R.drawable.img_ticket_left2);
		rightLine.setBackgroundResource(R.drawable.img_ticket_right2);
		ticketNumView = (TextView) panel.findViewById(R.id.ticket_tv_ticketNum);
		upTipsView = (TextView) panel.findViewById(R.id.ticket_tv_uptips);
		downTipsView = (TextView) panel.findViewById(R.id.ticket_tv_downtips);
		if (ticketCount == 1) { // 调整第一张小票的蒙版的头尾提示文字
			ViewGroup.LayoutParams layoutParams = upTipsView.getLayoutParams();
			layoutParams.height = ViewUtil.dipToPx(this, 40.0F);
			upTipsView.setLayoutParams(layoutParams);
			upTipsView.setText("请确保您的小票拍摄完整");

			layoutParams = downTipsView.getLayoutParams();
			layoutParams.height = ViewUtil.dipToPx(this, 60.0F);
			downTipsView.setLayoutParams(layoutParams);
			downTipsView.setBackgroundResource(R.drawable.img_ticket_tips1);
			downTipsView.setText("小票一次拍不全？没关系，继续拍照吧!");
		} else {
			upTipsView.setVisibility(View.GONE);
			downTipsView.setText("请确保您的小票对齐并拍摄完整");
		}
		ticketNumView.setText(String.valueOf(ticketCount));
		ticketNumView.setTag(lastPhotoName);
		pageLayout.addView(panel);

		// 添加至预览布局末尾
		previewLayout.addView(pageLayout, previewLayout.getChildCount());
		previewLayout.setPadding(0, 0, 0, 0);

		// 更改拍摄状态后的按钮样式和提示文字样式
		middleButton.setClickable(true);
		leftButton.setImageResource(R.drawable.img_ticket_retake);
		middleButton.setImageResource(R.drawable.img_ticket_continuetake);
		rightButton.setImageResource(R.drawable.img_ticket_finish);
		upTips.setVisibility(View.GONE);
		downTips.setVisibility(View.GONE);
	}

	/** 回到拍摄状态 */
	private void resetPreviewState() {
		// Restarts the live preview, which the camera stops after taking a picture.
		camera.startPreview();
		downTips.setVisibility(View.VISIBLE);
		// With no pages both tips show; with one page only the bottom tip shows, with new text;
		// with more pages the tips keep their earlier state.
		if (ticketCount == 0) { // 调整第一张小票的尾部提示文字
			upTips.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams layoutParams = downTips.getLayoutParams();
			layoutParams.height = ViewUtil.dipToPx(this, 40.0F);
			downTips.setLayoutParams(layoutParams);
			downTips.setBackgroundResource(R.drawable.img_ticket_tips2);
			downTips.setText("小票太长？可以连续拍照多张上传");
		} else if (ticketCount == 1) {
			upTips.setVisibility(View.GONE);
			ViewGroup.LayoutParams layoutParams = downTips.getLayoutParams();
			layoutParams.height = ViewUtil.dipToPx(this, 40.0F);
			downTips.setLayoutParams(layoutParams);
			downTips.setBackgroundResource(R.drawable.img_ticket_tips2);
			downTips.setText("请确保您的小票对齐并拍摄完整");
		}
		if (ticketCount == 0) {
			ticketNumTip.setVisibility(View.GONE);
		} else {
			ticketNumTip.setVisibility(View.VISIBLE);
			// Shows the number of the next shot; after 2 pages it reads "3". It is pushed down by
			// 10% of the frame height.
			ticketNumTip.setPadding(0, (int) (previewFrame.getHeight() * 0.1), 0, 0);
			ticketNumTip.setText(String.valueOf(ticketCount + 1));
		}
		middleButton.setClickable(true);
		leftButton.setImageResource(R.drawable.img_ticket_cancel);
		rightButton.setImageResource(R.drawable.img_ticket_explain);
		middleButton.setImageResource(R.drawable.img_ticket_take);
		// The bottom padding is the frame height minus 10% of it: a 1600 px frame gives 1600 - 160
		// = 1440. At the end of the scroll, a 1600 px view then shows the last 160 px of the last
		// page above the padding.
		previewLayout.setPadding(0, 0, 0, previewFrame.getHeight() - (int) (previewFrame.getHeight() * 0.1));

		// 滚动到预览效果的容器末尾
		previewLayout.post(new Runnable() {
			public void run() {
				previewScroll.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}

	/** 左按钮点击：拍摄时取消返回，添加小票时删除最后一张小票 */
	private void onLeftButtonClick() {
		// In taking mode the left button cancels: it deletes the whole ticket directory and closes
		// the screen.
		if (photoTakeMode) { // 直接删除文件目录直接返回
			logService.logEventWithExtend("E002", "P01", "");
			TicketHelper.deleteTicketDir(this, "ticket");
			finish();
		} else { // 删除上次保存的小票图片文件
			logService.logEventWithExtend("E005", "", "");
			// Retake deletes the file named lastPhotoName, drops the last page view and returns to
			// taking mode, so a second left press cancels.
			if (ticketCount >= 1) {
				TicketHelper.deleteTicketFile(this, lastPhotoName);
				ticketCount--;
				previewLayout.removeViewAt(previewLayout.getChildCount() - 1);
				photoTakeMode = true;
				resetPreviewState();
			}
		}
	}

	/** 右按钮点击：拍摄时查看说明，添加小票后进入商品选择页面 */
	private void onRightButtonClick() {
		if (photoTakeMode) { // 进入说明页面
			logService.logEventWithExtend("E004", "P010501", "");
			// This screen is not finished, so it is still there after the help screen.
			startActivity(TicketExplanActivity.class);
		} else { // 进入确认页面
			logService.logEventWithExtend("E007", "P01050103", String.valueOf(ticketCount));
			startActivity(TicketGoodsActivity.class);
			finish();
		}
	}

	/** 当前相机是否需要自动对焦 */
	protected boolean needsAutoFocus() {
		// 固定焦距类的对焦模式不需要自动对焦
		String focusMode = camera.getParameters().getFocusMode();
		List<String> auto = new ArrayList<>(3);
		auto.add(Camera.Parameters.FOCUS_MODE_FIXED);
		auto.add(Camera.Parameters.FOCUS_MODE_INFINITY);
		auto.add(Camera.Parameters.FOCUS_MODE_EDOF);
		return !auto.contains(focusMode);
	}

	/** 设置相机的自动对焦模式 */
	protected void enableContinuousFocus() {
		// 如果相机支持则开启自动对焦
		Camera.Parameters parameters = camera.getParameters();
		List<String> focusModes = parameters.getSupportedFocusModes();
		for (String focusMode : focusModes) {
			// Any supported mode string containing the auto value selects auto focus. If none
			// matches, the parameters are written back unchanged.
			if (focusMode.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				break;
			}
		}
		camera.setParameters(parameters);
	}

	/** 中间按钮点击：拍摄时点击快门或确认添加 */
	public void onMiddleButtonClick() {
		// 中间按钮设置为不可点
		middleButton.setClickable(false);

		if (photoTakeMode) { // 直接拍照
			logService.logEventWithExtend("E003", "", "");

			// Set before the picture arrives, so onTouch stops focusing from this point.
			photoTakeMode = false;
			// 按自动对焦设置调用拍照接口
			if (needsAutoFocus()) {
				// Cameras with movable focus go through autoFocus with CameraAutoFocusCallback;
				// fixed-focus cameras shoot at once with pictureCallback.
				camera.autoFocus(new CameraAutoFocusCallback(this));
			} else {
				camera.takePicture(null, null, pictureCallback);
			}
		} else { // 点击添加按钮，则再次显示小票框
			logService.logEventWithExtend("E006", "", "");

			// Continue marks the latest page (pageLayout) with the other cut-line images and the
			// middle line, hides its tips, and returns to taking mode.
			photoTakeMode = true;
			leftLine.setBackgroundResource(R.drawable.img_ticket_left3);
			rightLine.setBackgroundResource(R.drawable.img_ticket_right3);
			ticketNumView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
			((ImageView) pageLayout.findViewById(R.id.ticket_iv_mline)).setVisibility(View.VISIBLE);
			upTipsView.setVisibility(View.GONE);
			downTipsView.setVisibility(View.GONE);

			// 恢复为可点击状态
			middleButton.setClickable(true);
			resetPreviewState();
		}
	}

	/** 清除旧的小票文件 */
	@Override
	protected void initData() {
		// Removes files left from an earlier session, so page numbering and file names start
		// fresh.
		TicketHelper.deleteTicketDir(this, "ticket");
	}

	/** 页面组件初始化与事件设置 */
	@Override
	protected void initView() {
		pageId = "P01050102";
		pageName = "拍摄页面";

		setContentView(R.layout.ticket_activity);

		// 找出容器
		previewFrame = (FrameLayout) findViewById(R.id.ticket_fl_preview);
		previewScroll = (ScrollView) findViewById(R.id.ticket_sl_preview);
		previewLayout = (LinearLayout) findViewById(R.id.ticket_ll_preview);
		upTips = (TextView) findViewById(R.id.ticket_tv_uptips);
		downTips = (TextView) findViewById(R.id.ticket_tv_downtips);
		ticketNumTip = (TextView) findViewById(R.id.ticket_tv_ticketNum);

		// 找出按钮并设置事件回调
		leftButton = (ImageView) findViewById(R.id.ticket_iv_left);
		middleButton = (ImageView) findViewById(R.id.ticket_iv_middle);
		rightButton = (ImageView) findViewById(R.id.ticket_iv_right);
		// This activity is the listener; onClick dispatches by view id.
		leftButton.setOnClickListener(this);
		middleButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		// Touches on both the scroll view and the frame reach onTouch, which focuses in taking
		// mode.
		previewScroll.setOnTouchListener(this);
		previewFrame.setOnTouchListener(this);
	}

	/** 按钮点击交给函数分发 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ticket_iv_left:
			onLeftButtonClick();
			break;
		case R.id.ticket_iv_middle:
			onMiddleButtonClick();
			break;
		case R.id.ticket_iv_right:
			onRightButtonClick();
			break;
		default:
			break;
		}
	}

	/** 页面暂停时停止预览并释放相机 */
	@Override
	protected void onPause() {
		super.onPause();
		// 关闭相机预览和释放相机
		if (camera != null) {
			try {
				camera.stopPreview();
				camera.release();
				camera = null;
			} catch (Exception ignore) {
			}
		}
	}

	/** 页面恢复时打开相机并开始预览 */
	@Override
	protected void onResume() {
		super.onResume();
		// 设置相机预览
		if (camera == null) {
			// 新建相机预览
			preview = new CameraPreview(this);
			previewFrame.addView(preview);
			if (previewFrame.getChildCount() > 1) { // 移除旧的预览画面
				previewFrame.removeViewAt(0);
			}
			// 打开相机
			try { // 开启相机预览
				// Camera.open() throws a RuntimeException when the camera cannot be opened, for
				// example when permission is denied, and gives null where there is no back camera.
				camera = Camera.open();
				// A null result is turned into an exception so it takes the same failure path as a
				// refused open.
				if (camera == null) throw new RuntimeException("no back camera");
				preview.setCamera(camera);
			} catch (Exception ex) { // 无法打开摄像头
				Log.e(logTag, "启动相机失败");
				TextView text = new TextView(this);
				text.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				text.setGravity(Gravity.CENTER);
				text.setTextColor(Color.parseColor("#ffffff"));
				text.setText("申请摄像头权限被拒绝\n请重新授权或卸载后重新安装");
				camera = null;
				previewFrame.addView(text);
				// Without a camera the shutter stays disabled; the early return also skips
				// enableContinuousFocus.
				middleButton.setClickable(false);
				return;
			}
		}
		enableContinuousFocus();
	}

	/** 点击屏幕对焦 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// In taking mode a touch starts a focus and consumes the event, so the scroll view does
		// not scroll. In review mode it returns false and scrolling works.
		if (photoTakeMode) {
			if (camera != null) {
				camera.autoFocus(new TicketAutoFocusCallback(this));
			}
			return true;
		} else {
			return false;
		}
	}
}
