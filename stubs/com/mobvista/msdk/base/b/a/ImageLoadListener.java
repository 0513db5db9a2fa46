package com.mobvista.msdk.base.b.a;

import android.graphics.Bitmap;

/**
 * Stand-in for the Mobvista SDK's image-load callback, called on the main thread.
 */
public interface ImageLoadListener {
    void onSuccessLoad(Bitmap bitmap, String url);

    void onFailedLoad(String message, String url);
}
