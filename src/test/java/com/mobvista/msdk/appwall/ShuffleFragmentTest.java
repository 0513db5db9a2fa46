/*
 * Checks ShuffleFragment with real PNG files loaded through ImageLoader from file URIs. It covers
 * both images shown, the kept bitmaps reused when the views are rebuilt, and a cover that cannot
 * be read leaving its view empty. Native graphics mode lets the decoded pixels be read back.
 */
package com.mobvista.msdk.appwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import com.mobvista.msdk.base.b.a.ImageLoader;
import com.mobvista.msdk.base.b.a.ImageLoadListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShuffleFragmentTest {
    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String png(String name, int color) throws Exception {
        // Every pixel of the 4x4 image has the same colour, so pixel (0,0) alone shows which file
        // a view displays.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = folder.newFile(name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.toURI().toString();
    }

    /** Shows the card and waits for its loads: they run in order, so a later load answers after them. */
    private ShuffleFragment showCard(Activity activity, String iconUrl, String coverUrl) throws Exception {
        ShuffleFragment fragment = new ShuffleFragment();
        Bundle arguments = new Bundle();
        arguments.putString("icon_url", iconUrl);
        arguments.putString("cover_url", coverUrl);
        fragment.setArguments(arguments);
        // commitNow runs onCreate, which starts both loads, and then onCreateView, all before
        // returning.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // A one-element array lets the anonymous listener set the flag from inside its methods.
        final boolean[] answered = {false};
        // This third load of the icon URL is queued after the fragment's two, so its answer means
        // theirs have already come.
        ImageLoader.load(iconUrl, new ImageLoadListener() {
            public void onSuccessLoad(Bitmap bitmap, String url) {
                answered[0] = true;
            }

            public void onFailedLoad(String message, String url) {
                answered[0] = true;
            }
        });
        // Polls up to 500 times, about five seconds, idling the main looper each time so that
        // callbacks posted to the main thread run.
        for (int i = 0; i < 500 && !answered[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails here if the load never answered within the wait.
        assertTrue(answered[0]);
        return fragment;
    }

    private static Bitmap shown(ImageView view) {
        // setImageBitmap wraps even a null bitmap in a BitmapDrawable, so an empty view gives null
        // here rather than failing the cast.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void cardShowsTheDecodedIconAndCover() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShuffleFragment fragment = showCard(activity, png("icon.png", Color.RED), png("cover.png", Color.BLUE));

        // The images are opaque ARGB_8888, so the read pixel must equal the written colour
        // exactly.
        assertEquals(Color.RED, shown(fragment.iconView).getPixel(0, 0));
        assertEquals(Color.BLUE, shown(fragment.coverView).getPixel(0, 0));

        // Views made again after the loads show the bitmaps kept on the fragment.
        activity.getFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertSame(fragment.iconBitmap, shown(fragment.iconView));
        assertSame(fragment.coverBitmap, shown(fragment.coverView));
    }

    @Test
    public void coverThatCannotBeReadLeavesItEmptyAndTheIconStillShows() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The cover URI points at a file that is never created, so its load fails. showCard still
        // returns because it waits on the icon URL only.
        ShuffleFragment fragment = showCard(activity, png("icon.png", Color.RED), new File(folder.getRoot(), "missing.png").toURI().toString());

        // A failed load must leave coverBitmap null and the cover view empty, while the icon still
        // shows red.
        assertNull(fragment.coverBitmap);
        assertNull(shown(fragment.coverView));
        assertEquals(Color.RED, shown(fragment.iconView).getPixel(0, 0));
    }
}
