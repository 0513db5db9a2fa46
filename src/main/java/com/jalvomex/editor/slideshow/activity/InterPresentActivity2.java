/*
 * Works like the other pass-through screen but targets ShareActivity. onCreate copies the export
 * and share extras into a new intent, launches it and finishes, with no logging. getData fills the
 * intent field that gotoNext reads, so the two must run in that order. A failed read nulls the
 * field, and the activity just closes.
 */
package com.jalvomex.editor.slideshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class InterPresentActivity2 extends Activity {
    private Intent intent;
    private boolean isUnityAdsShowed = false;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData();
        gotoNext();
    }

    private void getData() {
        try {
            Bundle extras = getIntent().getExtras();
            // The target intent is created before any extra is read, so a failure on a later line
            // leaves a partial intent that the catch block throws away.
            this.intent = new Intent(this, ShareActivity.class);
            this.intent.putExtra("shareChannel", extras.getInt("shareChannel"));
            this.intent.putExtra("export2share", extras.getBoolean("export2share"));
            this.intent.putExtra("path", extras.getString("path"));
            this.intent.putExtra("trimOrCompress", extras.getBoolean("trimOrCompress"));
            this.intent.putExtra("exporttype", extras.getInt("exporttype"));
            this.intent.putExtra("gif_video_activity", extras.getString("gif_video_activity"));
            this.intent.putExtra("gif_photo_activity", extras.getString("gif_photo_activity"));
            this.intent.putExtra("editorType", extras.getString("editorType"));
            this.intent.putExtra("date", extras.getSerializable("date"));
            this.intent.putExtra("exportvideoquality", extras.getBoolean("exportvideoquality"));
            // Only isClip1080p passes an explicit default. The other keys take Bundle's defaults
            // of 0, false or null when missing.
            this.intent.putExtra("isClip1080p", extras.getBoolean("isClip1080p", false));
            this.intent.putExtra("serializableImgData", extras.getSerializable("serializableImgData"));
        } catch (Exception exception) {
            exception.printStackTrace();
            // gotoNext still runs after getData returns, so the null field is what stops the
            // launch.
            this.intent = null;
            finish();
        }
    }

    protected void onResume() {
        super.onResume();
        if (isUnityAdsShowed) {
            // Clearing the flag first keeps a second resume from forwarding again.
            isUnityAdsShowed = false;
            gotoNext();
        }
    }

    private void gotoNext() {
        // The intent is missing when the extras could not be read
        if (intent != null) {
            startActivity(intent);
        }
        finish();
    }
}
