package com.example.testgridview;

import static com.example.testgridview.TvTestSupport.install;
import static com.example.testgridview.TvTestSupport.save;
import static com.example.testgridview.TvTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.io.File;
import java.lang.reflect.Field;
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
		// Serves recommend.json for the home list.
		server.RecommendServer.start();
		// The TV has three apps installed, two of them saved on the home list.
		install(save("com.example.weather"), "Weather", 0).eraseColor(Color.rgb(0, 131, 143));
		install(save("com.example.karaoke"), "Karaoke", 0).eraseColor(Color.rgb(173, 20, 87));
		install("com.example.news", "News", 0).eraseColor(Color.rgb(85, 139, 47));
		ActivityController<ShowActivity> splash = Robolectric.buildActivity(ShowActivity.class).setup();
		// Taken before the clock moves, while the splash is still shown.
		screenshot(splash.get(), "1-splash");
		// Five seconds of looper time for the splash to start MainActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		waitFor(() -> home.wheelLayout != null && home.wheelLayout.getChildCount() > 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		screenshot(home, "2-home");
	}

	/** Draws the screen as the display would, at the current time, so animations run their course. */
	private static void screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Drawing passes the attach info's drawing time to animations, and a direct draw of the
		// root never updates it, so it is set to the looper clock here.
		Field attachInfo = View.class.getDeclaredField("mAttachInfo");
		attachInfo.setAccessible(true);
		Object info = attachInfo.get(root);
		Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
		drawingTime.setAccessible(true);
		drawingTime.setLong(info, SystemClock.uptimeMillis());
		// This first draw starts the animations at the current time.
		root.draw(new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)));
		// Two seconds for them to run their course before the second draw.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		drawingTime.setLong(info, SystemClock.uptimeMillis());
		// Laid out at exactly the bitmap's 1280x720.
		root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1280, 720);
		Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens", name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved: " + file.getAbsolutePath());
	}
}
