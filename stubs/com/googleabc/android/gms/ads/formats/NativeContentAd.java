package com.googleabc.android.gms.ads.formats;

import java.util.List;

/**
 * Stand-in for the ad network's content ad: a native ad with a logo, or none.
 */
public class NativeContentAd extends NativeAd {
    private final Image logo;

    public NativeContentAd(CharSequence headline, CharSequence callToAction, Image logo, List<Image> images) {
        super(headline, callToAction, images);
        this.logo = logo;
    }

    public Image getLogo() {
        return logo;
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
