/*
 * Collects a typed code and hands it to ScanCodeTask, which reads inputCode from this screen and
 * re-enables sureButton when it finishes.
 */
package com.lorlatra.vintegration.activity.scan;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorlatra.vintegration.BaseActivity;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ToastUtil;

/**
 * 扫码界面,手动输入码
 */
public class ScanWriteSelfAct extends BaseActivity {

	private EditText codeEdit;
	Button sureButton;
	String inputCode;

	@Override
	protected void initView() {
		pageId = "P010503";
		pageName = "字符码";
		setContentView(R.layout.scan_write_self);

		ImageView backBtn = (ImageView) this.findViewById(R.id.back);
		sureButton = (Button) this.findViewById(R.id.btn_sure);
		codeEdit = (EditText) this.findViewById(
				R.id.editText1);

		backBtn.setOnClickListener(this);
		sureButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back :
				finish();
				break;
			case R.id.btn_sure :
				// Null text becomes empty and whitespace is trimmed, so a blank entry only shows
				// the blank-code toast and sends nothing.
				inputCode = StringUtils.valueOrDefault(
						codeEdit.getText(), "").trim();
				if (TextUtils.isEmpty(inputCode)) {
					ToastUtil.showToast(this,
							R.string.tips_scan_blankcode);
					break;
				}
				// Blocks further submits until ScanCodeTask.onPostExecute makes the button
				// clickable again.
				sureButton.setClickable(false);
				new ScanCodeTask(this).execute();
				break;
			default :
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The flag is set by ScanProductActivity's continue button and cleared here first, so only
		// that one return empties the box.
		if (AppConfig.clearInputCode) {
			AppConfig.clearInputCode = false;
			codeEdit.setText("");
		}
	}

}
