package backend;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Map;
import java.util.zip.ZipFile;

import jdk.security.jarsigner.JarSigner;

/**
 * The about page's operations: the user's feedback (table "feedbacks" by number: userkey, content
 * = the contact, questioncontent, time; the same text twice from the same user or contact is
 * refused), and the app's packages named by the upgrade info's linkurl: GET /apk/PACKAGE.apk is
 * an APK of that package at the latest version (data/upgrade.json appversion), its binary manifest
 * made by aapt, signed with the release key (releaseKey(), made once by keytool) as the app is.
 */
public class AboutOperations {

	private static final char[] PASSWORD = "release".toCharArray();
	private static KeyStore.PrivateKeyEntry releaseKey;

	static void register(BackendServer server) {
		Store store = server.store;
		Map<String, JSONObject> feedbacks = store.table("feedbacks");

		server.on("questionFeedback", req -> {
			JSONObject feedback = new JSONObject(true);
			feedback.put("userkey", req.arg("userkey"));
			feedback.put("content", req.arg("content"));
			feedback.put("questioncontent", req.arg("questioncontent"));
			synchronized (feedbacks) {
				if (feedbacks.values().stream().anyMatch(f -> f.getString("questioncontent").equals(feedback.getString("questioncontent"))
						&& f.getString("userkey").equals(feedback.getString("userkey")) && f.getString("content").equals(feedback.getString("content")))) {
					return BackendServer.reply(0, 1, "请勿重复提交", null);
				}
				feedback.put("time", TicketOperations.now());
				feedbacks.put(String.valueOf(feedbacks.size() + 1), feedback);
			}
			return BackendServer.ok(null);
		});

		server.on("apk", req -> {
			String pkg = req.last(1).replaceAll("\\.apk$", "");
			return new BackendServer.Raw(200, "application/vnd.android.package-archive", apk(pkg, store.config("upgrade").getString("appversion")));
		});
	}

	/** An APK of the package at the version: aapt's binary manifest, signed with the release key. */
	private static byte[] apk(String pkg, String version) throws Exception {
		// The package holds only a manifest with an empty application, and none of the app's code
		// or resources. Installing it gives the right package name and version, but nothing to
		// run.
		File dir = Files.createTempDirectory("apk").toFile();
		File manifest = new File(dir, "AndroidManifest.xml"), unsigned = new File(dir, "unsigned.apk");
		Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + pkg
				+ "\" android:versionName=\"" + version + "\"><application /></manifest>").getBytes(StandardCharsets.UTF_8));
		run("aapt", "package", "-M", manifest.getPath(), "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", unsigned.getPath());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipFile zip = new ZipFile(unsigned)) {
			new JarSigner.Builder(releaseKey()).build().sign(zip, out);
		}
		for (File f : dir.listFiles()) {
			f.delete();
		}
		dir.delete();
		return out.toByteArray();
	}

	/** The key the app and its packages are signed with. */
	public static synchronized KeyStore.PrivateKeyEntry releaseKey() throws Exception {
		// A new key pair is made once per server process and kept only in memory. Packages served
		// in two runs therefore carry different signatures, and Android refuses one as an update
		// of the other.
		if (releaseKey == null) {
			File file = new File(Files.createTempDirectory("release").toFile(), "release.p12");
			run(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", file.getPath(), "-storetype", "PKCS12",
					"-storepass", new String(PASSWORD), "-alias", "release", "-keyalg", "EC", "-dname", "CN=release", "-validity", "3650");
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(file)) {
				keys.load(in, PASSWORD);
			}
			releaseKey = (KeyStore.PrivateKeyEntry) keys.getEntry("release", new KeyStore.PasswordProtection(PASSWORD));
			file.delete();
			file.getParentFile().delete();
		}
		return releaseKey;
	}

	private static void run(String... command) throws Exception {
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (process.waitFor() != 0) {
			throw new IllegalStateException(String.join(" ", command) + ": " + output);
		}
	}
}
