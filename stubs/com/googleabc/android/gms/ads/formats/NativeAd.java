package com.googleabc.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.googleabc.android.gms.ads.AdListener;

import java.util.List;

/**
 * Stand-in for the ad network's native ad: the assets a test serves through AdLoader.serve.
 */
public abstract class NativeAd {
    private final CharSequence headline;
    private final CharSequence callToAction;
    private final List<Image> images;
    AdListener adListener;

    NativeAd(CharSequence headline, CharSequence callToAction, List<Image> images) {
        this.headline = headline;
        this.callToAction = callToAction;
        this.images = images;
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public List<Image> getImages() {
        return images;
    }

    /** Set by the loader that hands the ad on; its listener hears of clicks on the ad's view. */
    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
