/*
 * Removes every character that is not an ASCII letter or digit from the watched EditText as the
 * user types.
 */
package com.lorlatra.vintegration.biz.mine.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlphanumericWatcher implements TextWatcher {

	private EditText editText;

	public AlphanumericWatcher(EditText editText) {
		this.editText = editText;
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String strTemp = s.toString();
		String regEx = "[^a-zA-Z0-9]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(strTemp);
		strTemp = m.replaceAll("");
		// Rewriting only on a real change matters because setText fires this watcher again; the
		// second pass finds nothing to strip and stops. Example: typing "ab#1" becomes "ab1", with
		// the cursor moved to index 3.
		if (!s.toString().equals(strTemp)) {
			editText.setText(strTemp);
			editText.setSelection(strTemp.length());
		}
	}

	public void afterTextChanged(Editable s) {

	}

}
