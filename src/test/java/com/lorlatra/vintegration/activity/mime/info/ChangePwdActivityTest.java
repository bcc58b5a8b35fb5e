/*
 * Tests the password change page as U0001. A wrong current password, or new passwords that do not
 * match, are refused with a toast and leave the stored password unchanged. A valid change shows a
 * ConfirmDialog instead of a toast, and confirming it finishes the page, opens the login page and
 * clears the stored login. The submit helper returns "" when the dialog came without a toast,
 * which is how a success is told apart. A reply that is an HTML page instead of the expected
 * answer reads as a failed change.
 */
package com.lorlatra.vintegration.activity.mime.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.biz.mine.LoginActivity;
import com.lorlatra.vintegration.biz.mine.MineSession;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.PrefsUtil;
import com.lorlatra.vintegration.utils.ViewUtil;
import com.lorlatra.vintegration.view.ConfirmDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {

	private MineSession session;

	@Before
	public void setUp() throws Exception {
		session = new MineSession();
	}

	@After
	public void tearDown() {
		session.stop();
	}

	@Test
	public void wrongOrMismatchedPasswordsAreRefusedAndTheChangeLogsOut() {
		session.login("13800000001", "abc12345");
		ChangePwdActivity page = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();

		assertEquals("当前密码错误", submit(page, "abc99999", "newpass1", "newpass1"));
		assertEquals("两次输入的新密码不一致", submit(page, "abc12345", "newpass1", "newpass2"));
		// The refused attempts left the server's password as it was.
		assertEquals("abc12345", session.server.store.table("users").get("U0001").getString("password"));

		// "" means the confirmation dialog came rather than a toast.
		assertEquals("", submit(page, "abc12345", "newpass1", "newpass1"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_button1).performClick();
		assertTrue(page.isFinishing());
		// Confirming opens the login page.
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// logged out for good: nothing stored for the next start
		assertEquals("", AppConfig.userKey);
		assertEquals("", PrefsUtil.getString(page, "UserStatus", ""));

		// The server now accepts the new password.
		assertEquals("U0001", session.login("13800000001", "newpass1").getString("userkey"));

		// a page in place of the server's answer: the change failed
		session.server.on("changepassword", req -> new BackendServer.Raw(200, "text/html", "<html><body>维护中</body></html>".getBytes(StandardCharsets.UTF_8)));
		// The HTML reply brings the change-failed toast from the app's resources.
		assertEquals(page.getString(R.string.tips_changepwd_fail), submit(page, "newpass1", "newpass2", "newpass2"));
	}

	/** Types the three passwords and submits them; the toast it leaves ("" for none). */
	private static String submit(ChangePwdActivity page, String current, String fresh, String again) {
		// Both are reset so the wait ends on this submit's toast or dialog, not on one left by an
		// earlier try.
		ShadowToast.reset();
		ShadowDialog.reset();
		((EditText) page.findViewById(R.id.changepwd_et_currpwd)).setText(current);
		((EditText) page.findViewById(R.id.changepwd_et_newpwd)).setText(fresh);
		((EditText) page.findViewById(R.id.changepwd_et_renewpwd)).setText(again);
		// a tap elsewhere first, as a user makes between two tries (ViewUtil drops a quick second tap)
		ViewUtil.isRepeatedClick(0);
		page.findViewById(R.id.changepwd_bt_submit).performClick();
		// Either outcome ends the wait; when a toast exists, it is what gets returned.
		MineSession.waitFor(() -> ShadowToast.getLatestToast() != null || ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
		return ShadowToast.getLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast();
	}
}
