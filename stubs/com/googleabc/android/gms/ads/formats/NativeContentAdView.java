package com.googleabc.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad network's content ad view, which also keeps the logo view.
 */
public class NativeContentAdView extends NativeAdView {
    private View logoView;

    public NativeContentAdView(Context context) {
        super(context);
    }

    public void setLogoView(View view) {
        logoView = view;
    }
}
