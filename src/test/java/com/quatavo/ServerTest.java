package com.quatavo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.quarara.tools.Chuli;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import stub.server.BackendServer;

/** Runs each test against a fresh backend stand-in on a free port, with the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = BackendServer.start(0);
		// the user has granted what LoginActivity asks for
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
		Chuli.yuming = Chuli.yuming2 = Chuli.yuming_pichead = Chuli.yuming_yhk = "http://localhost:" + server.port();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the screens' worker threads have posted what makes done true. */
	protected static void waitUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** The message of the latest alert dialog, null before any. */
	protected static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	/** The screen that the screen from started last, created and shown as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) throws Exception {
		Intent it = shadowOf(from).getNextStartedActivity();
		if (it == null)
			fail("no screen started from " + from.getClass().getSimpleName());
		Class<T> c = (Class<T>) Class.forName(it.getComponent().getClassName());
		return Robolectric.buildActivity(c, it).setup().get();
	}
}
