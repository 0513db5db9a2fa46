package com.googleabc.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad network's native ad view: a plain FrameLayout that keeps the ad and the
 * views it is given. A click on the call-to-action view tells the ad's loader that the user left
 * the app through the ad.
 */
public class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;
    private View headlineView, imageView, callToActionView;

    NativeAdView(Context context) {
        super(context);
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setImageView(View view) {
        imageView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nativeAd != null && nativeAd.adListener != null)
                    nativeAd.adListener.onAdLeftApplication();
            }
        });
    }
}
