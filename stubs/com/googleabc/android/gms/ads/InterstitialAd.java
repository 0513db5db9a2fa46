package com.googleabc.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad network's interstitial. There is no network: it never loads, unless a test's
 * own call to serveFill has given it a fill; then a load makes it loaded until it is shown.
 */
public class InterstitialAd {
    private static boolean fill;

    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** For tests only: whether later loads of any interstitial are filled. */
    public static void serveFill(boolean served) {
        fill = served;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = fill;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** The full-screen ad itself is not drawn here; the host resumes as after the ad closes. */
    public void show() {
        loaded = false;
    }
}
