package com.jalvomex.editor.slideshow.activity;

import android.app.Activity;

/**
 * Opened from the home screen or the export pass-through; its screen shows only its label.
 */
public class ShareActivity extends Activity {
}
