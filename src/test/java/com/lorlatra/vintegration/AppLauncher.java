/*
 * Runs the full start-up flow for a person to watch rather than to check: with showScreens set,
 * every screen prints its texts and saves a picture. The second startToHome runs after leave on
 * the same AppStart, so what the first run stored decides that the guide is skipped.
 */
package com.lorlatra.vintegration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its users do: mvn -B test -Dtest=AppLauncher. The backend and push broker
 * stand-ins come up, the app starts twice in the same app data (first run: welcome, guide, home;
 * second run: welcome, home), and each screen's texts are printed and its picture written under
 * target/screens. Not a test: surefire's default pattern leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

	@Test
	public void start() throws Exception {
		AppStart app = new AppStart();
		app.showScreens = true;
		try {
			System.out.println("== first run");
			app.startToHome();
			app.leave();
			System.out.println("== second run");
			app.startToHome();
		} finally {
			// In finally, so the local backend and broker shut down even when a run fails or times
			// out.
			app.stop();
		}
	}
}
