/*
 * Forgot-password screen: the user enters a mobile number, requests a verification code, then
 * types a new password twice and submits. The send-code link starts a SendCodeTask; on success
 * that task starts a CountdownThread, which drives the link label through FindoutPasswordHandler.
 * submit validates the form before starting FindPasswordTask. Those helper classes read the
 * package-private fields directly, and countdown is written both by the worker thread and by the
 * handler.
 */
package com.lorlatra.vintegration.biz.mine.register;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatra.vintegration.BaseActivity;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.utils.ViewUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 忘记密码
 */
public class FindoutPasswordActivity extends BaseActivity {

	/**
	 * These fields are package-private so FindPasswordTask and SendCodeTask can read the entered
	 * values.
	 */
	EditText mobileEdit;
	EditText verifyCodeEdit;
	EditText newPwdEdit;
	private EditText rePwdEdit;
	private TextView showPwdView;
	TextView sendCodeView;
	private Button submitButton;

	/**
	 * Holds the new password field's input type as laid out. initView captures it, and onClick
	 * treats it as the hidden state.
	 */
	private int inputType;
	private String mobile;

	/**
	 * Milliseconds left before another code may be requested. CountdownThread lowers it and the
	 * handler resets it to 300000 on message 3.
	 */
	int countdown = 300000;
	/**
	 * Receives messages 2 and 3 from CountdownThread so the send-code label is updated through
	 * this handler.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new FindoutPasswordHandler(this);

	private ImageView backView;

	@Override
	protected void initView() {
		pageId = "P0301";
		pageName = "忘记密码";

		setContentView(R.layout.forget_password);

		backView = (ImageView) findViewById(R.id.rg_iv_back);
		mobileEdit = (EditText) findViewById(R.id.forget_et_mobile);
		verifyCodeEdit = (EditText) findViewById(R.id.forget_et_verifycode);
		sendCodeView = (TextView) findViewById(R.id.forget_tv_sendcode);
		newPwdEdit = (EditText) findViewById(R.id.forget_et_newpwd);
		rePwdEdit = (EditText) findViewById(R.id.forget_et_renewpwd);
		showPwdView = (TextView) findViewById(R.id.forget_tv_showpwd);
		submitButton = (Button) findViewById(R.id.forget_bt_submit);

		backView.setOnClickListener(this);
		sendCodeView.setOnClickListener(this);
		showPwdView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// Only the new password field is filtered to letters and digits. The repeat field must
		// still equal it exactly in submit.
		newPwdEdit.addTextChangedListener(new AlphanumericWatcher(newPwdEdit));
		// Must run after the layout is inflated, because the show-password toggle compares against
		// this value.
		inputType = newPwdEdit.getInputType();
	}

	@Override
	public void onClick(View view) {
        // The show-password toggle is exempt from the repeated-click guard so it can be flipped
        // quickly. Every other view is ignored when ViewUtil reports a repeat.
        if(ViewUtil.isRepeatedClick(view.getId())&& view.getId()!=R.id.forget_tv_showpwd){
            return;
        }
		switch (view.getId()) {
		case R.id.forget_tv_sendcode:
			if (checkMobile()) {
				// The link is disabled before the request so a second tap cannot start another
				// task. SendCodeTask re-enables it on failure, and the handler re-enables it when
				// the countdown ends.
				sendCodeView.setClickable(false);
				new SendCodeTask(this).execute();
			}
			break;

		case R.id.rg_iv_back:
			finish();
			break;

		case R.id.forget_tv_showpwd:
			// Both password fields are switched together, following the new password field's
			// current state.
			if (newPwdEdit.getInputType() == inputType) {
				newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                rePwdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                showPwdView.setText("隐藏密码");
			} else {
				newPwdEdit.setInputType(inputType);
                rePwdEdit.setInputType(inputType);
                showPwdView.setText("显示密码");
			}

            // After the input type changes, the cursor is put at the end of whichever password
            // field has focus.
            if (newPwdEdit.hasFocus()) {
                newPwdEdit.setSelection(newPwdEdit.getText().length());
            } else if (rePwdEdit.hasFocus()) {
                rePwdEdit.setSelection(rePwdEdit.getText().length());
            }
			break;

		case R.id.forget_bt_submit:
			submit();
			break;

		default:
			break;
		}
	}

	private void submit() {
		if (checkMobile()) {
			String verifyCode = verifyCodeEdit.getText().toString();
			if (ValidateUtil.isEmpty(verifyCode)) {
				ToastUtil.showToast(this, R.string.tips_regist_blankcode);
			} else {
				String newPwd = StringUtils.valueOrDefault(newPwdEdit.getText(), "");
				// Length is checked on the raw text and must be 6 to 16 characters inclusive. For
				// example, 5 or 17 characters show tips_regist_pwd.
				if (ValidateUtil.isEmpty(newPwd) || newPwd.length() < 6 || newPwd.length() > 16) {
					ToastUtil.showToast(this, R.string.tips_regist_pwd);
				} else if (!newPwd.equals(StringUtils.valueOrDefault(rePwdEdit.getText(), ""))) {
					ToastUtil.showToast(this, R.string.tips_changepwd_dif);
				} else {
					new FindPasswordTask(this).execute();
				}
			}
		}
	}

	/**
	 * Accepts exactly eleven digits starting with 1; ten digits or a leading 2 fail. It shows the
	 * toast itself and caches the text in mobile.
	 */
	private boolean checkMobile() {
		boolean isValid = true;
		mobile = mobileEdit.getText().toString();

		String regex = "^1\\d{10}$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(mobile);
		if (!m.matches()) {
			ToastUtil.showToast(this, R.string.tips_regist_invaliduid);
			isValid = false;
		}

		return isValid;
	}
}
