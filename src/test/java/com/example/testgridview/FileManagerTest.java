package com.example.testgridview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.example.testgridview.model.FileItem;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import kantv.yingyong.R;

/**
 * The file manager over Robolectric's external storage, with the files each test makes there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class FileManagerTest {
	private File root;
	private FileManagerActivity activity;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		root = Environment.getExternalStorageDirectory();
	}

	/** Every image under storage, paged eight to a screen, D-pad down to the last page. */
	@Test
	public void imagesPageDownToTheLastPage() throws Exception {
		// 41 images. Even i go to DCIM and odd i to Pictures/sub, and every third name has the
		// upper-case .PNG extension.
		for (int i = 0; i < 41; i++)
			make(new File(root, i % 2 == 0 ? "DCIM" : "Pictures/sub"), "p" + i + (i % 3 == 0 ? ".PNG" : ".jpg"));
		// A text file and an audio file that the image list must leave out.
		make(root, "notes.txt");
		make(root, "song.mp3");
		open();

		activity.imageButton.performClick();
		// 41 images at eight a page make 6 pages: five full pages and one with a single image.
		waitFor(() -> "第1/6页".equals(activity.pageText.getText().toString()));
		assertEquals("41张", activity.imageCountText.getText().toString());
		for (FileItem item : (List<FileItem>) activity.imageItems)
			assertTrue(item.getName(), item.getType() == 1 && !item.getName().endsWith(".txt"));

		// Two presses a page: the second row, then the next page, beyond the five pages held.
		for (int page = 2; page <= 6; page++) {
			key(KeyEvent.KEYCODE_DPAD_DOWN);
			key(KeyEvent.KEYCODE_DPAD_DOWN);
			assertEquals("第" + page + "/6页", activity.pageText.getText().toString());
		}
		// A further press on the last page stays on it.
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals("第6/6页", activity.pageText.getText().toString());
		// The grid's tag counts pages from 0, so page 6 has tag 5.
		assertEquals(5, activity.fileGrid.getTag());
		// And back up to the first page, which the window had let go.
		for (int page = 5; page >= 1; page--) {
			key(KeyEvent.KEYCODE_DPAD_UP);
			key(KeyEvent.KEYCODE_DPAD_UP);
			assertEquals("第" + page + "/6页", activity.pageText.getText().toString());
		}
	}

	/** Audio and video open in a viewer, APKs in the installer; a file gone since the scan is an error. */
	@Test
	public void videosAndApksOpenTheirViewers() throws Exception {
		File movie = make(new File(root, "Movies"), "film.mp4");
		File song = make(new File(root, "Music"), "song.mp3");
		make(root, "readme.txt");
		File apk = make(new File(root, "Download"), "game.apk");
		open();

		activity.videoButton.performClick();
		waitFor(() -> activity.fileGrid != null);
		// 2 counts the mp4 and the mp3, since this list takes audio too. The txt and the APK are
		// left out.
		assertEquals("2", activity.videoCountText.getText().toString());
		assertEquals("第1/1页", activity.pageText.getText().toString());
		select(movie);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("video/*", view.getType());
		assertEquals(Uri.fromFile(movie), view.getData());

		// Deleted after the scan, so its cell is still listed and opening it gives the error
		// toast.
		song.delete();
		select(song);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(activity.getString(R.string.operation_error), ShadowToast.getTextOfLatestToast());
		// getNextStartedActivity also takes the intent off the queue, so null means nothing
		// started after the movie.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		key(KeyEvent.KEYCODE_BACK);
		activity.apkButton.performClick();
		waitFor(() -> activity.fileGrid != null);
		assertEquals("1个", activity.apkCountText.getText().toString());
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("file://" + apk.getAbsolutePath(), install.getDataString());
	}

	/** The storage folder's entries; a folder opens, Back goes up to it, then to the first panel. */
	@Test
	public void allFilesOpenFoldersAndBackGoesUp() throws Exception {
		File movies = new File(root, "Movies");
		make(movies, "film.mp4");
		// The hidden file is left out of the count: the 3 are Movies, empty and readme.txt.
		make(root, ".hidden");
		File empty = new File(root, "empty");
		empty.mkdirs();
		File readme = make(root, "readme.txt");
		open();

		activity.allButton.performClick();
		waitFor(() -> activity.fileGrid != null);
		assertEquals("3个", activity.allCountText.getText().toString());
		select(movies);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor(() -> activity.fileGrid != null);
		assertEquals("1个", activity.allCountText.getText().toString());

		key(KeyEvent.KEYCODE_BACK);
		waitFor(() -> activity.fileGrid != null);
		assertEquals("3个", activity.allCountText.getText().toString());
		// Back reselects the folder that was opened.
		assertEquals(movies.getPath(), ((FileItem) activity.fileGrid.getSelectedItem()).getPath());
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(View.VISIBLE, activity.mainPanel.getVisibility());
		assertEquals(View.GONE, activity.folderPanel.getVisibility());

		activity.allButton.performClick();
		waitFor(() -> activity.fileGrid != null);
		// A file gone since the listing is an error, not a viewer.
		readme.delete();
		select(readme);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(activity.getString(R.string.operation_error), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		select(empty);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(View.VISIBLE, activity.noDataImage.getVisibility());
		assertEquals("0个", activity.allCountText.getText().toString());
	}

	/** Back from a folder opened on the last of six pages returns to it, past the five pages held. */
	@Test
	public void backReturnsToAFolderOnALaterPage() throws Exception {
		// 46 folders at eight a page make 6 pages, with six folders on the last one.
		for (int i = 0; i < 46; i++)
			make(new File(root, "d" + i), "a.txt");
		open();
		activity.allButton.performClick();
		waitFor(() -> activity.fileGrid != null);
		// Two presses a page from page 1 reach page 6 after ten presses.
		for (int i = 0; i < 10; i++)
			key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals("第6/6页", activity.pageText.getText().toString());
		FileItem left = (FileItem) activity.fileGrid.getSelectedItem();
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		waitFor(() -> activity.fileGrid != null);

		key(KeyEvent.KEYCODE_BACK);
		waitFor(() -> activity.fileGrid != null);
		assertEquals("第6/6页", activity.pageText.getText().toString());
		assertEquals(left.getPath(), ((FileItem) activity.fileGrid.getSelectedItem()).getPath());
	}

	/**
	 * The image tab closed, and the focus moved on, before its grid was laid out: its focus task
	 * hides the grid and focuses the image entry on the UI thread, not its own.
	 */
	@Test
	public void imageTabClosedBeforeItsGridIsLaidOut() throws Exception {
		make(root, "a.png");
		open();
		List<Throwable> thrown = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Collects what any other thread throws, so the last assertion fails if the focus task
		// threw on its own thread.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
		try {
			activity.imageButton.performClick();
			long deadline = System.currentTimeMillis() + 10000;
			// Polls without running the looper, so message 0 is still queued when the loop below
			// runs it alone.
			while (!activity.messageHandler.hasMessages(0)) {
				assertTrue("no list", System.currentTimeMillis() < deadline);
				Thread.sleep(10);
			}
			// Message 0 alone: the grid gets its adapter and the focus task starts.
			while (activity.messageHandler.hasMessages(0))
				shadowOf(Looper.getMainLooper()).runOneTask();
			// Back is sent before the looper has laid out the grid.
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.videoButton.requestFocus();
			waitFor(() -> activity.imageButton.isFocused());
			assertEquals(View.GONE, activity.fileWheel.getVisibility());
			assertEquals(List.of(), thrown);
		} finally {
			// Restored even when an assertion fails, so later tests keep the usual handler.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	/** Back on the first panel warns; a second Back within 3 s exits, after 3 s it warns again. */
	@Test
	public void backTwiceWithinThreeSecondsExits() {
		open();
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(activity.getString(R.string.exit), toastText());
		assertFalse(activity.isFinishing());

		// After 3 s the first Back no longer counts, so this one warns again. The next Back,
		// within 3 s of it, exits.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(activity.isFinishing());
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(activity.isFinishing());
	}

	/** Without storage and with no drive recorded, the entries only say so. */
	@Test
	public void entriesWithoutStorageSayNoStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		open();
		activity.imageButton.performClick();
		assertEquals(activity.getString(R.string.no_sdcard), ShadowToast.getTextOfLatestToast());
		activity.allButton.performClick();
		// A second toast: the all-files entry refuses too, and the first panel stays shown.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(View.VISIBLE, activity.mainPanel.getVisibility());
	}

	private void open() {
		// The window gets focus so the views can take focus and the keys reach them.
		activity = Robolectric.buildActivity(FileManagerActivity.class).setup().windowFocusChanged(true).get();
		idle();
	}

	/** Selects the cell of file in the focused page. */
	private void select(File file) {
		GridView grid = activity.fileGrid;
		// Scans the whole adapter, and the last match is selected. With no match the selection
		// stays as it was.
		for (int i = 0; i < grid.getCount(); i++)
			if (((FileItem) grid.getItemAtPosition(i)).getPath().equals(file.getPath()))
				grid.setSelection(i);
		idle();
	}

	private static String toastText() {
		// Read from the toast's view, whose first child is a TextView, rather than through
		// getTextOfLatestToast.
		ViewGroup view = (ViewGroup) ShadowToast.getLatestToast().getView();
		return ((TextView) view.getChildAt(0)).getText().toString();
	}

	private static File make(File dir, String name) throws IOException {
		dir.mkdirs();
		File file = new File(dir, name);
		// The result is ignored, so make also works on a file that already exists.
		file.createNewFile();
		return file;
	}

	/** A key through the window, then half a second for the focus tasks. */
	private void key(int code) {
		TvTestSupport.key(activity, code);
		idle();
	}

	private static void idle() {
		// idleFor moves the looper's clock on 500 ms and runs every task due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** The scans and focus tasks run on their own threads: waits for them, then half a second more. */
	private static void waitFor(BooleanSupplier done) {
		TvTestSupport.waitFor(done);
		idle();
	}
}
