package com.example.testgridview;

import static com.example.testgridview.TvTestSupport.hold;
import static com.example.testgridview.TvTestSupport.idle;
import static com.example.testgridview.TvTestSupport.install;
import static com.example.testgridview.TvTestSupport.save;
import static com.example.testgridview.TvTestSupport.server;
import static com.example.testgridview.TvTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.testgridview.db.AppStore;
import com.example.testgridview.model.AppInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kantv.yingyong.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.RecommendServer;

/**
 * The home screen's actions through the real MainActivity: recommend.json lists
 * com.kantv.video and com.kantv.game, not installed here, and a slot with no package.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class HomeActionsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Started once for the class. Every test reads recommend.json and the APKs and icons from
		// this server.
		RecommendServer.start();
	}

	/** A recommended app that is not installed is downloaded, then handed to the installer. */
	@Test
	public void recommendedEntryDownloadsAndOpensInstaller() throws Exception {
		MainActivity home = startHome();
		// com.kantv.video is not installed here, so the centre key starts its download with a
		// dialog.
		click(home, indexOf(home, "com.kantv.video"));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(home.getString(R.string.soft_downloading), shadowOf(dialog).getTitle());
		Intent intent = awaitStarted(home);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		File apk = new File(home.getFilesDir(), "qipotv/看TV视频");
		assertEquals("file://" + apk, intent.getDataString());
		// The saved file must be byte for byte the one the server sends.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/www/apk/video.apk").toPath()),
				Files.readAllBytes(apk.toPath()));
		assertTrue(home.updateProgress.getProgress() > 0);
		waitFor(() -> !dialog.isShowing());
	}

	/** "no" while the server has not answered yet stops the download: no installer. */
	@Test
	public void noStopsTheDownload() throws Exception {
		CountDownLatch asked = new CountDownLatch(1);
		CountDownLatch answer = new CountDownLatch(1);
		// the stand-in answers this file only once "no" has been pressed
		HttpServer server = hold("/apk/game.apk", asked, answer);
		try {
			MainActivity home = startHome();
			click(home, indexOf(home, "com.kantv.game"));
			// Waits until the server holds the request, so "no" is pressed while the download is
			// under way.
			assertTrue(asked.await(10, TimeUnit.SECONDS));
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			idle();
			assertFalse(dialog.isShowing());
			// The server answers only now. The task must then end without starting the installer.
			answer.countDown();
			// Waits until no thread is running UpdateDownloadTask, so the null check below does
			// not come too early.
			waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays
					.stream(stack).anyMatch(f -> f.getClassName().equals(UpdateDownloadTask.class.getName()))));
			assertNull(shadowOf(home).getNextStartedActivity());
		} finally {
			// Also released in finally, so a failed assertion does not leave the server's handler
			// waiting.
			answer.countDown();
			// Removed so later tests do not meet this handler.
			server.removeContext("/apk/game.apk");
		}
	}

	/** An icon address that does not answer 200 is only logged: the entry has no icon, nor has its cell. */
	@Test
	public void missingIconKeepsTheHomeList() throws Exception {
		HttpServer server = server();
		server.createContext("/icons/game.png", exchange -> {
			// A length of -1 sends the 404 with no body.
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		try {
			MainActivity home = startHome();
			int game = indexOf(home, "com.kantv.game");
			assertNull(home.displayedApps.get(game).icon);
			// Also when the cell is a recycled one that showed an icon.
			GridView grid = grid(home);
			// A cell made for the entry before stands in for a recycled one, to check the game's
			// cell does not keep its icon.
			View recycled = grid.getAdapter().getView(game - 1, null, grid);
			View cell = grid.getAdapter().getView(game, recycled, grid);
			assertNull(((ImageView) cell.findViewById(R.id.grid_item_icon)).getDrawable());
		} finally {
			server.removeContext("/icons/game.png");
		}
	}

	/** The slot opens every app; the app picked fills the slot and is kept under its label. */
	@Test
	public void slotTakesThePickedApp() {
		install("com.example.alpha", null, 1);
		MainActivity home = startHome();
		// The slot is the entry that has an empty package name and is not a folder.
		int slotIndex = indexOf(home, "");
		AppInfo slot = home.displayedApps.get(slotIndex);
		click(home, slotIndex);
		// Tag 3 while the slot picks an app. The home list has tag 0.
		assertEquals(3, home.wheelLayout.getTag());
		assertEquals(home.allApps, home.displayedApps);

		click(home, indexOf(home, "com.example.alpha"));
		assertEquals(0, home.wheelLayout.getTag());
		// The slot's AppInfo is filled in place rather than replaced by the picked app's entry.
		assertSame(slot, home.displayedApps.get(slotIndex));
		assertEquals("com.example.alpha", slot.packageName);
		// The pick is kept in the yingyong preferences under 应用位.
		assertEquals("com.example.alpha", home.getSharedPreferences("yingyong", 0).getString("应用位", null));
		waitFor(() -> grid(home).getSelectedItemPosition() == slotIndex);

		click(home, slotIndex);
		assertEquals(new ComponentName("com.example.alpha", "com.example.alpha.Main"),
				shadowOf(home).getNextStartedActivity().getComponent());
		// a restart reads the pick back under the slot's label
		assertEquals("com.example.alpha", startHome().displayedApps.get(slotIndex).packageName);
	}

	/** Clear quick on a filled slot empties it again; uninstall on an empty slot starts nothing. */
	@Test
	public void clearQuickEmptiesAFilledSlot() {
		install("com.example.alpha", null, 1);
		MainActivity home = startHome();
		int slotIndex = indexOf(home, "");
		AppInfo slot = home.displayedApps.get(slotIndex);
		click(home, slotIndex);
		click(home, indexOf(home, "com.example.alpha"));

		select(home, slotIndex);
		key(home, KeyEvent.KEYCODE_MENU);
		home.clearQuickIcon.performClick();
		awaitGone(home.bottomPanel);
		assertSame(slot, home.displayedApps.get(slotIndex));
		assertEquals("", slot.packageName);
		// Cleared to an empty string rather than removed, so the key stays.
		assertEquals("", home.getSharedPreferences("yingyong", 0).getString("应用位", null));

		select(home, slotIndex);
		key(home, KeyEvent.KEYCODE_MENU);
		home.uninstallIcon.performClick();
		// The emptied slot has no package, so uninstall starts nothing.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	/** MENU on the home list; clear quick, uninstall, Back and all clean. */
	@Test
	public void bottomPanelOnHomeList() {
		install(save("com.example.alpha"), null, 1);
		install(save("com.example.beta"), null, 1);
		MainActivity home = startHome();
		AppStore store = AppStore.getInstance(home);

		select(home, indexOf(home, "com.example.alpha"));
		key(home, KeyEvent.KEYCODE_MENU);
		assertEquals(View.VISIBLE, home.bottomPanel.getVisibility());
		assertEquals(View.VISIBLE, home.allCleanIcon.getVisibility());
		assertTrue(home.clearQuickIcon.isFocused());
		home.clearQuickIcon.performClick();
		awaitGone(home.bottomPanel);
		// On the home list, clear quick takes the app off the list and out of the store.
		assertEquals(-1, indexOf(home, "com.example.alpha"));
		assertFalse(store.isProtected("com.example.alpha"));

		select(home, indexOf(home, "com.example.beta"));
		key(home, KeyEvent.KEYCODE_MENU);
		home.uninstallIcon.performClick();
		Intent delete = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.example.beta", delete.getDataString());
		awaitGone(home.bottomPanel);

		// With no entry selected, clear quick and uninstall have no app to act on.
		grid(home).setSelection(-1);
		idle();
		key(home, KeyEvent.KEYCODE_MENU);
		home.clearQuickIcon.performClick();
		home.uninstallIcon.performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
		// The uninstall was only requested, so beta stays in the store.
		assertTrue(store.isProtected("com.example.beta"));
		key(home, KeyEvent.KEYCODE_BACK);
		awaitGone(home.bottomPanel);
		assertEquals(0, home.wheelLayout.getTag());

		key(home, KeyEvent.KEYCODE_MENU);
		home.allCleanIcon.performClick();
		awaitGone(home.bottomPanel);
		// All clean empties the store, the installed list and the preferences.
		assertTrue(store.getAll().isEmpty());
		assertTrue(home.installedApps.isEmpty());
		assertEquals(-1, indexOf(home, "com.example.beta"));
		assertTrue(home.getSharedPreferences("yingyong", 0).getAll().isEmpty());
	}

	/** MENU on "all apps" offers remove for a saved app and add for another; Back closes it first. */
	@Test
	public void bottomPanelOnAllApps() {
		install(save("com.example.alpha"), null, 1);
		install("com.example.beta", null, 1);
		MainActivity home = startHome();
		AppStore store = AppStore.getInstance(home);
		// The first special item opens all apps, which has tag 2.
		click(home, home.displayedApps.indexOf(home.specialItems.get(0)));
		assertEquals(2, home.wheelLayout.getTag());
		// With no entry selected MENU offers nothing.
		grid(home).setSelection(-1);
		idle();
		assertEquals(-1, grid(home).getSelectedItemPosition());
		key(home, KeyEvent.KEYCODE_MENU);
		assertEquals(View.GONE, home.bottomPanel.getVisibility());

		select(home, indexOf(home, "com.example.alpha"));
		key(home, KeyEvent.KEYCODE_MENU);
		assertEquals(View.GONE, home.allCleanIcon.getVisibility());
		// A saved app offers clear_quick and an unsaved one offers add_quick, on the same view.
		assertEquals(R.drawable.clear_quick, shadowOf(home.clearQuickIcon.getDrawable()).getCreatedFromResId());
		home.clearQuickIcon.performClick();
		awaitGone(home.bottomPanel);
		assertFalse(store.isProtected("com.example.alpha"));

		select(home, indexOf(home, "com.example.beta"));
		key(home, KeyEvent.KEYCODE_MENU);
		assertEquals(R.drawable.add_quick, shadowOf(home.clearQuickIcon.getDrawable()).getCreatedFromResId());
		home.clearQuickIcon.performClick();
		awaitGone(home.bottomPanel);
		assertTrue(store.isProtected("com.example.beta"));

		key(home, KeyEvent.KEYCODE_MENU);
		// Back with the panel open closes only the panel. The next Back leaves all apps.
		key(home, KeyEvent.KEYCODE_BACK);
		awaitGone(home.bottomPanel);
		assertEquals(2, home.wheelLayout.getTag());
		key(home, KeyEvent.KEYCODE_BACK);
		assertEquals(0, home.wheelLayout.getTag());
		// On the way back, alpha is gone and beta is on the list.
		assertEquals(-1, indexOf(home, "com.example.alpha"));
		assertTrue(indexOf(home, "com.example.beta") >= 0);
	}

	/** An app added from the fifth of six pages: the wheel reopens from page 1, focus on page 4. */
	@Test
	public void addAppOnFifthOfSixPages() {
		for (int i = 0; i < 70; i++)
			install(save("com.example.app" + (100 + i)), null, 1);
		install("com.example.zeta", null, 1);
		MainActivity home = startHome();
		int add = home.displayedApps.indexOf(home.specialItems.get(1));
		// Fifteen entries a page: 74 is cell 14 of the fifth page, held by wheel child 4.
		assertEquals(74, add);
		GridView last = (GridView) home.wheelLayout.getChildAt(4).findViewById(R.id.app_item_gridview);
		last.requestFocus();
		last.setSelection(14);
		idle();
		key(home, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(1, home.wheelLayout.getTag());
		click(home, indexOf(home, "com.example.zeta"));
		waitFor(() -> home.wheelLayout.getChildCount() == 5 && home.gridView.getTag().equals(4));
		// zeta takes position 73 and add moves to 75, which starts a sixth page.
		assertEquals("com.example.zeta", home.displayedApps.get(73).packageName);
		assertEquals(4, home.currentPage);
		assertSame(home.currentGrid, home.gridView);
		// 73 is cell 13 of page 4, counted from 0. The wheel reopens with page 1 first, so page 4
		// is child 3.
		assertEquals(3, home.wheelLayout.getCurrentPage());
		assertSame(home.gridView, home.wheelLayout.getChildAt(3).findViewById(R.id.app_item_gridview));
		waitFor(() -> home.gridView.getSelectedItemPosition() == 13);
	}

	/** Clear quick on the fifth of six pages: five dots stay, the focused fifth lit. */
	@Test
	public void clearQuickOnFifthOfSixPagesUpdatesDots() {
		// 71 apps give 6 pages. Clearing one leaves 75 entries, exactly five pages of 15, so five
		// dots with the fifth lit.
		MainActivity home = clearQuickOnFirstOfPage(71, 6, 5);
		assertEquals(75, home.displayedApps.size());
		assertEquals(5, home.pageIndicatorLayout.getChildCount());
		for (int i = 0; i < 5; i++)
			assertEquals(i == 4 ? R.drawable.light : R.drawable.unlight, shadowOf(((ImageView) home
					.pageIndicatorLayout.getChildAt(i)).getDrawable()).getCreatedFromResId());
	}

	/** Clear quick that empties the last page shows the page before it. */
	@Test
	public void clearQuickEmptyingLastPageShowsThePageBefore() {
		// 11 apps give 2 pages. Clearing the only entry of page 2 leaves 15 entries on one page.
		MainActivity home = clearQuickOnFirstOfPage(11, 2, 2);
		assertEquals(15, home.displayedApps.size());
		assertEquals(1, home.pageIndicatorLayout.getChildCount());
		waitFor(() -> home.gridView != null && home.gridView.hasFocus());
		int before = home.gridView.getSelectedItemPosition();
		// Right moves within the grid now shown, which shows it holds the focus.
		key(home, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(before + 1, home.gridView.getSelectedItemPosition());
	}

	/** Left from the first column opens the left panel; its four entries; Right and Back close it. */
	@Test
	public void leftPanelEntries() {
		MainActivity home = startHome();
		openLeft(home);
		assertEquals(View.GONE, home.leftImage.getVisibility());
		assertTrue(home.leftCleanIcon.isFocused());
		// Up and Down stay in the panel, each end on itself
		View[] entries = { home.leftSetIcon, home.leftCleanIcon, home.leftFileManagerIcon, home.leftUpdateIcon };
		int[] moves = { KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN,
				KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP };
		// Down from the last entry and Up from the first stay where they are.
		int[] focused = { 2, 3, 3, 2, 1, 0, 0 };
		for (int i = 0; i < moves.length; i++) {
			TvTestSupport.key(home, moves[i]);
			assertTrue(entries[focused[i]].isFocused());
		}
		key(home, KeyEvent.KEYCODE_DPAD_RIGHT);
		awaitGone(home.leftPanel);
		assertEquals(View.VISIBLE, home.leftImage.getVisibility());

		openLeft(home);
		home.leftSetIcon.performClick();
		assertEquals("亲,找不到系统设置哟", ShadowToast.getTextOfLatestToast());
		install("com.android.settings", null, 1);
		openLeft(home);
		home.leftSetIcon.performClick();
		assertEquals("com.android.settings", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
		openLeft(home);
		home.leftCleanIcon.performClick();
		assertEquals(CleanActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		openLeft(home);
		home.leftFileManagerIcon.performClick();
		assertEquals(FileManagerActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		awaitNoUpdateCheck();
		openLeft(home);
		home.leftUpdateIcon.performClick();
		// The update check runs on a LooperTaskThread.
		assertTrue(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof LooperTaskThread));
		// Waits for the check to end, so it does not run on into the next steps.
		awaitNoUpdateCheck();

		openLeft(home);
		key(home, KeyEvent.KEYCODE_BACK);
		awaitGone(home.leftPanel);
	}

	private static void openLeft(MainActivity home) {
		awaitGone(home.leftPanel);
		select(home, 0);
		key(home, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(View.VISIBLE, home.leftPanel.getVisibility());
	}

	/** Opens the home screen and waits for the home list and the resume's update check. */
	private static MainActivity startHome() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
		waitFor(() -> home.gridView != null && !home.displayedApps.isEmpty());
		// The resume also starts an update check. It must end before a test counts threads or
		// started activities.
		awaitNoUpdateCheck();
		return home;
	}

	private static void awaitNoUpdateCheck() {
		waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t instanceof LooperTaskThread));
	}

	private static int indexOf(MainActivity home, String packageName) {
		for (int i = 0; i < home.displayedApps.size(); i++) {
			AppInfo appInfo = home.displayedApps.get(i);
			// Folders are skipped, so an empty name finds the slot.
			if (appInfo.packageName.equals(packageName) && !appInfo.isFolder)
				return i;
		}
		return -1;
	}

	/** The grid of the first page, where every list of these tests fits. */
	private static GridView grid(MainActivity home) {
		waitFor(() -> home.wheelLayout.getChildCount() > 0);
		// Child 0 holds the first page. Every list in these tests fits on one page.
		return (GridView) home.wheelLayout.getChildAt(0).findViewById(R.id.app_item_gridview);
	}

	private static void select(MainActivity home, int index) {
		GridView grid = grid(home);
		grid.requestFocus();
		grid.setSelection(index);
		// Waits for both the selection and the activity's gridView to follow this grid.
		waitFor(() -> grid.getSelectedItemPosition() == index && home.gridView == grid);
	}

	/** Installs apps until the home list has the given pages, then clears quick the first entry of the page. */
	private static MainActivity clearQuickOnFirstOfPage(int apps, int pages, int page) {
		for (int i = 0; i < apps; i++)
			install(save("com.example.app" + (100 + i)), null, 1);
		MainActivity home = startHome();
		assertEquals(pages, home.pageIndicatorLayout.getChildCount());
		GridView grid = (GridView) home.wheelLayout.getChildAt(page - 1).findViewById(R.id.app_item_gridview);
		grid.requestFocus();
		grid.setSelection(0);
		waitFor(() -> home.gridView == grid);
		key(home, KeyEvent.KEYCODE_MENU);
		home.clearQuickIcon.performClick();
		awaitGone(home.bottomPanel);
		return home;
	}

	/** Selects the entry and presses the centre key on it. */
	private static void click(MainActivity home, int index) {
		select(home, index);
		key(home, KeyEvent.KEYCODE_DPAD_CENTER);
	}

	/** Straight to the activity, not through the window as TvTestSupport.key sends it. */
	private static void key(MainActivity home, int keyCode) {
		// Both down and up are sent, so handlers acting on either one see the key.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		idle();
	}

	private static void awaitGone(View panel) {
		waitFor(() -> panel.getVisibility() == View.GONE);
	}

	private static Intent awaitStarted(MainActivity home) {
		Intent[] started = new Intent[1];
		// The one-element array lets the lambda hand the intent out, and the intent is taken off
		// the queue only once.
		waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
		return started[0];
	}
}
