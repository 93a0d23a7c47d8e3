/*
 * Robolectric tests that stand a temporary folder in for a USB drive. The tests feed media mounted
 * and unmounted broadcasts straight to the manifest receiver. They then check the drive records
 * kept in SharedPreferences, the two buttons of MyDialogActivity, and the file manager's USB
 * buttons, storage button, entry lists, mode and usbRoot. Most tests send their broadcasts before
 * building FileManagerActivity, so it reads drives already recorded; one test sends them while the
 * activity is open. The open() helper reads an entry's list and then presses Back, so each entry
 * starts from the same panel.
 */
package com.example.testgridview;

import static com.example.testgridview.TvTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.testgridview.model.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import kantv.yingyong.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * USB drives: the media broadcasts recorded by MyBroadcastReceiver, MyDialogActivity, and the file
 * manager's USB buttons (messages 100 to 102). A drive is a folder made by the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class UsbTest {
	/**
	 * TemporaryFolder gives every test a fresh directory, so drive folders such as sda1 start
	 * empty and never carry over between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void storageMounted() {
		// External storage is marked mounted before each test; the second test writes local.png
		// under getExternalStorageDirectory() and reaches it through the storage button.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void mountRecordsTheDriveAndTheDialogOpensTheFileManager() throws Exception {
		File drive = tmp.newFolder("sda1");
		media(Intent.ACTION_MEDIA_MOUNTED, drive);
		// The receiver keeps its record in the "USBPath" preferences: "number" counts the drives
		// and "pathN" holds each drive's file URI, so the first mount fills path1.
		SharedPreferences prefs = app.getSharedPreferences("USBPath", 0);
		assertEquals(1, prefs.getInt("number", 0));
		assertEquals(Uri.fromFile(drive).toString(), prefs.getString("path1", null));
		Intent dialog = shadowOf(app).getNextStartedActivity();
		assertEquals(MyDialogActivity.class.getName(), dialog.getComponent().getClassName());

		// The same dialog intent builds two separate dialogs, one for each button.
		MyDialogActivity ok = Robolectric.buildActivity(MyDialogActivity.class, dialog).setup().get();
		ok.findViewById(R.id.bt_ok).performClick();
		assertTrue(ok.isFinishing());
		assertEquals(FileManagerActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		MyDialogActivity no = Robolectric.buildActivity(MyDialogActivity.class, dialog).setup().get();
		no.findViewById(R.id.bt_no).performClick();
		assertTrue(no.isFinishing());
		// The "no" button finishes the dialog without starting anything, so no further started
		// activity is queued.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void entriesReadTheDriveUntilTheStorageButtonSwitchesThem() throws Exception {
		File drive = tmp.newFolder("sda1");
		for (String name : new String[] { "a.png", "b.mp4", "c.apk" }) {
			new File(drive, name).createNewFile();
		}
		// local.png lies outside the drive, so it should appear only after deviceButton switches
		// the entries to local storage.
		File local = new File(Environment.getExternalStorageDirectory(), "local.png");
		local.createNewFile();
		media(Intent.ACTION_MEDIA_MOUNTED, drive);
		FileManagerActivity fm = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
		idle();

		// One USB button, and the storage button in the slot after it.
		assertEquals(1, fm.usbView.getChildCount());
		RelativeLayout.LayoutParams device = (RelativeLayout.LayoutParams) fm.deviceButton.getLayoutParams();
		// A left margin equal to the button width puts the storage button in the slot just after
		// the single USB button.
		assertEquals(device.width, device.leftMargin);
		assertEquals(Arrays.asList(new File(drive, "a.png").getPath()), open(fm, fm.imageButton, () -> fm.imageItems));
		assertEquals(Arrays.asList(new File(drive, "b.mp4").getPath()), open(fm, fm.videoButton, () -> fm.videoItems));
		assertEquals(Arrays.asList(new File(drive, "c.apk").getPath()), open(fm, fm.apkButton, () -> fm.apkItems));
		// The all entry lists all three files, whatever their type.
		assertEquals(3, open(fm, fm.allButton, () -> fm.fileItems).size());

		fm.deviceButton.performClick();
		assertEquals(Arrays.asList(local.getPath()), open(fm, fm.imageButton, () -> fm.imageItems));
		// Up from the storage button to an entry brings the entries' highlight back.
		assertTrue(fm.deviceButton.requestFocus());
		assertEquals(View.GONE, fm.hoverImage.getVisibility());
		assertTrue(fm.videoButton.requestFocus());
		assertEquals(View.VISIBLE, fm.hoverImage.getVisibility());

		// Clicking the only USB button switches the entries back to the drive.
		fm.usbView.getChildAt(0).performClick();
		idle();
		assertEquals(Arrays.asList(new File(drive, "a.png").getPath()), open(fm, fm.imageButton, () -> fm.imageItems));
	}

	@Test
	public void mountAndUnmountWhileOpenAddAndRemoveTheButton() throws Exception {
		FileManagerActivity fm = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
		// With no drive recorded, mode starts at 1; the mount is expected to set it to 0 with
		// usbRoot on the drive, and the unmount to set it back to 1.
		assertEquals(1, fm.mode);
		File drive = tmp.newFolder("sda1");

		media(Intent.ACTION_MEDIA_MOUNTED, drive);
		assertEquals(app.getString(R.string.U_y), ShadowToast.getTextOfLatestToast());
		assertEquals(1, fm.usbView.getChildCount());
		assertEquals(0, fm.mode);
		assertEquals(drive, fm.usbRoot);

		// The folder is deleted before the unmount broadcast, as a drive that has been pulled out.
		drive.delete();
		media(Intent.ACTION_MEDIA_UNMOUNTED, drive);
		assertEquals(app.getString(R.string.U_n), ShadowToast.getTextOfLatestToast());
		assertEquals(0, fm.usbView.getChildCount());
		assertEquals(0, ((RelativeLayout.LayoutParams) fm.deviceButton.getLayoutParams()).leftMargin);
		assertEquals(1, fm.mode);
	}

	@Test
	public void aSecondDriveKeepsItsButtonWhenTheFirstGoes() throws Exception {
		File first = tmp.newFolder("sda1");
		File second = tmp.newFolder("sdb1");
		media(Intent.ACTION_MEDIA_MOUNTED, first);
		media(Intent.ACTION_MEDIA_MOUNTED, second);
		// Mounted again without an unmount (a restart): still one record.
		media(Intent.ACTION_MEDIA_MOUNTED, first);
		FileManagerActivity fm = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
		// There are two buttons, not three, because mounting the first drive again added no
		// record.
		assertEquals(2, fm.usbView.getChildCount());

		// Child 1 is the second drive's button, so clicking it makes sdb1 the usbRoot that must
		// survive the first drive's removal.
		fm.usbView.getChildAt(1).performClick();
		idle();
		assertEquals(second, fm.usbRoot);

		// The folder stays, so only the receiver drops path1; loadUsbPaths must read past the gap.
		media(Intent.ACTION_MEDIA_UNMOUNTED, first);
		assertEquals(1, fm.usbView.getChildCount());
		RelativeLayout.LayoutParams device = (RelativeLayout.LayoutParams) fm.deviceButton.getLayoutParams();
		assertEquals(device.width, device.leftMargin);
		assertEquals(0, fm.mode);
		assertEquals(second, fm.usbRoot);
	}

	/**
	 * Hands the system's media broadcast for a drive to the manifest's receiver (Robolectric
	 * registers it without its data scheme, so sendBroadcast would not reach it) and runs what it
	 * sets off.
	 */
	private void media(String action, File drive) {
		// Each registered receiver whose filter lists the action gets the intent directly, with
		// the drive folder's file URI as data, which is the value the path1 assertion expects.
		for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
			if (receiver.getIntentFilter().hasAction(action)) {
				receiver.getBroadcastReceiver().onReceive(app, new Intent(action, Uri.fromFile(drive)));
			}
		}
		idle();
	}

	/** Clicks an entry, waits for its list, and goes Back to the first panel. */
	private List<String> open(FileManagerActivity fm, View entry, Supplier<List> list) throws Exception {
		entry.performClick();
		// The list is filled while the test thread only sleeps, so the loop polls every 20 ms for
		// up to 10 seconds; a list still null at the deadline fails with "no list".
		long deadline = System.currentTimeMillis() + 10000;
		while (list.get() == null) {
			assertTrue("no list", System.currentTimeMillis() < deadline);
			Thread.sleep(20);
		}
		idle();
		List<String> paths = new ArrayList<String>();
		// The supplier returns a raw List, so each item is cast to FileItem to read its path.
		for (Object item : list.get()) {
			paths.add(((FileItem) item).getPath());
		}
		fm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		return paths;
	}
}
