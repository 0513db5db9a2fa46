package com.googleabc.android.gms.ads;

/**
 * Stand-in for the ad network's ad request; it carries nothing, as no network is asked.
 */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
