/*
 * Change-password screen. Submitting checks the current, new and confirm fields in that order,
 * toasts at the first failure and otherwise starts ChangePwdTask; the forget link opens
 * FindoutPasswordActivity.
 */
package com.lorlatra.vintegration.activity.mime.info;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatra.vintegration.BaseActivity;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.biz.mine.register.FindoutPasswordActivity;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.utils.ViewUtil;

/**
 * 修改密码Activity
 */
public class ChangePwdActivity extends BaseActivity {

    /**
     * 返回图片
     */
    private ImageView backView;
    /**
     * 当前密码
     */
    EditText currentPwdEdit;
    /**
     * 新密码
     */
    EditText newPwdEdit;
    /**
     * 确认新密码
     */
    private EditText confirmPwdEdit;
    /**
     * 完成按钮
     */
    private Button submitButton;
    /**
     * 忘记密码
     */
    private TextView forgetView;

    /**
     * 初始化布局界面
     */
    @Override
    protected void initView() {
        pageId = "P020302";
        pageName = "修改密码";
        setContentView(R.layout.mine_changepwd);
        // 初始化界面布局
        backView = (ImageView) findViewById(R.id.back);
        currentPwdEdit = (EditText) findViewById(R.id.changepwd_et_currpwd);
        newPwdEdit = (EditText) findViewById(R.id.changepwd_et_newpwd);
        confirmPwdEdit = (EditText) findViewById(R.id.changepwd_et_renewpwd);
        submitButton = (Button) findViewById(R.id.changepwd_bt_submit);
        forgetView = (TextView) findViewById(R.id.changepwd_tv_forget);
        backView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        forgetView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A repeated tap on the same view id is ignored, which also keeps a quick double tap on
        // submit from starting two tasks.
        if (ViewUtil.isRepeatedClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.changepwd_tv_forget:
                //准备进入“找回密码”界面
                startActivity(FindoutPasswordActivity.class);
                break;
            case R.id.changepwd_bt_submit:
                submitNewPassword();
                break;
            default:
                break;
        }
    }

    /**
     * 提交修改密码
     */
    private void submitNewPassword() {
        // Unlike the address form, nothing is trimmed here, so only a truly empty field fails this
        // check.
        String currentPwd = StringUtils.valueOrDefault(currentPwdEdit.getText(), "");
        if (ValidateUtil.isEmpty(currentPwd)) {
            ToastUtil.showToast(ChangePwdActivity.this, R.string.tips_changepwd_blankcurrpwd);
            return;
        }
        String newPwd = StringUtils.valueOrDefault(newPwdEdit.getText(), "");
        // The allowed length is 6 to 16 inclusive: 5 characters fail, 16 pass, and empty or
        // out-of-range input gets the same toast.
        if (ValidateUtil.isEmpty(newPwd) || newPwd.length() < 6 || newPwd.length() > 16) {
            ToastUtil.showToast(ChangePwdActivity.this, R.string.tips_regist_pwd);
            return;
        }
        // The comparison is exact, so a trailing space in the confirm field alone makes the two
        // count as different.
        if (!newPwd.equals(StringUtils.valueOrDefault(confirmPwdEdit.getText(), ""))) {
            ToastUtil.showToast(ChangePwdActivity.this, R.string.tips_changepwd_dif);
            return;
        }
        // Nothing here locks the submit button, so only the repeated-click check stands between
        // taps and extra tasks.
        new ChangePwdTask(ChangePwdActivity.this).execute();
    }


}
