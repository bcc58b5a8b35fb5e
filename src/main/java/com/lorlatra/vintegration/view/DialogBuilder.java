/*
 * Collects dialog settings through chainable setters and turns them into a ConfirmDialog in build.
 * build inflates custom_dialog and fills in the title, the message text and up to two buttons. It
 * then sizes the scroll area against the screen height. The button click handlers keep a reference
 * to this builder and read its listener fields when clicked, so listeners set after build still
 * take effect. Each handler dismisses the dialog after its listener runs.
 */
package com.lorlatra.vintegration.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

public class DialogBuilder {
	private Context context;
	private String title = null;
	private String content = null;
	/**
	 * When non-empty, build shows these lines in place of content: the first goes into the
	 * layout's text view and each later one gets its own inflated row.
	 */
	private List<String> messages;
	private String positiveText;
	private String negativeText;
	/**
	 * Package-private so PositiveClickListener and NegativeClickListener can read it at click
	 * time.
	 */
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener negativeListener;
	private boolean cancelable = true;
	private int gravity = Gravity.CENTER;
	/**
	 * Parsed with Color.parseColor in build, so a malformed string throws IllegalArgumentException
	 * there rather than in the setter.
	 */
	private String textColor = "#313131";
	/**
	 * Both flags start true. build reads them to decide whether each button is shown.
	 */
	private boolean showNegative = true;
	private boolean showPositive = true;

	public DialogBuilder(Context context) {
		this.context = context;
		messages = new ArrayList<String>();
	}

	@SuppressLint("InflateParams")
	public ConfirmDialog build() {
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// ConfirmDialog casts the context to Activity, so this builder needs an Activity context.
		final ConfirmDialog dialog = new ConfirmDialog(context,
				R.style.Dialog);
		
		View dialogView = inflater.inflate(
				R.layout.custom_dialog, null);
		dialog.addContentView(dialogView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		dialog.setCancelable(cancelable);
		
		View vLine = dialogView.findViewById(R.id.dialog_v_vline);
		TextView tvTitle = (TextView) dialogView.findViewById(R.id.dialog_tv_title);
		TextView tvContent = (TextView) dialogView.findViewById(R.id.dialog_tv_content);
		
		Button btButton1 = (Button) dialogView.findViewById(R.id.dialog_bt_button1);
		Button btButton2 = (Button) dialogView.findViewById(R.id.dialog_bt_button2);
		
		RelativeLayout rlWindow = (RelativeLayout) dialogView.findViewById(R.id.dialog_rl_window);
		LinearLayout llContent = (LinearLayout) dialogView.findViewById(R.id.dialog_ll_content);
		ScrollView slContent = (ScrollView) dialogView.findViewById(R.id.dialog_sl_content);
		
		// A non-cancelable dialog leaves touch-outside at the dialog's own setting.
		if (cancelable) {
			dialog.setCanceledOnTouchOutside(true);
		}
		
		if (ValidateUtil.isEmpty(title)) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(title);
		}
		llContent.setGravity(gravity);
		
		int textColorInt = Color.parseColor(textColor);
		
		// Example: messages "a", "b", "c" put "a" in tvContent and append two item_dialog_content
		// rows for "b" and "c". content is used only when messages is empty.
		if (!ValidateUtil.isEmpty(messages)) {
			for (int i = 0; i < messages.size(); i++) {
				if (i == 0) {
					tvContent.setText(messages.get(i));
					tvContent.setTextColor(textColorInt);
					tvContent.setGravity(gravity);
				} else {
					TextView tv =(TextView) inflater
							.inflate(R.layout.item_dialog_content, llContent, false);
					tv.setText(messages.get(i));
					tv.setTextColor(textColorInt);
					tv.setGravity(gravity);
					llContent.addView(tv);
				}
			}
		} else {
			tvContent.setText(content);
			tvContent.setTextColor(textColorInt);
			tvContent.setGravity(gravity);
		}
		
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		// Passing 0 for both specs measures unconstrained, which gives the window's natural height
		// before it is clamped.
		rlWindow.measure(0, 0);
		int dialogHeight = rlWindow.getMeasuredHeight();
		LayoutParams scrollParams = slContent.getLayoutParams();
		// Example: screen height 1920 caps the scroll area at 1152 px and raises it to at least
		// 326 px. A height in between keeps the layout's own value.
		if (dialogHeight > screenHeight * 0.6) {
			scrollParams.height = (int) (screenHeight * 0.6);
		} else if (dialogHeight < screenHeight * 0.17) {
			scrollParams.height = (int) (screenHeight * 0.17);
		}
		slContent.setLayoutParams(scrollParams);
		
		// bt ends as the last button shown, so the negative button wins when both are shown.
		int showButtonCount = 0;
		Button bt = null;
		
		if (showPositive) {
			showButtonCount++;
			bt = btButton1;
			// A blank label keeps the text from the layout.
			if (!ValidateUtil.isEmpty(positiveText)) {
				btButton1.setText(positiveText);
			}
			btButton1.setOnClickListener(new PositiveClickListener(DialogBuilder.this, dialog));
		} else {
			btButton1.setVisibility(View.GONE);
			vLine.setVisibility(View.GONE);
		}

		// A negative button without a label is left out (a one-button dialog). Hiding either
		// button also hides the divider.
		if (showNegative && !ValidateUtil.isEmpty(negativeText)) {
			bt = btButton2;
			if (!ValidateUtil.isEmpty(negativeText)) {
				btButton2.setText(negativeText);
			}
			btButton2.setOnClickListener(new NegativeClickListener(DialogBuilder.this, dialog));
			showButtonCount++;
		} else {
			btButton2.setVisibility(View.GONE);
			vLine.setVisibility(View.GONE);
		}
		
		// 只显示一个按钮时使用底部圆角背景
		if (showButtonCount == 1) {
			// bt is non-null here because the single counted branch also assigned it.
			bt.setBackgroundResource(R.drawable.bg_dialog_bottom);
		}
		
		dialog.setContentView(dialogView);
		return dialog;
	}

	/**
	 * Each setter only stores its value and returns this for chaining; nothing changes until
	 * build.
	 */
	public DialogBuilder setGravity(int gravity) {
		this.gravity = gravity;
		return this;
	}
	
	public DialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}
	

	public DialogBuilder setPositiveButton(String text,
			final DialogInterface.OnClickListener listener) {
		this.positiveText = text;
		this.positiveListener = listener;
		return this;
	}

	public DialogBuilder setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	public DialogBuilder setContent(String content) {
		this.content = content;
		return this;
	}

	public DialogBuilder setNegativeButton(String text, final DialogInterface.OnClickListener listener) {
		this.negativeText = text;
		this.negativeListener = listener;
		return this;
	}
	
	public DialogBuilder setTextColor(String textColor) {
		this.textColor = textColor;
		return this;
	}

}
