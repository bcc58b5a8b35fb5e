/*
 * Runs the whole app through AppStart to the home page, opens the novice-task page, and checks its
 * receipt period against the current calendar month, first online and then with the network off.
 * The period is read from month and day text views and from two weekday icons chosen through
 * WEEKDAY_ICONS. The class-level qualifiers fix the screen size and density.
 */
package com.lorlatra.vintegration.activity.novicetask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lorlatra.vintegration.AppStart;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.MainActivity;
import com.lorlatra.vintegration.activity.MainActivityTest;
import com.lorlatra.vintegration.activity.scan.ScanMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NoviceTaskActivityTest {

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus 1: Sunday (1) gives ico_novice_7, Monday (2) gives
	 * ico_novice_1, and so on.
	 */
	private static final int[] WEEKDAY_ICONS = {R.drawable.ico_novice_7, R.drawable.ico_novice_1, R.drawable.ico_novice_2,
			R.drawable.ico_novice_3, R.drawable.ico_novice_4, R.drawable.ico_novice_5, R.drawable.ico_novice_6};

	/** The stand-in's receipt period is this calendar month. */
	private static void assertShowsThisMonth(NoviceTaskActivity novice) {
		// first is today moved to day 1; last is the same month's final day, for example 30 in
		// April.
		Calendar first = Calendar.getInstance();
		first.set(Calendar.DAY_OF_MONTH, 1);
		Calendar last = (Calendar) first.clone();
		last.set(Calendar.DAY_OF_MONTH, first.getActualMaximum(Calendar.DAY_OF_MONTH));
		// Calendar months are zero-based, hence the +1.
		assertEquals(String.valueOf(first.get(Calendar.MONTH) + 1), text(novice, R.id.tv_period_m1));
		assertEquals("1", text(novice, R.id.tv_period_d1));
		assertEquals(String.valueOf(last.get(Calendar.MONTH) + 1), text(novice, R.id.tv_period_m2));
		assertEquals(String.valueOf(last.get(Calendar.DAY_OF_MONTH)), text(novice, R.id.tv_period_d2));
		assertEquals(WEEKDAY_ICONS[first.get(Calendar.DAY_OF_WEEK) - 1], MainActivityTest.shownResource(novice.findViewById(R.id.iv_date_left)));
		assertEquals(WEEKDAY_ICONS[last.get(Calendar.DAY_OF_WEEK) - 1], MainActivityTest.shownResource(novice.findViewById(R.id.iv_date_right)));
	}

	private static String text(NoviceTaskActivity novice, int id) {
		return ((TextView) novice.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheCurrentReceiptPeriodAlsoOfflineAndItsButtonOpensTheScanMenu() throws Exception {
		AppStart app = new AppStart();
		try {
			// runFor lets the app start up before the home page is opened.
			app.runFor(1000);
			MainActivity main = MainActivityTest.openHome(app, 8);
			main.findViewById(R.id.ll_novice_task).performClick();
			// Waits up to 3000 ms both for the page and for its end day to be filled in.
			assertTrue(app.runUntil(() -> app.current() instanceof NoviceTaskActivity
					&& !text((NoviceTaskActivity) app.current(), R.id.tv_period_d2).isEmpty(), 3000));
			assertShowsThisMonth((NoviceTaskActivity) app.current());
			app.current().findViewById(R.id.bt_home_camera).performClick();
			assertTrue(app.runUntil(() -> app.current() instanceof ScanMenuActivity, 1000));
			app.leave();

			// offline the period last received shows
			app.network(false);
			main = MainActivityTest.openHome(app, 8);
			main.findViewById(R.id.ll_novice_task).performClick();
			// Offline, the period has to come from what the earlier visit left behind; runFor(500)
			// gives the page time to fill it in.
			assertTrue(app.runUntil(() -> app.current() instanceof NoviceTaskActivity, 1000));
			app.runFor(500);
			assertShowsThisMonth((NoviceTaskActivity) app.current());
		} finally {
			// Stopping in finally shuts the app down even when an assertion fails.
			app.stop();
		}
	}
}
