package com.googleabc.android.gms.ads;

/**
 * Stand-in for the ad network's ad listener: the events an ad load reports, each doing nothing
 * unless overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    /** The user left the app through the ad. */
    public void onAdLeftApplication() {
    }
}
