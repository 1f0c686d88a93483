// Stand-in for the Google Analytics v3 SDK, written for this app: hits are kept and logged on the device only, nothing is sent.
package com.google.analytics.tracking.android;

public class GAServiceManager {
	private static final GAServiceManager INSTANCE = new GAServiceManager();

	private int dispatchPeriod;

	private GAServiceManager() {}

	public static GAServiceManager getInstance() {
		return INSTANCE;
	}

	public void setLocalDispatchPeriod(int seconds) {
		dispatchPeriod = seconds;
	}
}
