package com.googleabc.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad network's app-install ad view, which also keeps the icon view.
 */
public class NativeAppInstallAdView extends NativeAdView {
    private View iconView;

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public void setIconView(View view) {
        iconView = view;
    }
}
