/*
 * Acts as a pass-through screen. On creation it copies the incoming export and share extras into
 * an intent for ShareResultActivity, starts that screen and closes itself. The intent field
 * carries the result from getData to gotoNext, so getData must run first. If reading the extras
 * fails, the field stays null and the activity only finishes.
 */
package com.jalvomex.editor.slideshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

public class InterPresentActivity extends Activity {
    private Intent intent;
    private boolean isUnityAdsShowed = false;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData();
        Log.i("InterPresentActivity", "Next page on onCreate");
        gotoNext();
    }

    private void getData() {
        try {
            // getExtras returns null when the launching intent had no extras; the first get call
            // then throws, and control lands in the catch block.
            Bundle extras = getIntent().getExtras();
            this.intent = new Intent(this, ShareResultActivity.class);
            this.intent.putExtra("shareChannel", extras.getInt("shareChannel"));
            this.intent.putExtra("export2share", extras.getBoolean("export2share"));
            this.intent.putExtra("path", extras.getString("path"));
            this.intent.putExtra("trimOrCompress", extras.getBoolean("trimOrCompress"));
            this.intent.putExtra("exporttype", extras.getInt("exporttype"));
            this.intent.putExtra("gif_video_activity", extras.getString("gif_video_activity"));
            this.intent.putExtra("gif_photo_activity", extras.getString("gif_photo_activity"));
            this.intent.putExtra("editorType", extras.getString("editorType"));
            this.intent.putExtra("date", extras.getSerializable("date"));
            this.intent.putExtra("serializableImgData", extras.getSerializable("serializableImgData"));
            this.intent.putExtra("exportvideoquality", extras.getBoolean("exportvideoquality"));
            // Keys that are absent fall back to Bundle defaults (0, false or null); isClip1080p
            // names its false default explicitly.
            this.intent.putExtra("isClip1080p", extras.getBoolean("isClip1080p", false));
        } catch (Exception exception) {
            exception.printStackTrace();
            // Nulling the discarded, partly filled intent tells gotoNext, which onCreate still
            // calls afterwards, to skip the launch.
            this.intent = null;
            finish();
        }
    }

    protected void onResume() {
        super.onResume();
        if (isUnityAdsShowed) {
            // The flag is cleared before forwarding so that a repeated resume cannot start the
            // next screen twice.
            isUnityAdsShowed = false;
            Log.i("InterPresentActivity", "Next page on resume");
            gotoNext();
        }
    }

    private void gotoNext() {
        // The intent is missing when the extras could not be read
        if (intent != null) {
            startActivity(intent);
        }
        // Finishing on both paths removes this screen from the back stack, so Back from the next
        // screen skips it.
        finish();
    }
}
