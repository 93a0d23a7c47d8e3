/*
 * Runs the cleaning screen. onCreate scales the views from a 1920 by 1080 design to the real
 * screen, then starts a timer thread, a background scan of external storage and a background scan
 * of processes. Those workers and CleanHandler share the activity's package-private fields (lists,
 * memory readings, counters and views) and move the cleaning forward by messages on cleanHandler.
 * The Umeng analytics agent is told of each pause and resume.
 */
package com.example.testgridview;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.testgridview.util.AliliveApplication;
import com.example.testgridview.util.CleanItemLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import kantv.yingyong.R;

public class CleanActivity extends Activity {
	private int screenHeight;
	private int screenWidth;
	private float textScale;
	ImageView cleaningView, goView;
	TextView searchText1, searchText2;
	ImageView iconView1, iconView2;
	/**
	 * scanDoneCount reaches 2 once both scans have reported, and only then does message 8 start
	 * the cleaning.
	 */
	int cleanDoneCount = 0, scanDoneCount = 0;// 分别记录清理回收完成和扫描完成
	/**
	 * Cleared by message 6 once all the cleaning steps are done.
	 */
	boolean active = true;
	/**
	 * Both handlers are built during construction on the main thread, so their messages run on the
	 * UI thread and may touch views.
	 */
	Handler cleanHandler = new CleanHandler(this);
	Handler progressHandler = new CleanProgressHandler(this);
	ActivityManager activityManager;
	File externalDir;
	/**
	 * Holds ProcessInfo entries, which message 4 casts and kills one by one.
	 */
	List runningProcesses;
	/**
	 * Holds FileItem entries. Message 1 deletes each one and drops those it could not delete, so
	 * the remaining size is the number of files deleted.
	 */
	List junkFiles;
	/**
	 * Message 4 stores the reading taken after killing processes, and message 5 shows after minus
	 * before in whole MB.
	 */
	long memoryAfter, memoryBefore;// 用于计算清理释放的内存

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clean);
		this.textScale = AliliveApplication.textScale;
		this.screenWidth = AliliveApplication.screenWidth;
		this.screenHeight = AliliveApplication.screenHeight;
		this.activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		final LinearLayout layParent = (LinearLayout) this
				.findViewById(R.id.lay_main_bg);
		ViewGroup.LayoutParams paParentParams = layParent
				.getLayoutParams();
		// Sizes follow the 1920x1080 design. On a 1280x720 screen the panel is 1280/1920*1058 =
		// 705 by 720/1080*635 = 423 pixels, truncated by the int cast.
		paParentParams.width = (int) (screenWidth / 1920f * 1058);
		paParentParams.height = (int) (screenHeight / 1080f * 635);
		layParent.setLayoutParams(paParentParams);

		final ImageView bg2 = (ImageView) this.findViewById(R.id.iv_bg2);
		FrameLayout.LayoutParams bg2Params = (FrameLayout.LayoutParams) bg2
				.getLayoutParams();
		bg2Params.leftMargin = (int) (screenWidth / 1920f * 40);// 套着计算的margin
		bg2Params.width = (int) (screenWidth / 1920f * 335);
		// The height is also derived from screenWidth, so this view stays square whatever the
		// screen's aspect ratio.
		bg2Params.height = (int) (screenWidth / 1920f * 335);
		bg2.setLayoutParams(bg2Params);

		goView = (ImageView) this.findViewById(R.id.iv_clean_go);
		FrameLayout.LayoutParams goViewParams = (FrameLayout.LayoutParams) goView
				.getLayoutParams();
		goViewParams.leftMargin = (int) (screenWidth / 1920f * 40); // 套着计算
		goViewParams.width = (int) (screenWidth / 1920f * 224);
		goViewParams.height = (int) (screenWidth / 1920f * 224);
		goView.setLayoutParams(goViewParams);

		cleaningView = (ImageView) this.findViewById(R.id.iv_cleaning);
		FrameLayout.LayoutParams cleaningViewParams = (FrameLayout.LayoutParams) cleaningView
				.getLayoutParams();
		cleaningViewParams.topMargin = (int) (screenHeight / 1080f * 491);
		cleaningViewParams.leftMargin = (int) (screenWidth / 1920f * 130);
		cleaningViewParams.width = (int) (screenWidth / 1920f * 262);
		cleaningViewParams.height = (int) (screenHeight / 1080f * 63);
		cleaningView.setLayoutParams(cleaningViewParams);

		LinearLayout lay1 = (LinearLayout) this.findViewById(R.id.lay1);
		LinearLayout.LayoutParams lay1Params = (LinearLayout.LayoutParams) lay1
				.getLayoutParams();
		lay1Params.topMargin = (int) (screenHeight / 1080f * 168);
		lay1Params.leftMargin = (int) (screenWidth / 1920f * 140);
		lay1.setLayoutParams(lay1Params);

		LinearLayout lay2 = (LinearLayout) this.findViewById(R.id.lay2);
		LinearLayout.LayoutParams lay2Params = (LinearLayout.LayoutParams) lay2
				.getLayoutParams();
		lay2Params.topMargin = (int) (screenHeight / 1080f * 88);
		lay2Params.leftMargin = (int) (screenWidth / 1920f * 140);
		lay2.setLayoutParams(lay2Params);

		searchText1 = (TextView) this.findViewById(R.id.tv_search1);
		LinearLayout.LayoutParams searchTextParams1 = (LinearLayout.LayoutParams) searchText1
				.getLayoutParams();
		searchTextParams1.leftMargin = (int) (screenWidth / 1920f * 250);
		// Text size is textScale times the design size in dip, so all the labels scale together.
		searchText1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textScale * 25);
		searchText1.setLayoutParams(searchTextParams1);

		iconView1 = (ImageView) this.findViewById(R.id.iv_icon1);
		LinearLayout.LayoutParams iconParams1 = (LinearLayout.LayoutParams) iconView1
				.getLayoutParams();
		iconParams1.width = (int) (screenWidth / 1920f * 69);
		iconParams1.height = (int) (screenHeight / 1080f * 71);
		iconView1.setLayoutParams(iconParams1);

		searchText2 = (TextView) this.findViewById(R.id.tv_search2);
		LinearLayout.LayoutParams searchTextParams2 = (LinearLayout.LayoutParams) searchText2
				.getLayoutParams();
		searchTextParams2.leftMargin = (int) (screenWidth / 1920f * 250);
		searchText2.setLayoutParams(searchTextParams2);
		searchText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textScale * 25);

		iconView2 = (ImageView) this.findViewById(R.id.iv_icon2);
		LinearLayout.LayoutParams iconParams2 = (LinearLayout.LayoutParams) iconView2
				.getLayoutParams();
		iconParams2.width = (int) (screenWidth / 1920f * 69);
		iconParams2.height = (int) (screenHeight / 1080f * 71);
		iconView2.setLayoutParams(iconParams2);

		TextView t1 = (TextView) this.findViewById(R.id.tv_t1);
		LinearLayout.LayoutParams layParams = (LinearLayout.LayoutParams) t1
				.getLayoutParams();
		layParams.leftMargin = (int) (screenWidth / 1920f * 40);// 模拟margin
		layParams.bottomMargin = (int) (screenHeight / 1080f * 10);
		t1.setLayoutParams(layParams);
		t1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textScale * 35);

		TextView t2 = (TextView) this.findViewById(R.id.tv_t2);
		LinearLayout.LayoutParams layParams2 = (LinearLayout.LayoutParams) t2
				.getLayoutParams();
		layParams2.leftMargin = (int) (screenWidth / 1920f * 40);// 模拟margin
		layParams2.bottomMargin = (int) (screenHeight / 1080f * 10);
		t2.setLayoutParams(layParams2);
		t2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textScale * 35);

		// worker was built by its field initializer during construction, so it already exists here
		// although it is declared further down.
		worker.start();
		String state = Environment.getExternalStorageState();// 获得外存卡状态
		// The directory stays null unless storage is mounted, and then the file scan is skipped and
		// reports as an empty one.
		if (Environment.MEDIA_MOUNTED.equals(state))
			externalDir = Environment.getExternalStorageDirectory();// 获得外存卡路径
		// When storage is missing, the else branch sends message 0 directly. The storage scan
		// still counts toward scanDoneCount, so cleaning can start.
		if (externalDir != null && externalDir.exists()) {// 如果外存卡存在
			CleanItemLoader cleanloader = new CleanItemLoader(
					getApplicationContext());
			new Thread(new LoadCleanListRunnable(this, cleanloader)).start();// 在后台线程加载清理列表
		} else
			cleanHandler.sendEmptyMessage(0);
		// The process scan runs in parallel with the file scan, and the handler waits for both
		// before cleaning anything.
		new Thread(new LoadProcessesRunnable(this)).start();
	}

	/**
	 * Field initializers run before onCreate, so this thread is ready by the time onCreate starts
	 * it.
	 */
	private Thread worker = new CleanTimerThread(this);

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
