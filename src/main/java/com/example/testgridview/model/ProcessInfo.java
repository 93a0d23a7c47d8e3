package com.example.testgridview.model;

/**
 * A running app process that the cleaner ends, by its process name.
 */
public class ProcessInfo {
	private String processName;

	/**
	 * Only the name is kept for the process.
	 */
	public ProcessInfo(String processName) {
		this.processName = processName;
	}

	public String getProcessName() {
		return processName;
	}
}
