// Stand-in for the Google Analytics v3 SDK, written for this app: hits are kept and logged on the device only, nothing is sent.
package com.google.analytics.tracking.android;

public interface Logger {
	enum LogLevel { VERBOSE, INFO, WARNING, ERROR }

	void setLogLevel(LogLevel level);

	LogLevel getLogLevel();
}
