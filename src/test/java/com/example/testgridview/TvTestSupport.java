package com.example.testgridview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.ViewRootImpl;

import com.example.testgridview.db.AppStore;
import com.example.testgridview.model.AppInfo;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import server.RecommendServer;

/** What the tests share: installed and saved apps, the main looper, keys through the window. */
final class TvTestSupport {
	private TvTestSupport() {
	}

	/**
	 * Installs a launchable package, as MainActivity.loadApps lists it, with a 106x106 bitmap icon,
	 * returned so that it can be painted; label null leaves the package unlabelled.
	 */
	static Bitmap install(String packageName, String label, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication()
				.getPackageManager());
		packageManager.installPackage(info);
		// The launcher activity is the package name + ".Main", which is the component the launch
		// test expects.
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		// MAIN with LAUNCHER makes the activity turn up in a launcher query.
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// The activity has to be registered before a filter can be added to it.
		packageManager.addActivityIfNotPresent(main);
		packageManager.addIntentFilterForActivity(main, filter);
		Bitmap icon = Bitmap.createBitmap(106, 106, Bitmap.Config.ARGB_8888);
		packageManager.setUnbadgedApplicationIcon(packageName,
				new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), icon));
		return icon;
	}

	/** Saves the package on the home list through AppStore; returns it. */
	static String save(String packageName) {
		AppInfo appInfo = new AppInfo();
		appInfo.packageName = packageName;
		AppStore.getInstance(RuntimeEnvironment.getApplication()).addApp(appInfo);
		return packageName;
	}

	/** A key pressed and released through the window, as the remote's key reaches it. */
	static void key(Activity activity, int keyCode) {
		// Through the window the key takes the path real input takes: the focused view, then the
		// activity.
		ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
		long now = SystemClock.uptimeMillis();
		// Down and up share one timestamp, with repeat count 0.
		root.dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
		root.dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
		idle();
	}

	/** The stand-in of this test run, not one that another run is serving. */
	static HttpServer server() throws Exception {
		HttpServer server = RecommendServer.start();
		// start gives null while another run holds the server. It is retried each second for up to
		// two minutes, and null comes back if that time runs out.
		for (long deadline = System.currentTimeMillis() + 120000; server == null
				&& System.currentTimeMillis() < deadline; server = RecommendServer.start())
			Thread.sleep(1000);
		return server;
	}

	/**
	 * Has the stand-in answer path with its file only once answer has counted down; asked counts
	 * down when the file is asked for. The caller removes the context.
	 */
	static HttpServer hold(String path, CountDownLatch asked, CountDownLatch answer) throws Exception {
		HttpServer server = server();
		server.createContext(path, exchange -> {
			// Counted down before the wait, so the test knows the request arrived while its answer
			// is held.
			asked.countDown();
			try {
				// If answer is not counted down within 10 s, the file is sent anyway; the timeout
				// result is ignored.
				answer.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// A path relative to the working directory.
			byte[] body = Files.readAllBytes(new File("stubs/server/www" + path).toPath());
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		return server;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The app's threads are real: idles the main looper, 50 ms on at a time, until done. */
	static void waitFor(BooleanSupplier done) {
		// 30 seconds of wall time, not looper time.
		long deadline = System.currentTimeMillis() + 30000;
		idle();
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			try {
				// A real sleep lets the app's threads run.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// 50 ms of looper time, so delayed posts come due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// what a thread posted just before it ended
		idle();
	}
}
