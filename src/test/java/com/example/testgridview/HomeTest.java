/*
 * Robolectric tests that drive the splash and home activities on a 1280x720 landscape screen,
 * using real app threads and a recommend server started once per class. Each test installs
 * launchable packages through TvTestSupport and may also save them to AppStore. It then opens
 * MainActivity through open(), which waits until the first page exists, and drives it with remote
 * keys sent through the window. The assertions cover displayedApps, the wheel's pages of 15
 * entries, the indicator dots and the store. The wheel's tag marks the view shown: 0 is the home
 * list, 1 is "add app" and 2 is "all apps".
 */
package com.example.testgridview;

import static com.example.testgridview.TvTestSupport.idle;
import static com.example.testgridview.TvTestSupport.install;
import static com.example.testgridview.TvTestSupport.key;
import static com.example.testgridview.TvTestSupport.save;
import static com.example.testgridview.TvTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.testgridview.db.AppStore;
import com.example.testgridview.model.AppInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kantv.yingyong.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.RecommendServer;

/**
 * The home screen through the real activities: recommend.json lists com.kantv.video and
 * com.kantv.game (not installed here) and a slot with no package.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class HomeTest {
	/**
	 * Names of the three recommended entries, in the order they head the home list.
	 */
	static final List<String> RECOMMENDED = List.of("看TV视频", "TV游戏", "应用位");

	/**
	 * Runs once before any test, because every open() waits for the recommend list this server
	 * answers.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		RecommendServer.start();
	}

	/** Splash, then the recommended entries, the saved apps, the two entries, the dots. */
	@Test
	public void splashOpensHomeScreen() {
		// Wi-Fi is reported as the active network, so the network icon checked at the end should
		// be the WLAN drawable.
		network(ConnectivityManager.TYPE_WIFI);
		// Eleven saved and installed apps, appa to appk: 3 recommended + 11 + the two entries make
		// 16, so page 0 holds 15 and page 1 holds 1.
		for (int i = 0; i < 11; i++)
			install(save("com.example.app" + (char) ('a' + i)), null, 1);
		// Saved but never installed, so the home screen should drop it from the store.
		save("com.example.gone");
		Activity splash = Robolectric.buildActivity(ShowActivity.class).setup().get();
		// Five seconds of looper time let the splash's delayed start of the next activity run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Uses the exact intent the splash started, so MainActivity opens as it would after the
		// splash.
		MainActivity home = open(Robolectric.buildActivity(MainActivity.class, next));

		List<String> names = names(home.displayedApps);
		assertEquals(RECOMMENDED, names.subList(0, 3));
		assertEquals("com.example.appa", home.displayedApps.get(3).packageName);
		// The two entries sit at 14 and 15, directly after the 3 + 11 apps.
		assertEquals(List.of("全部应用", "添加应用"), names.subList(14, 16));
		assertEquals(106, home.displayedApps.get(0).icon.getWidth());
		assertEquals("http://127.0.0.1:18089/apk/video.apk", home.displayedApps.get(0).downloadUrl);
		GridView grid = grid(home, 0);
		assertEquals(15, grid.getChildCount());
		assertEquals("看TV视频", ((TextView) grid.getChildAt(0).findViewById(R.id.grid_item_name)).getText());
		// 16 entries at 15 per page give two dots, with the first one lit.
		assertEquals(2, home.pageIndicatorLayout.getChildCount());
		assertEquals(R.drawable.light, resId(home.pageIndicatorLayout.getChildAt(0)));
		assertEquals(R.drawable.unlight, resId(home.pageIndicatorLayout.getChildAt(1)));
		assertEquals(R.drawable.wlan, resId(home.networkStateIcon));
		// a saved package that is no longer installed leaves the store
		assertFalse(AppStore.getInstance(home).isProtected("com.example.gone"));
	}

	/** Down from the last row pages on, up comes back, and the last of six pages is reached. */
	@Test
	public void dpadPagesThroughTheWheel() {
		// 80 apps + 3 recommended + 2 entries = 85, which is five full pages plus 10 entries, so
		// six pages.
		for (int i = 0; i < 80; i++)
			install(save("com.example.app" + (100 + i)), null, 1);
		MainActivity home = open(Robolectric.buildActivity(MainActivity.class));
		assertEquals(6, home.pageIndicatorLayout.getChildCount());
		// Position 12 is on the first page's last row; the selection after paging down is 2, the
		// same place in the top row.
		grid(home, 0).setSelection(12);
		key(home, KeyEvent.KEYCODE_DPAD_DOWN);
		assertShown(home, 1);
		assertEquals(2, home.gridView.getSelectedItemPosition());
		key(home, KeyEvent.KEYCODE_DPAD_UP);
		assertShown(home, 0);
		assertEquals(12, home.gridView.getSelectedItemPosition());
		// Twenty presses are more than the rows on six pages, so the last page is reached and
		// further presses keep it shown.
		for (int i = 0; i < 20; i++)
			key(home, KeyEvent.KEYCODE_DPAD_DOWN);
		assertShown(home, 5);
		assertEquals(10, home.gridView.getCount());
		for (int i = 0; i < 20; i++)
			key(home, KeyEvent.KEYCODE_DPAD_UP);
		assertShown(home, 0);
	}

	/** An installed app launches; "all apps" lists the others' launchers; Back returns. */
	@Test
	public void launchAndAllApps() {
		// chess is saved and installed, while darts is only installed, so the home list is 3
		// recommended + chess + "all apps" + "add app".
		install(save("com.example.chess"), null, 1);
		install("com.example.darts", null, 1);
		MainActivity home = open(Robolectric.buildActivity(MainActivity.class));
		// A copy of the list, so that after Back the restored list can be compared with it.
		List<AppInfo> homeList = new ArrayList<AppInfo>(home.displayedApps);
		click(home, 3);
		assertEquals(new ComponentName("com.example.chess", "com.example.chess.Main"),
				shadowOf(home).getNextStartedActivity().getComponent());

		// Index 4 is "all apps"; it lists every launchable package installed, here chess and
		// darts.
		click(home, 4);
		assertEquals(2, home.wheelLayout.getTag());
		assertEquals(List.of("com.example.chess", "com.example.darts"), packages(home.displayedApps));
		assertEquals(2, grid(home, 0).getCount());
		click(home, 1);
		assertEquals("com.example.darts", shadowOf(home).getNextStartedActivity().getComponent()
				.getPackageName());

		// Back should restore the home list and its six entries.
		key(home, KeyEvent.KEYCODE_BACK);
		assertEquals(0, home.wheelLayout.getTag());
		assertEquals(homeList, home.displayedApps);
		assertEquals(6, grid(home, 0).getCount());
	}

	/** "add app" offers what is not on the list; the pick is stored, shown and selected. */
	@Test
	public void addAppStoresIt() {
		install(save("com.example.chess"), null, 1);
		install("com.example.darts", null, 1);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		MainActivity home = open(controller);
		// Index 5 is "add app"; it offers only installed apps that are not already on the list.
		click(home, 5);
		assertEquals(1, home.wheelLayout.getTag());
		assertEquals(List.of("com.example.darts"), packages(home.displayedApps));
		click(home, 0);
		assertEquals(0, home.wheelLayout.getTag());
		assertEquals("com.example.darts", home.displayedApps.get(4).packageName);
		// The new entry is selected asynchronously, so the test waits for it.
		waitFor(() -> grid(home, 0).getSelectedItemPosition() == 4);
		assertTrue(AppStore.getInstance(home).isProtected("com.example.darts"));
		// Every app is on the list now: "add app" offers an empty list.
		click(home, 6);
		assertEquals(1, home.wheelLayout.getTag());
		assertEquals(0, home.wheelLayout.getChildCount());
		key(home, KeyEvent.KEYCODE_BACK);

		// Destroying and reopening shows that the pick was persisted in order after chess.
		controller.pause().stop().destroy();
		MainActivity again = open(Robolectric.buildActivity(MainActivity.class));
		assertEquals(List.of("com.example.chess", "com.example.darts"),
				packages(again.displayedApps.subList(3, 5)));
	}

	/** Installs and removals reach the lists and the store; the network icon follows. */
	@Test
	public void packageAndNetworkChanges() {
		install(save("com.example.chess"), null, 1);
		// Swaps the bitmap icon for an adaptive one, so the app must handle that drawable type.
		adaptiveIcon("com.example.chess");
		MainActivity home = open(Robolectric.buildActivity(MainActivity.class));
		// Opens "all apps", so displayedApps should follow allApps when a package arrives.
		click(home, 4);
		install("com.example.darts", null, 1);
		adaptiveIcon("com.example.darts");
		broadcast(home, Intent.ACTION_PACKAGE_ADDED, "com.example.darts");
		assertEquals("com.example.darts", home.allApps.get(1).packageName);
		assertEquals(home.allApps, home.displayedApps);
		assertEquals(2, grid(home, 0).getCount());

		// The package is deleted before the broadcast, so any lookup made by the receiver already
		// finds it gone.
		shadowOf(home.getPackageManager()).deletePackage("com.example.chess");
		broadcast(home, Intent.ACTION_PACKAGE_REMOVED, "com.example.chess");
		assertEquals(List.of("com.example.darts"), packages(home.allApps));
		assertEquals(List.of("com.example.darts"), packages(home.displayedApps));
		assertTrue(home.installedApps.isEmpty());
		assertFalse(AppStore.getInstance(home).isProtected("com.example.chess"));
		assertEquals(1, grid(home, 0).getCount());

		// No active network, then the connectivity broadcast should switch the icon to the
		// no-network drawable.
		network(-1);
		home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals(R.drawable.no_interent, resId(home.networkStateIcon));
	}

	/** A removal after "add app" reopened the list at its second page rebuilds it from the first. */
	@Test
	public void removalAfterAddRebuildsFromFirstPage() {
		// 12 saved apps + 3 + 2 entries = 17, so "add app" is at index 16: page 1, position 1.
		for (int i = 0; i < 12; i++)
			install(save("com.example.app" + (100 + i)), null, 1);
		install("com.example.zeta", null, 1);
		MainActivity home = open(Robolectric.buildActivity(MainActivity.class));
		click(home, 16);
		click(home, 0);
		// zeta lands at 3 + 12 = 15, which is page 1, position 0, so the home list reopens on its
		// second page.
		waitFor(() -> home.gridView.getTag().equals(1) && home.gridView.getSelectedItemPosition() == 0);
		assertEquals("com.example.zeta", home.displayedApps.get(15).packageName);

		shadowOf(home.getPackageManager()).deletePackage("com.example.app100");
		broadcast(home, Intent.ACTION_PACKAGE_REMOVED, "com.example.app100");
		// 18 entries minus app100 gives 17, and the rebuilt list is shown from page 0.
		assertEquals(17, home.displayedApps.size());
		assertShown(home, 0);
	}

	/** An adaptive icon, as modern apps have, in place of the bitmap that install gave. */
	private static void adaptiveIcon(String packageName) {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// One 108x108 bitmap serves as both the foreground and the background layer.
		Bitmap layer = Bitmap.createBitmap(108, 108, Bitmap.Config.ARGB_8888);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setUnbadgedApplicationIcon(packageName,
				new AdaptiveIconDrawable(new BitmapDrawable(res, layer), new BitmapDrawable(res, layer)));
	}

	/** type -1: no network. */
	private static void network(int type) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A negative type clears the active network; any other type sets a connected network of
		// that type.
		shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	private static void broadcast(MainActivity home, String action, String packageName) {
		// The package name travels in a package: URI, which is how package broadcasts carry it;
		// the idle call lets the receivers run.
		home.sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)));
		idle();
	}

	/** Starts MainActivity and waits for the recommend list and the first page. */
	private static MainActivity open(ActivityController<MainActivity> controller) {
		// Gives the window focus so that grids can take focus and keys reach them; the page itself
		// is built later on app threads.
		MainActivity home = controller.setup().windowFocusChanged(true).get();
		waitFor(() -> home.gridView != null);
		return home;
	}

	/** The grid of the given child of the wheel. */
	private static GridView grid(MainActivity home, int child) {
		// Wheel children are created asynchronously, so the test waits until the requested page
		// exists; child i is page i.
		waitFor(() -> home.wheelLayout.getChildCount() > child);
		return (GridView) home.wheelLayout.getChildAt(child).findViewById(R.id.app_item_gridview);
	}

	/** Page is shown: its grid has focus, sits at the top of the screen, and its dot is lit. */
	private static void assertShown(MainActivity home, int page) {
		assertEquals(page, home.gridView.getTag());
		assertTrue(home.gridView.hasFocus());
		// Scrolling is animated, so the looper runs and a frame is drawn before positions are
		// read.
		draw(home);
		View shown = home.wheelLayout.getChildAt(home.wheelLayout.getCurrentPage());
		assertEquals(home.gridView, shown.findViewById(R.id.app_item_gridview));
		// Once the scroll has ended, the wheel's scroll offset equals the shown page's top.
		assertEquals(home.wheelLayout.getScrollY(), shown.getTop());
		for (int i = 0; i < home.pageIndicatorLayout.getChildCount(); i++)
			assertEquals(i == page ? R.drawable.light : R.drawable.unlight,
					resId(home.pageIndicatorLayout.getChildAt(i)));
	}

	/** Lets the scroll run its course, drawing the screen as the display would. */
	private static void draw(Activity activity) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View root = activity.getWindow().getDecorView();
		// Drawing into a bitmap the size of the decor view advances animations as a real frame
		// would.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				Bitmap.Config.ARGB_8888)));
	}

	/** Focuses the entry's page (one of the first five) and presses the centre key on it. */
	private static void click(MainActivity home, int index) {
		// Entry index maps to page index / 15 and position index % 15; for example, 16 gives page
		// 1, position 1.
		GridView grid = grid(home, index / 15);
		grid.requestFocus();
		grid.setSelection(index % 15);
		// Lets the focus and selection settle before the centre key is dispatched.
		idle();
		key(home, KeyEvent.KEYCODE_DPAD_CENTER);
	}

	private static int resId(View view) {
		// Reads the resource id that Robolectric records for the drawable's source, so the test
		// can compare it against R.drawable values.
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	private static List<String> names(List<AppInfo> apps) {
		List<String> names = new ArrayList<String>();
		for (AppInfo app : apps)
			names.add(app.name);
		return names;
	}

	private static List<String> packages(List<AppInfo> apps) {
		List<String> packages = new ArrayList<String>();
		for (AppInfo app : apps)
			packages.add(app.packageName);
		return packages;
	}
}
