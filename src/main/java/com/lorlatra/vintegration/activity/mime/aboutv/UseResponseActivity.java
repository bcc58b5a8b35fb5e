/*
 * Feedback page that validates the text and, for guests, a contact field, then hands submission to
 * FeedbackTask, which reads the package-private edit fields and button directly. initData relies
 * on initView having set mobileLayout; it hides the contact row for logged-in users, whose stored
 * mobile FeedbackTask sends instead.
 */
package com.lorlatra.vintegration.activity.mime.aboutv;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorlatra.vintegration.BaseActivity;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.ToastUtil;
import com.lorlatra.vintegration.utils.ValidateUtil;
import com.lorlatra.vintegration.utils.ViewUtil;

import java.util.regex.Pattern;

/**
 * 使用反馈
 */
public class UseResponseActivity extends BaseActivity{
	private ImageView backButton;
	EditText contentEdit;
	EditText mobileEdit;
	private LinearLayout mobileLayout;
	Button submitButton;
	
	@Override
	protected void initData() {
		super.initData();
		if(!ValidateUtil.isEmpty(AppConfig.userKey)){
			mobileLayout.setVisibility(View.GONE);
		}else{
			mobileLayout.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void initView(){
		pageId="P020602";
		pageName="意见反馈";
		setContentView(R.layout.about_response);
		backButton = (ImageView)this.findViewById(R.id.back);
		contentEdit = (EditText)this.findViewById(R.id.response_et_conent);
		mobileEdit = (EditText)this.findViewById(R.id.response_et_mobile);
		mobileLayout = (LinearLayout)this.findViewById(R.id.response_ll_mobile);
		submitButton = (Button)this.findViewById(R.id.response_bt_submit);
		
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	public void onClick(View view){
		// Clicks that ViewUtil reports as repeated are ignored before any validation.
		if(!ViewUtil.isRepeatedClick(view.getId())){
			switch(view.getId()){
				case R.id.back:
					finish();
					break;
				case R.id.response_bt_submit:
					String responseContent = contentEdit.getText().toString();
					if(ValidateUtil.isEmpty(responseContent)){
						ToastUtil.showToast(this,R.string.tips_response_blankconent);
						return;
					}
					//验证手机号
					if(mobileLayout.getVisibility()==View.VISIBLE){
						// Reached only when the contact row is visible, so validation follows the
						// logged-in choice made in initData.
						String mobile = mobileEdit.getText().toString();
						if(ValidateUtil.isEmpty(mobile)){
							ToastUtil.showToast(this, R.string.tips_response_blankmobile);
							return;
						}
						// Any '@' routes to email validation. Otherwise the trimmed length picks
						// the rule: 11 characters must be a 1 followed by ten digits, 5 to 10 must
						// be all digits, and anything else is rejected. For example, 22345678901
						// has length 11 but fails because it does not start with 1, while 12345
						// passes the 5-to-10 digit rule.
						if(mobile.contains("@")){
							if(!ValidateUtil.isEmail(mobile)){
								ToastUtil.showToast(this, R.string.tips_person_invalidemail);
								return;
							}
						}else{
							int length = mobile.trim().length();
							if(length==11){
								Pattern pattern = Pattern.compile("^1\\d{10}$");
								if(!pattern.matcher(mobile).matches()){
									ToastUtil.showToast(this, R.string.tips_response_invalidmobile);
									return;
								}
							}
							if(length>=5&&length<=10){
								Pattern pattern = Pattern.compile("^\\d{5,10}$");
								if(!pattern.matcher(mobile).matches()){
									ToastUtil.showToast(this, R.string.tips_response_invalidqq);
									return;
								}
							}
							// Lengths 5 to 11 skip this check, because they were already validated
							// by one of the two patterns above.
							if(length<5||length>11){
								ToastUtil.showToast(this, R.string.tips_response_invalidother);
								return;
							}
						}
					}
					// Submit stays disabled until FeedbackTask.showResult re-enables it, which
					// blocks duplicate requests while one is in flight.
					submitButton.setClickable(false);
					FeedbackTask task = new FeedbackTask(this);
					task.execute(new String[0]);
					// The event is logged when the request starts, not when it succeeds.
					logService.logEventWithExtend( "E002", "","");
					break;
				default:
					break;
			}
		}
	}
}
