/*
 * Shows the rebate entry menu as a full-window overlay with three entries: receipt, V-code scan
 * and typed code. A stored flag string decides whether the last two appear. loadFlag caches that
 * string in AppConfig.scanMenuFlag and reads row F005 from the local database only while the cache
 * is empty. Choosing an entry opens its screen, sets AppConfig.scanMenuSelected and closes the
 * menu. The back key or an unconsumed touch closes the menu without setting that flag.
 */
package com.lorlatra.vintegration.activity.scan;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorlatra.vintegration.BaseActivity;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.mime.TokenCheckTask;
import com.lorlatra.vintegration.activity.ticket.TicketExplanActivity;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.db.VintegrationDbHelper;
import com.lorlatra.vintegration.db.tables.UpdateFlagInfo;
import com.lorlatra.vintegration.thirdplugin.zxing.activity.CaptureActivity;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.utils.ViewUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * 返利入口菜单窗口
 */
public class ScanMenuActivity extends BaseActivity {

	// 入口控件
	private TextView ticketText, vcodeText, handCodeText;

	// 加载设置标示位判断
	public static String loadFlag(Context context) {
		if (ValidateUtil.isEmpty(AppConfig.scanMenuFlag)) {
			VintegrationDbHelper dbHelper = VintegrationDbHelper
					.getInstance(context);

			try {
				Dao<UpdateFlagInfo, String> dao = dbHelper
						.getDao(UpdateFlagInfo.class);
				UpdateFlagInfo info = dao.queryForId("F005");
				if (info != null)
					AppConfig.scanMenuFlag = StringUtils.valueOrDefault(
							info.getFlag(), "11");
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		// The "11" default is applied here whatever happened above, so a missing row and a thrown
		// SQLException, which is only printed, both end in the same value.
		AppConfig.scanMenuFlag = StringUtils.valueOrDefault(AppConfig.scanMenuFlag, "11");
		return AppConfig.scanMenuFlag;
	}

	// 关闭当前窗口
	public void finishActivity(boolean hasAnim) {
		// hasAnim is not read; every close goes through BaseActivity.finish(false).
		super.finish(false);
	}

	@Override
	protected void initData() {
		// Worked example: flag "01" shows the V-code entry and hides the typed-code entry. The
		// default "11" hides both, leaving only the receipt entry, which this code never hides. A
		// flag shorter than two characters hides the positions it lacks.
		String ret = loadFlag(getApplicationContext());

		// 标示位第1位控制V码入口, 第2位控制输入码入口, 为0时显示
		if (ret.length() >= 1 && "0".equals(String.valueOf(ret.charAt(0)))) {
			vcodeText.setVisibility(View.VISIBLE);
		} else {
			vcodeText.setVisibility(View.GONE);
		}

		if (ret.length() >= 2 && "0".equals(String.valueOf(ret.charAt(1)))) {
			handCodeText.setVisibility(View.VISIBLE);
		} else {
			handCodeText.setVisibility(View.GONE);
		}
	}

	// 初始化视图
	@Override
	protected void initView() {
		pageId = "P0105";
		pageName = "返利入口";
		setContentView(R.layout.scan_menu);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);

		// 获取控件
		ticketText = (TextView) super.findViewById(R.id.scan_tv_ticket);
		vcodeText = (TextView) super.findViewById(R.id.scan_tv_vcode);
		handCodeText = (TextView) super.findViewById(R.id.scan_tv_handcode);

		// 加载监听事件
		ticketText.setOnClickListener(this);
		vcodeText.setOnClickListener(this);
		handCodeText.setOnClickListener(this);
	}

	// 重载点击事件
	@Override
	public void onClick(View v) {
		// 防止重复点击
		if (ViewUtil.isRepeatedClick(v.getId())) return;

		// 页面跳转
		switch (v.getId()) {
			case R.id.scan_tv_ticket: {
				logService.logEventWithExtend("E002", "P010501", "");
				startActivity(TicketExplanActivity.class); // 小票传入
				break;
			}
			case R.id.scan_tv_vcode: {
				logService.logEventWithExtend("E003", "P010502", "");
				startActivity(CaptureActivity.class); // 二维码扫描
				break;
			}
			case R.id.scan_tv_handcode: {
				logService.logEventWithExtend("E004", "P010503", "");
				startActivity(ScanWriteSelfAct.class); // 输入码
				break;
			}
		}

		// 设置标示位并关闭菜单窗口
		AppConfig.scanMenuSelected = true;
		// Reached after any click that gets past the repeated-click guard. The back key and touch
		// paths close the menu without setting scanMenuSelected.
		finishActivity(false);
	}

	// 返回事件重写
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity(true);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 加载token失效校正任务
		TokenCheckTask keyCheck = new TokenCheckTask(this);
		// A new TokenCheckTask runs on every resume, including the first one.
		keyCheck.execute(new String[0]);
	}

	// 触屏事件重写
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Called only for touches that no child view consumed, so tapping outside the entries
		// dismisses the menu.
		finishActivity(true);
		return true;
	}

}
