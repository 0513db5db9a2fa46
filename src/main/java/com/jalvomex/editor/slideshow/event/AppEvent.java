package com.jalvomex.editor.slideshow.event;

import android.util.Log;

/**
 * The app's analytics call. With no analytics server here, each event name goes to Android's log.
 */
public class AppEvent {
    public static void log(String event) {
        Log.i("AppEvent", event);
    }
}
