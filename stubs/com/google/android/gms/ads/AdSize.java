// Stand-in for the ad sizes of Google's ads SDK, which no reachable registry serves.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
