// Stand-in for the Google Analytics v3 SDK, written for this app: hits are kept and logged on the device only, nothing is sent.
package com.google.analytics.tracking.android;

public final class Fields {
	public static final String HIT_TYPE = "&t";
	public static final String SCREEN_NAME = "&cd";

	private Fields() {}
}
