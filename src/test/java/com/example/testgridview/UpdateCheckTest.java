package com.example.testgridview;

import static com.example.testgridview.TvTestSupport.hold;
import static com.example.testgridview.TvTestSupport.install;
import static com.example.testgridview.TvTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import com.example.testgridview.wedgit.UpdateDialog;
import com.example.testgridview.wedgit.UpdateProgressDialog;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import kantv.yingyong.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.RecommendServer;

/**
 * The update check through the real home screen: update.json lists com.kantv.video at
 * versionCode 2 and then com.kantv.music at 5.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class UpdateCheckTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// A null return means another process already serves the port, and these tests then talk
		// to that one.
		RecommendServer.start();
	}

	/** The left panel's entry offers yes and cancel; yes downloads and opens the installer. */
	@Test
	public void menuEntryDownloadsNewerVersionAndOpensInstaller() throws Exception {
		// Version 1 is older than the listed 5, and video is not installed, so only music
		// qualifies.
		install("com.kantv.music", null, 1);
		MainActivity activity = startHome().get();
		// The first resume already ran a check and shows its dialog, so it is cancelled before the
		// menu's check is tested.
		awaitCheck(activity).findViewById(R.id.dialog_update_text_cancel).performClick();
		// Null here means no showing UpdateDialog and no LooperTaskThread left for this activity.
		assertNull(awaitCheck(activity));

		activity.leftUpdateIcon.performClick();
		UpdateDialog dialog = awaitCheck(activity);
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_update_text_cancel).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.dialog_update_text_noprompt).getVisibility());
		dialog.findViewById(R.id.dialog_update_text_yes).performClick();
		// Taken straight after yes, since the download's progress dialog is then the latest one
		// shown.
		UpdateProgressDialog progress = (UpdateProgressDialog) ShadowDialog.getLatestDialog();
		// The progress dialog is no UpdateDialog, so this waits until the download's thread has
		// quit.
		assertNull(awaitCheck(activity));

		assertFalse(dialog.isShowing());
		assertFalse(progress.isShowing());
		assertEquals(100, ((SeekBar) progress.findViewById(R.id.dialog_progress_bar)).getProgress());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertEquals("file", intent.getData().getScheme());
		// the first listed app that is installed with an older version: music, not video
		File apk = new File(intent.getData().getPath());
		assertEquals("music.apk", apk.getName());
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/www/apk/music.apk").toPath()),
				Files.readAllBytes(apk.toPath()));
	}

	/** The resume check adds "no prompt", which silences later resumes but not the menu. */
	@Test
	public void noPromptSilencesResumeChecksOnly() throws Exception {
		install("com.kantv.music", null, 1);
		ActivityController<MainActivity> home = startHome();
		MainActivity activity = home.get();
		View noPrompt = awaitCheck(activity).findViewById(R.id.dialog_update_text_noprompt);
		assertEquals(View.VISIBLE, noPrompt.getVisibility());
		noPrompt.performClick();
		assertNull(awaitCheck(activity));

		// A new resume runs a new check, which the stored "no prompt" keeps from showing a dialog.
		home.pause().resume();
		assertNull(awaitCheck(activity));

		activity.leftUpdateIcon.performClick();
		UpdateDialog dialog = awaitCheck(activity);
		assertNotNull(dialog);
		dialog.findViewById(R.id.dialog_update_text_cancel).performClick();
		assertNull(awaitCheck(activity));
		// Cancel must not start the installer.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** Nothing newer (music 10 against 5 compared as numbers; video equal) shows nothing. */
	@Test
	public void nothingNewerShowsNoDialog() throws Exception {
		install("com.kantv.music", null, 10);
		// An equal version is not newer either.
		install("com.kantv.video", null, 2);
		MainActivity activity = startHome().get();
		assertNull(awaitCheck(activity));
		activity.leftUpdateIcon.performClick();
		assertNull(awaitCheck(activity));
	}

	/**
	 * Opens the home screen as on a cold start: the recommend list comes only once the first
	 * resume's check has shown its dialog or ended; then waits for the home list.
	 */
	private static ActivityController<MainActivity> startHome() throws Exception {
		CountDownLatch checked = new CountDownLatch(1);
		HttpServer server = hold("/recommend.json", new CountDownLatch(1), checked);
		ActivityController<MainActivity> home;
		try {
			home = Robolectric.buildActivity(MainActivity.class).setup();
			awaitCheck(home.get());
		} finally {
			// Released in finally so the held recommend request never stays blocked when setup or
			// the first check throws.
			checked.countDown();
			// With its own context gone, later requests for the list fall back to the "/" context
			// that serves the file.
			server.removeContext("/recommend.json");
		}
		// The home list is built only after the held recommend answer arrives.
		waitFor(() -> home.get().gridView != null);
		return home;
	}

	/**
	 * Runs the UI thread until a check shows its dialog (returned) or every LooperTaskThread of
	 * the activity has quit (null).
	 */
	private static UpdateDialog awaitCheck(MainActivity activity) {
		// An array so the polling lambda can hand the seen dialog back out.
		Dialog[] shown = new Dialog[1];
		waitFor(() -> {
			shown[0] = ShadowDialog.getLatestDialog();
			// getAllStackTraces lists only live threads, so an activity's quit LooperTaskThreads
			// drop out of it.
			return shown[0] instanceof UpdateDialog && shown[0].isShowing()
					|| Thread.getAllStackTraces().keySet().stream()
							.noneMatch(t -> t instanceof LooperTaskThread
									&& ((LooperTaskThread) t).activity == activity);
		});
		// A dismissed or other dialog gives null, the same as leaving through the thread test.
		return shown[0] instanceof UpdateDialog && shown[0].isShowing() ? (UpdateDialog) shown[0] : null;
	}
}
