/*
 * Tests the messages page and the unread count on the mine page against the MineSession server.
 * AppConfig.pageSize is set to 3 for each test and restored afterwards, so paging starts after a
 * few messages. Messages go into the store before login, directly or through
 * MessageOperations.add. The list is read from the pull-to-refresh view's inner ListView, paged by
 * a simulated drag and reloaded through onResult. Losing the network is simulated by clearing the
 * active network on the ConnectivityManager shadow, and a second login checks the empty
 * placeholder.
 */
package com.lorlatra.vintegration.activity.mime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.bean.msg.MsgInfo;
import com.lorlatra.vintegration.biz.mine.HomeInfoActivity;
import com.lorlatra.vintegration.biz.mine.MineSession;
import com.lorlatra.vintegration.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.MessageOperations;
import backend.Store;

/** My messages, opened from the mine page (issue 11). */
@RunWith(RobolectricTestRunner.class)
public class MimeInfomationActivityTest {

	private MineSession session;
	private Store store;
	private int pageSize;

	@Before
	public void setUp() throws Exception {
		session = new MineSession();
		store = session.server.store;
		// pageSize is static, so the original is kept for tearDown; otherwise 3 would leak into
		// other tests.
		pageSize = AppConfig.pageSize;
		AppConfig.pageSize = 3;
	}

	@After
	public void tearDown() {
		AppConfig.pageSize = pageSize;
		session.stop();
	}

	@Test
	public void messagesOfThreeDaysNewestFirstPageByPageExpandAndMarkedRead() {
		// one from before the last three days, then four the stand-in's events left
		store.table("messages").put("M00000", JSONObject.parseObject("{\"messagekey\":\"M00000\",\"userkey\":\"U0001\",\"messagetitle\":\"旧消息\","
				+ "\"messagecontent\":\"旧\",\"sendtime\":\"2001-01-01 00:00:00\",\"read\":\"1\"}"));
		for (int i = 1; i <= 4; i++) {
			MessageOperations.add(store, "U0001", "消息" + i, "内容" + i);
		}
		session.login("13800000001", "abc12345");
		ActivityController<HomeInfoActivity> mineController = Robolectric.buildActivity(HomeInfoActivity.class).setup();
		HomeInfoActivity mine = mineController.get();
		TextView unread = mine.findViewById(R.id.mine_tv_unread);
		// The unread count is 4: only the added messages count.
		assertTrue(MineSession.waitFor(() -> unread.isShown() && "4".equals(unread.getText().toString())));

		mine.findViewById(R.id.mine_rl_message).performClick();
		MimeInfomationActivity page = MineSession.opened(mine);
		ListView list = page.listView.getRefreshableView();
		// getChildCount counts the rows shown: the first page of three, newest first, 消息4 down to
		// 消息2.
		assertTrue(MineSession.waitFor(() -> list.getChildCount() == 3));
		assertEquals("消息4", title(list, 0));
		assertEquals("消息2", title(list, 2));

		// pulled past its end: the next page, the last one
		pullUp(page.listView);
		// getCount counts all loaded rows: 3 + 1. The last page brings the no-more toast.
		assertTrue(MineSession.waitFor(() -> list.getCount() == 4));
		assertEquals("消息1", ((MsgInfo) list.getAdapter().getItem(3)).getMessagetitle());
		assertEquals(page.getString(R.string.tips_common_nomore), ShadowToast.getTextOfLatestToast());

		// a tap on the text expands the row and folds it again
		TextView detail = list.getChildAt(0).findViewById(R.id.msg_tv_detail);
		detail.performClick();
		// Expanded means Integer.MAX_VALUE lines, and folded means 3 again.
		assertEquals(Integer.MAX_VALUE, detail.getMaxLines());
		detail.performClick();
		assertEquals(3, detail.getMaxLines());

		// loaded again through its callback: from the first page
		page.onResult(true);
		assertTrue(MineSession.waitFor(() -> list.getCount() == 3));
		assertEquals("消息4", ((MsgInfo) list.getAdapter().getItem(0)).getMessagetitle());

		// opening the page marked them read: back on the mine page the count is gone
		assertTrue(MineSession.waitFor(() -> store.table("messages").values().stream().allMatch(m -> "1".equals(m.getString("read")))));
		page.findViewById(R.id.back).performClick();
		mineController.pause().stop().restart().resume();
		assertTrue(MineSession.waitFor(() -> !unread.isShown()));
	}

	@Test
	public void offlineShowsThePlaceholderWhoseTapRetriesAndNoMessagesShowTheEmptyOne() {
		MessageOperations.add(store, "U0001", "消息1", "内容1");
		session.login("13800000001", "abc12345");
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network info is kept so it can be restored after the offline check.
		NetworkInfo network = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(null);
		MimeInfomationActivity page = Robolectric.buildActivity(MimeInfomationActivity.class).setup().get();
		// The placeholder's text view is looked up only once it exists, so the test waits for it.
		assertTrue(MineSession.waitFor(() -> page.findViewById(R.id.tv_vcode_product) != null));
		assertFalse(page.listView.isShown());
		assertEquals("网络不给力，点击图片重试", ((TextView) page.findViewById(R.id.tv_vcode_product)).getText().toString());

		shadowOf(manager).setActiveNetworkInfo(network);
		// Tapping the placeholder image retries, and with the network back the list shows the one
		// message.
		page.findViewById(R.id.imageView1).performClick();
		assertTrue(MineSession.waitFor(() -> page.listView.isShown() && page.listView.getRefreshableView().getCount() == 1));

		// A second user with no messages gets the empty placeholder instead of the list.
		session.login("13900000002", "pass6789");
		MimeInfomationActivity empty = Robolectric.buildActivity(MimeInfomationActivity.class).setup().get();
		assertTrue(MineSession.waitFor(() -> empty.findViewById(R.id.tv_vcode_product) != null));
		assertEquals("您暂时还没有消息记录", ((TextView) empty.findViewById(R.id.tv_vcode_product)).getText().toString());
		assertFalse(empty.listView.isShown());
	}

	private static String title(ListView list, int row) {
		// Reads a visible row by child index, not by adapter position.
		return ((TextView) list.getChildAt(row).findViewById(R.id.msg_tv_title)).getText().toString();
	}

	/** A finger drags the list up past its end and lets go. */
	private static void pullUp(View view) {
		long t = SystemClock.uptimeMillis();
		// The drag starts at 80% of the height and rises by half the height in five 20 ms steps.
		// For a 1000 px view, y goes 800, 700, 600, 500, 400 and ends at 300.
		float x = view.getWidth() / 2f, y = view.getHeight() * 0.8f, dy = view.getHeight() * 0.5f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - dy * i / 5, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - dy, 0));
	}
}
