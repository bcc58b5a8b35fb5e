/*
 * Drives the customer-service page under Robolectric. A tap on the phone line must first raise a
 * confirmation dialog that shows the hotline. Only the dialog's first button then starts a call
 * intent, whose tel: URI carries the same number with its dashes removed.
 */
package com.lorlatra.vintegration.activity.mime.aboutv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.lorlatra.vintegration.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class KefuActivityTest {

	@Test
	public void theHotlineIsCalledOnlyOnceConfirmed() {
		KefuActivity kefu = Robolectric.buildActivity(KefuActivity.class).setup().get();
		kefu.findViewById(R.id.kefu_tv_tel).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("客服热线：4000-123-456", ((TextView) confirm.findViewById(R.id.dialog_tv_content)).getText().toString());
		// Nothing may start before the dialog is confirmed. getNextStartedActivity also takes the
		// intent off the queue, so the later read sees only the call.
		assertNull(shadowOf(kefu).getNextStartedActivity());

		confirm.findViewById(R.id.dialog_bt_button1).performClick();
		Intent call = shadowOf(kefu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000123456", call.getDataString());
	}
}
