package com.example.testgridview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.example.testgridview.db.AppStore;
import com.example.testgridview.model.AppInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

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
		// The TV has three apps installed, two of them saved on the home list.
		install("com.example.weather", "Weather", Color.rgb(0, 131, 143), true);
		install("com.example.karaoke", "Karaoke", Color.rgb(173, 20, 87), true);
		install("com.example.news", "News", Color.rgb(85, 139, 47), false);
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

	private static void install(String packageName, String label, int color, boolean saved) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication()
				.getPackageManager());
		packageManager.installPackage(info);
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packageManager.addActivityIfNotPresent(main);
		packageManager.addIntentFilterForActivity(main, filter);
		Bitmap icon = Bitmap.createBitmap(106, 106, Bitmap.Config.ARGB_8888);
		icon.eraseColor(color);
		packageManager.setUnbadgedApplicationIcon(packageName,
				new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), icon));
		if (saved) {
			AppInfo appInfo = new AppInfo();
			appInfo.packageName = packageName;
			AppStore.getInstance(RuntimeEnvironment.getApplication()).addApp(appInfo);
		}
	}

	/** Draws the screen as the display would, at the current time, so animations run their course. */
	private static void save(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Field attachInfo = View.class.getDeclaredField("mAttachInfo");
		attachInfo.setAccessible(true);
		Object info = attachInfo.get(root);
		Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
		drawingTime.setAccessible(true);
		drawingTime.setLong(info, SystemClock.uptimeMillis());
		root.draw(new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		drawingTime.setLong(info, SystemClock.uptimeMillis());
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
