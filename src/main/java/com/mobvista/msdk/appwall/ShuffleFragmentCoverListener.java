/*
 * Passes a loaded cover bitmap into the ShuffleFragment given at construction.
 */
package com.mobvista.msdk.appwall;

import android.graphics.Bitmap;

import com.mobvista.msdk.base.b.a.ImageLoadListener;

final class ShuffleFragmentCoverListener implements ImageLoadListener
{

    final ShuffleFragment fragment;

    ShuffleFragmentCoverListener(ShuffleFragment shufflefragment)
    {
        fragment = shufflefragment;
    }

    /**
     * Failures are ignored, so coverBitmap keeps whatever value it already had.
     */
    public final void onFailedLoad(String message, String url)
    {
    }

    public final void onSuccessLoad(Bitmap bitmap, String url)
    {
        // Stored before the null check, so the bitmap stays on the fragment even while coverView
        // is null.
        fragment.coverBitmap = bitmap;
        if(fragment.coverView != null)
            fragment.coverView.setImageBitmap(fragment.coverBitmap);
    }
}
