/*
 * Tests the version check started from the about page and through VersionUpdater directly, with
 * the session's server serving an "upgrade" config and an APK. A check answers with a toast when
 * the app is up to date or the check fails, or with a ConfirmDialog offering the update. The
 * dialog's second button is hidden when the update is forced. Confirming opens a progress dialog,
 * downloads into the files directory, checks the archive and hands it to the installer; a package
 * of another name is refused and deleted. JarSignatures replaces the platform's APK signature
 * check so Robolectric can read the download's signature, and the helpers check, offered and
 * confirmUpdate chain so that each step waits for what the next one needs.
 */
package com.lorlatra.vintegration.activity.mime.aboutv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningDetails;
import android.content.pm.parsing.result.ParseInput;
import android.content.pm.parsing.result.ParseResult;
import android.os.Looper;
import android.util.apk.ApkSignatureVerifier;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.mime.AboutVJFActivity;
import com.lorlatra.vintegration.biz.mine.MineSession;
import com.lorlatra.vintegration.utils.PrefsUtil;
import com.lorlatra.vintegration.utils.ViewUtil;
import com.lorlatra.vintegration.view.ConfirmDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.CodeSigner;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import backend.AboutOperations;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VersionUpdaterTest.JarSignatures.class)
public class VersionUpdaterTest {

	/**
	 * The host's part in reading an APK's v1 (JAR) signature: Robolectric has no native zip for the
	 * framework's StrictJarFile, so the JDK's JarFile reads and checks the signature instead.
	 */
	@Implements(value = ApkSignatureVerifier.class, isInAndroidSdk = false)
	public static class JarSignatures {
		/**
		 * Stands in for the framework method of the same signature. It ignores
		 * minSignatureSchemeVersion and always reports the JAR scheme on success.
		 */
		@Implementation
		protected static ParseResult<SigningDetails> verify(ParseInput input, String apkPath, int minSignatureSchemeVersion) {
			// The set keeps one copy of a certificate shared by many entries, in first-seen order.
			Set<Signature> signatures = new LinkedHashSet<>();
			// The second argument, true, turns on signature verification in JarFile.
			try (JarFile jar = new JarFile(apkPath, true)) {
				for (JarEntry entry : Collections.list(jar.entries())) {
					// JarFile fills an entry's code signers only after its stream has been read to
					// the end, so each entry is read fully before getCodeSigners is called.
					jar.getInputStream(entry).readAllBytes();
					CodeSigner[] signers = entry.getCodeSigners();
					// Entries under META-INF/ hold the manifest and signature files and are
					// themselves unsigned. Any other unsigned entry fails the whole package.
					if (!entry.getName().startsWith("META-INF/") && signers == null) {
						return input.error(PackageManager.INSTALL_PARSE_FAILED_NO_CERTIFICATES, entry.getName() + " is not signed");
					}
					// Unsigned META-INF entries add no certificate. An archive holding only such
					// entries succeeds with no signatures.
					for (CodeSigner signer : signers == null ? new CodeSigner[0] : signers) {
						// Only the signer's leaf certificate, the first in its path, becomes a
						// Signature.
						signatures.add(new Signature(signer.getSignerCertPath().getCertificates().get(0).getEncoded()));
					}
				}
				return input.success(new SigningDetails(signatures.toArray(new Signature[0]), SigningDetails.SignatureSchemeVersion.JAR));
			} catch (Exception e) {
				// Any read or verification failure becomes the same no-certificates error. This
				// includes a tampered entry, which JarFile reports as a SecurityException while
				// the entry is read.
				return input.error(PackageManager.INSTALL_PARSE_FAILED_NO_CERTIFICATES, e.toString());
			}
		}
	}

	private MineSession session;
	private AboutVJFActivity about;

	@Before
	public void setUp() throws Exception {
		session = new MineSession();
		about = Robolectric.buildActivity(AboutVJFActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		session.stop();
	}

	@Test
	public void aNewerVersionIsDownloadedCheckedAndHandedToTheInstaller() throws Exception {
		// this app as installed: signed with the release key the stand-in signs its packages with
		shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName()).signatures =
				new Signature[] {new Signature(AboutOperations.releaseKey().getCertificate().getEncoded())};
		// Serving a version above the installed one makes the check offer an update.
		session.server.store.config("upgrade").put("appversion", "1.1.0");
		// The path the updater downloads to. It is checked after both the success and the refusal.
		File apk = new File(about.getFilesDir(), "VIntegration.apk");

		Dialog progress = confirmUpdate();
		// waitFor returns whether the condition came true, so the assert fails on a timeout. peek
		// leaves the intent for the next line to take.
		assertTrue(MineSession.waitFor(() -> shadowOf(about).peekNextStartedActivity() != null));
		Intent install = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer gets a file: URI to the downloaded archive.
		assertEquals("file://" + apk.getPath(), install.getDataString());
		// The archive is parsed back to show it is the served 1.1.0 package.
		assertEquals("1.1.0", about.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0).versionName);
		// The progress bar ends full and its dialog is dismissed.
		assertEquals(100, ((ProgressBar) progress.findViewById(R.id.version_pr_progress)).getProgress());
		assertFalse(progress.isShowing());
		// The stored current version stays at the installed one; downloading alone does not change
		// it.
		assertEquals("1.0.0", PrefsUtil.getString(about, "Version_Curr", ""));

		// a package of another name is refused and deleted
		session.server.store.config("upgrade").put("linkurl", "apk/com.example.other.apk");
		// The same path is reused, so the file's absence afterwards shows the refusal deleted it.
		confirmUpdate();
		assertTrue(MineSession.waitFor(() -> ShadowToast.getLatestToast() != null));
		assertEquals("下载安装程序异常", ShadowToast.getTextOfLatestToast());
		assertFalse(apk.exists());
		assertNull(shadowOf(about).getNextStartedActivity());
	}

	@Test
	public void answersUpToDateNewerOrForcedAndTheHomePagesCheckOncePerProcess() throws InterruptedException {
		// The served version is unchanged, so the check reports the app as up to date.
		check();
		assertTrue(MineSession.waitFor(() -> ShadowToast.getLatestToast() != null));
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

		session.server.store.config("upgrade").put("appversion", "1.1.0");
		Dialog offer = offered();
		assertEquals("首页改版\n修复已知问题", ((TextView) offer.findViewById(R.id.dialog_tv_content)).getText().toString());
		// The second button declines and closes the offer.
		offer.findViewById(R.id.dialog_bt_button2).performClick();
		assertFalse(offer.isShowing());

		session.server.store.config("upgrade").put("forceupdateflag", "1");
		// Once the update is forced, the offer has no way to decline.
		assertFalse(offered().findViewById(R.id.dialog_bt_button2).isShown());

		// the home pages' automatic check, silent, runs once in a process
		ShadowDialog.reset();
		// A direct checkUpdate rather than a tap; the first one in this process still reaches the
		// offer dialog.
		new VersionUpdater(about, false, "P0206", "关于V积分", "auto").checkUpdate();
		assertTrue(MineSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog));
		ShadowDialog.reset();
		new VersionUpdater(about, false, "P0206", "关于V积分", "auto").checkUpdate();
		// A dialog that must never come cannot be awaited. So the test waits about a second (50 ×
		// 20 ms), idling the main looper each time to run anything posted, and then asserts that
		// no dialog opened.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(ShadowDialog.getLatestDialog());

		// a reply whose result has no code is a failed check
		session.server.on("vpsappupgradeinfo", req -> JSON.parseObject("{\"result\":{\"businessCode\":0},\"reply\":{}}"));
		// With the check's answer replaced, a manual check must report failure.
		check();
		assertTrue(MineSession.waitFor(() -> ShadowToast.getLatestToast() != null));
		assertEquals("好遗憾，当前版本更新失败，耐心点再来一次……", ShadowToast.getTextOfLatestToast());
	}

	/** Checks by hand; the update dialog offered. */
	private Dialog offered() {
		check();
		assertTrue(MineSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog));
		return ShadowDialog.getLatestDialog();
	}

	/** Checks by hand, confirms the update offered; the progress dialog it opens. */
	private Dialog confirmUpdate() {
		// The first button confirms the update. The progress dialog is an AlertDialog, so it is
		// read through ShadowAlertDialog rather than as the latest ConfirmDialog.
		offered().findViewById(R.id.dialog_bt_button1).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void check() {
		// Dialogs and toasts are reset so each wait sees only this check's result.
		// isRepeatedClick(0) stands for an earlier tap elsewhere, so this tap is not dropped as a
		// quick repeat.
		ShadowDialog.reset();
		ShadowToast.reset();
		ViewUtil.isRepeatedClick(0);
		about.findViewById(R.id.about_tv_checkversion).performClick();
	}
}
