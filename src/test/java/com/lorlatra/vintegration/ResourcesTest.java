/*
 * Checks the generated resources without starting the app: every layout inflates under a plain
 * platform theme, back buttons carry a real image, the app name has its expected text, and the
 * database shipped as an asset is copied and readable through the app's helper. The plain
 * Application in Config keeps the app's own start-up code from running, so each test sets up only
 * what it uses.
 */
package com.lorlatra.vintegration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorlatra.vintegration.db.VintegrationDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/** Resources made by aapt: layouts and their back buttons, strings, and the asset database (issues 2, 5, 20). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {

	@Test
	public void everyLayoutInflates() throws Exception {
		// A platform theme wrapper supplies theme attributes for inflation without any activity.
		Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), android.R.style.Theme_Light_NoTitleBar);
		View root = LayoutInflater.from(context).inflate(R.layout.welcome_activity, null);
		assertNotNull(root.findViewById(R.id.welcome_rl_content));
		assertEquals("V积分", context.getString(R.string.app_name));
		FrameLayout parent = new FrameLayout(context);
		// Every field of R.layout is a layout id, so new layouts are checked without changing this
		// test.
		for (Field layout : R.layout.class.getFields()) {
			// Inflating against a parent without attaching lets layout parameters resolve without
			// adding the view.
			View view = LayoutInflater.from(context).inflate(layout.getInt(null), parent, false);
			assertNotNull(layout.getName(), view);
			// no back button is a bare colour square
			for (int back : new int[] { R.id.back, R.id.title_ib_back }) {
				// Only ImageView back controls are checked; a ColorDrawable means the image
				// resolved to a plain colour.
				if (view.findViewById(back) instanceof ImageView) {
					assertFalse(layout.getName(), ((ImageView) view.findViewById(back)).getDrawable() instanceof ColorDrawable);
				}
			}
		}
	}

	@Test
	public void theAssetDatabaseIsInPlaceBeforeTheFirstOpen() {
		Context context = RuntimeEnvironment.getApplication();
		// The copy must come before the helper opens the database; this order is what the test
		// checks.
		WelcomeActivity.copyDatabase(context);
		SQLiteDatabase db = VintegrationDbHelper.getInstance(context).getReadableDatabase();
		assertEquals(6, db.getVersion());
		Set<String> tables = new HashSet<>();
		try (Cursor c = db.rawQuery("select name from sqlite_master where type = 'table'", null)) {
			while (c.moveToNext()) {
				// Uppercased so names match whatever case the asset used.
				tables.add(c.getString(0).toUpperCase());
			}
		}
		for (String table : new String[] { "CMM_CITY_M", "SYS_AREA_M", "CMM_LOG_M", "VJF_UPDATEFLAG__INFO",
				"VJF_FAVORITE_PRODUCTS", "VJF_REBATEGOODS_INFO", "VJF_REDPACKET_INFO", "VJF_REBATELIST_INFO", "VJF_REBATECLASSIFY_INFO" }) {
			assertTrue(table, tables.contains(table));
		}
		try (Cursor c = db.rawQuery("select count(*) from SYS_AREA_M where parentCode = ?", new String[] { "0" })) {
			// More than one row with parentCode "0" shows the table came with its data, not only
			// its schema.
			assertTrue(c.moveToFirst() && c.getInt(0) > 1);
		}
	}
}
