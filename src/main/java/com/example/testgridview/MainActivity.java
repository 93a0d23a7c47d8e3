/*
 * Runs an app launcher screen built on a paged wheel of 15-item grids. loadApps collects
 * launchable activities into allApps and a parallel packageNames list. It syncs installedApps with
 * the AppStore database, then hands displayedApps to an AppPageAdapter on the
 * PageWheelLinearLayout. The wheel's tag records which list is shown: 0 for the default list, 1
 * for add-app, 2 for all apps and 3 for any other folder. openApp switches lists for folder
 * entries and launches the rest, while BACK in dispatchKeyEvent closes the bottom bar, then the
 * left menu, then leaves lists 1 to 3. initViews scales every layout size from a 1920x1080 design
 * and must run before loadApps and the panel methods, which use the views, store and preferences
 * it sets.
 */
package com.example.testgridview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.testgridview.db.AppStore;
import com.example.testgridview.model.AppInfo;
import com.example.testgridview.util.AliliveApplication;
import com.example.testgridview.util.BitmapLoader;
import com.example.testgridview.wedgit.AppPageAdapter;
import com.example.testgridview.wedgit.PageWheelLinearLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kantv.yingyong.R;

public class MainActivity extends Activity {
	/**
	 * Obtained in initViews through AppStore.getInstance and closed in onDestroy;
	 * syncInstalledApps reads it and deletes rows whose package is no longer launchable.
	 */
	AppStore appStore;
	/**
	 * Saved apps that are still launchable, filled by syncInstalledApps with the same AppInfo
	 * objects that allApps holds.
	 */
	List<AppInfo> installedApps = new ArrayList<AppInfo>();
	ArrayList<AppInfo> userApps = new ArrayList<AppInfo>();
	List<AppInfo> specialItems = new ArrayList<AppInfo>();
	/**
	 * Parallel to packageNames: loadApps appends to both in the same step, so an index found in
	 * packageNames picks the matching AppInfo here.
	 */
	List<AppInfo> allApps = new ArrayList<AppInfo>();
	/**
	 * The list the wheel currently shows; every view switch clears and refills this one list
	 * instead of replacing it, and every adapter here is built over it.
	 */
	List<AppInfo> displayedApps = new ArrayList<AppInfo>();
	List<String> packageNames = new ArrayList<String>();
	List<AppInfo> recommendList;
	int leftHoverOffset = 0;
	int bottomHoverOffset = 0;
	int currentPage = 0;
	ImageView hoverImage;
	PageWheelLinearLayout wheelLayout;
	LinearLayout pageIndicatorLayout;
	AppPageAdapter gridAdapter;
	TextView logoText;
	ImageView networkStateIcon;
	GridView currentGrid = null;
	View focusedView = null;
	Handler uiHandler = new Handler();
	RelativeLayout bottomPanel;
	ImageView bottomHoverIcon;
	ImageView clearQuickIcon;
	ImageView allCleanIcon;
	ImageView uninstallIcon;
	RelativeLayout leftPanel;
	ImageView leftImage;
	ImageView tipImage;
	ImageView leftSetIcon;
	ImageView leftCleanIcon;
	ImageView leftFileManagerIcon;
	ImageView leftUpdateIcon;
	ImageView leftHoverIcon;
	boolean isQuickCleanMode = true;
	/**
	 * These defaults are replaced in onCreate by the real display metrics; layout scaling
	 * elsewhere reads AliliveApplication's sizes instead.
	 */
	private int screenWidth = 1920;
	int screenHeight = 1080;
	AppInfo recommendApp;
	/**
	 * Set by markAppLaunchPending and cleared when a launch in openApp fails.
	 */
	boolean appLaunchPending = false;
	Bitmap iconBitmap;
	Bitmap downloadedIcon;
	AppInfo apkInfo;
	View.OnFocusChangeListener focusListener;
	AdapterView.OnItemSelectedListener itemSelectedListener;
	View.OnKeyListener keyListener;
	String recommendLabel;
	String recommendFooter;
	String iconUrl;
	String summaryText;
	String recommendPackage;
	String apkDirPath;
	int downloadProgress;
	int userAppIndex;
	GridView gridView;
	Map appMap;
	/**
	 * These three are built during construction with this activity passed in, before onCreate
	 * runs.
	 */
	Handler messageHandler = new MainMessageHandler(this);
	private BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);
	AdapterView.OnItemClickListener itemClickListener = new GridItemClickListener(this);
	Dialog progressDialog;
	ProgressBar updateProgress;
	byte[] imageBytes;
	/**
	 * Indexed directly by BitmapLoader.getNetworkState in initViews, so that call must return 0, 1
	 * or 2.
	 */
	int[] networkIcons = { R.drawable.no_interent, R.drawable.wlan,
			R.drawable.ethernet };
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	/**
	 * Reveals the left menu by hiding the collapsed leftImage, making the grid hover frame
	 * transparent and sliding the panel and its four icons in 25 ms apart. Each view gets its own
	 * Animation instance so the staggered starts don't share one object's timing. Focus goes to
	 * the clean icon, whose tag is 0; hideLeftPanel reverses all of this.
	 */
	static void showLeftPanel(MainActivity activity) {
		activity.leftImage.setVisibility(View.GONE);
		activity.leftPanel.setVisibility(View.VISIBLE);
		activity.hoverImage.setBackgroundResource(R.drawable.transparent);
		Animation animation1 = AnimationUtils.loadAnimation(activity,
				R.anim.left_in);
		Animation animation2 = AnimationUtils.loadAnimation(activity,
				R.anim.left_in);
		Animation animation3 = AnimationUtils.loadAnimation(activity,
				R.anim.left_in);
		Animation animation4 = AnimationUtils.loadAnimation(activity,
				R.anim.left_in);
		Animation animation5 = AnimationUtils.loadAnimation(activity,
				R.anim.left_in);
		activity.leftPanel.startAnimation(animation1);
		activity.uiHandler.postDelayed(new SlideInSetIconRunnable(activity,
				animation2), 25L);
		activity.uiHandler.postDelayed(new SlideInCleanIconRunnable(activity,
				animation3), 50L);
		activity.uiHandler.postDelayed(new SlideInFileManagerIconRunnable(activity,
				animation4), 75L);
		activity.uiHandler.postDelayed(new SlideInUpdateIconRunnable(activity,
				animation5), 100L);
		activity.leftCleanIcon.requestFocus();
	}

	/**
	 * Only sets the flag; openApp's failed-launch path is what clears it.
	 */
	static void markAppLaunchPending(MainActivity activity) {
		activity.appLaunchPending = true;
	}

	/**
	 * Shifts a page-relative index by 10, and wrapIndex subtracts the same 10 first:
	 * offsetIndex(4) is 14, and wrapIndex(14, 0, 30) gives back 4.
	 */
	public static int offsetIndex(int index) {
		return 10 + index;
	}

	/**
	 * Reverses offsetIndex and clamps onto the last item of the given page (15 items per page). With
	 * index=25, page=1, count=20: wrapped=15, and 15+15 >= 20, so it becomes 20-15-1=4, the last slot
	 * on the second page.
	 */
	public static int wrapIndex(int index, int page, int count) {
		int wrapped = -10 + index;
		// The clamp only ever lowers the result. wrapIndex(12, 0, 20) gives 2, since 2 < 20, while
		// on a short last page a slot past the end is pulled back to the page's final item.
		if (wrapped + page * 5 * 3 >= count)
			wrapped = count - page * 5 * 3 - 1;
		return wrapped;
	}

	/**
	 * Copies the whole stream into memory in 1024-byte chunks until read returns -1; the caller
	 * keeps the input stream and closes it.
	 */
	private static byte[] readStreamBytes(InputStream input)
			throws IOException {
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		while (true) {
			int read = input.read(buffer);
			if (read == -1)
				break;
			output.write(buffer, 0, read);
		}
		output.close();
		return output.toByteArray();
	}

	/**
	 * Performs a blocking GET with a 5000 ms read timeout and returns the whole body, or null for
	 * any status other than 200. Connection and read errors surface as IOException.
	 */
	public static byte[] downloadBytes(String address) throws IOException {
		URL url = new URL(address);
		HttpURLConnection connection = (HttpURLConnection) url
				.openConnection();
		connection.setRequestMethod("GET");
		connection.setReadTimeout(5000);
		byte[] result = null;
		if (connection.getResponseCode() == 200) {
			InputStream input = connection
					.getInputStream();
			result = readStreamBytes(input);
			input.close();
		}
		return result;
	}

	/**
	 * Ceiling of count / 15: 30 items make 2 pages, 31 make 3, and 0 makes 0.
	 */
	static int computePageCount(int count) {
		return count % 15 == 0 ? count / 15 : count / 15 + 1;
	}

	/**
	 * Acts on a selected entry. For an entry with an empty packageName, the wheel moves to another
	 * list and its tag records which one: 1 for add-app, 2 for all apps, 3 for any other folder.
	 * Each switch resets the wheel, refills displayedApps, builds a fresh adapter and redraws the
	 * dots at page 0. An entry with a package is started through the package manager's launch
	 * intent.
	 */
	static void openApp(MainActivity activity, AppInfo appInfo) {
		// Entries without a package open an app list instead of launching
		if (appInfo.packageName.equals("")) {
			if (appInfo.name.equals(activity.getString(R.string.add_app))) {
				activity.resetWheel();
				activity.wheelLayout.setTag(Integer.valueOf(1));
				activity.logoText.setBackgroundResource(R.drawable.add_app_logo);
				activity.displayedApps.clear();
				activity.displayedApps.addAll(activity.allApps);
				// The add-app view lists every launchable app except those already saved into
				// installedApps.
				activity.displayedApps.removeAll(activity.installedApps);
				activity.gridAdapter = new AppPageAdapter(activity,
						activity.displayedApps, activity.recommendList,
						activity.focusListener, activity.itemSelectedListener,
						activity.itemClickListener, activity.keyListener);
				activity.wheelLayout.setAdapter(activity.gridAdapter);
				activity.updatePageIndicator(0);
			} else if (appInfo.name.equals(activity.getString(R.string.all_app))) {
				activity.resetWheel();
				activity.wheelLayout.setTag(Integer.valueOf(2));
				activity.logoText.setBackgroundResource(R.drawable.all_app_logo);
				activity.displayedApps.clear();
				activity.displayedApps.addAll(activity.allApps);
				activity.gridAdapter = new AppPageAdapter(activity,
						activity.displayedApps, activity.recommendList,
						activity.focusListener, activity.itemSelectedListener,
						activity.itemClickListener, activity.keyListener);
				activity.wheelLayout.setAdapter(activity.gridAdapter);
				activity.updatePageIndicator(0);
			} else {
				activity.resetWheel();
				// indexOf gives -1 when this folder entry is not in userApps.
				activity.userAppIndex = activity.userApps.indexOf(appInfo);
				activity.wheelLayout.setTag(Integer.valueOf(3));
				activity.logoText.setBackgroundResource(R.drawable.add_app_logo);
				activity.displayedApps.clear();
				activity.displayedApps.addAll(activity.allApps);
				activity.gridAdapter = new AppPageAdapter(activity,
						activity.displayedApps, activity.recommendList,
						activity.focusListener, activity.itemSelectedListener,
						activity.itemClickListener, activity.keyListener);
				activity.wheelLayout.setAdapter(activity.gridAdapter);
				activity.updatePageIndicator(0);
			}
		} else if (!appInfo.packageName.equals("")) {
			Log.i("~~~~~~", "\u8fdb\u6765\u4e86name:" + appInfo.name + "title:"
					+ appInfo.title + "package:" + appInfo.packageName);
			// When name and title match, a failed launch opens the download dialog; otherwise a
			// failure only leads somewhere for folder entries.
			if (appInfo.name.equals(appInfo.title)) {
				try {
					activity.startActivity(activity.getPackageManager()
							.getLaunchIntentForPackage(appInfo.packageName));
				} catch (Exception e) {
					// Launch failed: offer the download with a progress dialog
					activity.appLaunchPending = false;
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle(R.string.soft_downloading);
					View view = LayoutInflater.from(activity).inflate(
							R.layout.softdownload_progress, null);
					activity.updateProgress = (ProgressBar) view
							.findViewById(R.id.update_progress);
					builder.setView(view);
					builder.setNegativeButton(R.string.no,
							new ConfirmDialogClickListener(activity));
					// progressDialog and updateProgress are assigned before the UpdateDownloadTask
					// thread starts, so that thread sees them set.
					activity.progressDialog = builder.create();
					activity.progressDialog.show();
					new Thread(new UpdateDownloadTask(activity)).start();
				}
			} else {
				try {
					activity.startActivity(activity.getPackageManager()
							.getLaunchIntentForPackage(appInfo.packageName));
				} catch (Exception e) {
					// A folder entry whose launch fails has the preference keyed by its title set
					// to an empty string, then opens as list 3 like other folders; a non-folder
					// failure here does nothing further.
					if (appInfo.isFolder) {
						SharedPreferences.Editor editor = activity.prefs.edit();
						editor.putString(appInfo.title, "");
						editor.commit();
						activity.resetWheel();
						activity.userAppIndex = activity.userApps.indexOf(appInfo);
						activity.wheelLayout.setTag(Integer.valueOf(3));
						activity.logoText
								.setBackgroundResource(R.drawable.add_app_logo);
						activity.displayedApps.clear();
						activity.displayedApps.addAll(activity.allApps);
						activity.gridAdapter = new AppPageAdapter(activity,
								activity.displayedApps, activity.recommendList,
								activity.focusListener,
								activity.itemSelectedListener,
								activity.itemClickListener, activity.keyListener);
						activity.wheelLayout.setAdapter(activity.gridAdapter);
						activity.updatePageIndicator(0);
					}
				}
			}
		}
	}

	/**
	 * Slides the bottom bar in. The button tags hold horizontal offsets in steps of one 303-wide
	 * button, scaled to the screen, and the hover frame's start depends on whether all-clean is
	 * shown. With showAllClean the buttons sit at 0, 303 and 606 with the hover at 505.5; without
	 * it, uninstall moves to 303 and the hover starts at 657.5. On a 1280-wide screen the scale is
	 * 2/3, so 303 becomes 202 and 657.5 becomes 438.
	 */
	static void showMenuDialog(MainActivity activity, boolean showAllClean) {
		if (showAllClean) {
			activity.allCleanIcon.setTag(Integer
					.valueOf((int) (303.0F * (AliliveApplication.screenWidth / 1920.0F))));
			activity.uninstallIcon.setTag(Integer
					.valueOf((int) (606.0F * (AliliveApplication.screenWidth / 1920.0F))));
			RelativeLayout.LayoutParams hoverParams = (RelativeLayout.LayoutParams) activity.bottomHoverIcon
					.getLayoutParams();
			hoverParams.leftMargin = ((int) (505.5F * (AliliveApplication.screenWidth / 1920.0F)));
			activity.bottomHoverIcon.setLayoutParams(hoverParams);
			activity.allCleanIcon.setVisibility(View.VISIBLE);
		} else {
			activity.allCleanIcon.setVisibility(View.GONE);
			RelativeLayout.LayoutParams hoverParams = (RelativeLayout.LayoutParams) activity.bottomHoverIcon
					.getLayoutParams();
			hoverParams.leftMargin = ((int) (657.5F * (AliliveApplication.screenWidth / 1920.0F)));
			activity.bottomHoverIcon.setLayoutParams(hoverParams);
			activity.uninstallIcon.setTag(Integer
					.valueOf((int) (303.0F * (AliliveApplication.screenWidth / 1920.0F))));
		}
		// The first button's image follows isQuickCleanMode.
		if (activity.isQuickCleanMode)
			activity.clearQuickIcon.setImageResource(R.drawable.clear_quick);
		else
			activity.clearQuickIcon.setImageResource(R.drawable.add_quick);
		activity.tipImage.setVisibility(View.GONE);
		activity.bottomPanel.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.bottom_in);
		activity.bottomPanel.startAnimation(animation);
		// Focus lands on the first button, whose tag is 0.
		activity.clearQuickIcon.requestFocus();
	}

	/**
	 * Runs chmod 755 on path as a child process and waits for it. The result is true only for exit
	 * status 0; a failure to start or an interrupted wait is printed and gives false.
	 */
	public static boolean makeExecutable(String path) {
		boolean success = false;
		try {
			if (Runtime.getRuntime()
					.exec(new String[] { "chmod", "755", path })
					.waitFor() == 0)
				success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Index of the last item on the final page: 17 items give 1 and 30 give 14. A count of 0 also
	 * gives 14, so the list must be non-empty for the result to name a real item.
	 */
	static int lastIndexInPage(int count) {
		return count % 15 == 0 ? 14 : count % 15 - 1;
	}

	/**
	 * Must run after allApps and packageNames are filled. Each saved package still found among
	 * launchable apps adds that app's shared AppInfo to installedApps, in the store's order. Saved
	 * packages that are no longer launchable are deleted from the store as a side effect.
	 */
	private void syncInstalledApps() {
		ArrayList<AppInfo> savedApps = appStore.getAll();
		for (int i = 0; i < savedApps.size(); i++) {
			AppInfo savedApp = savedApps.get(i);
			if (packageNames.contains(savedApp.packageName))
				installedApps.add(allApps.get(packageNames
						.indexOf(savedApp.packageName)));
			else
				appStore.removeApp(savedApp.packageName);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_dialog);
		// Above API 9, the thread policy is replaced with one that permits every operation on this
		// thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(threadPolicy);
		}
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		// Read before the thread starts, so by Thread.start's happens-before rule that thread sees
		// these metrics rather than the 1920x1080 defaults.
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		new Thread(new LoadListRunnable(this)).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Expects loadApps to have registered packageReceiver and initViews to have set appStore;
		// unregisterReceiver throws IllegalArgumentException for a receiver that was never
		// registered.
		unregisterReceiver(packageReceiver);
		appStore.close();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// A new LooperTaskThread starts on every resume, including the first one after onCreate.
		new LooperTaskThread(this, true).start();
	}

	/**
	 * Hands a downloaded APK to the system installer. The file is apkDirPath plus apkInfo.name
	 * with surrounding whitespace trimmed, and nothing happens if that file does not exist.
	 */
	static void installApk(MainActivity activity) {
		File apkFile = new File(activity.apkDirPath, activity.apkInfo.name.trim());
		if (apkFile.exists()) {
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
					"application/vnd.android.package-archive");
			activity.startActivity(intent);
		}
	}

	/**
	 * Binds every view and sizes it from a 1920x1080 design, multiplying each value by
	 * AliliveApplication's screen size over 1920 or 1080. On a 1280x720 screen, for example, the
	 * 384x258 hover frame becomes 256x172. Listeners for the left menu and bottom bar are attached
	 * here too, so those panels work only after this runs.
	 */
	public final void initViews() {
		AliliveApplication.getInstance().init();
		FrameLayout appBgLayout = (FrameLayout) findViewById(R.id.app_frame_bg);
		File loadBgFile = new File(getFilesDir(), "loadbg.png");
		appStore = AppStore.getInstance(this);
		// Private preferences file that openApp also writes, storing an empty string under a
		// folder's title.
		prefs = getSharedPreferences("yingyong", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		Bitmap bgBitmap = null;
		// A loadbg.png in the app's files directory, when present, replaces the built-in
		// background.
		if (loadBgFile.exists())
			bgBitmap = BitmapLoader.decodeFile(this, loadBgFile);
		else
			bgBitmap = BitmapLoader.decodeResource(this, R.drawable.app_bg);
		appBgLayout.setBackgroundDrawable(new BitmapDrawable(getResources(),
				bgBitmap));
		wheelLayout = (PageWheelLinearLayout) findViewById(R.id.wheel_linear_layout);
		hoverImage = (ImageView) findViewById(R.id.hover_image);
		RelativeLayout.LayoutParams hoverParams = (RelativeLayout.LayoutParams) hoverImage
				.getLayoutParams();
		hoverParams.width = ((int) (384.0F * (AliliveApplication.screenWidth / 1920.0F)));
		hoverParams.height = ((int) (258.0F * (AliliveApplication.screenHeight / 1080.0F)));
		hoverParams.leftMargin = ((int) (62.5F * (AliliveApplication.screenWidth / 1920.0F)));
		hoverParams.topMargin = ((int) (188.5F * (AliliveApplication.screenHeight / 1080.0F)));
		hoverImage.setLayoutParams(hoverParams);
		logoText = (TextView) findViewById(R.id.app_logo);
		RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) logoText
				.getLayoutParams();
		logoParams.leftMargin = ((int) (75.0F * (AliliveApplication.screenWidth / 1920.0F)));
		logoParams.topMargin = ((int) (50.0F * (AliliveApplication.screenHeight / 1080.0F)));
		logoParams.width = ((int) (274.0F * (AliliveApplication.screenWidth / 1920.0F)));
		logoParams.height = ((int) (83.0F * (AliliveApplication.screenHeight / 1080.0F)));
		logoText.setLayoutParams(logoParams);
		logoText.setBackgroundResource(R.drawable.launcher_logo);
		networkStateIcon = (ImageView) findViewById(R.id.network_state_image);
		RelativeLayout.LayoutParams networkIconParams = (RelativeLayout.LayoutParams) networkStateIcon
				.getLayoutParams();
		networkIconParams.rightMargin = ((int) (20.0F * (AliliveApplication.screenWidth / 1920.0F)));
		networkIconParams.topMargin = ((int) (70.0F * (AliliveApplication.screenHeight / 1080.0F)));
		networkIconParams.width = ((int) (58.0F * (AliliveApplication.screenWidth / 1920.0F)));
		networkIconParams.height = ((int) (50.0F * (AliliveApplication.screenHeight / 1080.0F)));
		networkStateIcon.setLayoutParams(networkIconParams);
		int i = BitmapLoader.getNetworkState(this);
		networkStateIcon.setImageResource(this.networkIcons[i]);
		TextView timeText = (TextView) findViewById(R.id.time_text);
		RelativeLayout.LayoutParams timeParams = (RelativeLayout.LayoutParams) timeText
				.getLayoutParams();
		timeParams.rightMargin = ((int) (60.0F * (AliliveApplication.screenWidth / 1920.0F)));
		timeText.setLayoutParams(timeParams);
		// The time text is sized in dip from the application's textScale rather than from the
		// width ratio.
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AliliveApplication.textScale * 24.0F);
		View lineView = findViewById(R.id.app_line);
		RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) lineView
				.getLayoutParams();
		lineParams.rightMargin = ((int) (77.0F * (AliliveApplication.screenWidth / 1920.0F)));
		lineParams.topMargin = ((int) (25.0F * (AliliveApplication.screenHeight / 1080.0F)));
		lineParams.leftMargin = ((int) (77.0F * (AliliveApplication.screenWidth / 1920.0F)));
		lineView.setLayoutParams(lineParams);
		pageIndicatorLayout = (LinearLayout) findViewById(R.id.page_logo_linear);
		RelativeLayout.LayoutParams pageParams = (RelativeLayout.LayoutParams) pageIndicatorLayout
				.getLayoutParams();
		pageParams.rightMargin = ((int) (20.0F * (AliliveApplication.screenWidth / 1920.0F)));
		pageIndicatorLayout.setLayoutParams(pageParams);
		leftPanel = (RelativeLayout) findViewById(R.id.app_left_relative);
		FrameLayout.LayoutParams leftParams = (FrameLayout.LayoutParams) leftPanel
				.getLayoutParams();
		leftParams.width = ((int) (272.0F * (AliliveApplication.screenWidth / 1920.0F)));
		leftParams.height = ((int) (817.0F * (AliliveApplication.screenHeight / 1080.0F)));
		leftParams.topMargin = ((int) (168.0F * (AliliveApplication.screenHeight / 1080.0F)));
		leftPanel.setLayoutParams(leftParams);
		leftImage = (ImageView) findViewById(R.id.app_left_image);
		FrameLayout.LayoutParams leftIconParams = (FrameLayout.LayoutParams) leftImage
				.getLayoutParams();
		leftIconParams.width = ((int) (69.0F * (AliliveApplication.screenWidth / 1920.0F)));
		leftIconParams.height = ((int) (160.0F * (AliliveApplication.screenHeight / 1080.0F)));
		leftIconParams.topMargin = ((int) (496.5F * (AliliveApplication.screenHeight / 1080.0F)));
		leftImage.setLayoutParams(leftIconParams);
		tipImage = (ImageView) findViewById(R.id.app_tip_image);
		RelativeLayout.LayoutParams tipParams = (RelativeLayout.LayoutParams) tipImage
				.getLayoutParams();
		tipParams.width = ((int) (438.0F * (AliliveApplication.screenWidth / 1920.0F)));
		tipParams.height = ((int) (84.0F * (AliliveApplication.screenHeight / 1080.0F)));
		tipParams.rightMargin = ((int) (70.0F * (AliliveApplication.screenWidth / 1920.0F)));
		tipParams.bottomMargin = ((int) (24.0F * (AliliveApplication.screenHeight / 1080.0F)));
		tipImage.setLayoutParams(tipParams);
		leftSetIcon = (ImageView) findViewById(R.id.app_left_set);
		leftCleanIcon = (ImageView) findViewById(R.id.app_left_clean);
		leftFileManagerIcon = (ImageView) findViewById(R.id.app_left_filemanager);
		leftUpdateIcon = (ImageView) findViewById(R.id.app_left_checkupdate);
		leftHoverIcon = (ImageView) findViewById(R.id.app_left_hover);
		LinearLayout.LayoutParams menuParams1 = (LinearLayout.LayoutParams) leftSetIcon
				.getLayoutParams();
		menuParams1.width = ((int) (145.0F * (AliliveApplication.screenWidth / 1920.0F)));
		menuParams1.height = ((int) (117.0F * (AliliveApplication.screenHeight / 1080.0F)));
		menuParams1.leftMargin = ((int) (25.0F * (AliliveApplication.screenWidth / 1920.0F)));
		leftSetIcon.setLayoutParams(menuParams1);
		LinearLayout.LayoutParams menuParams2 = (LinearLayout.LayoutParams) leftCleanIcon
				.getLayoutParams();
		menuParams2.width = ((int) (145.0F * (AliliveApplication.screenWidth / 1920.0F)));
		menuParams2.height = ((int) (117.0F * (AliliveApplication.screenHeight / 1080.0F)));
		menuParams2.leftMargin = ((int) (25.0F * (AliliveApplication.screenWidth / 1920.0F)));
		menuParams2.topMargin = ((int) (62.0F * (AliliveApplication.screenHeight / 1080.0F)));
		menuParams2.bottomMargin = ((int) (62.0F * (AliliveApplication.screenHeight / 1080.0F)));
		leftCleanIcon.setLayoutParams(menuParams2);
		LinearLayout.LayoutParams menuParams3 = (LinearLayout.LayoutParams) leftFileManagerIcon
				.getLayoutParams();
		menuParams3.width = ((int) (145.0F * (AliliveApplication.screenWidth / 1920.0F)));
		menuParams3.height = ((int) (117.0F * (AliliveApplication.screenHeight / 1080.0F)));
		menuParams3.leftMargin = ((int) (25.0F * (AliliveApplication.screenWidth / 1920.0F)));
		leftFileManagerIcon.setLayoutParams(menuParams3);
		LinearLayout.LayoutParams menuParams4 = (LinearLayout.LayoutParams) leftUpdateIcon
				.getLayoutParams();
		menuParams4.width = ((int) (145.0F * (AliliveApplication.screenWidth / 1920.0F)));
		menuParams4.height = ((int) (117.0F * (AliliveApplication.screenHeight / 1080.0F)));
		menuParams4.leftMargin = ((int) (25.0F * (AliliveApplication.screenWidth / 1920.0F)));
		menuParams4.topMargin = ((int) (62.0F * (AliliveApplication.screenHeight / 1080.0F)));
		leftUpdateIcon.setLayoutParams(menuParams4);
		RelativeLayout.LayoutParams menuHoverParams = (RelativeLayout.LayoutParams) leftHoverIcon
				.getLayoutParams();
		menuHoverParams.width = ((int) (248.0F * (AliliveApplication.screenWidth / 1920.0F)));
		menuHoverParams.height = ((int) (193.0F * (AliliveApplication.screenHeight / 1080.0F)));
		// The negative margin pulls the left hover 25 scaled pixels past its parent's left edge.
		menuHoverParams.leftMargin = -(int) (25.0F * (AliliveApplication.screenWidth / 1920.0F));
		menuHoverParams.topMargin = ((int) (200.0F * (AliliveApplication.screenHeight / 1080.0F)));
		leftHoverIcon.setLayoutParams(menuHoverParams);
		// The four left menu icons share one key listener, one focus listener and one click
		// listener.
		RightKeyListener rightKeyListener = new RightKeyListener(this);
		leftSetIcon.setOnKeyListener(rightKeyListener);
		leftCleanIcon.setOnKeyListener(rightKeyListener);
		leftFileManagerIcon.setOnKeyListener(rightKeyListener);
		leftUpdateIcon.setOnKeyListener(rightKeyListener);
		// The tags step by 179 scaled pixels, one 117-high icon plus the 62 margin between
		// neighbours, with the clean icon at 0. The set icon's tag is negative because it sits one
		// slot above clean, and the update icon sits two slots below at 358.
		leftSetIcon
				.setTag(Integer
						.valueOf(-(int) (179.0F * (AliliveApplication.screenHeight / 1080.0F))));
		leftCleanIcon.setTag(Integer.valueOf(0));
		leftFileManagerIcon.setTag(Integer
				.valueOf((int) (179.0F * (AliliveApplication.screenHeight / 1080.0F))));
		leftUpdateIcon.setTag(Integer
				.valueOf((int) (358.0F * (AliliveApplication.screenHeight / 1080.0F))));
		VerticalFocusListener verticalFocusListener = new VerticalFocusListener(this);
		leftSetIcon.setOnFocusChangeListener(verticalFocusListener);
		leftCleanIcon.setOnFocusChangeListener(verticalFocusListener);
		leftFileManagerIcon.setOnFocusChangeListener(verticalFocusListener);
		leftUpdateIcon.setOnFocusChangeListener(verticalFocusListener);
		MenuClickListener menuClickListener = new MenuClickListener(this);
		leftSetIcon.setOnClickListener(menuClickListener);
		leftCleanIcon.setOnClickListener(menuClickListener);
		leftFileManagerIcon.setOnClickListener(menuClickListener);
		leftUpdateIcon.setOnClickListener(menuClickListener);
		bottomPanel = (RelativeLayout) findViewById(R.id.app_bottom_relative);
		FrameLayout.LayoutParams bottomParams = (FrameLayout.LayoutParams) bottomPanel
				.getLayoutParams();
		bottomParams.height = ((int) (117.0F * (AliliveApplication.screenHeight / 1080.0F)));
		bottomPanel.setLayoutParams(bottomParams);
		bottomHoverIcon = (ImageView) findViewById(R.id.app_bottom_hover);
		RelativeLayout.LayoutParams bottomHoverParams = (RelativeLayout.LayoutParams) bottomHoverIcon
				.getLayoutParams();
		bottomHoverParams.width = ((int) (303.0F * (AliliveApplication.screenWidth / 1920.0F)));
		bottomHoverParams.height = ((int) (117.0F * (AliliveApplication.screenHeight / 1080.0F)));
		bottomHoverParams.leftMargin = ((int) (505.5F * (AliliveApplication.screenWidth / 1920.0F)));
		bottomHoverIcon.setLayoutParams(bottomHoverParams);
		clearQuickIcon = (ImageView) findViewById(R.id.app_clear_quick);
		allCleanIcon = (ImageView) findViewById(R.id.app_all_clean);
		uninstallIcon = (ImageView) findViewById(R.id.app_uninstall_app);
		// Bottom button tags are 0, 303 and 606, multiples of the 303 button width; showMenuDialog
		// rewrites the last two when all-clean is hidden.
		clearQuickIcon.setTag(Integer.valueOf(0));
		allCleanIcon.setTag(Integer
				.valueOf((int) (303.0F * (AliliveApplication.screenWidth / 1920.0F))));
		uninstallIcon.setTag(Integer
				.valueOf((int) (606.0F * (AliliveApplication.screenWidth / 1920.0F))));
		HorizontalFocusListener horizontalFocusListener = new HorizontalFocusListener(this);
		clearQuickIcon.setOnFocusChangeListener(horizontalFocusListener);
		allCleanIcon.setOnFocusChangeListener(horizontalFocusListener);
		uninstallIcon.setOnFocusChangeListener(horizontalFocusListener);
		clearQuickIcon.setOnClickListener(new ItemActionClickListener(this));
		allCleanIcon.setOnClickListener(new ResetClickListener(this));
		uninstallIcon.setOnClickListener(new UninstallClickListener(this));
		LinearLayout.LayoutParams quickParams = (LinearLayout.LayoutParams) clearQuickIcon
				.getLayoutParams();
		quickParams.width = ((int) (303.0F * (AliliveApplication.screenWidth / 1920.0F)));
		quickParams.height = ((int) (117.0F * (AliliveApplication.screenHeight / 1080.0F)));
		clearQuickIcon.setLayoutParams(quickParams);
		LinearLayout.LayoutParams cleanParams = (LinearLayout.LayoutParams) allCleanIcon
				.getLayoutParams();
		cleanParams.width = ((int) (303.0F * (AliliveApplication.screenWidth / 1920.0F)));
		cleanParams.height = ((int) (117.0F * (AliliveApplication.screenHeight / 1080.0F)));
		allCleanIcon.setLayoutParams(cleanParams);
		LinearLayout.LayoutParams uninstallParams = (LinearLayout.LayoutParams) uninstallIcon
				.getLayoutParams();
		uninstallParams.width = ((int) (303.0F * (AliliveApplication.screenWidth / 1920.0F)));
		uninstallParams.height = ((int) (117.0F * (AliliveApplication.screenHeight / 1080.0F)));
		uninstallIcon.setLayoutParams(uninstallParams);
	}

	/**
	 * Builds allApps from every activity in the launcher category, sorted by display label and
	 * leaving out this app's own package. A package whose info cannot be read gets empty version
	 * strings. Once the list is complete, it syncs installedApps, appends the all-app and add-app
	 * folder entries with empty packageName, and sends message 12. It then creates the shared
	 * listeners and the first adapter over displayedApps, and registers packageReceiver.
	 */
	public final void loadApps() {
		AppInfo allAppItem = new AppInfo();
		allAppItem.isFolder = true;
		allAppItem.packageName = "";
		allAppItem.title = getString(R.string.all_app);
		allAppItem.name = getString(R.string.all_app);
		allAppItem.icon = BitmapLoader.decodeResource(this, R.drawable.all_app);
		AppInfo addAppItem = new AppInfo();
		addAppItem.isFolder = true;
		addAppItem.packageName = "";
		addAppItem.title = getString(R.string.add_app);
		addAppItem.name = getString(R.string.add_app);
		addAppItem.icon = BitmapLoader.decodeResource(this, R.drawable.add_app);
		PackageManager packageManager = getPackageManager();
		Intent launcherIntent = new Intent("android.intent.action.MAIN", null);
		launcherIntent.addCategory("android.intent.category.LAUNCHER");
		List resolveInfos = packageManager.queryIntentActivities(launcherIntent,
				PackageManager.GET_INTENT_FILTERS);
		Collections.sort(resolveInfos, new ResolveInfo.DisplayNameComparator(
				packageManager));
		// The loop has no exit condition; it ends through the return once every ResolveInfo has
		// been seen.
		for (int i = 0;; i++) {
			if (i >= resolveInfos.size()) {
				syncInstalledApps();
				specialItems.add(allAppItem);
				specialItems.add(addAppItem);
				messageHandler.sendEmptyMessage(12);
				this.keyListener = new MenuKeyListener(this);
				this.focusListener = new GridFocusListener(this);
				this.itemSelectedListener = new GridItemSelectedListener(this);
				this.gridAdapter = new AppPageAdapter(this, this.displayedApps,
						this.recommendList, this.focusListener,
						this.itemSelectedListener, this.itemClickListener,
						this.keyListener);
				wheelLayout.setAdapter(this.gridAdapter);
				IntentFilter connectivityFilter = new IntentFilter();
				connectivityFilter
						.addAction("android.net.conn.CONNECTIVITY_CHANGE");
				IntentFilter packageFilter = new IntentFilter();
				packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
				packageFilter.addAction("android.intent.action.PACKAGE_REMOVED");
				packageFilter.addDataScheme("package");
				// One receiver is registered twice. The package filter needs the package data
				// scheme to match add and remove broadcasts, while connectivity broadcasts carry
				// no data and would not match a filter that names a scheme.
				registerReceiver(this.packageReceiver, connectivityFilter);
				registerReceiver(this.packageReceiver, packageFilter);
				return;
			}
			ResolveInfo resolveInfo = (ResolveInfo) resolveInfos.get(i);
			AppInfo appInfo = new AppInfo();
			appInfo.name = resolveInfo.loadLabel(packageManager)
					.toString();
			appInfo.packageName = resolveInfo.activityInfo.packageName;
			// Skipped before anything is added, which keeps packageNames and allApps the same
			// length.
			if (appInfo.packageName.equals(getPackageName()))
				continue;
			appInfo.icon = BitmapLoader.toBitmap(resolveInfo
					.loadIcon(packageManager));
			try {
				PackageInfo packageInfo = packageManager
						.getPackageInfo(appInfo.packageName, 0);
				// versionCode is kept as a string; versionName may be whatever the package
				// declares.
				appInfo.versionCode = packageInfo.versionCode + "";
				appInfo.versionName = packageInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				appInfo.versionCode = "";
				appInfo.versionName = "";
				e.printStackTrace();
			}
			this.packageNames.add(appInfo.packageName);
			this.allApps.add(appInfo);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;
		// Only BACK's ACTION_DOWN is handled, so each press is handled once, not again on key up.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			if (this.bottomPanel.getVisibility() == View.VISIBLE) {
				hideBottomBar();
			} else if (this.leftPanel.getVisibility() == View.VISIBLE) {
				hideLeftPanel();
			} else {
				int i = ((Integer) this.wheelLayout.getTag()).intValue();
				if ((i == 1) || (i == 2) || (i == 3)) {
					resetWheel();
					this.wheelLayout.setTag(Integer.valueOf(0));
					this.logoText
							.setBackgroundResource(R.drawable.launcher_logo);
					// List 0 is rebuilt as userApps, then installedApps, then the two folder
					// entries, in that order.
					this.displayedApps.clear();
					this.displayedApps.addAll(this.userApps);
					this.displayedApps.addAll(this.installedApps);
					this.displayedApps.addAll(this.specialItems);
					// The existing gridAdapter is set again; every adapter here is built over
					// displayedApps, which was just refilled.
					this.wheelLayout.setAdapter(this.gridAdapter);
					updatePageIndicator(0);
				} else if (i != 0) {
					handled = super.dispatchKeyEvent(event);
				}
			}
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	/**
	 * Reverses showLeftPanel. Focus returns to the wheel's current page, the grid hover frame gets
	 * its app_hover background back, and the left items slide out 25 ms apart, starting at once
	 * with the set icon. Only the fourth animation, the one handed to SlideOutLeftPanelRunnable at
	 * 75 ms, carries TabAnimationListener.
	 */
	final void hideLeftPanel() {
		// getChildAt gives null when the current page has no child, and focus then stays where it
		// is.
		View currentView = wheelLayout.getChildAt(wheelLayout.getCurrentPage());
		if (currentView != null)
			currentView.requestFocus();
		hoverImage.setBackgroundResource(R.drawable.app_hover);
		Animation animation1 = AnimationUtils.loadAnimation(this,
				R.anim.left_out);
		Animation animation2 = AnimationUtils.loadAnimation(this,
				R.anim.left_out);
		Animation animation3 = AnimationUtils.loadAnimation(this,
				R.anim.left_out);
		Animation animation4 = AnimationUtils.loadAnimation(this,
				R.anim.left_out);
		Animation animation5 = AnimationUtils.loadAnimation(this,
				R.anim.left_out);
		animation4.setAnimationListener(new TabAnimationListener(this));
		leftSetIcon.startAnimation(animation1);
		uiHandler.postDelayed(new SlideOutCleanIconRunnable(this, animation2), 25L);
		uiHandler.postDelayed(new SlideOutFileManagerIconRunnable(this, animation3), 50L);
		uiHandler.postDelayed(new SlideOutLeftPanelRunnable(this, animation4), 75L);
		uiHandler.postDelayed(new SlideOutUpdateIconRunnable(this, animation5), 100L);
	}

	/**
	 * All dots are rebuilt on every call, one 22x22 scaled image per page with a 25 scaled bottom
	 * margin; selectedPage gets the light image and the rest get unlight.
	 */
	final void updatePageIndicator(int selectedPage) {
		pageIndicatorLayout.removeAllViews();
		// Same rounding as computePageCount: 15 items draw one dot and 16 draw two. An empty list draws
		// no dots, and selectedPage past the end lights none.
		int i = this.displayedApps.size() / 15 + 1;
		if (this.displayedApps.size() % 15 == 0)
			i--;
		for (int j = 0; j < i; j++) {
			ImageView logoPointImage = new ImageView(this);
			if (j == selectedPage)
				logoPointImage.setImageResource(R.drawable.light);
			else
				logoPointImage.setImageResource(R.drawable.unlight);
			LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(
					(int) (22.0F * (AliliveApplication.screenWidth / 1920.0F)),
					(int) (22.0F * (AliliveApplication.screenHeight / 1080.0F)));
			pointParams.bottomMargin = ((int) (25.0F * (AliliveApplication.screenHeight / 1080.0F)));
			pageIndicatorLayout.addView(logoPointImage, pointParams);
		}
	}

	/**
	 * Focus moves back to the wheel page before the bottom_out animation starts; the bar itself is
	 * not hidden here but left to the HideAfterAnimationListener attached to that animation.
	 */
	final void hideBottomBar() {
		View currentView = wheelLayout.getChildAt(wheelLayout.getCurrentPage());
		if (currentView != null) {
			currentView.requestFocus();
		}
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.bottom_out);
		animation.setAnimationListener(new HideAfterAnimationListener(this));
		bottomPanel.startAnimation(animation);
	}

	/**
	 * Returns the wheel to its first page and drops the cached grid and focused view, which belong
	 * to the old list. Every list switch calls this before refilling displayedApps.
	 */
	final void resetWheel() {
		wheelLayout.reset();
		currentPage = 0;
		currentGrid = null;
		focusedView = null;
		hoverImage.clearAnimation();
	}

}
