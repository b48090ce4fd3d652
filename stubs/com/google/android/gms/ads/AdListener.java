// Stand-in for the ad listener of Google's ads SDK, which no reachable registry serves.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
