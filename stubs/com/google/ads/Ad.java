// Stand-in for the old AdMob SDK, written for this app: it serves no ad and draws nothing.
package com.google.ads;

public interface Ad {
}
