/*
 * Drives the app inside Robolectric the way one process runs on a device, for tests that need
 * whole screen flows. The activity stack is an ArrayDeque whose head is the screen in front; open,
 * follow and leave keep it in step with Android's lifecycle order, while services are held one
 * controller per class name. Time moves only through step, which sleeps real time so the app's
 * worker threads and the local servers progress, then advances the main looper by the same amount
 * and calls follow to act on whatever the app started or finished. Callers must call stop when
 * done.
 */
package com.lorlatra.vintegration;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlatra.vintegration.biz.guide.NavigationActivity;
import com.lorlatra.vintegration.biz.rebatelist.RebateListActivity;
import com.lorlatra.vintegration.config.AppConfig;
import com.lorlatra.vintegration.db.VintegrationDbHelper;
import com.lorlatra.vintegration.log.LogService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.PushBroker;

/**
 * Starts the app the way Android does, for AppLauncher and StartTest: the backend and push broker
 * stand-ins come up and AppConfig's proxy points at the backend; then this plays the host: it
 * launches WelcomeActivity, lets time pass (the main looper runs while the app's threads work), and
 * starts each service and activity the app asks for, destroying what finishes.
 */
public class AppStart {

	/**
	 * One tick of both real and looper time; runFor and runUntil round up to whole ticks, so
	 * runFor(120) runs three ticks, 150 ms.
	 */
	static final long STEP = 50;

	public final BackendServer server;
	public final PushBroker broker;
	/** Simple names of the activities opened, in order. */
	public final List<String> opened = new ArrayList<>();
	/** Prints each screen and writes its picture under target/screens. */
	public boolean showScreens;

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Keyed by component class name, so a second start of the same service reuses the created one
	 * and only delivers another start command.
	 */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
	/**
	 * Request codes of activities opened for a result, keyed by the opened activity and taken out
	 * when it finishes.
	 */
	private final Map<Activity, Integer> requestCodes = new HashMap<>();
	/**
	 * The network that was active before the first network(false), kept so network(true) can
	 * restore it.
	 */
	private NetworkInfo connected;
	/**
	 * Start ids handed to onStartCommand, counting up across all services.
	 */
	private int startId;
	private int shots;
	/**
	 * Reused by step for drawing, replaced only when the screen size changes.
	 */
	private Bitmap frame;

	public AppStart() throws IOException {
		// a new process: singletons an earlier test in this JVM left still hold its app's database,
		// and the scan menu flag ScanMenuActivity keeps is read again
		forget(VintegrationDbHelper.class, LogService.class);
		AppConfig.scanMenuFlag = null;
		server = new BackendServer().start();
		broker = new PushBroker().start();
		// All of the app's requests go through this proxy, so they reach the local backend;
		// network(false) later swaps in a closed port.
		AppConfig.proxyHost = "127.0.0.1";
		AppConfig.proxyPort = server.port();
		// MainApplication.onCreate asked for MainService before this ran
		follow();
	}

	private static void forget(Class<?>... singletons) {
		for (Class<?> c : singletons) {
			try {
				Field instance = c.getDeclaredField("instance");
				instance.setAccessible(true);
				// Clears the static field named instance; a class without one stops the run at
				// once.
				instance.set(null, null);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public void stop() {
		broker.stop();
		server.stop();
	}

	/**
	 * The user taps the app's icon, and the app runs until its home list shows rows: welcome page,
	 * then the guide (swiped to its end and left by its button) while it is still to be seen.
	 */
	public RebateListActivity startToHome() {
		// open sets WelcomeActivity up fully: created, started and resumed.
		open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, WelcomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		show();
		// The result is not checked; the final wait for the home list decides how the run ends.
		runUntil(() -> !(current() instanceof WelcomeActivity), 5000);
		// The guide appears only while not yet seen, so on later runs this block is skipped.
		if (current() instanceof NavigationActivity) {
			View start = current().findViewById(R.id.navigation_bt_start);
			show();
			// At most ten swipes, each given a second for the page to settle, stopping as soon as
			// the start button on the last page is visible.
			for (int page = 0; !start.isShown() && page < 10; page++) {
				swipeLeft();
				runFor(1000);
				show();
			}
			start.performClick();
		}
		// Home counts as loaded only when its title view exists, waited for up to 20 s, which is
		// 400 ticks.
		runUntil(() -> current() instanceof RebateListActivity && current().findViewById(R.id.rebate_tv_title) != null, 20000);
		// the images come after the rows
		runFor(3000);
		show();
		return (RebateListActivity) current();
	}

	/** The user taps the launcher entry of the given activity; the app's process already runs. */
	public Activity launch(Class<? extends Activity> entry) {
		// Returns right after set-up without running the looper; callers wait for what they need.
		open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, entry).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		return current();
	}

	/** The device loses (false) or regains its network: none is active and the backend can't be reached. */
	public void network(boolean on) throws IOException {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connected == null) {
			// Captured only once, so a second network(false) cannot overwrite the saved network
			// with null.
			connected = manager.getActiveNetworkInfo();
		}
		shadowOf(manager).setActiveNetworkInfo(on ? connected : null);
		// Besides hiding the network, requests the app still makes go to a port with no listener
		// and fail to connect.
		AppConfig.proxyPort = on ? server.port() : closedPort();
		// Lets the app's connectivity receivers react as they would on a device.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** A port of this machine that nothing listens on (one just freed). */
	public static int closedPort() throws IOException {
		// Port 0 makes the system pick a free port; closing the socket at once leaves it unbound,
		// so connections to it are refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			return closed.getLocalPort();
		}
	}

	/** The user leaves the app: its activities are closed, the process stays. */
	public void leave() {
		if (!activities.isEmpty()) {
			// Only the front activity is resumed; those below were already stopped by open.
			activities.peek().pause().stop();
		}
		while (!activities.isEmpty()) {
			// Destroys from the top down, as repeated back presses would.
			activities.pop().destroy();
		}
	}

	public Activity current() {
		return activities.isEmpty() ? null : activities.peek().get();
	}

	/** Time passes: the main looper runs for ms while the app's own threads run in real time. */
	public void runFor(long ms) {
		for (long t = 0; t < ms; t += STEP) {
			step();
		}
	}

	/**
	 * Checks the condition before each tick and once more at the end, so a condition already true
	 * costs no time and one reached on the last tick still counts; maxMs 1000 allows 20 ticks,
	 * after which it returns false.
	 */
	public boolean runUntil(BooleanSupplier done, long maxMs) {
		for (long t = 0; t < maxMs; t += STEP) {
			if (done.getAsBoolean()) {
				return true;
			}
			step();
		}
		return done.getAsBoolean();
	}

	private void step() {
		try {
			// Real sleep gives the app's background threads and the servers time, since they do
			// not follow the looper's clock.
			Thread.sleep(STEP);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so code above can still see it.
			Thread.currentThread().interrupt();
		}
		// Advances the paused main looper's clock by one tick and runs everything that became due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP));
		follow();
		// the display draws a frame of the screen in front when it changed (scrolls advance while drawing)
		View decor = current() == null ? null : current().getWindow().getDecorView();
		// Draws only a laid-out screen that needs redrawing; the bitmap is just a canvas and is
		// never saved.
		if (decor != null && decor.getWidth() > 0 && decor.isDirty()) {
			if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
				frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			}
			decor.draw(new Canvas(frame));
		}
	}

	/** Starts what the app asked for and destroys what finished. */
	private void follow() {
		Intent intent;
		// Each intent the app passed to startService since the last call is taken off the queue
		// once.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			startService(intent);
		}
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			// The result request must be read from the front activity before open pushes the new
			// one, as current() changes afterwards.
			ShadowActivity.IntentForResult started = current() == null ? null : shadowOf(current()).getNextStartedActivityForResult();
			open(intent);
			// A negative code comes from a plain startActivity, so no result is owed.
			if (started != null && started.requestCode >= 0) {
				requestCodes.put(current(), started.requestCode);
			}
		}
		Activity finished = null;
		// Iterates a copy because entries are removed inside; every finishing activity is
		// destroyed, but only a front one is paused and stopped first, since those below are
		// already stopped.
		for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
			if (c.get().isFinishing()) {
				if (c == activities.peek()) {
					c.pause().stop();
					finished = c.get();
				}
				c.destroy();
				activities.remove(c);
			}
		}
		// Only when the front activity finished does the new front come back, in the order
		// restart, result, resume.
		if (finished != null && !activities.isEmpty()) {
			// the screen below gets the result it asked for, between its start and its resume
			Integer requestCode = requestCodes.remove(finished);
			activities.peek().restart();
			if (requestCode != null) {
				shadowOf(current()).callOnActivityResult(requestCode, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
			}
			activities.peek().resume();
		}
		// A service that stopped itself is destroyed and dropped, so the next start of its class
		// creates a new one; destroy returns its controller, so the condition stays true after
		// destroying.
		services.values().removeIf(c -> shadowOf(c.get()).isStoppedBySelf() && c.destroy() != null);
	}

	private void startService(Intent intent) {
		ServiceController<? extends Service> controller = services.get(intent.getComponent().getClassName());
		if (controller == null) {
			// create runs onCreate once per service; later starts only deliver commands.
			controller = Robolectric.buildService(load(intent).asSubclass(Service.class), intent).create();
			services.put(intent.getComponent().getClassName(), controller);
		}
		// Flags 0 and the next start id, so ids run 1, 2, 3 across all services.
		controller.withIntent(intent).startCommand(0, ++startId);
	}

	private void open(Intent intent) {
		ActivityController<? extends Activity> below = activities.peek();
		if (below != null) {
			// As on a device, the screen below pauses before the new one is set up and stops only
			// after it is in front.
			below.pause();
		}
		activities.push(Robolectric.buildActivity(load(intent).asSubclass(Activity.class), intent).setup());
		opened.add(current().getClass().getSimpleName());
		if (below != null) {
			below.stop();
		}
	}

	private Class<?> load(Intent intent) {
		try {
			// Loads through this class's loader with initialisation, so the class named in the
			// intent resolves to the app's class under Robolectric.
			return Class.forName(intent.getComponent().getClassName(), true, getClass().getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A finger drags the screen in front from right to left. */
	public void swipeLeft() {
		Activity activity = current();
		View root = activity.getWindow().getDecorView();
		// Mid-height, from 80% to 20% of the width: on the 720 px wide screen of 360dp at xhdpi,
		// from 576 to 144 px.
		float y = root.getHeight() / 2f, from = root.getWidth() * 0.8f, to = root.getWidth() * 0.2f;
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 5; i++) {
			// Five moves 20 ms apart, each 86.4 px further left, then the lift at 120 ms: a 432 px
			// drag.
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y, 0));
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, to, y, 0));
	}

	/** The texts shown on the screen in front, in view order. */
	public List<String> texts() {
		List<String> texts = new ArrayList<>();
		collect(current().getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// isShown also checks every ancestor, so hidden subtrees add nothing and only what the
		// user sees is collected.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Prints the screen in front's texts and writes its picture to target/screens/NN-Name.png. */
	public void show() {
		if (!showScreens) {
			return;
		}
		String name = current().getClass().getSimpleName();
		System.out.println("[screen] " + name + ": " + String.join(" | ", texts()));
		View decor = current().getWindow().getDecorView();
		// Needs a laid-out screen: createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// Numbers pictures across the whole run, starting at 01, e.g. 03-RebateListActivity.png.
		File file = new File("target/screens", String.format("%02d-%s.png", ++shots, name));
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		System.out.println("[screen] picture " + file);
	}
}
