/*
 * Checks the about page: the version text it shows, and that the contact and feedback rows start
 * KefuActivity and UseResponseActivity, read from the Intents Robolectric records. A MineSession
 * runs around the test without logging in.
 */
package com.lorlatra.vintegration.activity.mime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.mime.aboutv.KefuActivity;
import com.lorlatra.vintegration.activity.mime.aboutv.UseResponseActivity;
import com.lorlatra.vintegration.biz.mine.MineSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutVJFActivityTest {

	private MineSession session;

	@Before
	public void setUp() throws Exception {
		session = new MineSession();
	}

	@After
	public void tearDown() {
		session.stop();
	}

	@Test
	public void showsTheVersionAndOpensServiceAndFeedback() {
		AboutVJFActivity about = Robolectric.buildActivity(AboutVJFActivity.class).setup().get();
		assertEquals("V1.0.0", ((TextView) about.findViewById(R.id.about_tv_version)).getText().toString());

		about.findViewById(R.id.about_tv_contact).performClick();
		// getNextStartedActivity takes each Intent off the recorded queue, so the second check
		// sees only the feedback row's Intent.
		assertEquals(KefuActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
		about.findViewById(R.id.about_tv_feedback).performClick();
		assertEquals(UseResponseActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
		// (the help and disclaimer rows open their pages alike: WebViewActivityTest)
	}
}
