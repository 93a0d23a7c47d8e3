/*
 * Runs on its looper thread and drives the file manager's UI from the integer codes sent by the
 * loader threads, focus tasks and other callers. Cases 0, 1, 2 and 4 install a FileGridAdapter on
 * fileWheel and start a focus task thread. That task answers with 105–109, which show the page
 * label, frame and count and, except for 109, start GridReadyThread. Cases 100–102 rebuild the USB
 * device row when devices arrive, leave or are picked. Case 104 opens a folder from a Bundle path;
 * the remaining cases move focus, show a toast, call armExit or clear the page text.
 */
package com.example.testgridview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.testgridview.model.FileItem;
import com.example.testgridview.model.ItemProvider;
import com.example.testgridview.wedgit.FileGridAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kantv.yingyong.R;

final class MessageHandler extends Handler {
	/**
	 * currentPage is 1-based, and both fields serve only case 4's restore of the previous folder;
	 * pageCount is set only when an entry matches.
	 */
	private int currentPage;
	private int pageCount;
	final FileManagerActivity activity;

	MessageHandler(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Cases 0, 1 and 2 fill the grid from imageItems, videoItems and apkItems; a
		// non-empty list hands off to a focus task, and an empty list shows the no-data icon and a
		// zero count.
		switch (msg.what) {
		default:
			return;
		// 更新图片列表UI
		case 0:
			// 判断图片数组不为空
			if (activity.imageItems.size() != 0) {
				// shownItems now aliases the same list the adapter holds, so page maths in the focus
				// listener counts the list now on screen.
				activity.shownItems = activity.imageItems;

				FileGridAdapter imageAdapter = new FileGridAdapter(
						activity.getApplicationContext(), activity.imageItems,
						activity.focusListener,
						activity.itemSelectedListener,
						activity.messageHandler);
				activity.fileWheel.setGridAdapter(imageAdapter);
				// The scroll is reset and the wheel made visible before the focus task starts,
				// since that task polls fileWheel for its first child.
				activity.fileWheel.resetScroll();
				activity.fileWheel.setVisibility(View.VISIBLE);
				
				// 第一个元素获取焦点
				final Thread tabSelector = new Thread(new FocusImageTabTask(this));
				// The polling runs on a separate thread, so this handler's thread stays free for
				// further messages and view work while it waits.
				tabSelector.start();

			} else {
				// 隐藏图片底部选中框和页码
				activity.pageText.setVisibility(View.GONE);
				// 显示没有图片图标
				activity.noDataImage.setVisibility(View.VISIBLE);

				activity.fileWheel.resetScroll();

				activity.imageItems = new ArrayList<FileItem>();

				FileGridAdapter imageAdapter = new FileGridAdapter(
						activity.getApplicationContext(), activity.imageItems,
						activity.focusListener,
						activity.itemSelectedListener,
						activity.messageHandler);

				// The empty adapter still takes the place of whatever the wheel showed before, and
				// the count is set here because no focus task follows.
				activity.fileWheel.setGridAdapter(imageAdapter);
				// 关闭加载动画
				activity.progressBar.setVisibility(View.GONE);
				// 设置图片依然是零
				activity.imageCountText.setText(String
						.valueOf(activity.imageItems.size())
						+ activity.getString(R.string.z));
				return;
			}
			break;
		// 更新视频列表UI
		case 1:
			// Same flow as case 0 for videoItems; the video count has no suffix string, unlike the
			// z suffix for images and the g suffix for APKs.
			if (activity.videoItems.size() != 0) {
				activity.shownItems = activity.videoItems;
				FileGridAdapter videoAdapter = new FileGridAdapter(
						activity.getApplicationContext(),
						activity.videoItems, activity.focusListener,
						activity.itemSelectedListener,
						activity.messageHandler);

				activity.fileWheel.setGridAdapter(videoAdapter);	
				activity.fileWheel.resetScroll();
				activity.fileWheel.setVisibility(View.VISIBLE);
				
				final Thread tabSelector = new Thread(new FocusVideoTabTask(this));
				tabSelector.start();
				
			} else {
				activity.pageText.setVisibility(View.GONE);
				activity.noDataImage.setVisibility(View.VISIBLE);
				activity.fileWheel.resetScroll();

				activity.videoItems = new ArrayList<FileItem>();

				FileGridAdapter videoAdapter = new FileGridAdapter(
						activity.getApplicationContext(),
						activity.videoItems, activity.focusListener,
						activity.itemSelectedListener,
						activity.messageHandler);

				activity.fileWheel.setGridAdapter(videoAdapter);
				activity.progressBar.setVisibility(View.GONE);
				activity.videoCountText.setText(String
						.valueOf(activity.videoItems.size()));

				return;
			}
			break;
		// 更新apk列表UI
		case 2:
			// Same flow as case 0, for apkItems, with the g suffix on the count.
			if (activity.apkItems.size() != 0) {
				activity.shownItems = activity.apkItems;

				FileGridAdapter apkAdapter = new FileGridAdapter(
						activity.getApplicationContext(),
						activity.apkItems, activity.focusListener,
						activity.itemSelectedListener,
						activity.messageHandler);

				activity.fileWheel.setGridAdapter(apkAdapter);
				activity.fileWheel.resetScroll();
				activity.fileWheel.setVisibility(View.VISIBLE);
				
				final Thread tabSelector = new Thread(new FocusApkTabTask(this));
				tabSelector.start();
				
			} else {
				activity.pageText.setVisibility(View.GONE);
				activity.noDataImage.setVisibility(View.VISIBLE);
				activity.fileWheel.resetScroll();

				activity.apkItems = new ArrayList<FileItem>();

				FileGridAdapter apkAdapter = new FileGridAdapter(
						activity.getApplicationContext(),
						activity.apkItems, activity.focusListener,
						activity.itemSelectedListener,
						activity.messageHandler);

				activity.fileWheel.setGridAdapter(apkAdapter);
				activity.progressBar.setVisibility(View.GONE);
				activity.apkCountText.setText(String
						.valueOf(activity.apkItems.size())
						+ activity.getString(R.string.g));

				return;
			}
			break;
		case 3:
			// If mainPanel is visible, the frame, page label and no-data icon are hidden.
			// Otherwise fileWheel lets its children take focus first, then requests focus itself.
			if (activity.mainPanel.getVisibility() == View.VISIBLE) {
				activity.selectFrame.clearAnimation();
				activity.selectFrame.setVisibility(View.GONE);
				
				// 清除底部的页码和没有数据图表
				activity.pageText.setVisibility(View.GONE);
				activity.noDataImage.setVisibility(View.GONE);
			} else {
				activity.fileWheel
						.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
				activity.fileWheel.requestFocus();
				return;
			}
			break;
		// 更新所有文件Adapter
		case 4:
			// When fileItems is empty, nothing in the UI changes and the case just returns.
			if (activity.fileItems.size() != 0) {
				activity.shownItems = activity.fileItems;

				activity.allCountText.setText(String
						.valueOf(activity.fileItems.size())
						+ activity.getString(R.string.g));
				// The adapter is kept on activity.adapter because the restore path passes it to
				// showAdapterAtPage rather than to setGridAdapter.
				activity.adapter = new FileGridAdapter(
						activity.getApplicationContext(),
						activity.fileItems, activity.focusListener,
						activity.itemSelectedListener, activity.messageHandler);
				// When loaded is already true, the frame's animation is cleared and the frame
				// returns to its scaled base spot before the new list shows.
				if (activity.loaded) {
					activity.selectFrame.clearAnimation();
					activity.selectFrame.setX((int) (70 * (activity.screenWidth / 1920f)));
					activity.selectFrame.setY((int) (250 * (activity.screenHeight / 1080f)));
				}

				FileManagerActivity.markLoaded(activity);

				// 判断返回的选中项
				if (activity.previousDir != null) {
					// index用来记录选中项
					int index = 0;
					// The first page unless an entry matches.
					currentPage = 1;
					// Every entry is checked with a 1-based index and no early exit, so a later
					// entry with the same path wins. For a match at index 19 of 30 items:
					// currentPage is 3, pageCount is 4, and defaultMode is 19 - 16 = 3.
					for (FileItem item : (List<FileItem>) activity.fileItems) {
						index++;
						if (item.getPath().equals(
								activity.previousDir.toString())) {
							if (index % 8 == 0) {
								currentPage = index / 8;
							} else {
								currentPage = index / 8 + 1;
							}
							if (activity.fileItems.size() % 8 == 0) {
								pageCount = activity.fileItems.size() / 8;
							} else {
								pageCount = activity.fileItems.size() / 8 + 1;
							}

							// Both branches give index - (currentPage - 1) * 8, the 1-based slot
							// on the page; for example, index 8 gives page 1 slot 8, and index 16
							// gives page 2 slot 8.
							if (index > 8) {
								activity.defaultMode = index
										- (currentPage - 1) * 8;
							} else {
								activity.defaultMode = index;
							}

						}
					}

					// Picks the first page shown and which of the visible pages gets focus, so the
					// target page sits in slot 2 when at least two pages follow it and nearer the
					// end otherwise.
					if (currentPage >= 3) {
						// Example: page 3 of 6 has three pages after it, so the wheel starts at
						// page index 0 with focus in slot 2; page 5 of 6 falls to the slot 3
						// branch and starts at index 1.
						if (pageCount - currentPage >= 2) {
							activity.selectedIndex = 2;

							activity.fileWheel.showAdapterAtPage(activity.adapter, (currentPage - 1) - 2, activity.screenHeight, 2);
						} else {
							if (pageCount >= 5) {
								if ((pageCount - currentPage) == 1) {
									activity.selectedIndex = 3;

									activity.fileWheel.showAdapterAtPage(activity.adapter,
											(currentPage - 1) - 3, activity.screenHeight, 3);
								}
								if ((pageCount - currentPage) == 0) {
									activity.selectedIndex = 4;

									activity.fileWheel.showAdapterAtPage(activity.adapter,
											(currentPage - 1) - 4, activity.screenHeight, 4);
								}
							} else {
								// With fewer than five pages and the target among the last two,
								// the wheel starts at page 0: page 4 of 4 gets slot 3, and page 3
								// of 3 or of 4 gets slot 2.
								if (pageCount == 4 && currentPage == 4) {
									activity.selectedIndex = 3;
									activity.fileWheel.showAdapterAtPage(activity.adapter,
											 0, activity.screenHeight, 3);
								} else {
									activity.selectedIndex = 2;
									activity.fileWheel.showAdapterAtPage(activity.adapter,
											 0, activity.screenHeight, 2);
								}
							}
						}


					} else {
						// Pages 1 and 2 both start the wheel at page 0, with focus in slot 0 or 1.
						if (currentPage == 1) {
							activity.selectedIndex = currentPage - 1;
							activity.fileWheel.showAdapterAtPage(activity.adapter, (currentPage - 1), activity.screenHeight, currentPage - 1);
						}
						
						if (currentPage == 2) {
							activity.selectedIndex = 1;
							activity.fileWheel.showAdapterAtPage(activity.adapter, 0,  activity.screenHeight, 1);
						}
					}
					
					// The focus listener compares selectedIndex with the page's tag, its page index
					// in the adapter, not its slot in the wheel.
					activity.selectedIndex = currentPage - 1;
					// This task ends with message 109, which shows the count and frame but starts
					// no GridReadyThread.
					final Thread tabSelector = new Thread(new FocusRestoredFolderTask(this));
					tabSelector.start();
						
				} else {
					// With no folder to return to, the list starts from a reset scroll, and
					// FocusFolderTabTask leads to message 108.
					activity.fileWheel.setGridAdapter(activity.adapter);
					activity.fileWheel.resetScroll();

					final Thread tabSelector = new Thread(new FocusFolderTabTask(this));
					tabSelector.start();
					
				}

				// This runs only after the branch above has read previousDir.
				FileManagerActivity.clearPreviousDir(activity);
				activity.fileWheel.setVisibility(View.VISIBLE);
			}
			
			return;
		case 6:
			// Lets usbView's children take focus first, then gives focus to usbView.
			activity.usbView
					.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
			activity.usbView.requestFocus();
			break;
		case 100:
			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.U_y),
					Toast.LENGTH_SHORT).show();
			// A device arrived. When any paths load, deviceButton is placed after the device
			// entries, usbRoot comes from the first entry, and ListReadyThread reloads the files.
			activity.usbPaths = activity.loadUsbPaths();
			if (activity.usbPaths != null
					&& activity.usbPaths.size() != 0) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.deviceButton
						.getLayoutParams();
				layoutParams.topMargin = (int) (800 * (activity.screenHeight / 1080f));
				// The left margin is one scaled entry width per device, so on a 1920-wide screen
				// with 2 devices it is 606, right after the second entry.
				layoutParams.leftMargin = (int) (303 * (activity.screenWidth / 1920f))
						* activity.usbPaths.size();
				layoutParams.width = (int) (303 * (activity.screenWidth / 1920f));
				layoutParams.height = (int) (130 * (activity.screenHeight / 1080f));
				activity.deviceButton.setLayoutParams(layoutParams);

				activity.mode = 0;
				ItemProvider dataProvider = (ItemProvider) activity.usbPaths.get(0);
				String path = dataProvider.getPath();
				if (path != null) {
					// usbRoot is the text after the first ':' of the provider path; for example,
					// "x:/mnt/usb" gives /mnt/usb.
					path = path.split(":")[1];
					activity.usbRoot = new File(path);
				}

				activity.usbView.setUsbAdapter(new UsbItemAdapter(activity),
						activity.screenWidth, activity.screenHeight,
						activity.messageHandler, activity.usbHoverImage,
						activity.hoverImage);

				activity.hoverImage.clearAnimation();
				activity.hoverImage
						.setVisibility(View.GONE);
				// 加载文件列表
				Thread usbThread = new ListReadyThread(activity);
				usbThread.start();
			}
			break;
		case 101:
			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.U_n),
					Toast.LENGTH_SHORT).show();
			activity.usbPaths = activity.loadUsbPaths();
			
			// If no device remains, the cached lists are dropped and deviceButton returns to the
			// left edge. mode becomes 1 only when checkStorageMounted is true. Otherwise the row
			// is laid out again for the remaining devices and the files are reloaded; usbRoot is
			// left as it was.
			if(activity.usbPaths == null || activity.usbPaths.size() == 0) {

				activity.imageItems = null;
				activity.videoItems = null;
				activity.apkItems = null;
				
				FileManagerActivity.clearFileItems(activity);
	
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.deviceButton
						.getLayoutParams();
				layoutParams.topMargin = (int) (800 * (activity.screenHeight / 1080f));
				layoutParams.leftMargin = 0;
				layoutParams.width = (int) (303 * (activity.screenWidth / 1920f));
				layoutParams.height = (int) (130 * (activity.screenHeight / 1080f));
				activity.deviceButton.setLayoutParams(layoutParams);
						
				activity.usbHoverImage.clearAnimation();
				
				activity.usbPaths = new ArrayList<ItemProvider>();
				activity.usbView.setUsbAdapter(new UsbItemAdapter(activity),
						activity.screenWidth, activity.screenHeight,
						activity.messageHandler, activity.usbHoverImage,
						activity.hoverImage);
				if(activity.checkStorageMounted()) {
					activity.mode = 1;
					activity.deviceButton
							.setBackgroundResource(R.drawable.bd_focus);
				} else {
					Toast.makeText(activity.getApplicationContext(),
							activity.getString(R.string.no_sdcard),
							Toast.LENGTH_SHORT).show();
				}
				} else {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.deviceButton
							.getLayoutParams();
					layoutParams.topMargin = (int) (800 * (activity.screenHeight / 1080f));
					layoutParams.leftMargin = (int) (303 * (activity.screenWidth / 1920f))
							* activity.usbPaths.size();
					layoutParams.width = (int) (303 * (activity.screenWidth / 1920f));
					layoutParams.height = (int) (130 * (activity.screenHeight / 1080f));
					activity.deviceButton.setLayoutParams(layoutParams);
					activity.usbView.setUsbAdapter(new UsbItemAdapter(activity),
							activity.screenWidth, activity.screenHeight,
							activity.messageHandler, activity.usbHoverImage,
							activity.hoverImage);
					// 加载文件列表
					Thread usbThread = new ListReadyThread(activity);
					usbThread.start();
				}
			break;
			case 102:
				activity.hoverImage
				.setVisibility(View.VISIBLE);
				// A device was picked in usbView: focus goes back to imageButton and the cached
				// lists are dropped. When the picked path is non-null, usbRoot and mode 0 follow
				// it.
				activity.imageButton.requestFocus();
				
				activity.usbHoverImage.clearAnimation();
				activity.usbHoverImage
				.setVisibility(View.GONE);
				activity.imageItems = null;
				activity.videoItems = null;
				activity.apkItems = null;
		
				activity.deviceButton
				.setBackgroundResource(R.drawable.bd_normal);
		
				String path = activity.usbView.getSelectedPath();
				if (path != null) {
					path = path.split(":")[1];
					activity.usbRoot = new File(path);
					activity.mode = 0;
				}

				// The new adapter carries the picked position, so getView draws that entry with
				// up_focus and the others with up_normal.
				UsbItemAdapter usbAdapter = new UsbItemAdapter(activity);
				usbAdapter.setSelectedPosition(activity.usbView.getSelectedPosition());
				usbAdapter.notifyDataSetChanged();
				
				activity.usbView.setUsbAdapter(usbAdapter,
				activity.screenWidth, activity.screenHeight,
				activity.messageHandler, activity.usbHoverImage,
				activity.hoverImage);
				break;
			case 103:
				Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.operation_error),
					Toast.LENGTH_SHORT).show();
				break;
			case 104: 
				Bundle bundle = msg.getData();
				// The folder named by the "folderPath" extra opens only if it exists and can be
				// read; a null Bundle does nothing.
				if(bundle != null) {
					String itemPath = (String) bundle.get("folderPath");
					activity.currentDir = new File(itemPath);
					if(activity.currentDir.exists() && activity.currentDir.canRead()) {
						FileManagerActivity.loadDirectory(activity, itemPath);
					} else {						
						// /目录下的文件夹  进入时出现问题 toast提示
						Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.file_error), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 105: 
				// Sent by FocusImageTabTask once the grid has a child. It shows the label and
				// frame, hides the progress bar, writes the count and starts GridReadyThread.
				// Cases 106, 107 and 108 do the same for video, APK and all files.
				activity.pageText.setVisibility(View.VISIBLE);
				activity.selectFrame.setVisibility(View.VISIBLE);
				activity.progressBar.setVisibility(View.GONE);
				activity.imageCountText.setText(String
						.valueOf(activity.imageItems.size())
						+ activity.getString(R.string.z));
				Thread imageGridThread = new GridReadyThread(activity);
				imageGridThread.start();
				break;
			case 106: 
				activity.pageText.setVisibility(View.VISIBLE);
				activity.selectFrame.setVisibility(View.VISIBLE);
				activity.progressBar.setVisibility(View.GONE);
				activity.videoCountText.setText(String
						.valueOf(activity.videoItems.size()));
				Thread videoGridThread = new GridReadyThread(activity);
				videoGridThread.start();
				break;
			case 107:
				activity.pageText.setVisibility(View.VISIBLE);
				activity.selectFrame.setVisibility(View.VISIBLE);
				activity.progressBar.setVisibility(View.GONE);
				activity.apkCountText.setText(String
						.valueOf(activity.apkItems.size())
						+ activity.getString(R.string.g));
				Thread apkGridThread = new GridReadyThread(activity);
				apkGridThread.start();
				break;
			case 108: 
				activity.pageText.setVisibility(View.VISIBLE);
				activity.selectFrame.setVisibility(View.VISIBLE);
				activity.progressBar.setVisibility(View.GONE);
				activity.allCountText.setText(String
						.valueOf(activity.fileItems.size())
						+ activity.getString(R.string.g));
				Thread allGridThread = new GridReadyThread(activity);
				allGridThread.start();
				break;
			case 109:
				// The restore path's counterpart of 108, with the same display but no
				// GridReadyThread.
				activity.pageText.setVisibility(View.VISIBLE);
				activity.selectFrame.setVisibility(View.VISIBLE);
				activity.progressBar.setVisibility(View.GONE);
				activity.allCountText.setText(String
						.valueOf(activity.fileItems.size())
						+ activity.getString(R.string.g));
				break;
			case 110:
				FileManagerActivity.armExit(activity);
				break;
			case 111:
				activity.pageText.setText("");
				break;
			
			}
	}
}
