/*
 * Tests the feedback page against a MineSession whose server keeps a "feedbacks" table, built
 * fresh in setUp and stopped in tearDown. The shared submit helper types the content and contact,
 * taps submit and waits for a toast, which each test reads as the page's verdict. A logged-out
 * user must give a contact that passes the phone, QQ or email checks, in the order the refused
 * cases pin down. For a logged-in user the contact row is hidden and the stored record is keyed by
 * that user.
 */
package com.lorlatra.vintegration.activity.mime.aboutv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.biz.mine.MineSession;
import com.lorlatra.vintegration.utils.ViewUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UseResponseActivityTest {

	private MineSession session;
	private Map<String, JSONObject> feedbacks;

	@Before
	public void setUp() throws Exception {
		session = new MineSession();
		// The table is read after each submit to see what reached the server.
		feedbacks = session.server.store.table("feedbacks");
	}

	@After
	public void tearDown() {
		session.stop();
	}

	@Test
	public void loggedOutFeedbackNeedsContentAndAValidContactAndIsStored() {
		UseResponseActivity page = Robolectric.buildActivity(UseResponseActivity.class).setup().get();
		// The contact row shows only when no one is logged in; the second test sees it hidden.
		assertTrue(page.findViewById(R.id.response_ll_mobile).isShown());
		assertEquals("请输入反馈内容", submit(page, "", "12345678"));
		assertEquals("请输入联系方式", submit(page, "签到按钮点不动", ""));
		assertEquals("请输入正确的邮箱地址", submit(page, "签到按钮点不动", "wang@"));
		assertEquals("请输入正确的手机号码", submit(page, "签到按钮点不动", "23800000001"));
		assertEquals("请输入正确的QQ号码", submit(page, "签到按钮点不动", "12a45"));
		assertEquals("请输入正确的手机号码、QQ号码或邮箱", submit(page, "签到按钮点不动", "1234"));
		// Every refused case is caught before anything is sent, so the table stays empty.
		assertTrue(feedbacks.isEmpty());

		assertEquals("提交成功，感谢您的反馈", submit(page, "签到按钮点不动", "12345678"));
		assertTrue(page.isFinishing());
		JSONObject stored = feedbacks.values().iterator().next();
		// Logged out, userkey is empty, so the joined string starts with "/". The contact lands in
		// content and the typed text in questioncontent, giving "" + "/" + "12345678" + "/" +
		// text.
		assertEquals("/12345678/签到按钮点不动", stored.getString("userkey") + "/" + stored.getString("content") + "/" + stored.getString("questioncontent"));
	}

	@Test
	public void aUsersFeedbackGoesWithTheUserAndARefusedOneKeepsThePage() {
		session.login("13800000001", "abc12345");
		UseResponseActivity page = Robolectric.buildActivity(UseResponseActivity.class).setup().get();
		assertFalse(page.findViewById(R.id.response_ll_mobile).isShown());
		assertEquals("提交成功，感谢您的反馈", submit(page, "希望多些饮料活动", ""));
		JSONObject stored = feedbacks.values().iterator().next();
		// Logged in, the record carries U0001 as userkey, and the account's mobile fills content
		// even though the contact was left blank.
		assertEquals("U0001/13800000001", stored.getString("userkey") + "/" + stored.getString("content"));

		// the stand-in refuses the same feedback twice
		page = Robolectric.buildActivity(UseResponseActivity.class).setup().get();
		// A new page is needed because the first one finished. The refusal leaves this page open
		// with its button clickable again, and the table still holds one record.
		assertEquals("提交失败，请稍后再试", submit(page, "希望多些饮料活动", ""));
		assertFalse(page.isFinishing());
		assertTrue(page.findViewById(R.id.response_bt_submit).isClickable());
		assertEquals(1, feedbacks.size());
	}

	/** Types the feedback and contact and submits them; the toast it leaves. */
	private static String submit(UseResponseActivity page, String content, String contact) {
		// The reset makes the wait below end on this submit's toast rather than on one left by an
		// earlier try.
		ShadowToast.reset();
		((EditText) page.findViewById(R.id.response_et_conent)).setText(content);
		((EditText) page.findViewById(R.id.response_et_mobile)).setText(contact);
		// a tap elsewhere first, as a user makes between two tries (ViewUtil drops a quick second tap)
		ViewUtil.isRepeatedClick(0);
		page.findViewById(R.id.response_bt_submit).performClick();
		// The answer arrives asynchronously, so waitFor polls until a toast exists.
		MineSession.waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}
}
