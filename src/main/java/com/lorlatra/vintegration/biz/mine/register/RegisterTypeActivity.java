/*
 * Lets the user choose between WeChat authorization and the phone registration screen. The WeChat
 * button logs E002 and calls the inherited authorize only when NetworkUtils reports a network;
 * otherwise it shows a no-network toast. The phone button logs E003 with page P030201 and opens
 * RegisterActivity. The back key goes through backView's click, and the screen finishes itself on
 * resume once AppConfig.userKey is non-empty.
 */
package com.lorlatra.vintegration.biz.mine.register;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import cn.sharesdk.wechat.friends.Wechat;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.biz.mine.ThirdLoginActivity;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.NetworkUtils;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.utils.ViewUtil;

/**
 * 注册类型
 */
public class RegisterTypeActivity extends ThirdLoginActivity implements OnClickListener {

	private Button wechatButton;
	private Button appButton;
	private ImageView backView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView is called explicitly here, after the superclass onCreate.
		initView();
	}

	@Override
	protected void initView() {
		pageId = "P0302";
		pageName = "注册类型";

		setContentView(R.layout.registertype);

		backView = (ImageView) findViewById(R.id.rg_iv_back);
		wechatButton = (Button) findViewById(R.id.register_bt_wechat);
		appButton = (Button) findViewById(R.id.register_bt_app);

		backView.setOnClickListener(this);
		wechatButton.setOnClickListener(this);
		appButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
        // Clicks that ViewUtil reports as repeats are dropped before dispatch, for every view on
        // this screen.
        if(ViewUtil.isRepeatedClick(view.getId())){
            return;
        }
		switch (view.getId()) {
		case R.id.rg_iv_back:
			finish();
			break;

		case R.id.register_bt_wechat:
			logService.logEventWithExtend("E002", "", "");
			if(NetworkUtils.isNetworkAvailable(this)){
			Wechat wechat = new Wechat(this);
			authorize(wechat);}else{
			      ToastUtil.showToast(this,R.string.tips_common_invalidNet);
			    }
			break;

		case R.id.register_bt_app:
			logService.logEventWithExtend("E003", "P030201", "");
			startActivity(RegisterActivity.class);
			break;

		default:
			break;
		}
	}

	/**
	 * The back key is routed through backView's click, so it passes the same repeated-click guard
	 * before finishing; other keys fall through to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backView.performClick();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Closes on return once AppConfig.userKey is non-empty.
		if (!ValidateUtil.isEmpty(AppConfig.userKey)) {
			finish();
		}
	}
}
