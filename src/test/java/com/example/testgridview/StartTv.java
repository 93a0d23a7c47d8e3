package com.example.testgridview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

/**
 * The start command of the README (not part of the test run): starts the stand-in server, opens
 * ShowActivity on a 1280x720 TV, lets the splash hand over to MainActivity, waits for the home
 * list and saves each screen as a PNG under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTv {

	@Test
	public void start() throws Exception {
		server.RecommendServer.start();
		ActivityController<ShowActivity> splash = Robolectric.buildActivity(ShowActivity.class).setup();
		save(splash.get(), "1-splash");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		long deadline = System.currentTimeMillis() + 30000;
		while (home.wheelLayout == null || home.wheelLayout.getChildCount() == 0) {
			if (System.currentTimeMillis() > deadline)
				throw new AssertionError("the home list did not come");
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		save(home, "2-home");
	}

	private static void save(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1280, 720);
		Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens", name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved: " + file.getAbsolutePath());
	}
}
