/*
 * Shows short toasts through one shared static Toast, reusing it with setText so a new message
 * replaces the shown text. An Integer is read as a string resource id, and the two server-error
 * ids are swapped for the no-network text when the network is down; anything else is shown via
 * String.valueOf.
 */
package com.lorlatra.vintegration.utils;

import android.content.Context;
import android.widget.Toast;

import com.lorlatra.vintegration.R;

public class ToastUtil {
	private static Toast toast = null;

	public static void showToast(Context context, Object object) {
		if (context == null || object == null) {
			return;
		}
		String txtContent = null;
		if (object instanceof Integer) {
			int errorCodeId = Integer.valueOf(object.toString());
			if (!NetworkUtils.isNetworkAvailable(context)
					&& (errorCodeId == R.string.tips_common_servererror || errorCodeId == R.string.tips_common_servernoreturn)) {
				//网络异常返回提示网络状态
				txtContent = context.getString(R.string.tips_common_invalidNet);
			} else {
				txtContent = context.getString(Integer.valueOf(object.toString()));
			}
		} else {
			txtContent = String.valueOf(object);
		}

		if (toast == null) {
			toast = Toast.makeText(context, txtContent, Toast.LENGTH_SHORT);
		} else {
			toast.setText(txtContent);
		}
		toast.show();
	}
}
