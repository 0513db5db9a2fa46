package com.jalvomex.editor.slideshow.tool;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalvomex.editor.slideshow.R;

/**
 * The video to MP3 popup; a touch outside it or back closes it.
 */
public class Mp3ConvertPopup extends PopupWindow {
    public Mp3ConvertPopup(Activity activity) {
        super(View.inflate(activity, R.layout.popup_mp3_convert, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}
