/*
 * Registers a new phone and resets a forgotten password against a BackendServer, checking each
 * validation message in the order the forms test their fields. sms reads a code back from the
 * server's vericodes table, wrong gives a code that is sure to differ, and fill drives the
 * register form from the age range on; ThirdLoginTest reuses fill and sms. The register test also
 * captures System.out to check the request line the server logs. It ends with a restart to prove
 * the new account's session lasts.
 */
package com.lorlatra.vintegration.biz.mine.register;

import static com.lorlatra.vintegration.biz.mine.LoginTest.login;
import static com.lorlatra.vintegration.biz.mine.LoginTest.next;
import static com.lorlatra.vintegration.biz.mine.LoginTest.open;
import static com.lorlatra.vintegration.biz.mine.LoginTest.restart;
import static com.lorlatra.vintegration.biz.mine.LoginTest.startServer;
import static com.lorlatra.vintegration.biz.mine.LoginTest.tap;
import static com.lorlatra.vintegration.biz.mine.LoginTest.toastAfter;
import static com.lorlatra.vintegration.biz.mine.LoginTest.type;
import static com.lorlatra.vintegration.biz.mine.MineSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.webview.WebViewActivity;
import com.lorlatra.vintegration.biz.mine.HomeInfoActivity;
import com.lorlatra.vintegration.biz.mine.LoginActivity;
import com.lorlatra.vintegration.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

/** Registering with an SMS code, and recovering a password (issue 9). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RegisterTest {

	/** The code the stand-in texted to the phone (its log line is the SMS); veritype 1 register, 2 recover. */
	public static String sms(BackendServer server, String veritype, String phone) {
		// Keys are the veritype, a colon and the phone; for example, a register code for a phone
		// sits under "1:" followed by the number.
		return server.store.table("vericodes").get(veritype + ":" + phone).getString("code");
	}

	public static String wrong(String code) {
		// Returns a six-digit code that never equals the argument: any code but "000000" gets
		// "000000", and "000000" itself gets "111111".
		return "000000".equals(code) ? "111111" : "000000";
	}

	/** Fills the register page from the age range on: the year popup's row, phone, code and password. */
	public static void fill(RegisterActivity register, int yearRow, String phone, String code, String password) {
		// The tap opens yearPopup, whose content view is the ListView clicked next by row
		// position.
		tap(register, R.id.register_tv_year);
		((ListView) register.yearPopup.getContentView()).performItemClick(null, yearRow, 0);
		type(register, R.id.et_edit_phonenumber, phone);
		type(register, R.id.et_save_message, code);
		type(register, R.id.register_et_pwd, password);
	}

	/**
	 * Covers the agreement link and checkbox, then each form check in turn, the SMS code and its
	 * countdown, a wrong and then a right code, the https submit, the stored user, a restart, and
	 * finally a code request answered with HTML.
	 */
	@Test
	public void aNewPhoneRegistersWithItsSmsCodeAndStaysLoggedIn() throws Exception {
		BackendServer server = startServer();
		try {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			tap(login, R.id.login_regist_btn);
			RegisterActivity register = open(RegisterActivity.class);

			tap(register, R.id.tv_rg_deal);
			WebView page = (WebView) open(WebViewActivity.class).findViewById(R.id.webview_wv_content);
			// The agreement link loads its page in WebViewActivity's web view.
			assertEquals("http://m.points.example/static/p/regist.html", shadowOf(page).getLastLoadedUrl());
			// The first tap unticks the agreement and disables Next; the second ticks it again and
			// enables it.
			tap(register, R.id.register_rl_agree);
			assertFalse(register.findViewById(R.id.btn_next).isEnabled());
			tap(register, R.id.register_rl_agree);
			assertTrue(register.findViewById(R.id.btn_next).isEnabled());

			// The form checks gender, age range, phone, code presence, password and then whether a
			// code was requested, so each toast below tests one step once the earlier fields are
			// valid.
			assertEquals(register.getString(R.string.tips_regist_invalgender), toastAfter(register, R.id.btn_next));
			RadioGroup gender = (RadioGroup) register.findViewById(R.id.register_rg_gender);
			// The second radio child is saved as gender "0", as asserted after registration.
			gender.getChildAt(1).performClick();
			assertEquals(register.getString(R.string.tips_regist_invalyear), toastAfter(register, R.id.btn_next));
			// Row 3 shows the label checked next and is saved as agerange "80"; the ten-digit
			// phone then fails the phone check.
			fill(register, 3, "1370000000", "", "abc");
			assertEquals("我是80后", ((TextView) register.findViewById(R.id.register_tv_year)).getText().toString());
			assertEquals(register.getString(R.string.tips_regist_invaliduid), toastAfter(register, R.id.btn_next));
			type(register, R.id.et_edit_phonenumber, "13800000001");
			// A number that is already registered is refused when a code is requested.
			assertEquals(register.getString(R.string.tips_regist_fail_repeatuid), toastAfter(register, R.id.tv_phone_message));
			type(register, R.id.et_edit_phonenumber, "13700000007");
			assertEquals(register.getString(R.string.tips_regist_blankcode), toastAfter(register, R.id.btn_next));
			type(register, R.id.et_save_message, "123456");
			assertEquals(register.getString(R.string.tips_regist_pwd), toastAfter(register, R.id.btn_next));
			type(register, R.id.register_et_pwd, "newpass1");
			// Every field is now valid, but no code was requested yet, and Next reports that.
			assertEquals(register.getString(R.string.tips_regist_noneverification), toastAfter(register, R.id.btn_next));

			assertEquals(register.getString(R.string.tips_regist_getverification), toastAfter(register, R.id.tv_phone_message));
			TextView countdown = (TextView) register.findViewById(R.id.tv_phone_message);
			// After a code request, the button text switches to the countdown form that this
			// prefix matches.
			assertTrue(waitFor(() -> countdown.getText().toString().startsWith("验证码(")));
			String code = sms(server, "1", "13700000007");
			type(register, R.id.et_save_message, wrong(code));
			assertEquals(register.getString(R.string.tips_regist_invalidverification), toastAfter(register, R.id.btn_next));
			type(register, R.id.et_save_message, code);
			// the form goes over https: the stand-in logs each request line it gets
			PrintStream out = System.out;
			ByteArrayOutputStream log = new ByteArrayOutputStream();
			// Capturing System.out holds the server's request log for this submit only; the
			// finally block restores the stream even when the assertion fails.
			System.setOut(new PrintStream(log, true));
			try {
				assertEquals(register.getString(R.string.tips_regist_success), toastAfter(register, R.id.btn_next));
			} finally {
				System.setOut(out);
			}
			// The logged line carries the method, an https URL and the registrat command, which
			// shows the form was posted over https.
			assertTrue(log.toString().contains("POST https://app.example/api/appUser/index.do registrat"));
			next(HomeInfoActivity.class);
			// The new user's row is looked up by the key the app saved.
			JSONObject user = server.store.table("users").get(AppConfig.userKey);
			assertEquals("13700000007", user.getString("username"));
			assertEquals("0", user.getString("gender"));
			assertEquals("80", user.getString("agerange"));

			String key = AppConfig.userKey;
			// The new account survives a restart just as a login does.
			restart();
			assertEquals(key, AppConfig.userKey);
			assertTrue(AppConfig.loggedIn);

			// a page in place of the server's answer to a code request
			server.on("getVeriCode", req -> new BackendServer.Raw(200, "text/html", "<html><body>维护中</body></html>".getBytes(StandardCharsets.UTF_8)));
			// A fresh register screen; the HTML override applies to getVeriCode only.
			register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
			type(register, R.id.et_edit_phonenumber, "13700000008");
			assertEquals(register.getString(R.string.tips_common_servererror), toastAfter(register, R.id.tv_phone_message));
		} finally {
			server.stop();
		}
	}

	/**
	 * Unknown phone, code request, wrong code and right code on the reset screen, then the old
	 * password fails and the new one logs in.
	 */
	@Test
	public void aForgottenPasswordIsResetWithTheSmsCodeAndTheNewOneLogsIn() throws Exception {
		BackendServer server = startServer();
		try {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			tap(login, R.id.tv_forgetpass);
			FindoutPasswordActivity find = open(FindoutPasswordActivity.class);
			type(find, R.id.forget_et_mobile, "13700000008");
			assertEquals(find.getString(R.string.tips_findpwd_inexistence), toastAfter(find, R.id.forget_tv_sendcode));
			type(find, R.id.forget_et_mobile, "13800000001");
			assertEquals(find.getString(R.string.tips_regist_getverification), toastAfter(find, R.id.forget_tv_sendcode));
			// veritype "2" is the recovery code.
			String code = sms(server, "2", "13800000001");
			type(find, R.id.forget_et_verifycode, wrong(code));
			type(find, R.id.forget_et_newpwd, "abcd9876");
			type(find, R.id.forget_et_renewpwd, "abcd9876");
			assertEquals(find.getString(R.string.tips_fidpwd_invalidverification), toastAfter(find, R.id.forget_bt_submit));
			type(find, R.id.forget_et_verifycode, code);
			assertEquals(find.getString(R.string.tips_fidpwd_findsuccess), toastAfter(find, R.id.forget_bt_submit));
			// Success closes the reset screen, leaving the login screen built at the start for the
			// next attempts.
			assertTrue(find.isFinishing());

			// The old password now gets the plain login-failed message.
			assertEquals(login.getString(R.string.tips_login_fail), login(login, "13800000001", "abc12345"));
			login("13800000001", "abcd9876");
			assertEquals("U0001", AppConfig.userKey);
		} finally {
			server.stop();
		}
	}
}
