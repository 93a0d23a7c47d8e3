package com.example.testgridview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import kantv.yingyong.R;

/**
 * The cleaner as the left panel opens it: scan, end the other processes, delete the APK files,
 * report and close.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class CleanTest {
	/**
	 * Because MB is a long, products such as 300 * MB are computed in long.
	 */
	private static final long MB = 1024 * 1024;
	private Context context;
	private ActivityManager activityManager;
	private File root;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		root = Environment.getExternalStorageDirectory();
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 300 MB free at the scan. The test later raises it, and the difference is what the report
		// shows as freed.
		memory.availMem = 300 * MB;
		shadowOf(activityManager).setMemoryInfo(memory);
	}

	/** Runs the activity until the cleaning has finished and the activity has closed. */
	private CleanActivity runUntilFinished(CleanActivity activity) throws Exception {
		// Allows up to 20 s. The cleaning runs off the main thread, so the sleep lets it progress
		// and idleFor runs what it posts back.
		long deadline = System.currentTimeMillis() + 20000;
		while (!activity.isFinishing()) {
			assertTrue("the cleaner did not finish", System.currentTimeMillis() < deadline);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		return activity;
	}

	@Test
	public void cleansProcessesAndApkFiles() throws Exception {
		File apk = new File(root, "a.apk");
		File nestedApk = new File(root, "download/b.APK");
		File text = new File(root, "notes.txt");
		File video = new File(root, "download/film.mp4");
		File gone = new File(root, "c.apk");
		nestedApk.getParentFile().mkdirs();
		// createNewFile must return true, so none of the files exists before the test.
		for (File f : new File[] { apk, nestedApk, text, video, gone })
			assertTrue(f.createNewFile());
		// This app's own process comes last, so it would be the last one ended if it were ended.
		shadowOf(activityManager).setProcesses(Arrays.asList(
				new RunningAppProcessInfo("com.other.player", 1001, new String[] { "com.other.player" }),
				new RunningAppProcessInfo(context.getPackageName(), Process.myPid(),
						new String[] { context.getPackageName() })));

		CleanActivity activity = Robolectric.buildActivity(CleanActivity.class).setup().get();
		// Memory grows by 50 MB once LoadProcessesRunnable has read it (it lists the processes next);
		// the processes are ended only when the main looper runs again.
		long deadline = System.currentTimeMillis() + 10000;
		// Polls without idling the main looper, so the memory change below is in place before the
		// processes are ended.
		while (activity.runningProcesses == null || activity.junkFiles == null) {
			assertTrue("the processes were not loaded", System.currentTimeMillis() < deadline);
			Thread.sleep(20);
		}
		// One APK goes between the scan and the cleaning: it is not counted as cleaned.
		assertTrue(gone.delete());
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 350 MB + 1000 bytes against 300 MB is 50 MB and 1000 bytes freed. The report shows 50MB,
		// with the part below one MB dropped.
		memory.availMem = 350 * MB + 1000;
		shadowOf(activityManager).setMemoryInfo(memory);
		runUntilFinished(activity);

		// getBackgroundPackage gives the last package ended. The player here means this app's own
		// entry, listed after it, was not ended.
		assertEquals("com.other.player", shadowOf(activityManager).getBackgroundPackage());
		assertFalse(apk.exists());
		assertFalse(nestedApk.exists());
		assertTrue(text.exists());
		assertTrue(video.exists());
		assertEquals(context.getString(R.string.sfnc) + "50MB", activity.searchText1.getText().toString());
		// Two APKs: a.apk and b.APK in a subfolder, whose extension is upper case. c.apk went
		// before the cleaning, and the txt and mp4 files stay.
		assertEquals(context.getString(R.string.clean) + 2 + context.getString(R.string.apk),
				activity.searchText2.getText().toString());
	}

	@Test
	public void reportsNothingToCleanWithoutApkFiles() throws Exception {
		File text = new File(root, "notes.txt");
		assertTrue(text.createNewFile());

		CleanActivity activity = runUntilFinished(
				Robolectric.buildActivity(CleanActivity.class).setup().get());

		assertTrue(text.exists());
		assertEquals(context.getString(R.string.sfnc) + "0MB", activity.searchText1.getText().toString());
		// With no APK cleaned, the second line is the tosi string alone rather than a count of 0.
		assertEquals(context.getString(R.string.tosi), activity.searchText2.getText().toString());
	}

	/** Without mounted storage the file scan reports as an empty one: processes still end. */
	@Test
	public void cleansProcessesWithoutStorage() throws Exception {
		// Unmounted after setUp mounted the storage, so only this test runs without it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		shadowOf(activityManager).setProcesses(Arrays.asList(
				new RunningAppProcessInfo("com.other.player", 1001, new String[] { "com.other.player" })));

		CleanActivity activity = runUntilFinished(
				Robolectric.buildActivity(CleanActivity.class).setup().get());

		assertEquals("com.other.player", shadowOf(activityManager).getBackgroundPackage());
		assertEquals(context.getString(R.string.tosi), activity.searchText2.getText().toString());
	}
}
