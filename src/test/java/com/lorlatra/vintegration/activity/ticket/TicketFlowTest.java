/*
 * Drives the receipt flow in Robolectric against a local BackendServer: the help page, the camera
 * screen that writes numbered JPEG pages under files/ticket, and the goods page that lists
 * products, uploads those pages and submits a receipt. setUp starts the server, routes the app
 * through a proxy at its port and stores a login for U0001, so every test starts logged in;
 * tearDown undoes all three. A test cuts the network by pointing AppConfig.proxyPort at
 * AppStart.closedPort() and restores it with server.port(). The helpers fake finger drags, find
 * dialogs and buttons by their text, and advance the main looper either by a fixed 100 ms or in 20
 * ms steps while real threads get time to run.
 */
package com.lorlatra.vintegration.activity.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.AppStart;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.biz.mine.LoginActivity;
import com.lorlatra.vintegration.biz.rebatelist.RebateListActivity;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.utils.PrefsUtil;
import com.lorlatra.vintegration.utils.ViewUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import backend.BackendServer;

/** The receipt flow: help page, camera, goods page with upload and submit, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TicketFlowTest {

	/** A device with no back camera: Camera.open() gives null. */
	@Implements(Camera.class)
	public static class NoBackCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			return null;
		}
	}

	/**
	 * The application Robolectric builds for each test; its files dir holds the ticket pages and
	 * its preferences hold the login and the tips flag.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Started in setUp and stopped in tearDown, so each test gets a fresh server and rows written
	 * by one test never reach another.
	 */
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // a touch screen: lists keep no selection
		ReflectionHelpers.setStaticField(ViewUtil.class, "lastClickId", 0); // no tap of an earlier test counts as a repeat
		server = new BackendServer().start();
		// Every request goes through this proxy, so changing proxyPort later in a test is what
		// makes calls fail or succeed again.
		AppConfig.proxyHost = "127.0.0.1";
		AppConfig.proxyPort = server.port();
		// logged in, as LoginActivity stores a login
		LoginActivity.saveLoginInfo(app, server.store.table("users").get("U0001"), true);
	}

	@After
	public void tearDown() {
		// Stopped before the login is cleared; neither step depends on the other.
		server.stop();
		LoginActivity.clearLoginInfo(app);
		// AppConfig.city is static and the submit test sets it, so it is reset here or later tests
		// would upload with that city.
		AppConfig.city = null;
	}

	@Test
	public void helpPageGoesBackHomeOrOnToTheCamera() {
		// Each branch needs a new activity, because the first click already finishes this one.
		Activity help = Robolectric.buildActivity(TicketExplanActivity.class).setup().get();
		help.findViewById(R.id.goto_camera).performClick();
		assertEquals(TicketActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		assertTrue(help.isFinishing());

		help = Robolectric.buildActivity(TicketExplanActivity.class).setup().get();
		help.findViewById(R.id.cancel).performClick();
		assertEquals(RebateListActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		assertTrue(help.isFinishing());
	}

	@Test
	public void cameraShootsOverlappingPagesRetakesAndFinishes() throws Exception {
		TicketActivity camera = Robolectric.buildActivity(TicketActivity.class).setup().get();
		// Lets the posted start-up work run so the camera is open before the shutter is used.
		idle();
		// Read from the activity's private field so the test can fire that camera's autofocus
		// callback itself.
		Camera device = ReflectionHelpers.getField(camera, "camera");
		View shutter = camera.findViewById(R.id.ticket_iv_middle);
		File dir = new File(app.getFilesDir(), "ticket");

		shoot(camera, shutter);
		// The first shot is saved as 1.jpg, and it is the only file in the directory.
		assertEquals(Arrays.asList("1.jpg"), Arrays.asList(dir.list()));
		shutter.performClick(); // continue with the next page
		// a failed focus leaves the shutter ready for the next press
		shutter.performClick();
		// After a focus that fails, photoTakeMode is true again; shoot() sees it false after every
		// real picture.
		shadowOf(device).invokeAutoFocusCallback(false, device);
		assertTrue(camera.photoTakeMode);
		shoot(camera, shutter);
		assertTrue(new File(dir, "2.jpg").exists());

		camera.findViewById(R.id.ticket_iv_left).performClick(); // retake drops page 2 and its file
		assertFalse(new File(dir, "2.jpg").exists());
		shoot(camera, shutter);
		// Pages 1 and the retaken 2 give two previews and two readable files, not three, which
		// shows the retake replaced page 2 instead of adding to it.
		assertEquals(2, ((ViewGroup) camera.findViewById(R.id.ticket_ll_preview)).getChildCount());
		assertEquals(2, readJpegs(dir));

		camera.findViewById(R.id.ticket_iv_right).performClick(); // finish
		assertEquals(TicketGoodsActivity.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
		assertTrue(camera.isFinishing());
	}

	@Test
	@Config(shadows = NoBackCamera.class)
	public void withoutBackCameraTheShutterIsDisabledWithItsMessage() {
		TicketActivity camera = Robolectric.buildActivity(TicketActivity.class).setup().get();
		// With no camera, the shutter button stops taking taps and the permission message appears
		// in the window's text.
		assertFalse(camera.middleButton.isClickable());
		assertTrue(texts(camera).contains("申请摄像头权限被拒绝\n请重新授权或卸载后重新安装"));
	}

	@Test
	@Config(qualifiers = "w360dp-h480dp-xhdpi") // a small phone: rows scroll off and are reused
	public void goodsArePickedUploadedAndSubmittedAfterAFailedSubmit() throws Exception {
		// Looks up the dictionary entry whose dataid is app_selectsku_tips and stores its
		// datavalue under the same preference key, so the goods page has that tip to show.
		String tips = server.store.list("dictionary").toJavaList(JSONObject.class).stream()
				.filter(v -> "app_selectsku_tips".equals(v.getString("dataid"))).findFirst().get().getString("datavalue");
		PrefsUtil.putValue(app, "app_selectsku_tips", tips);
		// The upload's location must end with "L" followed by this city (checked near the end).
		AppConfig.city = "深圳 南山";
		// Two pages on disk before the goods page opens, as if the camera had left them.
		File dir = pages(2);

		TicketGoodsActivity goods = Robolectric.buildActivity(TicketGoodsActivity.class).setup().get();
		// the tips once, until "不再提示"
		assertTrue(dialog(tips) != null);
		click("不再提示");
		assertEquals("1", PrefsUtil.getString(app, "ACTIVITYTIPS"));
		ListView list = goods.listView.getRefreshableView();
		// The first page of goods loads off the main thread; waitFor gives it real time until the
		// list holds 8 rows.
		waitFor(() -> list.getCount() == 8);
		idle();

		// The two rows picked here must be the two goods on the submitted receipt.
		row(list, 0).performClick();
		row(list, 1).performClick();
		// up to the end (the rows that leave are reused) and past it: the next page, there is none
		drag(goods.listView, 0.5f);
		drag(goods.listView, 0.5f);
		waitFor(() -> app.getString(R.string.tips_common_nomore).equals(ShadowToast.getTextOfLatestToast()));
		idle();
		// row() maps list position 7 to its visible child, which works only because the drags
		// above have brought row 7 on screen.
		row(list, 7).performClick(); // not for sale: refused
		assertEquals(app.getString(R.string.tips_ticket_invalidpro), ShadowToast.getTextOfLatestToast());
		drag(goods.listView, -0.9f); // back to the top, on reused rows
		// A first visible position of 0 shows the list scrolled all the way back even though its
		// rows were reused.
		assertEquals(0, list.getFirstVisiblePosition());

		// Taken just before the first tap, so the second tap can wait until 2.1 s after it.
		long submitted = System.currentTimeMillis();
		goods.findViewById(R.id.ticket_tv_submit).performClick();
		// Polls the server's table without running the main looper, so the upload's answer is not
		// handled yet; the port must be closed before that answer lets the submit go on, or the
		// submit would succeed.
		for (int i = 0; i < 500 && server.store.table("receiptUploads").isEmpty(); i++) {
			Thread.sleep(20); // the upload runs; its answer waits in the main looper
		}
		AppConfig.proxyPort = AppStart.closedPort(); // the network drops after the upload
		waitFor(() -> dialog("提交失败") != null);
		// "返回" only closes the failure dialog: the page stays open and both page files are still
		// on disk.
		click("返回");
		assertFalse(goods.isFinishing());
		assertEquals(2, readJpegs(dir));

		AppConfig.proxyPort = server.port();
		// For example, if 600 ms passed since the first tap, this sleeps 1500 ms; Math.max keeps
		// it at zero once more than 2.1 s have passed.
		Thread.sleep(Math.max(0, submitted + 2100 - System.currentTimeMillis())); // a tap within 2 s counts as a repeat
		goods.findViewById(R.id.ticket_tv_submit).performClick();
		waitFor(() -> dialog("提交成功") != null);
		// The progress dialog is closed once success is shown.
		assertFalse(goods.progressDialog.isShowing());
		JSONObject receipt = server.store.table("receipts").values().iterator().next();
		// Only one receipt exists, so the failed first submit stored nothing.
		assertEquals(1, server.store.table("receipts").size());
		assertEquals("U0001", receipt.getString("userkey"));
		assertEquals("pending", receipt.getString("status"));
		assertEquals(2, receipt.getIntValue("pages"));
		assertEquals("[S3001, S3002]", receipt.getJSONArray("goods").stream()
				.map(g -> ((JSONObject) g).getString("skukey")).sorted().toList().toString());
		// The upload row is stored under the receipt's receiptskey, which links the two tables.
		assertTrue(server.store.table("receiptUploads").get(receipt.getString("receiptskey")).getString("location").endsWith("L深圳 南山"));

		// Going on to a new receipt restarts the camera, finishes this page and empties the pages
		// directory.
		click("继续拍小票");
		assertEquals(TicketActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
		assertTrue(goods.isFinishing());
		assertEquals(0, dir.list().length);
	}

	@Test
	@Config(qualifiers = "w360dp-h480dp-xhdpi")
	public void aNextPageThatFailsSaysSoAndCanBeAskedAgain() throws Exception {
		TicketGoodsActivity goods = Robolectric.buildActivity(TicketGoodsActivity.class).setup().get();
		ListView list = goods.listView.getRefreshableView();
		waitFor(() -> list.getCount() == 8);
		idle();
		// Closed only after the first page loaded, so only the request for the next page fails.
		AppConfig.proxyPort = AppStart.closedPort();
		drag(goods.listView, 0.5f);
		drag(goods.listView, 0.5f);
		waitFor(() -> app.getString(R.string.tips_common_servererror).equals(ShadowToast.getTextOfLatestToast()));
		AppConfig.proxyPort = server.port();
		// The same drag asks again; with the server reachable, the answer is that there are no
		// more rows.
		drag(goods.listView, 0.5f);
		waitFor(() -> app.getString(R.string.tips_common_nomore).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anUploadAnsweredWithNoJsonClosesTheDialog() throws Exception {
		// The upload endpoint replies 502 with HTML instead of JSON, so the page must close its
		// progress dialog and show the failure toast.
		server.on("rmiUploadImage/upLoadPicture.do", req -> new BackendServer.Raw(502, "text/html", "<html>Bad Gateway</html>".getBytes()));
		pages(1);
		TicketGoodsActivity goods = Robolectric.buildActivity(TicketGoodsActivity.class).setup().get();
		goods.findViewById(R.id.ticket_tv_submit).performClick();
		// The dialog is already showing right after the tap, before any answer comes.
		assertTrue(goods.progressDialog.isShowing());
		waitFor(() -> !goods.progressDialog.isShowing());
		assertEquals(app.getString(R.string.tips_ticket_fail), ShadowToast.getTextOfLatestToast());
	}
	/** A shutter press, focus, and the camera's JPEG handed to the picture callback. */
	private static void shoot(TicketActivity camera, View shutter) throws Exception {
		// A press while the shutter is ready asks the camera to focus; the picture is then handed
		// over by hand instead of through the camera.
		shutter.performClick();
		assertTrue(shadowOf((Camera) ReflectionHelpers.getField(camera, "camera")).hasRequestedAutoFocus());
		// A 1280×960 black image encoded as JPEG in memory stands for the camera's output.
		BufferedImage image = new BufferedImage(1280, 960, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", jpeg);
		// The camera argument is null; the callback is expected to need only the bytes.
		camera.pictureCallback.onPictureTaken(jpeg.toByteArray(), null);
		// photoTakeMode goes false once a picture is taken, and a later tap on the shutter sets it
		// up again.
		assertFalse(camera.photoTakeMode);
	}

	/** n pages as the camera leaves them under files/ticket. */
	private File pages(int n) throws Exception {
		// mkdirs creates the directory when the app has not made it yet; the names 1.jpg to n.jpg
		// match what the camera writes.
		File dir = new File(app.getFilesDir(), "ticket");
		dir.mkdirs();
		for (int i = 1; i <= n; i++) {
			try (FileOutputStream out = new FileOutputStream(new File(dir, i + ".jpg"))) {
				ImageIO.write(new BufferedImage(720, 960, BufferedImage.TYPE_INT_RGB), "jpg", out);
			}
		}
		return dir;
	}

	/** How many JPEG files the directory holds. */
	private static int readJpegs(File dir) throws Exception {
		int n = 0;
		for (File f : dir.listFiles()) {
			// A file counts only if it ends with .jpg and ImageIO can decode it, so an empty or
			// broken file counts 0.
			n += f.getName().endsWith(".jpg") && ImageIO.read(f) != null ? 1 : 0;
		}
		return n;
	}

	private static View row(ListView list, int position) {
		// The child index is the position minus the first visible position; with row 3 at the top,
		// position 7 is child 4, and a row that is off screen gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** A finger drags up (a share of the view's height; down when negative), holds, and lets go. */
	private static void drag(View view, float share) {
		long t = SystemClock.uptimeMillis();
		// An upward drag starts at 95% of the height and a downward one at 5%; with height 800 and
		// share 0.5, y is 760, dy is 400 and the finger ends at 360, while share -0.9 starts at 40
		// and ends at 760.
		float x = view.getWidth() / 2f, dy = view.getHeight() * share, y = share > 0 ? view.getHeight() * 0.95f : view.getHeight() * 0.05f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves 20 ms apart cover dy in equal steps.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - dy * i / 10, 0));
		}
		// The finger lifts 800 ms after the last move, at the last move's point.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - dy, 0));
		// Runs the layout and any loads the drag started.
		idle();
	}

	/** The showing dialog with the text, the latest first; null when none. */
	private static Dialog dialog(String text) {
		// Walks from the end of the shown-dialog list so the newest match wins; the isShowing
		// check skips dialogs that were closed but are still in the list.
		for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
			Dialog dialog = ShadowDialog.getShownDialogs().get(i);
			if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
				return dialog;
			}
		}
		return null;
	}

	/** Taps the button with the text in the dialog that shows it. */
	private static void click(String text) {
		// Searches only the dialog that shows the text, then idles so the tap's posted work runs.
		find(dialog(text).getWindow().getDecorView(), text).performClick();
		idle();
	}

	private static View find(View view, String text) {
		// Needs an exact match of the whole text, searching depth first; the first match in child
		// order is returned.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	private static String texts(View view) {
		// Each TextView's text is followed by "|", depth first, so a window with "A" and then "B"
		// gives "A|B|"; contains() then matches any part of that string.
		StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return all.toString();
	}

	/** The main looper runs what is due in the next frames (layout included). */
	private static void idle() {
		// Runs every task on the main looper that is due within the next 100 ms, including delayed
		// posts and layout.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Time passes (the app's threads run) until done, at most 10 s. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 20 ms, about 10 s: each round sleeps in real time so background
		// threads move on, then runs 20 ms of the main looper to deliver what they posted; the
		// final assert fails the test if the condition never became true.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue(done.getAsBoolean());
	}
}
