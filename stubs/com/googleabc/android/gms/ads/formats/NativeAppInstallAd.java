package com.googleabc.android.gms.ads.formats;

import java.util.List;

/**
 * Stand-in for the ad network's app-install ad: a native ad with an icon.
 */
public class NativeAppInstallAd extends NativeAd {
    private final Image icon;

    public NativeAppInstallAd(CharSequence headline, CharSequence callToAction, Image icon, List<Image> images) {
        super(headline, callToAction, images);
        this.icon = icon;
    }

    public Image getIcon() {
        return icon;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
