package com.googleabc.android.gms.ads;

import android.content.Context;

import com.googleabc.android.gms.ads.formats.NativeAd;
import com.googleabc.android.gms.ads.formats.NativeAppInstallAd;
import com.googleabc.android.gms.ads.formats.NativeContentAd;

/**
 * Stand-in for the ad network's native ad loader. There is no network: a load fails with no fill,
 * unless a test's own call to serve has given it an ad, which the next load hands to the matching
 * loaded-listener before onAdLoaded.
 */
public class AdLoader {
    private static NativeAd served;

    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        appInstallListener = builder.appInstallListener;
        contentListener = builder.contentListener;
        adListener = builder.adListener;
    }

    /** For tests only: the ad that the next load of any loader hands on, or null for no fill. */
    public static void serve(NativeAd ad) {
        served = ad;
    }

    public void loadAd(AdRequest request) {
        NativeAd ad = served;
        served = null;
        if (ad instanceof NativeAppInstallAd && appInstallListener != null) {
            ad.setAdListener(adListener);
            appInstallListener.onAppInstallAdLoaded((NativeAppInstallAd) ad);
        } else if (ad instanceof NativeContentAd && contentListener != null) {
            ad.setAdListener(adListener);
            contentListener.onContentAdLoaded((NativeContentAd) ad);
        } else {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            return;
        }
        adListener.onAdLoaded();
    }

    public static class Builder {
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private AdListener adListener = new AdListener() {
        };

        public Builder(Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
