// Stand-in for the old AdMob SDK, written for this app: it serves no ad and draws nothing.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode { NO_FILL, NETWORK_ERROR, INTERNAL_ERROR, INVALID_REQUEST }
}
