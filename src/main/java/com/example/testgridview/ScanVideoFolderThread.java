package com.example.testgridview;

import com.example.testgridview.util.VideoScanner;

/**
 * Same video scan as the storage variant, but over the USB root, shared through the same
 * visibleItems field.
 */
final class ScanVideoFolderThread extends Thread { 
	final FileManagerActivity fMActivityRef;

	private ScanVideoFolderThread(FileManagerActivity paramFileManagerActivity){
		fMActivityRef = paramFileManagerActivity;
	}

	ScanVideoFolderThread(FileManagerActivity paramFileManagerActivity, byte tag){
		this(paramFileManagerActivity);
	}

	@Override
	public final void run(){
    VideoScanner VideoScanner = new VideoScanner(this.fMActivityRef.getApplicationContext());
    this.fMActivityRef.visibleItems = VideoScanner.scan(this.fMActivityRef.usbRoot);
    // No message is posted for a null result, so the progress bar is not cleared from here.
    if (this.fMActivityRef.visibleItems == null) return; 
    if (this.fMActivityRef.videoViewOpen) {
    	this.fMActivityRef.messageHandler.sendEmptyMessage(1);
    }
  }
}
