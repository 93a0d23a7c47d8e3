/*
 * Handles clicks on the five icons of the file manager's main panel. For the image, video, APK and
 * folder icons it calls the matching open method, drops the selection frame and shows the progress
 * bar. It then either starts a background loader when that category's cached list is empty, or
 * sends a redraw message (0, 1 or 2) if that view is open, and swaps mainPanel for the category
 * panel. Any mode other than 0 first requires checkStorageMounted(), otherwise only a no_sdcard
 * toast appears. The iv_d icon switches to storage mode by dropping all three caches and
 * rebuilding the USB adapter.
 */
package com.example.testgridview;

import android.view.View;
import android.widget.Toast;

import kantv.yingyong.R;

final class IconClickListener implements View.OnClickListener {
	final FileManagerActivity activity;

	IconClickListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_img:
			FileManagerActivity.openImageView(activity);
			activity.selectedView = null;
			// The animation is cleared before hiding because a view still holding an animation can
			// keep drawing after being set GONE.
			activity.selectFrame.clearAnimation();
			activity.selectFrame.setVisibility(View.GONE);
			// mode 0 reads from usbRoot, any other mode from storageRoot
			if (activity.mode == 0) {
				activity.progressBar.setVisibility(View.VISIBLE);
				// Cached results are reused: only a null or empty imageItems starts a loader, and
				// message 0 is sent only while imageViewOpen is true. With a cache and the view
				// closed, nothing is sent.
				if ((activity.imageItems == null) || (activity.imageItems.size() == 0)) {
					new DeviceFileLoadThread(activity).start();
				}
				else if (activity.imageViewOpen) {
					activity.messageHandler.sendEmptyMessage(0);
				}
				activity.mainPanel.setVisibility(View.GONE);
				activity.imagePanel.setVisibility(View.VISIBLE);
				return;
			}
			if (activity.checkStorageMounted()) {
				activity.progressBar.setVisibility(View.VISIBLE);
				// This is the inverse of the mode-0 test, with the same outcome for each case.
				if ((activity.imageItems != null) && (activity.imageItems.size() != 0)) {
					if (activity.imageViewOpen) {
						activity.messageHandler.sendEmptyMessage(0);
					}
				}
				else {
					// Unlike the mode-0 loader, this thread is kept in imageTask, so the activity
					// can reach it later.
					activity.imageTask = new DeviceLoadThread(activity);
					activity.imageTask.start();
				}
				activity.mainPanel.setVisibility(View.GONE);
				activity.imagePanel.setVisibility(View.VISIBLE);
				return;
			}
			// When storage is not mounted, mainPanel stays and no loader starts, but the open call
			// and frame reset above have already run.
			Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_sdcard), Toast.LENGTH_SHORT).show();
			return;
		case R.id.iv_video:
			FileManagerActivity.openVideoView(activity);
			activity.selectedView = null;
			activity.selectFrame.clearAnimation();
			activity.selectFrame.setVisibility(View.GONE);
			if (activity.mode == 0) {
				activity.progressBar.setVisibility(View.VISIBLE);
				// Same caching rule as images: videoItems holds video results and message 1
				// redraws them.
				if ((activity.videoItems == null) || (activity.videoItems.size() == 0)) {
					new ScanVideoFolderThread(activity).start();
				}
				else if (activity.videoViewOpen) {
					activity.messageHandler.sendEmptyMessage(1);
				}
				activity.mainPanel.setVisibility(View.GONE);
				activity.videoPanel.setVisibility(View.VISIBLE);
				return;
			}
			if (activity.checkStorageMounted()) {
				activity.progressBar.setVisibility(View.VISIBLE);
				if ((activity.videoItems != null) && (activity.videoItems.size() != 0)) {
					if (activity.videoViewOpen) {
						activity.messageHandler.sendEmptyMessage(1);
					}
				}
				else {
					// Kept in videoTask, as imageTask is for images; the mode-0 video scanner is
					// not stored.
					activity.videoTask = new ScanVideoThread(activity);
					activity.videoTask.start();
				}
				activity.mainPanel.setVisibility(View.GONE);
				activity.videoPanel.setVisibility(View.VISIBLE);
				return;
			}
			Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_sdcard), Toast.LENGTH_SHORT).show();
			return;
		case R.id.iv_apk:
			FileManagerActivity.openApkView(activity);
			activity.selectedView = null;
			activity.selectFrame.clearAnimation();
			activity.selectFrame.setVisibility(View.GONE);
			if (activity.mode == 0) {
				activity.progressBar.setVisibility(View.VISIBLE);
				// apkItems caches APK results; message 2 redraws them.
				if ((activity.apkItems == null) || (activity.apkItems.size() == 0)) {
					new DirectoryFileLoadThread(activity).start();
				}
				else if (activity.apkViewOpen) {
					activity.messageHandler.sendEmptyMessage(2);
				}
				activity.mainPanel.setVisibility(View.GONE);
				activity.apkPanel.setVisibility(View.VISIBLE);
				return;
			}
			if (activity.checkStorageMounted()) {
				activity.progressBar.setVisibility(View.VISIBLE);
				if ((activity.apkItems != null) && (activity.apkItems.size() != 0)) {
					if (activity.apkViewOpen) {
						activity.messageHandler.sendEmptyMessage(2);
					}
				}
				else {
					// Kept in apkTask; the mode-0 APK loader is not stored.
					activity.apkTask = new DirectoryLoadThread(activity);
					activity.apkTask.start();
				}
				activity.mainPanel.setVisibility(View.GONE);
				activity.apkPanel.setVisibility(View.VISIBLE);
				return;
			}
			Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_sdcard), Toast.LENGTH_SHORT).show();
			return;
		case R.id.iv_all:
			FileManagerActivity.openFolderView(activity);
			activity.selectedView = null;
			activity.selectFrame.clearAnimation();
			activity.selectFrame.setVisibility(View.GONE);
			if (activity.mode == 0) {
				activity.progressBar.setVisibility(View.VISIBLE);
				// Folders have no cache check, so loadDirectory runs on the root path string on
				// every click.
				FileManagerActivity.loadDirectory(activity, activity.usbRoot.toString());
				activity.mainPanel.setVisibility(View.GONE);
				activity.folderPanel.setVisibility(View.VISIBLE);
				return;
			}
			if (activity.checkStorageMounted()) {
				activity.progressBar.setVisibility(View.VISIBLE);
				FileManagerActivity.loadDirectory(activity, activity.storageRoot.toString());
				activity.mainPanel.setVisibility(View.GONE);
				activity.folderPanel.setVisibility(View.VISIBLE);
				return;
			}
			Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_sdcard), Toast.LENGTH_SHORT).show();
			return;
		case R.id.iv_d:
			activity.hoverImage.setVisibility(View.VISIBLE);
			// Focus and the visible hover image move back to the category row, and usbHoverImage
			// is hidden.
			activity.imageButton.requestFocus();
			activity.usbHoverImage.clearAnimation();
			activity.usbHoverImage.setVisibility(View.GONE);
			if (activity.checkStorageMounted()) {
				// Dropping the three lists forces the next category click to rescan from
				// storageRoot instead of reusing results loaded under the previous mode.
				activity.imageItems = null;
				activity.videoItems = null;
				activity.apkItems = null;
				UsbItemAdapter localGridViewAdapter =
						new UsbItemAdapter(activity);
				localGridViewAdapter.setSelectedPosition(100);
				localGridViewAdapter.notifyDataSetChanged();
				activity.usbView.setUsbAdapter(localGridViewAdapter, activity.screenWidth,
						activity.screenHeight,
						activity.messageHandler, activity.usbHoverImage,
						activity.hoverImage);
				view.setBackgroundResource(R.drawable.bd_focus);
				// mode changes only on success; when storage is missing, the previous mode stays.
				activity.mode = 1;
				return;
			}
			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.no_sdcard), Toast.LENGTH_SHORT).show();
			return;
		default:
			return;
		}
	}
}
