/*
 * Drives the personal-info page under Robolectric against the backend that MineSession starts, and
 * checks both what the page shows and what the backend stores. setUp logs the same user in before
 * each test and tearDown stops the session, so every test starts from that user's stored profile.
 * One test edits nickname, email, sex, birthday and area, saves, and reopens the page. It then
 * makes the backend answer with an HTML page to reach the failure toast. The other runs the avatar
 * flow from chooser through crop to upload. pickArea is package-visible and walks the multi-level
 * area picker, handing each level's result back up the chain.
 */
package com.lorlatra.vintegration.activity.mime.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.biz.mine.MineSession;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.db.tables.SysAreaM;
import com.lorlatra.vintegration.http.HttpUtil;
import com.lorlatra.vintegration.utils.PrefsUtil;
import com.lorlatra.vintegration.utils.ViewUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

	/**
	 * The logged-in session; its server field gives the backend whose store the tests read and
	 * whose handlers they replace.
	 */
	private MineSession session;

	@Before
	public void setUp() throws Exception {
		session = new MineSession();
		session.login("13800000001", "abc12345");
	}

	@After
	public void tearDown() {
		session.stop();
	}

	@Test
	public void profileIsCheckedSavedAndShownAgain() {
		PersonalInfoActivity page = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		// These starting values come from the stored profile of the user that setUp logs in.
		assertEquals("男", text(page, R.id.tv_sex));
		assertEquals("广东省-深圳市-南山区", text(page, R.id.person_tv_area));

		((EditText) page.findViewById(R.id.tv_nick_name)).setText("王小二");
		((EditText) page.findViewById(R.id.et_email)).setText("wang@");
		// Saving with the email "wang@" is refused with a toast; the field is then corrected so
		// that the final save passes this check.
		page.findViewById(R.id.tv_save).performClick();
		assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());
		((EditText) page.findViewById(R.id.et_email)).setText("wang2@example.com");

		page.findViewById(R.id.tv_sex).performClick();
		// The sex chooser is a popup window, so its girl option is found through the application
		// shadow's latest popup and not in the activity's own view tree.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_girl).performClick();
		assertEquals("女", text(page, R.id.tv_sex));

		// A date one year ahead is refused with a toast, and the field keeps the profile's earlier
		// date 1990-05-01.
		Calendar nextYear = Calendar.getInstance();
		nextYear.add(Calendar.YEAR, 1);
		pickBirthday(page, nextYear.get(Calendar.YEAR), 0, 1);
		assertEquals("出生日期不能大于当前日期", ShadowToast.getTextOfLatestToast());
		assertEquals("1990-05-01", text(page, R.id.tv_time));

		// province, city, county from SYS_AREA_M, level by level
		page.findViewById(R.id.person_tv_area).performClick();
		// Each name is one level of the picker: province, then city, then county.
		pickArea(page, "广东省", "深圳市", "福田区");
		assertEquals("广东省-深圳市-福田区", text(page, R.id.person_tv_area));

		// DatePicker months are zero-based, so month 1 here is February and the field shows
		// 1991-02-03.
		pickBirthday(page, 1991, 1, 3);
		assertEquals("1991-02-03", text(page, R.id.tv_time));

		page.findViewById(R.id.tv_save).performClick();
		// Waiting for the page to finish waits out the save round trip; the toast and the stored
		// row are checked only after it.
		assertTrue(MineSession.waitFor(page::isFinishing));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The backend's users table holds the saved fields, with the sex chosen above stored as
		// gender 0.
		JSONObject user = session.server.store.table("users").get("U0001");
		assertEquals("王小二|0|1991-02-03|wang2@example.com|广东省|深圳市|福田区", String.join("|", user.getString("nikename"),
				user.getString("gender"), user.getString("birthday"), user.getString("email"), user.getString("province"),
				user.getString("city"), user.getString("county")));

		// the next time the page opens
		PersonalInfoActivity again = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		// A freshly built activity shows the saved values, so they do not come from the first
		// page's views.
		assertEquals("王小二", text(again, R.id.tv_nick_name));
		assertEquals("女", text(again, R.id.tv_sex));
		assertEquals("1991-02-03", text(again, R.id.tv_time));
		assertEquals("广东省-深圳市-福田区", text(again, R.id.person_tv_area));

		// a page in place of the server's answer: the save failed
		session.server.on("improveAppUser", req -> new BackendServer.Raw(200, "text/html", "<html><body>维护中</body></html>".getBytes(StandardCharsets.UTF_8)));
		ViewUtil.isRepeatedClick(0);
		// The non-JSON reply makes the save fail; the toast is polled because the reply arrives
		// after the click returns.
		again.findViewById(R.id.tv_save).performClick();
		assertTrue(MineSession.waitFor(() -> again.getString(R.string.tips_person_savefail).equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void avatarFromGalleryOrCameraIsCroppedUploadedAndServed() throws Exception {
		// a phone with its storage mounted, where the camera leaves its picture
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PersonalInfoActivity page = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		// Holds the avatar URL last shown; each pass waits until AppConfig.headImgPath moves away
		// from it.
		String before = AppConfig.headImgPath;
		// Source 0 is the dialog's first item, the gallery (ACTION_PICK); source 1 is the camera
		// (ACTION_IMAGE_CAPTURE).
		for (int source = 0; source < 2; source++) {
			ViewUtil.isRepeatedClick(0);
			page.findViewById(R.id.rl_fixphotw).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
			// Idling the main looper lets the item click's work run, so the chooser intent has
			// been started before it is read.
			shadowOf(Looper.getMainLooper()).idle();
			IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
			assertEquals(source == 0 ? Intent.ACTION_PICK : MediaStore.ACTION_IMAGE_CAPTURE, chooser.intent.getAction());
			// The same content Uri answers both sources; the page then starts a crop request, read
			// next.
			shadowOf(page).callOnActivityResult(chooser.requestCode, Activity.RESULT_OK,
					new Intent().setData(Uri.parse("content://media/external/images/media/7")));

			IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
			assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
			// The crop returns a 320 by 320 bitmap in the "data" extra, blue on the gallery pass
			// and green on the camera pass, so the two uploads carry different pixels.
			Bitmap cropped = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
			cropped.eraseColor(source == 0 ? Color.BLUE : Color.GREEN);
			shadowOf(page).callOnActivityResult(crop.requestCode, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

			// A final copy for the lambda, since before is reassigned after the wait.
			String shown = before;
			assertTrue(MineSession.waitFor(() -> !AppConfig.headImgPath.equals(shown)));
			before = AppConfig.headImgPath;
			// The new path must be an avatar URL on the backend; the path itself serves as the
			// failure message.
			assertTrue(before, before.startsWith(session.server.url("avatar/")));
			assertNotNull(((ImageView) page.findViewById(R.id.iv_head)).getDrawable());
		}
		// the last upload is the user's avatar, an image file the stand-in serves, and cached
		assertEquals(AppConfig.headImgPath, PrefsUtil.getString(page, "HeadImgPathU0001", ""));
		assertEquals(AppConfig.headImgPath, session.server.url(session.server.store.table("users").get("U0001").getString("filepath")));
		assertEquals(320, ImageIO.read(new ByteArrayInputStream(HttpUtil.fetchBytes(AppConfig.headImgPath))).getWidth());
		assertTrue(new File(page.getFilesDir(), "headImg/U0001.jpg").isFile());
	}

	private static void pickBirthday(PersonalInfoActivity page, int year, int month, int day) {
		page.findViewById(R.id.tv_time).performClick();
		// The date dialog is taken as the latest dialog shown, so no other dialog may open between
		// the click and this cast.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs whatever the positive button posted before the caller asserts on the field
		// or the toast.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** In the area picker the caller opened for a result, taps the named areas level by level; the answer goes back up. */
	static void pickArea(Activity caller, String... names) {
		// levels holds the caller followed by each picker opened; requestCodes.get(i) is the code
		// that levels.get(i) used to start levels.get(i + 1).
		List<Activity> levels = new ArrayList<>();
		List<Integer> requestCodes = new ArrayList<>();
		levels.add(caller);
		for (String name : names) {
			IntentForResult request = shadowOf(levels.get(levels.size() - 1)).getNextStartedActivityForResult();
			// Each picker is built from the intent the level above started, so it receives
			// whatever extras that level put in.
			ProvinceLstActivity picker = Robolectric.buildActivity(ProvinceLstActivity.class, request.intent).setup().get();
			ListView list = (ListView) picker.findViewById(R.id.provincelst_lv);
			int position = 0;
			// Linear search of the adapter's SysAreaM rows for the exact area name.
			while (!name.equals(((SysAreaM) list.getAdapter().getItem(position)).getAreaName())) {
				position++;
			}
			// Tapping the row makes this picker start the next level for a result, which the next
			// pass reads from it.
			list.performItemClick(null, position, position);
			requestCodes.add(request.requestCode);
			levels.add(picker);
		}
		// Deepest first: with three names, levels is [caller, p1, p2, p3] and requestCodes is [c0,
		// c1, c2], so p3's result goes to p2 with c2, then p2's to p1 with c1, then p1's to the
		// caller with c0. Each upper picker is checked for finishing only after its child's answer
		// has reached it.
		for (int i = levels.size() - 1; i > 0; i--) {
			assertTrue(levels.get(i).isFinishing());
			// A cancelled level would mean the picked area never reached its parent.
			assertNotEquals(Activity.RESULT_CANCELED, shadowOf(levels.get(i)).getResultCode());
			shadowOf(levels.get(i - 1)).callOnActivityResult(requestCodes.get(i - 1), shadowOf(levels.get(i)).getResultCode(),
					shadowOf(levels.get(i)).getResultIntent());
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
