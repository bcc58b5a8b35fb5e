/*
 * Checks the birthday picked in the date dialog and writes it to the activity's birthday text,
 * unless it lies after today.
 */
package com.lorlatra.vintegration.activity.mime.info;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.lorlatra.vintegration.utils.StringUtils;
import com.lorlatra.vintegration.utils.ToastUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 出生年月日监听
 */
class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
	
	final PersonalInfoActivity activity;
	
	BirthdayDateSetListener(PersonalInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
		//获取当前系统时间
		String currTime = StringUtils.formatDate(new Date(), "yyyy-MM-dd");
		// 设置日历对象
		Calendar selectedCal = Calendar.getInstance();
		selectedCal.set(year, month, dayOfMonth);
		//获取选择的时间
		String setTime = StringUtils.formatDate(selectedCal.getTime(),"yyyy-MM-dd");
		// Both dates are zero-padded yyyy-MM-dd strings, so text order matches date order. A later
		// date shows a toast and keeps the old text; today itself is accepted.
		if (currTime.compareTo(setTime) < 0) {
			ToastUtil.showToast(this.activity, "出生日期不能大于当前日期");
		} else {
			this.activity.birthdayText.setText(setTime);
		}
	}
}
