package com.jalvomex.editor.slideshow.activity;

import android.app.Activity;
import android.os.Bundle;

import com.jalvomex.editor.slideshow.view.HomeItemView;

/**
 * The launcher: shows the home screen and forwards onResume to it, as HomeItemView requires.
 */
public class MainActivity extends Activity {
    private HomeItemView homeItemView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeItemView = new HomeItemView(this);
        setContentView(homeItemView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        homeItemView.onResume();
    }
}
