package com.jalvomex.editor.slideshow.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.googleabc.android.gms.ads.AdLoader;
import com.googleabc.android.gms.ads.InterstitialAd;
import com.googleabc.android.gms.ads.formats.NativeAd;
import com.googleabc.android.gms.ads.formats.NativeAppInstallAd;
import com.googleabc.android.gms.ads.formats.NativeContentAd;
import com.jalvomex.editor.slideshow.R;
import com.jalvomex.editor.slideshow.activity.CameraActivity;
import com.jalvomex.editor.slideshow.activity.EditorChooseActivityTab;
import com.jalvomex.editor.slideshow.activity.MainActivity;
import com.jalvomex.editor.slideshow.activity.MyStudioActivity;
import com.jalvomex.editor.slideshow.tool.GifMakerPopup;
import com.jalvomex.editor.slideshow.tool.Mp3ConvertPopup;
import com.meotric.android.MeotricProperties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeItemViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void serveNoMoreAds() {
        AdLoader.serve(null);
        InterstitialAd.serveFill(false);
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String lastEvent() {
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("AppEvent");
        return events.get(events.size() - 1).msg;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Drawable drawable(Activity activity, int id) {
        return ((ImageView) activity.findViewById(id)).getDrawable();
    }

    private static NativeAd.Image image() {
        return new NativeAd.Image(new ColorDrawable());
    }

    private SharedPreferences.Editor adSettings() {
        return MeotricProperties.with(context).getGADPreferences().edit();
    }

    private SharedPreferences.Editor userFlags() {
        return context.getSharedPreferences("meotric", Context.MODE_PRIVATE).edit();
    }

    @Test
    public void eachTileOpensItsScreenOrPopupAndLogsItsEvent() {
        Object[][] screens = { // tile, screen, load_type, bottom_show, editortype, event
                {R.id.action_video_editor, EditorChooseActivityTab.class, "image/video", "true", "editor_video", "home_video_edit"},
                {R.id.action_video_slide, EditorChooseActivityTab.class, "image", "true", "editor_photo", "home_video_slide"},
                {R.id.action_video_fast_trim, EditorChooseActivityTab.class, "video", "false", "trim", "home_fast_trim"},
                {R.id.action_video_compress, EditorChooseActivityTab.class, "video", "false", "compress", "home_compress"},
                {R.id.action_video_ultra_cut, EditorChooseActivityTab.class, "video", "false", "multi_trim", "home_ultra_cut"},
                {R.id.action_video_mystudio, MyStudioActivity.class, "image/video", "true", "editor", "home_my_studio"},
        };
        MainActivity activity = start();
        for (Object[] tile : screens) {
            activity.findViewById((Integer) tile[0]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(Arrays.asList(((Class<?>) tile[1]).getName(), "input", tile[2], tile[3], tile[4], tile[5]),
                    Arrays.asList(next.getComponent().getClassName(), next.getStringExtra("type"), next.getStringExtra("load_type"),
                            next.getStringExtra("bottom_show"), next.getStringExtra("editortype"), lastEvent()));
        }

        activity.findViewById(R.id.action_video_shoot).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("com.jalvomex.editor.slideshow.intent.action.CAMERA", camera.getAction());
        assertEquals("home_shoot_video", lastEvent());

        Object[][] popups = {
                {R.id.action_video_videotomp3, Mp3ConvertPopup.class, R.string.home_video_to_mp3, "home_video_to_mp3"},
                {R.id.action_video_gif, GifMakerPopup.class, R.string.home_gif_maker, "home_gif_maker"},
        };
        for (Object[] tile : popups) {
            activity.findViewById((Integer) tile[0]).performClick();
            PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            assertEquals(tile[1], popup.getClass());
            assertEquals(activity.getString((Integer) tile[2]), ((TextView) popup.getContentView()).getText().toString());
            assertEquals(tile[3], lastEvent());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void cameraThatCannotStartShowsTheTipAndStillLogs() {
        MainActivity activity = start();
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).removeActivity(new ComponentName(activity, CameraActivity.class));

        activity.findViewById(R.id.action_video_shoot).performClick();

        assertEquals(activity.getString(R.string.camera_util_no_camera_tip), ShadowToast.getTextOfLatestToast());
        assertEquals("home_shoot_video", lastEvent());
    }

    @Test
    public void iconsAreSquaresOfTheDimenForTheScreenWidthBucket() {
        // At mdpi a dp is a pixel: one width a bucket, 1439 the top of the 1080 one.
        Object[][] buckets = {
                {"w320dp-mdpi", R.dimen.image_home_for_320}, {"w600dp-mdpi", R.dimen.image_home_for_480},
                {"w720dp-mdpi", R.dimen.image_home_for_720}, {"w1439dp-mdpi", R.dimen.image_home_for_1080},
                {"w1440dp-mdpi", R.dimen.image_home_for_1440},
        };
        for (Object[] bucket : buckets) {
            RuntimeEnvironment.setQualifiers((String) bucket[0]);
            MainActivity activity = start();
            int side = activity.getResources().getDimensionPixelSize((Integer) bucket[1]);
            for (int i = 1; i <= 9; i++) {
                View icon = activity.findViewById(activity.getResources().getIdentifier("home_icon" + i, "id", activity.getPackageName()));
                assertEquals(bucket[0] + " home_icon" + i, Arrays.asList(side, side),
                        Arrays.asList(icon.getLayoutParams().width, icon.getLayoutParams().height));
            }
        }
    }

    @Test
    public void nativeAdFillsTheSlotAndItsCallToActionBringsTheNextAd() {
        adSettings().putBoolean("nt_home_live", true).commit();
        NativeAd.Image icon = image(), banner = image();
        AdLoader.serve(new NativeAppInstallAd("Photo Lab", "Install", icon, Arrays.asList(banner, image())));
        MainActivity activity = start();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.root_ad_view).getVisibility());
        assertEquals(Arrays.asList("Photo Lab", "Install"), Arrays.asList(text(activity, R.id.native_ad_title), text(activity, R.id.native_cta)));
        assertSame(icon.getDrawable(), drawable(activity, R.id.native_ad_icon));
        assertSame(banner.getDrawable(), drawable(activity, R.id.native_banner_view));

        // A content ad shows its logo in the icon view, which is hidden when there is none.
        NativeAd.Image logo = image(), cover = image();
        AdLoader.serve(new NativeContentAd("Daily News", "Read", logo, Arrays.asList(cover)));
        activity.findViewById(R.id.native_cta).performClick();
        assertEquals(Arrays.asList("Daily News", "Read"), Arrays.asList(text(activity, R.id.native_ad_title), text(activity, R.id.native_cta)));
        assertSame(logo.getDrawable(), drawable(activity, R.id.native_ad_icon));
        assertSame(cover.getDrawable(), drawable(activity, R.id.native_banner_view));

        AdLoader.serve(new NativeContentAd("Weather", "Open", null, Arrays.asList(image())));
        activity.findViewById(R.id.native_cta).performClick();
        assertEquals("Weather", text(activity, R.id.native_ad_title));
        assertEquals(View.GONE, activity.findViewById(R.id.native_ad_icon).getVisibility());

        AdLoader.serve(new NativeAppInstallAd("Maps", "Get", icon, null));
        activity.findViewById(R.id.native_cta).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.native_ad_icon).getVisibility());
    }

    @Test
    public void slotStaysInvisibleWhenNotLiveOrNotFilled() {
        AdLoader.serve(new NativeAppInstallAd("Photo Lab", "Install", image(), null));
        assertEquals(View.INVISIBLE, start().findViewById(R.id.root_ad_view).getVisibility());

        AdLoader.serve(null);
        adSettings().putBoolean("nt_home_live", true).commit();
        assertEquals(View.INVISIBLE, start().findViewById(R.id.root_ad_view).getVisibility());
    }

    @Test
    public void interstitialShowsFirstAndItsScreenOpensOnTheNextResumeOnce() {
        adSettings().putBoolean("it_edit_live", true).putString("it_edit", "edit")
                .putBoolean("it_slide_live", true).putString("it_slide", "slide")
                .putBoolean("it_mystudio_live", true).putString("it_mystudio", "studio").commit();
        userFlags().putBoolean("incent_user", true).commit(); // not restricted too: still gets ads
        InterstitialAd.serveFill(true);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = home.get();

        Object[][] tiles = {
                {R.id.action_video_editor, EditorChooseActivityTab.class, "editor_video"},
                {R.id.action_video_slide, EditorChooseActivityTab.class, "editor_photo"},
                {R.id.action_video_mystudio, MyStudioActivity.class, "editor"},
        };
        for (Object[] tile : tiles) {
            activity.findViewById((Integer) tile[0]).performClick();
            assertNull(shadowOf(activity).getNextStartedActivity());
            home.pause().resume();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) tile[1]).getName(), next.getComponent().getClassName());
            assertEquals(tile[2], next.getStringExtra("editortype"));
            home.pause().resume();
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    private static void assertEditorOpensAtOnce(String why) {
        MainActivity activity = start();
        activity.findViewById(R.id.action_video_editor).performClick();
        assertEquals(why, "editor_video", shadowOf(activity).getNextStartedActivity().getStringExtra("editortype"));
    }

    @Test
    public void withoutAnInterstitialTheScreenOpensAtOnce() {
        InterstitialAd.serveFill(true);
        adSettings().putBoolean("it_edit_live", false).putString("it_edit", "edit").commit();
        assertEditorOpensAtOnce("not live");
        adSettings().putBoolean("it_edit_live", true).putString("it_edit", "").commit();
        assertEditorOpensAtOnce("no unit id");
        adSettings().putString("it_edit", "edit").commit();
        userFlags().putBoolean("incent_user", true).putBoolean("restricted", true).commit();
        assertEditorOpensAtOnce("incentivised and restricted");
        userFlags().clear().commit();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEditorOpensAtOnce("offline");
    }
}
