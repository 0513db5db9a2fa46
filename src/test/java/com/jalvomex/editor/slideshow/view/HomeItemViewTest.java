/*
 * Checks the home screen that MainActivity shows: what each tile starts or pops up and the event
 * it logs, the toast when the camera cannot start, icon sizes per screen-width bucket, the native
 * ad slot, and when an interstitial comes before a screen opens. Shadows stand in for the ad
 * network: the builder shadow keeps the listeners, the loader shadow answers one queued ad or no
 * fill, and the interstitial shadow reports loaded from a flag. Settings are written to the same
 * SharedPreferences that MeotricProperties reads.
 */
package com.jalvomex.editor.slideshow.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.Arrays;
import java.util.List;

/**
 * Registering the shadows here makes every AdLoader.Builder, AdLoader, InterstitialAd and
 * NativeAdView created during these tests use them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HomeItemViewTest.ShadowAdLoaderBuilder.class, HomeItemViewTest.ShadowAdLoader.class, HomeItemViewTest.ShadowInterstitialAd.class,
        HomeItemViewTest.ShadowNativeAdView.class})
public class HomeItemViewTest {
    // This is the application context. MeotricProperties.with also resolves to it, so the
    // preferences written here are the ones the home screen reads.
    private final Context context = RuntimeEnvironment.getApplication();

    /** The ad network's side here: no fill, unless a test serves the next native ad or fills interstitials. */
    @Implements(AdLoader.Builder.class)
    public static class ShadowAdLoaderBuilder {
        /**
         * The listeners are static so the loader shadow can reach the ones registered on the most
         * recently built loader; each build overwrites them.
         */
        static NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        static NativeContentAd.OnContentAdLoadedListener contentListener;
        static AdListener adListener;
        /**
         * Returning the real builder from each shadowed method keeps the builder's call chain
         * working.
         */
        @RealObject AdLoader.Builder builder;

        @Implementation
        protected AdLoader.Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return builder;
        }

        @Implementation
        protected AdLoader.Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return builder;
        }

        @Implementation
        protected AdLoader.Builder withAdListener(AdListener listener) {
            adListener = listener;
            return builder;
        }
    }

    @Implements(AdLoader.class)
    public static class ShadowAdLoader {
        /**
         * Holds one queued ad. Each load takes it and clears it, so a test queues a new ad before
         * each load it wants filled.
         */
        static NativeAd served;

        @Implementation
        protected void loadAd(AdRequest request) {
            // Reading the ad and then clearing it means a second load without a new ad reports no
            // fill.
            NativeAd ad = served;
            served = null;
            // The ad's type picks the listener: an app-install ad goes to appInstallListener and a
            // content ad to contentListener. Anything else, including null, reports
            // ERROR_CODE_NO_FILL.
            if (ad instanceof NativeAppInstallAd)
                ShadowAdLoaderBuilder.appInstallListener.onAppInstallAdLoaded((NativeAppInstallAd) ad);
            else if (ad instanceof NativeContentAd)
                ShadowAdLoaderBuilder.contentListener.onContentAdLoaded((NativeContentAd) ad);
            else {
                ShadowAdLoaderBuilder.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                // Returning here keeps a failed load from also calling onAdLoaded.
                return;
            }
            ShadowAdLoaderBuilder.adListener.onAdLoaded();
        }
    }

    @Implements(InterstitialAd.class)
    public static class ShadowInterstitialAd {
        /**
         * False by default, so isLoaded reports false and no interstitial shows unless a test sets
         * fill to true.
         */
        static boolean fill;

        @Implementation
        protected boolean isLoaded() {
            return fill;
        }
    }

    /** A served ad wraps no SDK object for the view to track. */
    @Implements(NativeAdView.class)
    public static class ShadowNativeAdView extends ShadowViewGroup {
        @Implementation
        protected void setNativeAd(NativeAd ad) {
        }
    }

    // Static shadow state outlives a single test, so an unconsumed ad or a set fill flag would
    // otherwise carry into the next test.
    @After
    public void serveNoMoreAds() {
        ShadowAdLoader.served = null;
        ShadowInterstitialAd.fill = false;
    }

    // setup() runs create, start, postCreate, resume and makes the window visible, so the home
    // screen is laid out and MainActivity has already forwarded onResume.
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // Returns the newest message that AppEvent.log wrote under its tag. It throws if no event has
    // been logged yet.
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

    // The mock returns the same ColorDrawable on every call, so assertSame can tell which image an
    // ImageView ended up showing.
    private static NativeAd.Image image() {
        NativeAd.Image image = mock(NativeAd.Image.class);
        when(image.getDrawable()).thenReturn(new ColorDrawable());
        return image;
    }

    // The ad mock returns the given fields. A null icon or a null image list is passed straight
    // through, which lets tests cover ads without them.
    private static NativeAppInstallAd appInstallAd(String headline, String callToAction, NativeAd.Image icon, List<NativeAd.Image> images) {
        NativeAppInstallAd ad = mock(NativeAppInstallAd.class);
        when(ad.getHeadline()).thenReturn(headline);
        when(ad.getCallToAction()).thenReturn(callToAction);
        when(ad.getIcon()).thenReturn(icon);
        when(ad.getImages()).thenReturn(images);
        return ad;
    }

    private static NativeContentAd contentAd(String headline, String callToAction, NativeAd.Image logo, List<NativeAd.Image> images) {
        NativeContentAd ad = mock(NativeContentAd.class);
        when(ad.getHeadline()).thenReturn(headline);
        when(ad.getCallToAction()).thenReturn(callToAction);
        when(ad.getLogo()).thenReturn(logo);
        when(ad.getImages()).thenReturn(images);
        return ad;
    }

    // Each call opens a new editor on the ad settings preferences; the caller must commit for the
    // home screen to see the change.
    private SharedPreferences.Editor adSettings() {
        return MeotricProperties.with(context).getGADPreferences().edit();
    }

    // Writes to the "meotric" preferences, where MeotricProperties reads incent_user and
    // restricted, both false when unset.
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
        // One activity serves every row; getNextStartedActivity removes what it returns, so each
        // row sees only the start caused by its own click.
        MainActivity activity = start();
        for (Object[] tile : screens) {
            activity.findViewById((Integer) tile[0]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Each tile must send type "input" together with the row's load_type, bottom_show and
            // editortype. The event it logs must be the row's event.
            assertEquals(Arrays.asList(((Class<?>) tile[1]).getName(), "input", tile[2], tile[3], tile[4], tile[5]),
                    Arrays.asList(next.getComponent().getClassName(), next.getStringExtra("type"), next.getStringExtra("load_type"),
                            next.getStringExtra("bottom_show"), next.getStringExtra("editortype"), lastEvent()));
        }

        // The shoot tile starts CameraActivity with an explicit custom action rather than extras.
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
            // getLatestPopupWindow returns the last popup shown in the application. The popup rows
            // check the class and its text to tell the two apart.
            PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            assertEquals(tile[1], popup.getClass());
            // The test expects the popup's content view to be a TextView whose text is the tile's
            // label string.
            assertEquals(activity.getString((Integer) tile[2]), ((TextView) popup.getContentView()).getText().toString());
            assertEquals(tile[3], lastEvent());
            // Null means a popup tile starts no activity.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void cameraThatCannotStartShowsTheTipAndStillLogs() {
        MainActivity activity = start();
        // With checkActivities on, startActivity throws ActivityNotFoundException for any
        // component the package manager lacks. Removing CameraActivity therefore makes the shoot
        // tile's start fail.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).removeActivity(new ComponentName(activity, CameraActivity.class));

        activity.findViewById(R.id.action_video_shoot).performClick();

        // The failed start must show camera_util_no_camera_tip as a toast, and the event must
        // still be logged.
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
            // The qualifiers are set before start so each new activity is created with that
            // width's configuration.
            RuntimeEnvironment.setQualifiers((String) bucket[0]);
            MainActivity activity = start();
            int side = activity.getResources().getDimensionPixelSize((Integer) bucket[1]);
            // The nine icons are found by the names home_icon1 to home_icon9. Each must have a
            // layout width and height equal to the bucket's dimen in pixels, for example
            // image_home_for_480 at 600dp.
            for (int i = 1; i <= 9; i++) {
                View icon = activity.findViewById(activity.getResources().getIdentifier("home_icon" + i, "id", activity.getPackageName()));
                assertEquals(bucket[0] + " home_icon" + i, Arrays.asList(side, side),
                        Arrays.asList(icon.getLayoutParams().width, icon.getLayoutParams().height));
            }
        }
    }

    @Test
    public void nativeAdFillsTheSlotAndLeavingThroughItBringsTheNextAd() {
        // nt_home_live is turned on and an app-install ad is queued before start, so the first
        // load fills the slot.
        adSettings().putBoolean("nt_home_live", true).commit();
        NativeAd.Image icon = image(), banner = image();
        ShadowAdLoader.served = appInstallAd("Photo Lab", "Install", icon, Arrays.asList(banner, image()));
        MainActivity activity = start();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.root_ad_view).getVisibility());
        assertEquals(Arrays.asList("Photo Lab", "Install"), Arrays.asList(text(activity, R.id.native_ad_title), text(activity, R.id.native_cta)));
        assertSame(icon.getDrawable(), drawable(activity, R.id.native_ad_icon));
        // The first image in the ad's list is the one the banner view must show.
        assertSame(banner.getDrawable(), drawable(activity, R.id.native_banner_view));

        // A content ad shows its logo in the icon view, which is hidden when there is none.
        NativeAd.Image logo = image(), cover = image();
        ShadowAdLoader.served = contentAd("Daily News", "Read", logo, Arrays.asList(cover));
        // The test expects leaving the app through the ad to load the next ad and fill the same
        // views with it.
        ShadowAdLoaderBuilder.adListener.onAdLeftApplication();
        assertEquals(Arrays.asList("Daily News", "Read"), Arrays.asList(text(activity, R.id.native_ad_title), text(activity, R.id.native_cta)));
        assertSame(logo.getDrawable(), drawable(activity, R.id.native_ad_icon));
        assertSame(cover.getDrawable(), drawable(activity, R.id.native_banner_view));

        // A content ad with no logo must hide the icon view with GONE.
        ShadowAdLoader.served = contentAd("Weather", "Open", null, Arrays.asList(image()));
        ShadowAdLoaderBuilder.adListener.onAdLeftApplication();
        assertEquals("Weather", text(activity, R.id.native_ad_title));
        assertEquals(View.GONE, activity.findViewById(R.id.native_ad_icon).getVisibility());

        // An app-install ad with an icon must make the hidden icon view visible again. Its null
        // image list must also not break the fill.
        ShadowAdLoader.served = appInstallAd("Maps", "Get", icon, null);
        ShadowAdLoaderBuilder.adListener.onAdLeftApplication();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.native_ad_icon).getVisibility());
    }

    @Test
    public void slotStaysInvisibleWhenNotLiveOrNotFilled() {
        // The ad is queued but nt_home_live is unset, so the slot must stay INVISIBLE, keeping its
        // space rather than collapsing to GONE.
        ShadowAdLoader.served = appInstallAd("Photo Lab", "Install", image(), null);
        assertEquals(View.INVISIBLE, start().findViewById(R.id.root_ad_view).getVisibility());

        // The leftover ad is cleared, so the live case that follows gets no fill.
        ShadowAdLoader.served = null;
        adSettings().putBoolean("nt_home_live", true).commit();
        assertEquals(View.INVISIBLE, start().findViewById(R.id.root_ad_view).getVisibility());
    }

    @Test
    public void interstitialShowsFirstAndItsScreenOpensOnTheNextResumeOnce() {
        // All three interstitial slots are live with a unit id, and fill is on, so each of the
        // three tiles meets a loaded interstitial.
        adSettings().putBoolean("it_edit_live", true).putString("it_edit", "edit")
                .putBoolean("it_slide_live", true).putString("it_slide", "slide")
                .putBoolean("it_mystudio_live", true).putString("it_mystudio", "studio").commit();
        userFlags().putBoolean("incent_user", true).commit(); // not restricted too: still gets ads
        ShadowInterstitialAd.fill = true;
        // The controller is kept so the test can pause and resume the same activity, as happens
        // when an interstitial closes.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = home.get();

        Object[][] tiles = {
                {R.id.action_video_editor, EditorChooseActivityTab.class, "editor_video"},
                {R.id.action_video_slide, EditorChooseActivityTab.class, "editor_photo"},
                {R.id.action_video_mystudio, MyStudioActivity.class, "editor"},
        };
        for (Object[] tile : tiles) {
            activity.findViewById((Integer) tile[0]).performClick();
            // Nothing starts at the click, because the interstitial is shown first.
            assertNull(shadowOf(activity).getNextStartedActivity());
            // Coming back from the interstitial must open the tile's screen.
            home.pause().resume();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) tile[1]).getName(), next.getComponent().getClassName());
            assertEquals(tile[2], next.getStringExtra("editortype"));
            // A second resume must start nothing, so the pending screen opens only once.
            home.pause().resume();
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    // Clicking the editor tile must start the screen at once. If nothing starts, the chained call
    // fails on null; why names the case.
    private static void assertEditorOpensAtOnce(String why) {
        MainActivity activity = start();
        activity.findViewById(R.id.action_video_editor).performClick();
        assertEquals(why, "editor_video", shadowOf(activity).getNextStartedActivity().getStringExtra("editortype"));
    }

    @Test
    public void withoutAnInterstitialTheScreenOpensAtOnce() {
        ShadowInterstitialAd.fill = true;
        adSettings().putBoolean("it_edit_live", false).putString("it_edit", "edit").commit();
        assertEditorOpensAtOnce("not live");
        // it_edit_live stays true from here on, so the later cases differ from a live slot in one
        // way each.
        adSettings().putBoolean("it_edit_live", true).putString("it_edit", "").commit();
        assertEditorOpensAtOnce("no unit id");
        adSettings().putString("it_edit", "edit").commit();
        userFlags().putBoolean("incent_user", true).putBoolean("restricted", true).commit();
        assertEditorOpensAtOnce("incentivised and restricted");
        // The flags are cleared so the last case is refused only for being offline.
        userFlags().clear().commit();
        // With no active network, ConnUtils.isConnected returns false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEditorOpensAtOnce("offline");
    }
}
