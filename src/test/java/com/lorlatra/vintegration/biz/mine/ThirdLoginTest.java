/*
 * Checks that a WeChat account not yet bound to a phone is registered through the register screen,
 * and that afterwards one tap logs it straight in. The test fakes an installed WeChat package,
 * turns on the union-login flag and gives ShareSDK a fixed account map. It then walks from login
 * to register type to register, using LoginTest's and RegisterTest's helpers and reading the SMS
 * code and the saved user from the BackendServer store. The finally block resets ShareSDK.account
 * and the flag, which are static and would otherwise leak into later tests.
 */
package com.lorlatra.vintegration.biz.mine;

import static com.lorlatra.vintegration.biz.mine.LoginTest.next;
import static com.lorlatra.vintegration.biz.mine.LoginTest.open;
import static com.lorlatra.vintegration.biz.mine.LoginTest.tap;
import static com.lorlatra.vintegration.biz.mine.LoginTest.toastAfter;
import static com.lorlatra.vintegration.biz.mine.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.biz.mine.register.RegisterActivity;
import com.lorlatra.vintegration.biz.mine.register.RegisterTest;
import com.lorlatra.vintegration.biz.mine.register.RegisterTypeActivity;
import com.lorlatra.vintegration.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import backend.BackendServer;
import cn.sharesdk.framework.ShareSDK;

/** Signing in with WeChat through the ShareSDK stand-in (issue 9). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThirdLoginTest {

	@Test
	public void anUnboundWechatAccountIsBoundToANewPhoneOnceAndThenLogsIn() throws Exception {
		BackendServer server = LoginTest.startServer();
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// With this package installed and wechatUnionLogin set to "1", the login screen shows its
		// WeChat entry, as the first assertion checks.
		shadowOf(app.getPackageManager()).installPackage(wechat);
		AppConfig.wechatUnionLogin = "1";
		HashMap<String, Object> account = new HashMap<>();
		account.put("openid", "wx-open-1");
		account.put("unionid", "wx-union-1");
		account.put("nickname", "微信小张");
		account.put("sex", "2");
		// The account map ShareSDK hands back on authorisation; its sex and nickname fields end up
		// in the form and in the server's user row.
		ShareSDK.account = account;
		try {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			assertEquals(View.VISIBLE, login.findViewById(R.id.login_ll_wechat).getVisibility());
			tap(login, R.id.login_regist_btn);
			RegisterTypeActivity type = open(RegisterTypeActivity.class);
			tap(type, R.id.register_bt_wechat);
			RegisterActivity bind = open(RegisterActivity.class);
			// Choosing WeChat registration closes the type screen once the register screen has
			// started.
			assertTrue(type.isFinishing());
			// WeChat's sex 2 is a girl
			assertTrue(((RadioButton) ((RadioGroup) bind.findViewById(R.id.register_rg_gender)).getChildAt(1)).isChecked());
			// Age row 4, a new phone, no code yet and a password; the code is requested by the
			// next tap.
			RegisterTest.fill(bind, 4, "13700000009", "", "wxpass12");
			assertEquals(bind.getString(R.string.tips_regist_getverification), toastAfter(bind, R.id.tv_phone_message));
			// The code is read from the server's vericodes table under veritype "1" (register) for
			// this phone.
			type(bind, R.id.et_save_message, RegisterTest.sms(server, "1", "13700000009"));
			assertEquals(bind.getString(R.string.tips_regist_success_wechat), toastAfter(bind, R.id.btn_next));
			// A successful bind ends on the mine page.
			next(HomeInfoActivity.class);
			String key = AppConfig.userKey;
			// The server saves the WeChat nickname under the field nikename.
			assertEquals("微信小张", server.store.table("users").get(key).getString("nikename"));

			// Logging out clears only the app's saved login, not the server's binding, so the
			// second WeChat tap needs no form.
			LoginActivity.clearLoginInfo(app);
			LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
			tap(again, R.id.login_ll_wechat);
			// The login screen closing marks success; the key and flag assertions below confirm
			// who is logged in.
			MineSession.waitFor(again::isFinishing);
			assertEquals(key, AppConfig.userKey);
			assertTrue(AppConfig.loggedIn);
		} finally {
			// These resets run even after a failed assertion.
			ShareSDK.account = null;
			AppConfig.wechatUnionLogin = null;
			server.stop();
		}
	}
}
