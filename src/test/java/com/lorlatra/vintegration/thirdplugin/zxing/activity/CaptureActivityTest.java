/*
 * Feeds made-up camera frames to CaptureActivity through Robolectric's ShadowCamera. The first
 * test checks that a decoded QR code leads to ScanProductActivity with the scanned product. The
 * second checks that a device without a back camera shows the activity's message as a toast. The
 * preview surface callbacks are fired by hand, because only then does the activity open the camera
 * and start the preview. The logged-in backend and the started-activity helper come from
 * ScanCodeTest.
 */
package com.lorlatra.vintegration.thirdplugin.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorlatra.vintegration.R;
import com.lorlatra.vintegration.activity.scan.ScanCodeTest;
import com.lorlatra.vintegration.activity.scan.ScanProductActivity;
import com.lorlatra.vintegration.activity.ticket.TicketFlowTest;
import com.lorlatra.vintegration.biz.mine.MineSession;
import com.lorlatra.vintegration.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	/** A 640x480 NV21 preview frame: white, with the QR code of text in its middle unless null. */
	private static byte[] frame(String text) throws Exception {
		int w = 640, h = 480;
		// NV21 is a full-size Y plane followed by a half-size interleaved chroma plane, so 640x480
		// needs 640*480*3/2 = 460800 bytes; Y 255 is white and chroma 128 is neutral.
		byte[] nv21 = new byte[w * h * 3 / 2];
		Arrays.fill(nv21, 0, w * h, (byte) 255);
		Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
		if (text != null) {
			BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
			// The 300x300 code is centred, at x 170..469 and y 90..389 ((640-300)/2 = 170,
			// (480-300)/2 = 90); each dark module sets luminance 0.
			for (int y = 0; y < 300; y++)
				for (int x = 0; x < 300; x++)
					if (qr.get(x, y)) nv21[(y + 90) * w + x + 170] = 0;
		}
		return nv21;
	}

	@Test
	public void previewFramesAreDecodedUntilAQrCodeIsReadAndItsProductShownAsScanned() throws Exception {
		BackendServer server = ScanCodeTest.startLoggedIn();
		try {
			CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
			SurfaceView preview = capture.findViewById(R.id.capture_preview);
			// Robolectric's fake surface holder does not call its callbacks itself, so
			// surfaceCreated is fired by hand; that is when the activity opens the camera.
			for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
				callback.surfaceCreated(preview.getHolder());
			// The activity's private camera field, read by reflection, gives the shadow used to
			// feed frames.
			ShadowCamera camera = shadowOf((Camera) ReflectionHelpers.getField(capture, "camera"));
			assertTrue(camera.isPreviewing());
			// Polled rather than asserted at once, as the autofocus request may come after setup
			// returns.
			assertTrue(MineSession.waitFor(camera::hasRequestedAutoFocus));

			camera.invokePreviewCallback(frame(null)); // nothing in view yet
			// A readable frame: its product must be shown in ScanProductActivity and credited to
			// U0001, and the capture screen must finish.
			camera.invokePreviewCallback(frame("VC3001A1"));
			assertEquals(ScanProductActivity.class.getName(), ScanCodeTest.nextStarted().getComponent().getClassName());
			assertEquals("0", AppConfig.scanGoods.getOptionType());
			assertEquals("纯牛奶 250ml×12盒", AppConfig.scanGoods.getBrandname());
			assertEquals("5150", server.store.table("users").get("U0001").getString("integration"));
			assertTrue(capture.isFinishing());
		} finally {
			server.stop();
		}
	}

	@Test
	@Config(shadows = TicketFlowTest.NoBackCamera.class)
	public void withoutACameraItsMessageShows() {
		Robolectric.buildActivity(CaptureActivity.class).setup();
		assertEquals("无法打开摄像头，请检查相机权限", ShadowToast.getTextOfLatestToast());
	}
}
