/*
 * Builds the GIF maker popup from the popup_gif_maker layout, full screen width and as tall as its
 * content, on a white background.
 */
package com.jalvomex.editor.slideshow.tool;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalvomex.editor.slideshow.R;

/**
 * The GIF maker popup; a touch outside it or back closes it.
 */
public class GifMakerPopup extends PopupWindow {
    public GifMakerPopup(Activity activity) {
        // The final true makes the popup focusable, so it takes key input and the back key
        // dismisses it.
        super(View.inflate(activity, R.layout.popup_gif_maker, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        // The background drawable goes with setOutsideTouchable: PopupWindow intercepts outside
        // touches and back in the view that wraps its content when a background is set.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}
