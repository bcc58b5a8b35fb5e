/*
 * Presents a full-window share overlay. Its entries, title, text, image and URL come from
 * ShareMenu_ intent extras and are also saved to preferences so they can be restored. Tapping an
 * entry checks the network, optionally notifies the gift service, then hands a web-page share to
 * ShareSDK with this activity as listener. The SDK callbacks only post a message to
 * ShareResultHandler, which shows the outcome and closes the window.
 */
package com.lorlatra.vintegration.activity.scan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lorlatra.vintegration.BaseActivity;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.NetworkUtils;
import com.lorlatra.vintegration.utils.PrefsUtil;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.utils.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分享菜单窗口
 */
public class ShareMenuActivity extends BaseActivity implements View.OnClickListener,
		PlatformActionListener {

	// 分享控件
	private TextView wechatText, momentsText;
	private Button cancelButton;

	// 分享数据
	private String shareType;
	private String shareList;
	private String shareTitle, shareContent;
	private String shareImagePath, shareUrl;

	// 分享结果处理句柄
	@SuppressLint("HandlerLeak")
	private Handler handler = new ShareResultHandler(this);

	// 分享到指定平台
	private void shareTo(String platform) {
		// 先判断是否有网络
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, R.string.tips_common_invalidNet);
			return;
		}

		// 礼赠分享时通知服务器
		if ("1".equals(shareType)) {
			// Takes the text after the last "=" as the present key: a URL ending in "x=abc" sends
			// "abc". With no "=", lastIndexOf gives -1, i becomes 0 and no request is sent.
			int i = shareUrl.lastIndexOf("=") + 1;
			if (i > 0) {
				String str = shareUrl.substring(i);
				PresentSendTask presentTask = new PresentSendTask(
						ShareMenuActivity.this);
				presentTask.execute(str);
			}
		}

		// 分享参数
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(shareTitle);
		sp.setText(shareContent);
		sp.setImageUrl(shareImagePath);
		sp.setUrl(shareUrl);

		// 分享微信
		Platform weixin = ShareSDK.getPlatform(platform);
		weixin.setPlatformActionListener(this);
		weixin.share(sp);
	}

	// 关闭当前窗口
	public void finishActivity(boolean hasAnim) {
		// hasAnim is not read; ShareResultHandler also closes the window through this method.
		super.finish(false);
	}

	@Override
	protected void initData() {
		// 获取数据
		Intent intent = getIntent();

		// 分享
		shareType = intent.getStringExtra("ShareMenu_type");
		shareTitle = intent.getStringExtra("ShareMenu_title");
		shareContent = intent.getStringExtra("ShareMenu_content");
		shareImagePath = intent.getStringExtra("ShareMenu_imgpath");
		shareUrl = intent.getStringExtra("ShareMenu_url");
		shareList = intent.getStringExtra("ShareMenu_sharelist");

		List<String> shareArray = new ArrayList<String>();
		// Commas separate platform names and empty pieces are skipped, so "A,,B" yields A and B.
		// Entries are only made visible here, never hidden.
		if (!ValidateUtil.isEmpty(shareList)) {
			// 根据逗号进行分割字符串
			String[] platforms = shareList.split(",");
			for (String string : platforms) {
				if (ValidateUtil.isEmpty(string))
					continue;
				shareArray.add(string);
			}
		}

		// 根据分享平台显示分享入口
		if (shareArray.contains(Wechat.NAME))
			wechatText.setVisibility(View.VISIBLE);
		if (shareArray.contains(WechatMoments.NAME))
			momentsText.setVisibility(View.VISIBLE);

		// 序列化分享数据
		if (!ValidateUtil.isEmpty(shareTitle)) {
			// Saved only when a title came with the intent, so a launch without extras keeps the
			// earlier values for onResume to restore. AppConfig.shareMenuRequested is cleared
			// below in both cases.
			PrefsUtil.putValue(this, "ShareMenu_type", shareType);
			PrefsUtil.putValue(this, "ShareMenu_title", shareTitle);
			PrefsUtil.putValue(this, "ShareMenu_content", shareContent);
			PrefsUtil.putValue(this, "ShareMenu_imgpath", shareImagePath);
			PrefsUtil.putValue(this, "ShareMenu_url", shareUrl);
			PrefsUtil.putValue(this, "ShareMenu_sharelist", shareList);
		}

		// 重置分享标示位
		AppConfig.shareMenuRequested = false;
	}

	// 初始化视图
	@Override
	protected void initView() {
		setContentView(R.layout.share_menu);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);

		// 获取控件
		wechatText = (TextView) super.findViewById(R.id.share_tv_wechat);
		momentsText = (TextView) super.findViewById(R.id.share_tv_moments);
		cancelButton = (Button) super.findViewById(R.id.share_bt_cancel);

		// 加载监听事件
		wechatText.setOnClickListener(this);
		momentsText.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	// 分享取消事件
	@Override
	public void onCancel(Platform platform, int action) {
		// The three listener methods map cancel, complete and error to what codes 0, 1 and 2. The
		// handler is built with the activity and binds to the constructing thread's looper, so
		// ShareResultHandler does the toast and finish work on that thread.
		handler.sendEmptyMessage(0);
	}

	// 重写点击事件
	@Override
	public void onClick(View v) {
		// 防止重复点击
		if (ViewUtil.isRepeatedClickView(v))
			return;

		// 页面跳转
		switch (v.getId()) {
			case R.id.share_tv_wechat : {
				shareTo(Wechat.NAME);
				break;
			}
			case R.id.share_tv_moments : {
				shareTo(WechatMoments.NAME);
				break;
			}
			case R.id.share_bt_cancel : {
				finishActivity(true); // 关闭当前页面
				break;
			}
		}
	}

	// 分享完成事件
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		handler.sendEmptyMessage(1);
	}

	// 分享错误事件
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		handler.sendEmptyMessage(2);
	}

	// 返回事件重写
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Clears ViewUtil's last-view state, which onClick checks through isRepeatedClickView,
			// before closing.
			ViewUtil.resetLastView();
			finishActivity(true);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 分享参数为空时,则从持久化信息中恢复
		if (ValidateUtil.isEmpty(shareTitle)) {
			// Restores all six fields from preferences when the title is empty; missing keys
			// become empty strings. Entry visibility is not recomputed here.
			shareType = PrefsUtil.getString(this, "ShareMenu_type", "");
			shareTitle = PrefsUtil.getString(this, "ShareMenu_title", "");
			shareContent = PrefsUtil.getString(this, "ShareMenu_content", "");
			shareImagePath = PrefsUtil.getString(this, "ShareMenu_imgpath", "");
			shareUrl = PrefsUtil.getString(this, "ShareMenu_url", "");
			shareList = PrefsUtil.getString(this, "ShareMenu_sharelist", "");
		}
	}

	// 触屏事件重写
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Called only for touches no child view consumed, so tapping outside the entries closes
		// the menu.
		ViewUtil.resetLastView();
		finishActivity(true);
		return true;
	}

}
