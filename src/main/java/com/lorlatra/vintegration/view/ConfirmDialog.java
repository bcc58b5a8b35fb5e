/*
 * Dialog subclass plus two static helpers that configure a DialogBuilder and show the result at
 * once. showDialog uses a blank title and red text. showDialogWithTitle passes the caller's title.
 * showDialogWithTitle catches any exception from building or showing and only logs it. In
 * showDialog the same exceptions reach the caller.
 */
package com.lorlatra.vintegration.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lorlatra.vintegration.utils.LogUtil;

public class ConfirmDialog extends Dialog {

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
		// The cast requires an Activity context; any other Context throws ClassCastException here.
		this.setOwnerActivity((Activity) context);
	}
	
	public static void showDialog(Context context,String message,String positiveText,String negativeText,DialogInterface.OnClickListener pListener, DialogInterface.OnClickListener nListener,boolean cancelable){
		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle("");
		builder.setTextColor("#ea5550");
		builder.setContent(message);
		builder.setCancelable(cancelable);
		builder.setPositiveButton(positiveText, pListener);
		builder.setNegativeButton(negativeText, nListener);
		Dialog dialog = builder.build();
		dialog.show();
	}
	
	public static void showDialogWithTitle(Context context,String title,String message,String positiveText,String negativeText,DialogInterface.OnClickListener pListener, DialogInterface.OnClickListener nListener,boolean cancelable){
		try {
			DialogBuilder builder = new DialogBuilder(context);
			builder.setTitle(title);
			builder.setContent(message);
			builder.setCancelable(cancelable);
			builder.setPositiveButton(positiveText, pListener);
			builder.setNegativeButton(negativeText, nListener);
			Dialog dialog = builder.build();
			dialog.show();
		} catch (Exception e) {
			// The exception itself is not logged, only a fixed message, and the caller gets no
			// sign of the failure.
			LogUtil.logError(ConfirmDialog.class, "弹出框错误");
		}
	}
}
