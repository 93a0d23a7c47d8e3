package com.example.testgridview.model;

/**
 * One recorded USB drive: its path is the data string of the media intent, "prefix:path" (for
 * example file:///mnt/usb/sda1), as stored in the "USBPath" preferences.
 */
public class ItemProvider {
	private String path;

	public String getPath() {
		return path;
	}

	/**
	 * Stored as received. The prefix is not stripped here.
	 */
	public void setPath(String path) {
		this.path = path;
	}
}
