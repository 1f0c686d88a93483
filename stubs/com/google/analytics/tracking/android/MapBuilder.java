// Stand-in for the Google Analytics v3 SDK, written for this app: hits are kept and logged on the device only, nothing is sent.
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder {
	private final Map<String, String> map = new LinkedHashMap<String, String>();

	private MapBuilder() {}

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder b = new MapBuilder();
		b.put(Fields.HIT_TYPE, "event");
		b.put("&ec", category);
		b.put("&ea", action);
		b.put("&el", label);
		b.put("&ev", value == null ? null : value.toString());
		return b;
	}

	private void put(String key, String value) {
		if (value != null) {
			map.put(key, value);
		}
	}

	public Map<String, String> build() {
		return new LinkedHashMap<String, String>(map);
	}
}
