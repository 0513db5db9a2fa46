/*
 * Passes a loaded icon bitmap into the ShuffleFragment given at construction, like the cover
 * listener but with iconBitmap and iconView.
 */
package com.mobvista.msdk.appwall;

import android.graphics.Bitmap;

import com.mobvista.msdk.base.b.a.ImageLoadListener;

final class ShuffleFragmentIconListener implements ImageLoadListener
{
    final ShuffleFragment fragment;

    ShuffleFragmentIconListener(ShuffleFragment shufflefragment)
    {
        fragment = shufflefragment;
    }

    /**
     * Failures are ignored, so iconBitmap keeps whatever value it already had.
     */
    public final void onFailedLoad(String message, String url)
    {
    }

    public final void onSuccessLoad(Bitmap bitmap, String url)
    {
        // Stored before the null check, so the bitmap stays on the fragment even while iconView is
        // null.
        fragment.iconBitmap = bitmap;
        if(fragment.iconView != null)
            fragment.iconView.setImageBitmap(fragment.iconBitmap);
    }
}
