/*
 * Phone registration screen, which also binds a WeChat account when started with optType WeChat.
 * The user picks a gender and birth year, enters phone, code and password, and the agreement
 * checkbox enables or disables the next button. Code requests start GetVeriCodeTask and
 * registration starts RegisterTask, each given this activity. RegisterHandler updates the
 * send-code label from countdown messages, and YearItemClickListener writes the chosen year back
 * into year and yearView.
 */
package com.lorlatra.vintegration.biz.mine.register;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlatra.vintegration.BaseActivity;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.webview.WebViewActivity;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.utils.ViewUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity implements OnCheckedChangeListener {

	private String phone;

	/**
	 * pwdEdit's input type as laid out, captured in initData and treated as the hidden state by
	 * the show-password toggle.
	 */
	private int inputType;
	String optType;
	String userKey;
	/**
	 * Set to 1 for the first radio child and 0 for the second, either from the intent extra or
	 * from onCheckedChanged.
	 */
	String gender;
	/**
	 * Chosen birth year as text; it stays empty until YearItemClickListener sets it, and the next
	 * button refuses to proceed while it is empty.
	 */
	String year;

	/**
	 * Created on the first showYearPopup call and reused afterwards.
	 */
	PopupWindow yearPopup;

	/**
	 * Milliseconds left in the code countdown; RegisterHandler resets it to 300000 on message 3.
	 */
	int countdown = 300000;
	@SuppressLint("HandlerLeak")
	Handler handler = new RegisterHandler(this);

	private ImageView backView;
	private TextView titleView;
	private RadioGroup genderGroup;
	TextView yearView;
	EditText phoneEdit;
	EditText codeEdit;
	TextView sendCodeView;
	EditText pwdEdit;
	private TextView showPwdView;
	private CheckBox agreeCheck;
	private RelativeLayout agreeLayout;
	private TextView dealView;
	Button nextButton;

	/**
	 * Reads pwdEdit and other views, so initView must already have run. For WeChat binding it
	 * retitles the screen and preselects gender from the extra: 1 checks the first child, 0 the
	 * second, and any other value leaves none checked.
	 */
	@Override
	protected void initData() {
		super.initData();
		inputType = pwdEdit.getInputType();
		optType = getIntent().getStringExtra("optType");
		if ("WeChat".equals(optType)) {
			titleView.setText("绑定身份");
			nextButton.setText("轻松绑定");
			
			userKey = getIntent().getStringExtra("userKey");
			gender = StringUtils.valueOrDefault(getIntent().getStringExtra("gender"), "");
			if ("1".equals(gender)) {
				// RadioGroup.check also fires onCheckedChanged, which sets gender and the text
				// colours.
				genderGroup.check(genderGroup.getChildAt(0).getId());
			} else if ("0".equals(gender)) {
				genderGroup.check(genderGroup.getChildAt(1).getId());
			}
		}
	}

	@Override
	protected void initView() {
		pageId = "P030201";
		pageName = "手机注册";

		setContentView(R.layout.register);

		backView = (ImageView) findViewById(R.id.rg_iv_back);
		titleView = (TextView) findViewById(R.id.register_tv_title);
		genderGroup = (RadioGroup) findViewById(R.id.register_rg_gender);
		yearView = (TextView) findViewById(R.id.register_tv_year);
		phoneEdit = (EditText) findViewById(R.id.et_edit_phonenumber);
		codeEdit = (EditText) findViewById(R.id.et_save_message);
		sendCodeView = (TextView) findViewById(R.id.tv_phone_message);
		pwdEdit = (EditText) findViewById(R.id.register_et_pwd);
		showPwdView = (TextView) findViewById(R.id.register_tv_showpwd);
		agreeCheck = (CheckBox) findViewById(R.id.register_cb_agree);
		agreeLayout = (RelativeLayout) findViewById(R.id.register_rl_agree);
		dealView = (TextView) findViewById(R.id.tv_rg_deal);
		nextButton = (Button) findViewById(R.id.btn_next);

		backView.setOnClickListener(this);
		yearView.setOnClickListener(this);
		sendCodeView.setOnClickListener(this);
		showPwdView.setOnClickListener(this);
		agreeCheck.setOnClickListener(this);
		agreeLayout.setOnClickListener(this);
		dealView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		genderGroup.setOnCheckedChangeListener(this);
		pwdEdit.addTextChangedListener(new AlphanumericWatcher(pwdEdit));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Assumes the group's first two children are the RadioButtons. Both are greyed first, then
		// the checked one is darkened and gender is set.
		RadioButton boyBtn=(RadioButton) group.getChildAt(0);
		RadioButton girlBtn=(RadioButton) group.getChildAt(1);
		boyBtn.setTextColor(Color.parseColor("#bfbfbf"));
		girlBtn.setTextColor(Color.parseColor("#bfbfbf"));
		if (boyBtn.getId()==checkedId) {
			gender = "1";
			boyBtn.setTextColor(Color.parseColor("#333333"));
		}else if (girlBtn.getId()==checkedId) {
			gender = "0";
			girlBtn.setTextColor(Color.parseColor("#333333"));
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_phone_message:
			if (checkPhone()) {
				// Stays unclickable until RegisterHandler handles message 3.
				sendCodeView.setClickable(false);
				new GetVeriCodeTask(this).execute();
			}
			break;

		case R.id.rg_iv_back:
			finish();
			break;

		case R.id.register_tv_showpwd:
			if (pwdEdit.getInputType() == inputType) {
				pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
				showPwdView.setText("隐藏密码");
			} else {
				pwdEdit.setInputType(inputType);
				showPwdView.setText("显示密码");
			}
			// After the input type changes, the cursor is put back at the end of the text.
			pwdEdit.setSelection(pwdEdit.getText().length());
			break;

		case R.id.register_tv_year:
			showYearPopup(this.year);
			break;

		case R.id.register_rl_agree:
			// Clicking the checkbox toggles it and reaches the register_cb_agree case below.
			agreeCheck.performClick();
			break;

		case R.id.register_cb_agree:
			if (!agreeCheck.isChecked()) {
				nextButton.setEnabled(false);
			} else {
				nextButton.setEnabled(true);
			}
			break;

		case R.id.tv_rg_deal:
			// The page values are handed over through static AppConfig fields rather than intent
			// extras.
			AppConfig.webPageId = "P03020101";
			AppConfig.webPageName = "注册协议";
			AppConfig.webTitle = "注册协议";
			AppConfig.webUrl = "http://m.points.example/static/p/regist.html";

			startActivity(WebViewActivity.class);
			break;

		case R.id.btn_next:
			// Checks run in a fixed order and stop at the first failure, so only one toast
			// appears: gender, year, empty phone, phone format, code, then password length 6 to
			// 16.
			if (genderGroup.getCheckedRadioButtonId() == -1) {
				ToastUtil.showToast(getApplicationContext(), R.string.tips_regist_invalgender);
			} else if (ValidateUtil.isEmpty(year)) {
				ToastUtil.showToast(getApplicationContext(), R.string.tips_regist_invalyear);
			} else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
				ToastUtil.showToast(this, R.string.tips_regist_invaliduid);
			} else if (!checkPhone()) {
				// checkPhone() has already shown the toast
			} else if (ValidateUtil.isEmpty(codeEdit.getText().toString())) {
				ToastUtil.showToast(this, R.string.tips_regist_blankcode);
			} else {
				String pwd = pwdEdit.getText().toString();
				if (ValidateUtil.isEmpty(pwd) || pwd.length() < 6 || pwd.length() > 16) {
					ToastUtil.showToast(this, R.string.tips_regist_pwd);
				} else {
					// Disabled before RegisterTask starts so repeated taps cannot send a second
					// registration.
					nextButton.setClickable(false);
					new RegisterTask(this).execute();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 展示年份列表选择面板
	 */
	private void showYearPopup(String curText) {
		// curText seeds the adapter only on creation. Later calls reuse the same popup and
		// adapter, which YearItemClickListener updates through setSelectedYear.
		if (yearPopup == null) {
			ListView view = new ListView(getApplicationContext());
			YearAdapter adapter = new YearAdapter(this, curText);
			view.setAdapter(adapter);
			view.setDividerHeight(0);
			view.setOnItemClickListener(new YearItemClickListener(this, adapter));
			yearPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			yearPopup.setFocusable(true);
			yearPopup.setOutsideTouchable(true);

			// 需要设置一个背景
			yearPopup.setBackgroundDrawable(new BitmapDrawable());
		}

		if (!yearPopup.isShowing()) { // 如果没显示，就显示
			// Shown under yearView with a 1 dp vertical offset converted to pixels.
			yearPopup.showAsDropDown(yearView, 0, ViewUtil.dipToPx(getApplicationContext(), 1.0F));
		}
	}

	/**
	 * Same rule as the forgot-password screen: exactly eleven digits starting with 1. It shows its
	 * own toast and caches the text in phone.
	 */
	private boolean checkPhone() {
		boolean isValid = true;
		phone = phoneEdit.getText().toString();

		String regex = "^1\\d{10}$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(phone);
		if (!m.matches()) {
			ToastUtil.showToast(this, R.string.tips_regist_invaliduid);
			isValid = false;
		}

		return isValid;
	}
}
