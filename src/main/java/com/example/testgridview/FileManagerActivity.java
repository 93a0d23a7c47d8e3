/*
 * Shows a remote-driven file browser whose views are all sized from a 1920x1080 design to the
 * screen size held in AliliveApplication. onCreate builds the layout and gives click and focus
 * listeners to four category icons and a device button. It registers a broadcast receiver around
 * messageHandler and reads saved USB paths from preferences to choose mode 0 (USB entries present)
 * or mode 1 (internal storage only). loadDirectory fills parallel name, path and FileItem lists
 * for one folder, then either shows the empty state or posts message 4 while the folder view is
 * open. dispatchKeyEvent turns Back into a two-press exit on the main panel, a return to the main
 * panel from the image, video and apk panels, and a step up one directory in the folder panel.
 * Panels are switched only by visibility, and the key logic picks its branch by checking which
 * panel is visible.
 */
package com.example.testgridview;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.testgridview.broadcast.MyBroadcastReceiver;
import com.example.testgridview.model.FileItem;
import com.example.testgridview.model.ItemProvider;
import com.example.testgridview.util.AliliveApplication;
import com.example.testgridview.util.BitmapLoader;
import com.example.testgridview.wedgit.FileGridAdapter;
import com.example.testgridview.wedgit.FileManagerWheelLinearLayout;
import com.example.testgridview.wedgit.UsbView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kantv.yingyong.R;

/**
 * Every helper built in this class (MessageHandler, the focus, selection, click and USB adapter
 * classes) receives this activity, and the package-level fields and static setters below are the
 * state they share with it.
 */
public class FileManagerActivity extends Activity {
	// 接收U盘广播的BroadcastReceiver
	private MyBroadcastReceiver usbReceiver;

	// 用于保存U盘路径的集合
	private List usbPathList;
	// 模式,0:U盘或硬盘模式 1:硬盘模式
	int mode = 0;
	/**
	 * Set only through markLoaded.
	 */
	boolean loaded = false;

	// 内置文件目录
	File storageRoot;

	// U盘文件目录
	File usbRoot;

	// 显示文件和文件夹文件集的集合
	private ArrayList fileNames = null;
	private ArrayList filePaths = null;

	// 选择的View
	View selectedView;

	// 选择的那个是一个View当中的,也就是说是wheel中选择的是一个一个GridView，此时的GridView中的第几个就是這個索引
	int selectedIndex = 0;

	// 保存当前选中的Grid
	GridView fileGrid;
	// 设计文字大小比例
	float fontScale;
	// 当前目录
	File currentDir;
	// 上一个目录
	File previousDir;

	/**
	 * Opened in onCreate on the "USBPath" file. It holds an int "number" and strings "path1" to
	 * "pathN", and callers split each string on ':' and use its second field as the file path.
	 */
	private SharedPreferences usbPrefs = null;
	LayoutInflater inflater = null;

	// 显示界面
	RelativeLayout mainPanel;
	RelativeLayout imagePanel;
	RelativeLayout videoPanel;
	RelativeLayout apkPanel;

	// 具体显示文件的界面
	RelativeLayout folderPanel;
	// USB按钮容器
	LinearLayout deviceButton;
	// 文件选择框
	ImageView selectFrame;

	// 第一页的USB按钮选择框
	ImageView usbHoverImage;

	// 第一页的图标选择框
	ImageView hoverImage;

	// 焦点框当前位置
	float hoverX;

	// 用于记录USB个数
	List usbPaths = new ArrayList<ItemProvider>();

	// 图片按钮
	ImageView imageButton;
	// 视频按钮
	ImageView videoButton;
	// APK按钮
	ImageView apkButton;
	// ALL按钮
	ImageView allButton;

	// 图片个数
	TextView imageCountText;
	// 视频个数
	TextView videoCountText;
	// APK个数
	TextView apkCountText;
	// All个数
	TextView allCountText;

	// 显示页数
	TextView pageText;

	// 默认模式
	int defaultMode = 1;

	// true表示当前界面在图片界面
	boolean imageViewOpen = false;

	// true表示当前界面在视频界面
	boolean videoViewOpen = false;

	// true表示当前界面在apk界面
	boolean apkViewOpen = false;

	// 当前界面是否是文件夹界面
	boolean isFolderView = false;

	// 无数据图片显示
	ImageView noDataImage;

	// 显示文件的grid
	FileManagerWheelLinearLayout fileWheel;
	// 加载中display
	ProgressBar progressBar;

	List imageItems;
	List videoItems;
	List apkItems;

	// 存放展示文件集合
	List fileItems;

	List shownItems;

	DeviceLoadThread imageTask;
	ScanVideoThread videoTask;
	DirectoryLoadThread apkTask;

	// 用于显示文件夹Wheel对应的Adapter
	FileGridAdapter adapter;

	// 是否第一次点击
	boolean exitArmed = true;

	// 屏幕宽高
	int screenWidth;
	/**
	 * Both are copied from AliliveApplication in onCreate, and every size and margin in the layout
	 * code divides by 1920f or 1080f and multiplies by them.
	 */
	int screenHeight;
	// 界面消息处理
	Handler messageHandler = new MessageHandler(this);

	// 焦点监听
	View.OnFocusChangeListener focusListener = new GridFocusChangeListener(this);

	// 选择监听
	AdapterView.OnItemSelectedListener itemSelectedListener = new ItemSelectionListener(this);

	/**
	 * Each static helper below writes one field of the activity passed in, with no null check, so
	 * a null activity throws NullPointerException; the flag setters here only ever set their flag
	 * to true.
	 */
	static void markLoaded(FileManagerActivity activity) {
		activity.loaded = true;
	}

	static void clearPreviousDir(FileManagerActivity activity) {
		activity.previousDir = null;
	}

	static void openImageView(FileManagerActivity activity) {
		activity.imageViewOpen = true;
	}

	static void openVideoView(FileManagerActivity activity) {
		activity.videoViewOpen = true;
	}

	static void openApkView(FileManagerActivity activity) {
		activity.apkViewOpen = true;
	}

	/**
	 * 索引向后移动4个
	 */
	public static int forwardIndex(int index) {
		// No upper bound is applied, so index 10 becomes 14 however many items exist; any clamping
		// must happen in the caller.
		return index + 4;
	}

	/**
	 * 索引向前移动4个,超出范围时从总数往回计算
	 */
	public static int backwardIndex(int index, int columns, int total) {
		int moved = index - 4;
		// If the moved index plus columns*8 reaches total, the result is pinned to total -
		// columns*8 - 1. With columns 3 and total 30, index 10 gives moved 6, and 24+6=30 is not
		// below 30, so the result is 5. Index 9 gives moved 5, and 29 < 30, so the result is also
		// 5. With total 100, index 2 returns -2 unchanged.
		return columns * 4 * 2 + moved >= total ? total - columns * 4 * 2 - 1 : moved;
	}

	static void loadDirectory(FileManagerActivity activity, String path) {
		// Runs the private loader on the calling thread; it changes views, so callers must be on
		// the UI thread.
		activity.loadDirectory(path);
	}

	static void openFolderView(FileManagerActivity activity) {
		activity.isFolderView = true;
	}

	static void armExit(FileManagerActivity activity) {
		activity.exitArmed = true;
	}

	static void clearFileItems(FileManagerActivity activity) {
		activity.fileItems = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the findViewById calls below, which look up views in this layout.
		setContentView(R.layout.activity_filemanager);
		// On a 1280x720 screen the 444x564 design icons become (int)(1280/1920f*444)=296 by
		// (int)(720/1080f*564)=376 pixels; each value is truncated separately.
		screenWidth = AliliveApplication.screenWidth;
		screenHeight = AliliveApplication.screenHeight;
		fontScale = AliliveApplication.textScale;

		FrameLayout bg = (FrameLayout) findViewById(R.id.bg);
		bg.setBackgroundDrawable(new BitmapDrawable(BitmapLoader
				.decodeResource(this, R.drawable.filemanager_bg)));

		// The paths read in loadUsbPaths come from here.
		this.usbPrefs = this.getSharedPreferences("USBPath", MODE_PRIVATE);

		this.inflater = LayoutInflater.from(this);

		// 初始化进度条
		this.progressBar = (ProgressBar) (findViewById(R.id.pb));
		// 背景
		FrameLayout mainBg = (FrameLayout) findViewById(R.id.main_bg);
		FrameLayout.LayoutParams bgp = (FrameLayout.LayoutParams) mainBg.getLayoutParams();
		bgp.setMargins((int) (screenWidth / 1920f * 80),
				(int) (screenHeight / 1080f * 96), 0, 0);
		mainBg.setLayoutParams(bgp);
		// 第一层
		this.mainPanel = (RelativeLayout) (findViewById(R.id.lay_main));
		ImageView logo = (ImageView) (findViewById(R.id.iv_logo));
		ViewGroup.LayoutParams lp = logo.getLayoutParams();
		lp.width = (int) (screenWidth / 1920f * 70);
		lp.height = (int) (screenHeight / 1080f * 70);
		logo.setLayoutParams(lp);

		TextView title = (TextView) (findViewById(R.id.tv_title));
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40 * fontScale);
		LinearLayout.LayoutParams titleLp = (LinearLayout.LayoutParams) title
				.getLayoutParams();
		// The title's params are written back unchanged; only its text size is adjusted.
		title.setLayoutParams(titleLp);

		// 创建图片等view
		LinearLayout groupView = (LinearLayout) (findViewById(R.id.lay_select));
		RelativeLayout.LayoutParams groupLp = (RelativeLayout.LayoutParams) groupView
				.getLayoutParams();
		groupLp.setMargins(0, (int) (screenHeight / 1080f * 105), 0, 0);
		groupView.setLayoutParams(groupLp);
		// Ⅰimage
		this.imageButton = (ImageView) (findViewById(R.id.iv_img));
		ViewGroup.LayoutParams ilp = imageButton.getLayoutParams();
		ilp.width = (int) (screenWidth / 1920f * 444);
		ilp.height = (int) (screenHeight / 1080f * 564);
		imageButton.setLayoutParams(ilp);
		// 加点击事件
		imageButton.setOnClickListener(new IconClickListener(this));
		imageButton.setOnFocusChangeListener(new IconFocusListener(this));

		// Ⅱvideo
		this.videoButton = (ImageView) (findViewById(R.id.iv_video));
		LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) videoButton
				.getLayoutParams();
		lp2.width = (int) (screenWidth / 1920f * 444);
		lp2.height = (int) (screenHeight / 1080f * 564);
		videoButton.setLayoutParams(lp2);
		// 加点击事件
		videoButton.setOnClickListener(new IconClickListener(this));
		videoButton.setOnFocusChangeListener(new IconFocusListener(this));

		// Ⅲapk
		this.apkButton = (ImageView) (findViewById(R.id.iv_apk));
		LinearLayout.LayoutParams alp = (LinearLayout.LayoutParams) apkButton
				.getLayoutParams();
		alp.width = (int) (screenWidth / 1920f * 444);
		alp.height = (int) (screenHeight / 1080f * 564);
		apkButton.setLayoutParams(alp);
		// 加点击事件
		apkButton.setOnClickListener(new IconClickListener(this));
		apkButton.setOnFocusChangeListener(new IconFocusListener(this));

		// Ⅳall
		this.allButton = (ImageView) (findViewById(R.id.iv_all));
		ViewGroup.LayoutParams allButtonLp = allButton.getLayoutParams();
		allButtonLp.width = (int) (screenWidth / 1920f * 444);
		allButtonLp.height = (int) (screenHeight / 1080f * 564);
		allButton.setLayoutParams(allButtonLp);

		allButton.setOnClickListener(new IconClickListener(this));
		allButton.setOnFocusChangeListener(new IconFocusListener(this));

		// 第一层焦点框
		this.hoverImage = (ImageView) findViewById(R.id.iv_hover);
		RelativeLayout.LayoutParams hlp = (RelativeLayout.LayoutParams) hoverImage
				.getLayoutParams();
		hlp.width = (int) (screenWidth / 1920f * 444);
		hlp.height = (int) (screenHeight / 1080f * 564);
		// The hover frame matches an icon's 444x564 size and sits 185 design pixels down, below
		// the 105-pixel top margin of the icon row.
		hlp.setMargins(0, (int) (screenHeight / 1080f * 185), 0, 0);
		hoverImage.setLayoutParams(hlp);
		Bitmap bp2 = BitmapLoader.decodeResource(this, R.drawable.hover);
		hoverImage.setImageBitmap(bp2);

		// 二级图片菜单
		this.imagePanel = (RelativeLayout) (findViewById(R.id.lay_img));
		// logo
		ImageView logoIv1 = (ImageView) (findViewById(R.id.iv_left_img));
		ViewGroup.LayoutParams llp = logoIv1.getLayoutParams();
		llp.width = (int) (screenWidth / 1920f * 50);
		llp.height = (int) (screenHeight / 1080f * 50);
		logoIv1.setLayoutParams(llp);

		// 标题
		TextView imageTitle = (TextView) (findViewById(R.id.tv_title_img));
		imageTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40 * fontScale);
		LinearLayout.LayoutParams lpImage = (LinearLayout.LayoutParams) imageTitle
				.getLayoutParams();
		lpImage.setMargins(0, 0, 0, (int) (screenHeight / 1080f * 12));
		imageTitle.setLayoutParams(lpImage);
		// 分隔线
		ImageView lineIv = (ImageView) findViewById(R.id.iv_line_img);
		LinearLayout.LayoutParams lineImage = (LinearLayout.LayoutParams) lineIv
				.getLayoutParams();
		lineImage.height = (int) (screenHeight / 1080f * 80);
		lineImage.setMargins((int) (screenWidth / 1920f * 20), 0,
				(int) (screenWidth / 1920f * 20),
				(int) (screenHeight / 1080f * 15));

		lineIv.setLayoutParams(lineImage);
		// 图片数量
		imageCountText = (TextView) (findViewById(R.id.tv_img_number));
		LinearLayout.LayoutParams imgLp = (LinearLayout.LayoutParams) imageCountText
				.getLayoutParams();
		imgLp.setMargins(0, 0, 0, (int) (screenHeight / 1080f * 12));
		imageCountText.setLayoutParams(imgLp);
		imageCountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35 * fontScale);

		// 三级菜单-视频
		this.videoPanel = (RelativeLayout) (findViewById(R.id.lay_video));

		ImageView logoIv3 = (ImageView) (findViewById(R.id.iv_left_video));
		ViewGroup.LayoutParams llp3 = logoIv3.getLayoutParams();
		llp3.width = (int) (screenWidth / 1920f * 50);
		llp3.height = (int) (screenHeight / 1080f * 50);
		logoIv3.setLayoutParams(llp3);

		TextView videoTitle = (TextView) (findViewById(R.id.tv_title_video));
		LinearLayout.LayoutParams lpVideo = (LinearLayout.LayoutParams) videoTitle
				.getLayoutParams();
		lpVideo.setMargins(0, 0, 0, (int) (screenHeight / 1080f * 12));
		videoTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40 * fontScale);
		videoTitle.setLayoutParams(lpVideo);

		ImageView lineIv3 = (ImageView) findViewById(R.id.iv_line_video);
		LinearLayout.LayoutParams lineVideo = (LinearLayout.LayoutParams) lineIv3
				.getLayoutParams();
		lineVideo.height = (int) (screenHeight / 1080f * 80);
		lineVideo.setMargins((int) (screenWidth / 1920f * 20), 0,
				(int) (screenWidth / 1920f * 20),
				(int) (screenHeight / 1080f * 15));
		lineIv3.setLayoutParams(lineVideo);

		videoCountText = (TextView) (findViewById(R.id.tv_video_number));
		LinearLayout.LayoutParams viLp = (LinearLayout.LayoutParams) videoCountText
				.getLayoutParams();
		viLp.setMargins(0, 0, 0, (int) (screenHeight / 1080f * 12));
		videoCountText.setLayoutParams(viLp);
		videoCountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35 * fontScale);

		// 四级菜单-APK
		this.apkPanel = (RelativeLayout) (findViewById(R.id.lay_apk));

		ImageView logoIv2 = (ImageView) (findViewById(R.id.iv_left_apk));
		ViewGroup.LayoutParams llp2 = logoIv2.getLayoutParams();
		llp2.width = (int) (screenWidth / 1920f * 50);
		llp2.height = (int) (screenHeight / 1080f * 50);
		logoIv2.setLayoutParams(llp2);

		TextView apkTitle = (TextView) (findViewById(R.id.tv_title_apk));
		apkTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40 * fontScale);
		LinearLayout.LayoutParams lpApk = (LinearLayout.LayoutParams) apkTitle
				.getLayoutParams();
		lpApk.setMargins(0, 0, 0, (int) (screenHeight / 1080f * 12));

		ImageView lineApk = (ImageView) findViewById(R.id.iv_line_apk);
		LinearLayout.LayoutParams lineApkLp = (LinearLayout.LayoutParams) lineApk
				.getLayoutParams();
		lineApkLp.height = (int) (screenHeight / 1080f * 80);
		lineApkLp.setMargins((int) (screenWidth / 1920f * 20), 0,
				(int) (screenWidth / 1920f * 20),
				(int) (screenHeight / 1080f * 15));
		lineApk.setLayoutParams(lineApkLp);

		apkCountText = (TextView) (findViewById(R.id.tv_apk_number));
		LinearLayout.LayoutParams apkLp = (LinearLayout.LayoutParams) apkCountText
				.getLayoutParams();
		apkLp.setMargins(0, 0, 0, (int) (screenHeight / 1080f * 12));
		apkCountText.setLayoutParams(apkLp);
		apkCountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35 * fontScale);

		// 五级菜单-所有
		this.folderPanel = (RelativeLayout) (findViewById(R.id.lay_all));
		ImageView logoIv = (ImageView) (findViewById(R.id.iv_logo_all));
		ViewGroup.LayoutParams llp1 = logoIv.getLayoutParams();
		llp1.width = (int) (screenWidth / 1920f * 50);
		llp1.height = (int) (screenHeight / 1080f * 50);
		logoIv.setLayoutParams(llp1);

		TextView allTitle = (TextView) (findViewById(R.id.tv_title_all));
		allTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40 * fontScale);
		LinearLayout.LayoutParams lpAll = (LinearLayout.LayoutParams) allTitle
				.getLayoutParams();
		lpAll.setMargins((int) (screenWidth / 1920f * 20), 0, 0,
				(int) (screenHeight / 1080f * 12));
		allTitle.setLayoutParams(lpAll);
		ImageView lineAll = (ImageView) findViewById(R.id.iv_line_all);
		LinearLayout.LayoutParams lineLp = (LinearLayout.LayoutParams) lineAll
				.getLayoutParams();
		lineLp.height = (int) (screenHeight / 1080f * 80);
		lineLp.setMargins((int) (screenWidth / 1920f * 20), 0,
				(int) (screenWidth / 1920f * 20),
				(int) (screenHeight / 1080f * 15));
		lineAll.setLayoutParams(lineLp);
		allCountText = (TextView) (findViewById(R.id.tv_all_number));
		LinearLayout.LayoutParams allLp = (LinearLayout.LayoutParams) allCountText
				.getLayoutParams();
		allLp.setMargins(0, 0, 0, (int) (screenHeight / 1080f * 12));
		allCountText.setLayoutParams(allLp);
		allCountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35 * fontScale);

		/** 文件列表的初始化 start **/
		this.fileWheel = (FileManagerWheelLinearLayout) findViewById(R.id.pageWheel_lay);

		selectFrame = (ImageView) (findViewById(R.id.iv_kuang));
		FrameLayout.LayoutParams selectFramePL = (FrameLayout.LayoutParams) selectFrame
				.getLayoutParams();
		// The selection frame is 451x316 design pixels at (70, 250); loadDirectory and each Back
		// branch clear its animation and hide it again.
		selectFramePL.height = (int) (screenHeight / 1080f * 316);
		selectFramePL.width = (int) (screenWidth / 1920f * 451);
		selectFramePL.setMargins((int) (screenWidth / 1920f * 70),
				(int) (screenHeight / 1080f * 250), 0, 0);
		selectFrame.setLayoutParams(selectFramePL);

		LinearLayout usb = (LinearLayout) (findViewById(R.id.lay_select_folder));
		RelativeLayout.LayoutParams ppp = (RelativeLayout.LayoutParams) usb
				.getLayoutParams();
		ppp.setMargins(0, (int) (screenHeight / 1080f * 800), 0, 0);
		usb.setLayoutParams(ppp);

		// U盘ListView
		this.usbView = (UsbView) (findViewById(R.id.lay_usb));

		// 创建内置文件按钮
		this.deviceButton = (LinearLayout) (findViewById(R.id.iv_d));
		this.deviceButton
				.setOnFocusChangeListener(new IconFocusListener(this));
		this.deviceButton.setOnClickListener(new IconClickListener(this));
		RelativeLayout.LayoutParams bd = (RelativeLayout.LayoutParams) deviceButton
				.getLayoutParams();
		// The device button starts at top 800 with a size of 303x130; when USB paths are saved,
		// onCreate sets new params that shift it to the right.
		bd.topMargin = (int) (screenHeight / 1080f * 800);
		bd.width = (int) (screenWidth / 1920f * 303);
		bd.height = (int) (screenHeight / 1080f * 130);
		deviceButton.setLayoutParams(bd);

		TextView td = (TextView) (findViewById(R.id.tv_bd));
		td.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30 * fontScale);
		LinearLayout.LayoutParams btd = (LinearLayout.LayoutParams) td
				.getLayoutParams();
		btd.leftMargin = (int) (screenWidth / 1920f * 140);
		btd.topMargin = (int) (screenHeight / 1080f * 35);
		td.setLayoutParams(btd);

		this.usbHoverImage = (ImageView) findViewById(R.id.iv_hover_buk);
		RelativeLayout.LayoutParams bkup = (RelativeLayout.LayoutParams) usbHoverImage
				.getLayoutParams();
		bkup.setMargins(0, (int) (screenHeight / 1080f * 800), 0, 0);
		bkup.width = (int) (screenWidth / 1920f * 303);
		bkup.height = (int) (screenHeight / 1080f * 130);
		usbHoverImage.setLayoutParams(bkup);

		this.noDataImage = (ImageView) findViewById(R.id.iv_no_data);
		ViewGroup.LayoutParams gp = noDataImage.getLayoutParams();
		gp.width = (int) (screenWidth / 1920f * 473);
		gp.height = (int) (screenHeight / 1080f * 378);
		noDataImage.setLayoutParams(gp);

		this.pageText = (TextView) findViewById(R.id.tv_page);
		pageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30 * fontScale);
		FrameLayout.LayoutParams pp = (FrameLayout.LayoutParams) pageText
				.getLayoutParams();
		pp.leftMargin = (int) (screenWidth / 1920f * 1450);
		pageText.setLayoutParams(pp);

		// 注册广播
		usbReceiver = new MyBroadcastReceiver(messageHandler);
		IntentFilter intentFilter = new IntentFilter();
		// The receiver is built around messageHandler and only gets broadcasts with these two
		// action strings; onDestroy undoes this registration.
		intentFilter.addAction("kantv.filemanager.action.yes");
		intentFilter.addAction("kantv.filemanager.action.no");
		this.registerReceiver(usbReceiver, intentFilter);

		// 加载USB资源
		usbPaths = loadUsbPaths();
		if (usbPaths != null && usbPaths.size() != 0) {
			RelativeLayout.LayoutParams usbLp = (RelativeLayout.LayoutParams) deviceButton
					.getLayoutParams();
			usbLp.topMargin = (int) (screenHeight / 1080f * 800);
			// The cast happens before the multiply, so on a 1280-wide screen each slot is 202 and
			// two saved paths give a left margin of 404.
			usbLp.leftMargin = (int) (screenWidth / 1920f * 303)
					* usbPaths.size();
			usbLp.width = (int) (screenWidth / 1920f * 303);
			usbLp.height = (int) (screenHeight / 1080f * 130);
			this.deviceButton.setLayoutParams(usbLp);

			mode = 0;
			// Only the first saved entry becomes usbRoot, and Back in the folder view stops at it;
			// a value with no ':' would throw ArrayIndexOutOfBoundsException at the split.
			String path = ((ItemProvider) usbPaths.get(0)).getPath();
			if (path != null) {
				String p = path.split(":")[1];
				usbRoot = new File(p);
			}
			// The USB view gets its adapter, the handler and both hover images only in mode 0.
			usbView.setUsbAdapter(new UsbItemAdapter(this), screenWidth, screenHeight,
					messageHandler, usbHoverImage, hoverImage);
			// 选中第一个选项
			this.imageButton.requestFocus();
		} else {
			// In mode 1, if external storage is not mounted, no button is given focus here and the
			// device button keeps its layout background.
			mode = 1;
			// 储存检测
			if (checkStorageMounted()) {
				this.deviceButton.setBackgroundResource(R.drawable.bd_focus);
				// 选中第一个选项
				this.imageButton.requestFocus();
			}
		}
	}

	/**
	 * 检测内置存储是否挂载
	 */
	final boolean checkStorageMounted() {
		// Any state other than MEDIA_MOUNTED, including a read-only mount, returns false.
		// storageRoot is assigned only on success, so otherwise it keeps its previous value, which
		// is null at first.
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			return false;
		}
		this.storageRoot = Environment.getExternalStorageDirectory();
		return true;
	}

	/**
	 * 加载USB资源
	 */
	final List loadUsbPaths() {
		// 检测内部存储状态
		this.checkStorageMounted();

		// 加载路径
		int count = this.usbPrefs.getInt("number", 0);
		// An absent "number" key reads as 0, and that returns null rather than an empty list.
		if (count != 0) {
			this.usbPathList = new ArrayList<ItemProvider>();
			for (int i = 1; i <= count; i++) {
				// Missing keys are skipped. This includes entries removed below, because "number"
				// is never lowered and the same index is read again on later calls.
				String path = this.usbPrefs.getString("path" + i, null);
				if (path == null)
					continue;

				String p = path.split(":")[1];
				File f = new File(p);

				// 路径已不存在时从记录中删除
				if (!f.exists()) {
					SharedPreferences.Editor editor = this.usbPrefs.edit();
					editor.remove("path" + i);
					// commit writes each removal synchronously, one editor per missing path.
					editor.commit();
					continue;
				}
				ItemProvider ip = new ItemProvider();
				ip.setPath(path);
				this.usbPathList.add(ip);
			}
			// The same list is kept in usbPathList and may be empty when none of the saved paths
			// still exist.
			return this.usbPathList;
		}
		// 返回空
		return null;
	}

	/**
	 * 加载目录内容
	 * 
	 * @param path
	 */
	private void loadDirectory(String path) {
		// 重置选择
		this.resetSelection();
		// Selection state and the selection frame are cleared before listing, so the previous
		// folder's highlight does not carry over.
		this.selectFrame.clearAnimation();
		this.selectFrame.setVisibility(View.GONE);
		// 加入上一级目录做标记
		this.fileNames = new ArrayList<String>();
		this.filePaths = new ArrayList<String>();
		// All three lists are rebuilt on every call; fileItems holds only real entries, while
		// fileNames and filePaths also carry the two marker rows.
		this.fileItems = new ArrayList<FileItem>();

		File file = new File(path);
		// listFiles returns null when the path is not a readable directory, and that case falls
		// through to the empty-folder display.
		File[] files = file.listFiles();
		// 根目录不加入返回项
		if (!"/".equals(path)) {
			// "@1" points at the root and "@2" at the parent; if getParent returns null, that null
			// is stored as the path.
			this.fileNames.add("@1");
			this.filePaths.add("/");

			this.fileNames.add("@2");
			this.filePaths.add(file.getParent());
		}
		if (files != null && files.length > 0) {
			for (File f : files) {
				// File.isHidden treats names starting with '.' as hidden on Android, so dot-files
				// are left out.
				if (!f.isHidden() && f.exists()) {
					this.fileNames.add(f.getName());
					this.filePaths.add(f.getPath());

					FileItem fileItem = new FileItem();
					fileItem.setName(f.getName());
					fileItem.setPath(f.getPath());
					// Every listed entry, whether file or folder, gets type 4.
					fileItem.setType(4);
					this.fileItems.add(fileItem);
				}
			}
		}
		// fileItems was just created, so only the size test matters. An empty folder shows the
		// no-data image, installs an empty adapter in the wheel, hides the progress bar and sets
		// the count text to "0" followed by R.string.g.
		if (this.fileItems == null || this.fileItems.size() == 0) {
			this.pageText.setVisibility(View.GONE);
			this.noDataImage.setVisibility(View.VISIBLE);
			this.fileItems = new ArrayList<FileItem>();
			// This local adapter shadows the adapter field, which is left unchanged.
			FileGridAdapter adapter = new FileGridAdapter(
					this.getApplicationContext(), this.fileItems,
					focusListener,
					itemSelectedListener, messageHandler);
			this.fileWheel.setGridAdapter(adapter);
			this.progressBar.setVisibility(View.GONE);
			this.allCountText.setText(fileItems.size() + getString(R.string.g));
		} else {
			// A non-empty listing is reported, as message 4, only while isFolderView is set;
			// otherwise the lists are filled and nothing is posted.
			if (isFolderView) {
				messageHandler.sendEmptyMessage(4);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with registerReceiver in onCreate, so each created instance removes its own
		// receiver.
		unregisterReceiver(usbReceiver);
	}

	private void resetSelection() {
		// Clears the selected cell, its grid and its index (back to 0) together, so no stale view
		// reference survives a panel or folder change.
		this.selectedView = null;
		this.selectedIndex = 0;
		this.fileGrid = null;
	}

	// USB视图
	UsbView usbView;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 可以拦截返回键
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// 第一层界面
			if (mainPanel.getVisibility() == View.VISIBLE) {
				// 第一次按返回键时只提示
				if (exitArmed) {
					// The first Back on the main panel disarms exit, shows the hint toast and
					// consumes the key. A Back while exitArmed is still false calls finish() and
					// then continues into the panel checks below.
					exitArmed = false;
					// 延迟发送消息
					messageHandler.sendEmptyMessageDelayed(110, 3000);

					// The toast uses a custom view: a 392x80 design-pixel text box with a scaled
					// font, and a 900-pixel top margin that pushes the text low inside the centred
					// toast.
					LinearLayout linearLayout = new LinearLayout(
							getApplicationContext());

					TextView textView = new TextView(getApplicationContext());
					textView.setText(getApplicationContext().getString(
							R.string.exit));
					textView.setBackgroundResource(R.drawable.toast_bg);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							25 * fontScale);
					textView.setGravity(Gravity.CENTER_HORIZONTAL
							| Gravity.CENTER_VERTICAL);
					LinearLayout.LayoutParams textViewLP = new LinearLayout.LayoutParams(
							(int) (screenWidth / 1920f * 392),
							(int) (screenHeight / 1080f * 80));
					textViewLP.topMargin = (int) (screenHeight / 1080f * 900);

					linearLayout.addView(textView, textViewLP);
					// 设置一个Toast吐司对象
					Toast toast = new Toast(getApplicationContext());
					// 设置这个吐司的显示时间长短，这里是短
					toast.setDuration(Toast.LENGTH_SHORT);
					// 设置这个吐司的位置是屏幕中央
					toast.setGravity(Gravity.CENTER_HORIZONTAL
							| Gravity.CENTER_VERTICAL, 0, 0);
					// 设置这个吐司要显示的内容
					toast.setView(linearLayout);
					// 显示这个吐司
					toast.show();

					return true;
				} else {
					finish();
				}
			}
		}
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The image, video and apk branches hide the page text, no-data image, progress bar,
			// wheel and their own panel. Each then clears its open flag and the selection, shows
			// the main panel and refocuses its own icon.
			if (imagePanel.getVisibility() == View.VISIBLE) {
				pageText.setVisibility(View.GONE);
				noDataImage.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				this.imageViewOpen = false;
				fileWheel.setVisibility(View.GONE);
				this.imagePanel.setVisibility(View.GONE);
				this.mainPanel.setVisibility(View.VISIBLE);
				this.resetSelection();
				this.selectFrame.clearAnimation();
				this.selectFrame.setVisibility(View.GONE);
				this.imageButton.requestFocus();

				// Translating from hoverX to hoverX over 200 ms with fillAfter leaves the hover
				// frame held at horizontal offset hoverX over the refocused icon.
				TranslateAnimation anim = new TranslateAnimation(hoverX, hoverX,
						0, 0);
				anim.setFillAfter(true);
				anim.setDuration(200);
				hoverImage.startAnimation(anim);
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN
					&& videoPanel.getVisibility() == View.VISIBLE) {
				pageText.setVisibility(View.GONE);
				noDataImage.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				this.videoViewOpen = false;
				fileWheel.setVisibility(View.GONE);
				this.videoPanel.setVisibility(View.GONE);
				this.resetSelection();
				this.selectFrame.clearAnimation();
				this.selectFrame.setVisibility(View.GONE);
				this.mainPanel.setVisibility(View.VISIBLE);
				this.videoButton.requestFocus();
				TranslateAnimation anim = new TranslateAnimation(hoverX, hoverX,
						0, 0);
				anim.setFillAfter(true);
				anim.setDuration(200);
				hoverImage.startAnimation(anim);
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN
					&& apkPanel.getVisibility() == View.VISIBLE) {
				pageText.setVisibility(View.GONE);
				noDataImage.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				this.apkViewOpen = false;
				fileWheel.setVisibility(View.GONE);
				this.apkPanel.setVisibility(View.GONE);
				this.resetSelection();
				this.selectFrame.clearAnimation();
				this.selectFrame.setVisibility(View.GONE);
				this.mainPanel.setVisibility(View.VISIBLE);
				this.apkButton.requestFocus();
				TranslateAnimation anim = new TranslateAnimation(hoverX, hoverX,
						0, 0);
				anim.setFillAfter(true);
				anim.setDuration(200);
				hoverImage.startAnimation(anim);
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN
					&& folderPanel.getVisibility() == View.VISIBLE) {
				// 返回上一级目录,到达根目录时回到第一层界面
				if (noDataImage.getVisibility() == View.VISIBLE) {
					noDataImage.setVisibility(View.GONE);
				}
				// Back walks up one folder unless currentDir is null, equals storageRoot or
				// usbRoot (compared by path with File.equals), or has no parent. In those cases it
				// returns to the main panel. With storageRoot /mnt/sdcard and currentDir
				// /mnt/sdcard/DCIM/Camera, Back loads DCIM, then /mnt/sdcard, and a third press
				// returns to the main panel.
				if (currentDir != null && !currentDir.equals(storageRoot)
						&& !currentDir.equals(usbRoot)
						&& currentDir.getParentFile() != null) {
					// previousDir records the folder being left before currentDir moves up.
					this.previousDir = this.currentDir;
					// If the current folder no longer exists, currentDir is not moved, and both
					// fallback blocks below restore the main panel.
					if (currentDir != null && currentDir.exists()) {
						this.currentDir = this.currentDir.getParentFile();
					} else {
						isFolderView = false;
						pageText.setVisibility(View.GONE);
						this.fileWheel.setVisibility(View.GONE);
						this.folderPanel.setVisibility(View.GONE);
						this.selectFrame.clearAnimation();
						this.resetSelection();
						this.selectFrame.setVisibility(View.GONE);
						this.mainPanel.setVisibility(View.VISIBLE);
						this.allButton.requestFocus();
						TranslateAnimation anim = new TranslateAnimation(
								hoverX, hoverX, 0, 0);
						anim.setFillAfter(true);
						anim.setDuration(200);
						hoverImage.startAnimation(anim);
					}
					// The parent is listed through loadDirectory, which resets the selection and
					// posts message 4 if it has entries.
					if (currentDir != null && currentDir.exists()) {
						this.loadDirectory(this.currentDir.toString());
					} else {
						isFolderView = false;
						pageText.setVisibility(View.GONE);
						this.fileWheel.setVisibility(View.GONE);
						this.folderPanel.setVisibility(View.GONE);
						this.selectFrame.clearAnimation();
						this.resetSelection();
						this.selectFrame.setVisibility(View.GONE);
						this.mainPanel.setVisibility(View.VISIBLE);
						this.allButton.requestFocus();
						TranslateAnimation anim = new TranslateAnimation(
								hoverX, hoverX, 0, 0);
						anim.setFillAfter(true);
						anim.setDuration(200);
						hoverImage.startAnimation(anim);
					}
				} else {
					isFolderView = false;
					pageText.setVisibility(View.GONE);
					this.fileWheel.setVisibility(View.GONE);
					this.folderPanel.setVisibility(View.GONE);
					this.selectFrame.clearAnimation();
					this.resetSelection();
					this.selectFrame.setVisibility(View.GONE);
					this.mainPanel.setVisibility(View.VISIBLE);
					this.allButton.requestFocus();
					TranslateAnimation anim = new TranslateAnimation(hoverX,
							hoverX, 0, 0);
					anim.setFillAfter(true);
					anim.setDuration(200);
					hoverImage.startAnimation(anim);

				}
			} else {
				// Back with none of the sub-panels visible goes to default dispatch.
				return super.dispatchKeyEvent(event);
			}
		} else {
			// Keys other than Back, and Back key-up events, take the default dispatch.
			return super.dispatchKeyEvent(event);
		}
		// Every handled Back press is consumed so the framework does not also finish the activity.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reports the session pause to the Umeng analytics agent; onResume reports the matching
		// resume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
