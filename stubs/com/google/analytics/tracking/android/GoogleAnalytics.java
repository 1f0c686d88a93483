// Stand-in for the Google Analytics v3 SDK, written for this app: hits are kept and logged on the device only, nothing is sent.
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;

	private final Map<String, Tracker> trackers = new HashMap<String, Tracker>();
	private boolean dryRun;
	private final Logger logger = new Logger() {
		private LogLevel level = LogLevel.WARNING;

		public void setLogLevel(LogLevel l) {
			level = l;
		}

		public LogLevel getLogLevel() {
			return level;
		}
	};

	private GoogleAnalytics() {}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public synchronized Tracker getTracker(String trackingId) {
		Tracker t = trackers.get(trackingId);
		if (t == null) {
			t = new Tracker(trackingId);
			trackers.put(trackingId, t);
		}
		return t;
	}

	public synchronized void closeTracker(String trackingId) {
		trackers.remove(trackingId);
	}

	public void setDryRun(boolean dryRun) {
		// Only stored: no hit is ever sent, whereas the real SDK sends hits unless dry run is on.
		this.dryRun = dryRun;
		Log.i("GAv3", "dry run " + dryRun + " (hits stay on the device either way)");
	}

	public Logger getLogger() {
		return logger;
	}
}
