// Stand-in for the old AdMob SDK, written for this app: it serves no ad and draws nothing.
package com.google.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();

	private AdSize() {}
}
