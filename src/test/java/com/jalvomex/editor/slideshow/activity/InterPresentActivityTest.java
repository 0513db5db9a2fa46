/*
 * Checks the two pass-through screens when the system starts them. With an export's extras, each
 * must start its target with every extra unchanged, plus isClip1080p false when that key was
 * absent, and then finish. With no extras, each must start nothing and finish.
 */
package com.jalvomex.editor.slideshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class InterPresentActivityTest {

    /**
     * Sends an explicit intent to the screen and drives it through create, start and resume with
     * setup(), as a launch by the system would. Null extras leave the intent without a bundle.
     */
    private static Activity startAsTheSystem(Class<? extends Activity> screen, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null)
            intent.putExtras(extras);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void assertPassedOn(Class<? extends Activity> screen, Class<?> target, boolean withIsClip1080p) {
        Bundle extras = new Bundle();
        // Eleven fixed extras cover every key the screens pass on; isClip1080p is added only when
        // the test asks for it.
        extras.putInt("shareChannel", 3);
        extras.putBoolean("export2share", true);
        extras.putString("path", "/sdcard/Movies/export.mp4");
        extras.putBoolean("trimOrCompress", true);
        extras.putInt("exporttype", 2);
        extras.putString("gif_video_activity", "gif_video");
        extras.putString("gif_photo_activity", "gif_photo");
        extras.putString("editorType", "editor_video");
        // A fixed Date and an ArrayList are Serializable values whose equals compares contents, so
        // the per-key comparison below can match them.
        extras.putSerializable("date", new Date(1700000000000L));
        extras.putSerializable("serializableImgData", new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")));
        extras.putBoolean("exportvideoquality", true);
        if (withIsClip1080p)
            extras.putBoolean("isClip1080p", true);
        Activity activity = startAsTheSystem(screen, extras);

        // Returns the first start recorded on the activity and removes it, or null when nothing
        // was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        Bundle passed = next.getExtras();
        // The count is twelve in both cases. With isClip1080p it is the eleven plus that key.
        // Without it, the screen must add the key itself.
        assertEquals(12, passed.size());
        for (String key : extras.keySet())
            assertEquals(key, extras.get(key), passed.get(key));
        // The default of true means an absent key reads as true. The false case therefore passes
        // only if the screen put isClip1080p with the value false.
        assertEquals(withIsClip1080p, passed.getBoolean("isClip1080p", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exportIsPassedOnToShareResult() {
        assertPassedOn(InterPresentActivity.class, ShareResultActivity.class, true);
    }

    @Test
    public void exportIsPassedOnToShareWithIsClip1080pFalseWhenAbsent() {
        assertPassedOn(InterPresentActivity2.class, ShareActivity.class, false);
    }

    @Test
    public void withNoExtrasNothingStartsAndTheScreenCloses() {
        for (Class<? extends Activity> screen : Arrays.asList(InterPresentActivity.class, InterPresentActivity2.class)) {
            Activity activity = startAsTheSystem(screen, null);
            // The screen's simple name is the failure message, so it shows which of the two
            // screens started something.
            assertNull(screen.getSimpleName(), shadowOf(activity).getNextStartedActivity());
            assertTrue(activity.isFinishing());
        }
    }
}
