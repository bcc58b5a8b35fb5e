/*
 * Tests the prize-address pages as user U0002 against the "addresses" table of the session's
 * server. AddressHomeActivity lists the addresses and, on its first load, refreshes the local area
 * table. AddressDetailActivity adds, edits or deletes one address, and the list reloads when the
 * home page comes back, which reopen triggers by cycling the controller. The area picker is never
 * driven: pickArea answers the detail page's request with the codes and names the picker returns.
 * The helpers read state two ways: texts for what the list or screen shows, and addresses and
 * defaults for what the server stored.
 */
package com.lorlatra.vintegration.activity.mime.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.biz.mine.MineSession;
import com.lorlatra.vintegration.db.VintegrationDbHelper;
import com.lorlatra.vintegration.db.tables.SysAreaM;
import com.lorlatra.vintegration.db.tables.UpdateFlagInfo;
import com.lorlatra.vintegration.utils.ViewUtil;
import com.j256.ormlite.dao.Dao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AddressHomeActivityTest {

	private MineSession session;

	@Before
	public void setUp() throws Exception {
		session = new MineSession();
		// Every test runs logged in as this account, stored under U0002.
		session.login("13900000002", "pass6789");
	}

	@After
	public void tearDown() {
		session.stop();
	}

	@Test
	public void addressesAreAddedListedMadeDefaultEditedAndDeleted() throws Exception {
		// The controller is kept so the test can stop and resume this same activity.
		ActivityController<AddressHomeActivity> home = Robolectric.buildActivity(AddressHomeActivity.class).setup();
		// none yet; and the area list, a month old, is brought up to date
		assertTrue(MineSession.waitFor(() -> texts(home.get()).contains("您暂时还没有收奖地址")));
		VintegrationDbHelper db = VintegrationDbHelper.getInstance(home.get());
		// The area refresh is done once code 120101 exists locally and F003 no longer holds the
		// seeded timestamp.
		assertTrue(MineSession.waitFor(() -> areaNamed(db, "120101") != null));
		Dao<UpdateFlagInfo, String> flags = db.getDao(UpdateFlagInfo.class);
		assertNotEquals("2016-01-01 00:00:00", flags.queryForId("F003").getValue());

		home.get().findViewById(R.id.address_ll_add).performClick();
		// Area codes are province, city and district joined by commas, and the names are joined by
		// spaces.
		save(MineSession.opened(home.get()), "张三", "13900000002", "120000,120100,120101", "天津市 天津市 和平区", "解放路1号");
		assertEquals("收奖地址添加成功", ShadowToast.getTextOfLatestToast());
		// The same ListView stays valid later, because reopen resumes this same activity.
		ListView list = reopen(home, "张三|天津市天津市和平区解放路1号");
		home.get().findViewById(R.id.address_tv_add).performClick();
		save(MineSession.opened(home.get()), "李四", "13900000003", "440000,440300,440305", "广东省 深圳市 南山区", "科技园2栋");
		// the first added is the default, listed first; the footer is no address
		reopen(home, "张三|天津市天津市和平区解放路1号|李四|广东省深圳市南山区科技园2栋");
		// The first address added is the default ("1") and the second is not ("0"), in the order
		// added.
		assertEquals("1|0", defaults());
		// Item 2, the one past the two addresses, is not enabled.
		assertFalse(list.getAdapter().isEnabled(2));

		// the second made default, on the stand-in too
		list.getAdapter().getView(1, null, list).findViewById(R.id.iv).performClick();
		assertTrue(MineSession.waitFor(() -> "已设为默认地址".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("0|1", defaults());
		// The default moves to the top of the list.
		assertEquals("李四|广东省深圳市南山区科技园2栋|张三|天津市天津市和平区解放路1号", String.join("|", texts(list)));

		// edit the other one
		list.performItemClick(null, 1, 1);
		AddressDetailActivity edit = MineSession.opened(home.get());
		assertEquals("天津市 天津市 和平区", ((TextView) edit.findViewById(R.id.address_tv_province)).getText().toString());
		((EditText) edit.findViewById(R.id.address_et_detail)).setText("解放路9号");
		edit.findViewById(R.id.address_tv_editsave).performClick();
		// Saving goes through the server, so the test waits for the page to finish.
		assertTrue(MineSession.waitFor(edit::isFinishing));
		assertEquals("收奖地址修改成功", ShadowToast.getTextOfLatestToast());
		reopen(home, "李四|广东省深圳市南山区科技园2栋|张三|天津市天津市和平区解放路9号");

		// delete the default; the one left becomes the default when the page closes
		list.performItemClick(null, 0, 0);
		AddressDetailActivity delete = MineSession.opened(home.get());
		delete.findViewById(R.id.address_tv_del).performClick();
		// The first button confirms the delete.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_button1).performClick();
		assertTrue(MineSession.waitFor(delete::isFinishing));
		assertEquals("收奖地址删除成功", ShadowToast.getTextOfLatestToast());
		reopen(home, "张三|天津市天津市和平区解放路9号");
		home.get().findViewById(R.id.back).performClick();
		// The server flag of the remaining address turns to "1" only after the page is closed.
		assertTrue(MineSession.waitFor(() -> "1".equals(defaults())));
	}

	@Test
	public void eachCheckedFieldRefusesABlankAndOfflineShowsThePlaceholder() {
		// Add mode with firstFlag set, as for a user who has no addresses yet.
		Intent add = new Intent(RuntimeEnvironment.getApplication(), AddressDetailActivity.class).putExtra("optType", "add").putExtra("firstFlag", true);
		AddressDetailActivity detail = Robolectric.buildActivity(AddressDetailActivity.class, add).setup().get();
		// With nothing typed, the first blank field in form order is refused, then each field
		// after it in turn.
		assertEquals("请输入收件人姓名（至少2个字）", submit(detail));
		((EditText) detail.findViewById(R.id.address_et_person)).setText("张三");
		assertEquals("请输入正确的手机号码", submit(detail));
		((EditText) detail.findViewById(R.id.address_et_mobile)).setText("13900000002");
		assertEquals("请选择所在地区", submit(detail));
		pickArea(detail, "120000,120100,120101", "天津市 天津市 和平区");
		assertEquals("请输入详细地址", submit(detail));
		// None of the refusals reached the server.
		assertTrue(addresses().isEmpty());

		// offline: the placeholder instead of the list; back online, a tap on it loads the list
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// A null active network reads as offline.
		shadowOf(network).setActiveNetworkInfo(null);
		AddressHomeActivity home = Robolectric.buildActivity(AddressHomeActivity.class).setup().get();
		assertTrue(texts(home).contains("网络不给力，点击图片重试"));
		assertFalse(home.findViewById(R.id.lv_address).isShown());
		// The add row still shows while offline.
		assertTrue(home.findViewById(R.id.address_ll_add).isShown());
		shadowOf(network).setActiveNetworkInfo(online);
		// Tapping the placeholder image reloads the list now that the network is back.
		home.findViewById(R.id.imageView1).performClick();
		assertTrue(MineSession.waitFor(() -> texts(home).contains("您暂时还没有收奖地址")));
	}

	/** Fills in the address page and saves it; the area as the area picker answers it. */
	private static void save(AddressDetailActivity detail, String name, String mobile, String areaCode, String areaName, String address) {
		((EditText) detail.findViewById(R.id.address_et_person)).setText(name);
		((EditText) detail.findViewById(R.id.address_et_mobile)).setText(mobile);
		pickArea(detail, areaCode, areaName);
		((EditText) detail.findViewById(R.id.address_et_detail)).setText(address);
		detail.findViewById(R.id.address_tv_addsave).performClick();
		// A successful save finishes the detail page; the wait covers the server round trip.
		assertTrue(MineSession.waitFor(detail::isFinishing));
	}

	/** Taps the area and gives the answer ProvinceLstActivity gives (its own test picks through it). */
	private static void pickArea(AddressDetailActivity detail, String areaCode, String areaName) {
		detail.findViewById(R.id.address_tv_province).performClick();
		// Checks that the picker is the activity started, before its result is faked.
		assertEquals(ProvinceLstActivity.class.getName(), shadowOf(detail).peekNextStartedActivityForResult().intent.getComponent().getClassName());
		// Result code 1 with areaCode and areaName extras is the answer the detail page reads.
		shadowOf(detail).callOnActivityResult(shadowOf(detail).getNextStartedActivityForResult().requestCode, 1,
				new Intent().putExtra("areaCode", areaCode).putExtra("areaName", areaName));
	}

	/** Taps save; the toast it shows. */
	private static String submit(AddressDetailActivity detail) {
		// a tap elsewhere first, as a user makes between two tries (ViewUtil drops a quick second tap)
		ViewUtil.isRepeatedClick(0);
		// The test does not wait here, because these refusals show their toast before anything is
		// sent.
		detail.findViewById(R.id.address_tv_addsave).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Back on the address page, which reloads its list: the list once it shows these rows. */
	private static ListView reopen(ActivityController<AddressHomeActivity> home, String rows) {
		// pause, stop, restart and resume run onRestart and onResume, the path the page takes when
		// coming back from the detail page.
		home.pause().stop().restart().resume();
		ListView list = (ListView) home.get().findViewById(R.id.lv_address);
		// The result of waitFor is ignored so that the assert below reports the rows last seen if
		// they never matched.
		MineSession.waitFor(() -> rows.equals(String.join("|", texts(list))));
		assertEquals(rows, String.join("|", texts(list)));
		return list;
	}

	/** The stand-in's addresses for U0002, in the order added. */
	private List<JSONObject> addresses() {
		Map<String, JSONObject> all = session.server.store.table("addresses");
		// The stream runs while holding the table's lock, so no other holder of that lock can
		// change it mid-read.
		synchronized (all) {
			return all.values().stream().filter(a -> "U0002".equals(a.getString("userkey"))).collect(Collectors.toList());
		}
	}

	/** The stand-in's default flags of U0002's addresses, in the order added. */
	private String defaults() {
		// For example "1|0" when the first of two addresses is the default.
		return addresses().stream().map(a -> a.getString("isdfault")).collect(Collectors.joining("|"));
	}

	private static SysAreaM areaNamed(VintegrationDbHelper db, String code) {
		try {
			Dao<SysAreaM, String> areas = db.getDao(SysAreaM.class);
			// Returns null when no area has the code, which lets waitFor keep polling.
			return areas.queryForId(code);
		} catch (java.sql.SQLException e) {
			// SQLException is checked, so it is wrapped for use inside a lambda.
			throw new IllegalStateException(e);
		}
	}

	/** The texts of the list's address rows, as its adapter shows them. */
	private static List<String> texts(ListView list) {
		List<String> texts = new ArrayList<>();
		// The loop stops one short of the last adapter item, which is not an address.
		for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
			View row = list.getAdapter().getView(i, null, list);
			texts.add(((TextView) row.findViewById(R.id.tv_name)).getText().toString());
			texts.add(((TextView) row.findViewById(R.id.tv_address)).getText().toString());
		}
		return texts;
	}

	/** The texts shown on the screen. */
	private static List<String> texts(android.app.Activity activity) {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A view that is not VISIBLE is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
