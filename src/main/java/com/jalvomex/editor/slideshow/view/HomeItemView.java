/*
 * Builds the home screen's grid of video-tool shortcuts and links each one to a screen, a popup or
 * the camera, with Mobile Ads placed around them. initView inflates the layout and sizes the nine
 * icons by screen width. It then starts a native ad load into the ad area and preloads up to three
 * interstitials. onClick either opens a tool at once or, when that tool's interstitial is loaded,
 * shows the ad first and sets a flag. The host must then call onResume, which opens the pending
 * screen when the user comes back. Ad unit ids and their on/off switches are read from the
 * preferences that MeotricProperties returns.
 */
package com.jalvomex.editor.slideshow.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.meotric.android.MeotricProperties;
import com.meotric.android.utils.ConnUtils;
import com.jalvomex.editor.slideshow.activity.CameraActivity;
import com.jalvomex.editor.slideshow.activity.EditorChooseActivityTab;
import com.jalvomex.editor.slideshow.activity.MyStudioActivity;
import com.jalvomex.editor.slideshow.event.AppEvent;
import com.jalvomex.editor.slideshow.tool.GifMakerPopup;
import com.jalvomex.editor.slideshow.tool.Mp3ConvertPopup;

public class HomeItemView extends LinearLayout implements View.OnClickListener , Runnable {

    /**
     * Screen size in pixels, read once in initView; the width picks the icon size bucket and the
     * height is only logged.
     */
    private int mScreenHeight , mScreenWidth;

    /**
     * Source of the interstitial unit ids and their live switches ("it_edit", "it_slide",
     * "it_mystudio" plus "_live"), read by preloadAdmobInter.
     */
    private SharedPreferences gadSharedPreferences;

    /**
     * Kept in a field because the listener built in loadNativeAdmob reuses it to request a fresh
     * ad.
     */
    private AdLoader adLoader ;
    /**
     * rootAd is the visible ad container, emptied and refilled for each native ad. adContentView
     * holds the layout's ad widgets and is moved into whichever native ad view gets built.
     */
    private LinearLayout rootAd ,adContentView ;
    private ImageView mNativeBannerView;
    private ImageView mNativeIcon;
    private TextView mTextTitle;
    private Button mBtnCTA;

    /**
     * Set when onClick shows an interstitial. onResume consumes each flag, clears it and opens the
     * matching screen.
     */
    private boolean isEditorInterShowed = false , isSlideInterShowed = false , isMyStudioInterShowed = false;
    /**
     * Each stays null when offline, when ads are blocked, when its switch is off or when its id is
     * empty; a null ad makes the click open the screen directly.
     */
    private InterstitialAd editInterstitial , slideShowInterstitial , myStudioInterstitial;

    /**
     * All three constructors run initView, so the view is wired the same way whether it is built
     * in code or inflated from XML.
     */
    public HomeItemView(Context context) {
        super(context);
        initView();
    }

    public HomeItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Resolves a view id by resource name at runtime instead of through R constants; getIdentifier
     * returns 0 when no id of that name exists.
     */
    private int getId(String name){
        return getContext().getResources().getIdentifier(name , "id" , getContext().getPackageName());
    }

    private void initView(){
        // Passing this as the root attaches the inflated children directly to this LinearLayout.
        inflate(getContext(), getContext().getResources().getIdentifier("home_video_action_views" , "layout" , getContext().getPackageName()) , this);
        gadSharedPreferences = MeotricProperties.with(getContext()).getGADPreferences();
        // All nine shortcuts share this listener; onClick tells them apart by comparing ids.
        findViewById(getId("action_video_editor")).setOnClickListener(this);
        findViewById(getId("action_video_slide")).setOnClickListener(this);
        findViewById(getId("action_video_shoot")).setOnClickListener(this);
        findViewById(getId("action_video_mystudio")).setOnClickListener(this);
        findViewById(getId("action_video_videotomp3")).setOnClickListener(this);
        findViewById(getId("action_video_fast_trim")).setOnClickListener(this);
        findViewById(getId("action_video_gif")).setOnClickListener(this);
        findViewById(getId("action_video_compress")).setOnClickListener(this);
        findViewById(getId("action_video_ultra_cut")).setOnClickListener(this);

        adContentView               =   findViewById(getId("layout_ad"));
        rootAd                      =   findViewById(getId("root_ad_view"));
        mNativeBannerView           =   findViewById(getId("native_banner_view"));
        mNativeIcon                 =   findViewById(getId("native_ad_icon"));
        mTextTitle                  =   findViewById(getId("native_ad_title"));
        mBtnCTA                     =   findViewById(getId("native_cta"));
        // INVISIBLE keeps the space reserved but hides the ad area until onAdLoaded reports a
        // successful load.
        rootAd.setVisibility(INVISIBLE);

        // Any exception while reading the metrics or the dimen resources is only printed, and the
        // icons keep the sizes set in the layout.
        try{
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
            mScreenHeight = metrics.heightPixels;
            mScreenWidth = metrics.widthPixels;
            // The ranges cover every width, so exactly one bucket applies: 1080 or 1200 gives
            // image_home_for_1080, 720 gives the 720 size, 1600 gives the 1440 size and 400 gives
            // the 320 size.
            if (mScreenWidth >= 1080 && mScreenWidth < 1440){
                setIconParams(getDimenSize("image_home_for_1080"));
            }else if (mScreenWidth >= 720 && mScreenWidth < 1080){
                setIconParams(getDimenSize("image_home_for_720"));
            }else if (mScreenWidth >= 480 && mScreenWidth < 720){
                setIconParams(getDimenSize("image_home_for_480"));
            }else if (mScreenWidth < 480){
                setIconParams(getDimenSize("image_home_for_320"));
            }else if (mScreenWidth >= 1440){
                setIconParams(getDimenSize("image_home_for_1440"));
            }
            Log.i("HomeItemView" , "Screen width: " + mScreenWidth + " -- Screen height: " + mScreenHeight);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Ads are requested last, after every field they write to has been looked up.
        loadNativeAdmob();
        preloadAdmobInter();
    }

    /**
     * Builds one AdLoader for unit "nt_home" that accepts both app-install and content ads, but
     * only when "nt_home_live" is true. Whichever format arrives fills the shared widgets and
     * wraps adContentView in the matching native ad view inside rootAd. Exceptions are caught so
     * an ad problem cannot break the home screen.
     */
    private void loadNativeAdmob(){
        try {
            SharedPreferences gadSharedPreferences = MeotricProperties.with(getContext()).getGADPreferences();
            if (gadSharedPreferences.getBoolean("nt_home_live" , false)){
                AdLoader.Builder builder = new AdLoader.Builder(getContext() , gadSharedPreferences.getString("nt_home" , ""));
                builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                        try{
                            // Drops the previous native ad view, so rootAd holds only one after a
                            // reload.
                            rootAd.removeAllViews();
                            NativeAppInstallAdView appInstallAdView = new NativeAppInstallAdView(getContext());
                            mTextTitle.setText(nativeAppInstallAd.getHeadline());
                            mTextTitle.setSelected(true);
                            mBtnCTA.setText(nativeAppInstallAd.getCallToAction());
                            mNativeIcon.setVisibility(View.VISIBLE);
                            mNativeIcon.setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

                            mNativeBannerView.setVisibility(View.VISIBLE);
                            // The banner is set only when the ad carries at least one image, and
                            // only the first image is used.
                            if (nativeAppInstallAd.getImages() != null && !nativeAppInstallAd.getImages().isEmpty())
                                mNativeBannerView.setImageDrawable(nativeAppInstallAd.getImages().get(0).getDrawable());

                            rootAd.addView(appInstallAdView);
                            appInstallAdView.setNativeAd(nativeAppInstallAd);

                            // Registering the icon, image, headline and button with the ad view
                            // lets the ad library treat taps on them as ad clicks.
                            appInstallAdView.setIconView(mNativeIcon);
                            appInstallAdView.setImageView(mNativeBannerView);
                            appInstallAdView.setHeadlineView(mTextTitle);
                            appInstallAdView.setCallToActionView(mBtnCTA);

                            // A view can have only one parent, and addView on a view that is still
                            // attached throws IllegalStateException. So adContentView is first
                            // detached from the layout or from the previous ad view.
                            ViewGroup parents = (ViewGroup)adContentView.getParent();
                            if (parents != null){
                                parents.removeView(adContentView);
                            }
                            appInstallAdView.addView(adContentView);

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

                builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                        try{
                            rootAd.removeAllViews();
                            NativeContentAdView contentAdView = new NativeContentAdView(getContext());
                            mTextTitle.setText(nativeContentAd.getHeadline());
                            mTextTitle.setSelected(true);
                            mBtnCTA.setText(nativeContentAd.getCallToAction());

                            // For content ads the icon slot shows the advertiser logo rather than
                            // an app icon.
                            contentAdView.setLogoView(mNativeIcon);
                            contentAdView.setImageView(mNativeBannerView);
                            contentAdView.setHeadlineView(mTextTitle);
                            contentAdView.setCallToActionView(mBtnCTA);

                            if (nativeContentAd.getImages() != null && !nativeContentAd.getImages().isEmpty())
                                mNativeBannerView.setImageDrawable(nativeContentAd.getImages().get(0).getDrawable());
                            // Content ads may come without a logo, in which case GONE removes the
                            // icon slot from the row.
                            if (nativeContentAd.getLogo() != null) {
                                mNativeIcon.setVisibility(View.VISIBLE);
                                mNativeIcon.setImageDrawable(nativeContentAd.getLogo().getDrawable());
                            }else
                                mNativeIcon.setVisibility(View.GONE);

                            ViewGroup parents = (ViewGroup)adContentView.getParent();
                            if (parents != null){
                                parents.removeView(adContentView);
                            }
                            rootAd.addView(contentAdView);
                            contentAdView.setNativeAd(nativeContentAd);
                            contentAdView.addView(adContentView);

                        }catch (Exception e){
                            e.printStackTrace();
                            Log.i("HOME_AD_VIEW" , "onAdFailedToLoad code: " + e);
                        }
                    }
                });

                // adLoader is assigned before any load starts, so the listener below can safely
                // read it.
                adLoader = builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdLeftApplication() {
                        try{
                            adLoader.loadAd(new AdRequest.Builder().build());
                        }catch (Exception e){
                            e.printStackTrace();
                            Log.i("HOME_AD_VIEW" , "onAdLeftApplication code: " + e);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        Log.i("HOME_AD_VIEW" , "onAdFailedToLoad code: " + i);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        Log.i("HOME_AD_VIEW" , "onAdLoaded");
                        // This is the only place the ad area becomes visible; a failed load leaves
                        // it hidden.
                        rootAd.setVisibility(VISIBLE);
                    }
                }).build();

                adLoader.loadAd(new AdRequest.Builder().build());
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
    }

    /**
     * Applies one square size to the views home_icon1 through home_icon9, the loop running i from
     * 1 to 9. On a 1080-pixel-wide screen all nine get image_home_for_1080.
     */
    private void setIconParams(int dimenSize){
        Log.i("HomeItemView" , "Screen dimenSizeSecondIcon: " + dimenSize);
        for( int i = 1 ; i < 10 ; i ++){
            setLayoutParam("home_icon" + i , dimenSize);
        }
    }

    /**
     * Looks up the dimen by name and converts it to whole pixels for the current density.
     */
    private int getDimenSize(String name){
        return getContext().getResources().getDimensionPixelSize(getContext().getResources().getIdentifier(name , "dimen" , getContext().getPackageName()));
    }

    private void setLayoutParam(String id , int dimenSize){
        // The new LinearLayout.LayoutParams replace the view's existing ones, so any margins or
        // weights from the XML are lost.
        findViewById(getId(id)).setLayoutParams(new LinearLayout.LayoutParams(dimenSize , dimenSize));
    }

    /**
     * Resolves a string resource id by name; used for the camera error toast.
     */
    private int getStringId(String key){
        return getContext().getResources().getIdentifier(key , "string" , getContext().getPackageName());
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on every click, and the first matching branch handles the tap.
        if (v.getId() == getId("action_video_editor")){
            // With a loaded ad, the flag is set, the ad is shown and the next ad is requested on
            // the same object for a later click; the editor itself opens from onResume. Otherwise
            // the editor opens at once.
            if (editInterstitial != null && editInterstitial.isLoaded()){
                isEditorInterShowed = true;
                editInterstitial.show();
                editInterstitial.loadAd(new AdRequest.Builder().build());
            }else
                openVideoEdit();
        }else if (v.getId() == getId("action_video_slide")) {
            // Same show-then-open-on-resume pattern as the editor, for the slideshow screen.
            if (slideShowInterstitial != null && slideShowInterstitial.isLoaded()){
                isSlideInterShowed = true;
                slideShowInterstitial.show();
                slideShowInterstitial.loadAd(new AdRequest.Builder().build());
            }
            else
                openVideoSlide();
        }else if (v.getId() == getId("action_video_shoot"))
            actionShootVideo();
        else if (v.getId() == getId("action_video_mystudio")){
            // Same pattern again, for the studio screen.
            if (myStudioInterstitial != null && myStudioInterstitial.isLoaded()){
                isMyStudioInterShowed = true;
                myStudioInterstitial.show();
                myStudioInterstitial.loadAd(new AdRequest.Builder().build());
            }else
                openMyStudio();
        }else if (v.getId() == getId("action_video_videotomp3")){
            // The context must be an Activity, because the popup is anchored to its window's decor
            // view.
            Activity activity = (Activity)getContext();
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            Mp3ConvertPopup convertPopup = new Mp3ConvertPopup(activity);
            // The y offset is the decor height minus the bottom of the visible frame, which lifts
            // the popup above whatever covers the bottom of the window. For example, a height of
            // 1920 with a visible bottom of 1776 gives 144.
            convertPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM , 0 , activity.getWindow().getDecorView().getHeight() - rect.bottom);
            AppEvent.log("home_video_to_mp3");
        }
        else if (v.getId() == getId("action_video_fast_trim"))
            doFastTrimVideo();
        else if (v.getId() == getId("action_video_gif")){
            Activity activity = (Activity)getContext();
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            GifMakerPopup popup = new GifMakerPopup(activity);
            // Placed at the same bottom offset as the MP3 popup above.
            popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM , 0 , activity.getWindow().getDecorView().getHeight() - rect.bottom);
            AppEvent.log("home_gif_maker");
        }else if (v.getId() == getId("action_video_compress"))
            openCompressVideo();
        else if (v.getId() == getId("action_video_ultra_cut"))
            actionUltraCut();
    }

    /**
     * Opens the chooser for video input in multi_trim mode. The chooser launches below differ only
     * in load_type, bottom_show and editortype.
     */
    private void actionUltraCut(){
        Intent it = new Intent();
        it.setClass(getContext(), EditorChooseActivityTab.class);
        it.putExtra("type", "input");
        it.putExtra("load_type", "video");
        it.putExtra("bottom_show", "false");
        it.putExtra("editortype", "multi_trim");
        getContext().startActivity(it);
        AppEvent.log("home_ultra_cut");
    }

    /**
     * Opens the studio screen with the same extras as the video editor launch but with the
     * editortype "editor".
     */
    private void openMyStudio(){
        Intent it = new Intent();
        it.setClass(getContext(), MyStudioActivity.class);
        it.putExtra("type", "input");
        it.putExtra("load_type", "image/video");
        it.putExtra("bottom_show", "true");
        it.putExtra("editortype", "editor");
        getContext().startActivity(it);
        AppEvent.log("home_my_studio");
    }

    /**
     * Opens the chooser for video in compress mode with the bottom bar hidden.
     */
    public void openCompressVideo() {
        Intent it = new Intent();
        it.setClass(getContext(), EditorChooseActivityTab.class);
        it.putExtra("type", "input");
        it.putExtra("load_type", "video");
        it.putExtra("bottom_show", "false");
        it.putExtra("editortype", "compress");
        getContext().startActivity(it);
        AppEvent.log("home_compress");
    }

    /**
     * Starts the camera screen by explicit class plus a custom action. If starting it throws, a
     * long toast with camera_util_no_camera_tip is shown. The event is logged either way.
     */
    public void actionShootVideo(){
        try{
            Intent cameraVideo = new Intent(getContext() , CameraActivity.class);
            cameraVideo.setAction("com.jalvomex.editor.slideshow.intent.action.CAMERA");
            getContext().startActivity(cameraVideo);
        }
        catch(Exception e){
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getString(getStringId("camera_util_no_camera_tip")),
                    Toast.LENGTH_LONG).show();
        }
        AppEvent.log("home_shoot_video");
    }

    /**
     * Opens the chooser for video in trim mode with the bottom bar hidden.
     */
    public void doFastTrimVideo() {
        Intent it = new Intent();
        it.setClass(getContext(), EditorChooseActivityTab.class);
        it.putExtra("type", "input");
        it.putExtra("load_type", "video");
        it.putExtra("bottom_show", "false");
        it.putExtra("editortype", "trim");
        getContext().startActivity(it);
        AppEvent.log("home_fast_trim");
    }

    /**
     * Opens the chooser for images and videos in editor_video mode with the bottom bar shown;
     * onClick calls it directly, and onResume calls it after an interstitial.
     */
    public void openVideoEdit() {
        Intent it = new Intent();
        it.setClass(getContext(), EditorChooseActivityTab.class);
        it.putExtra("type", "input");
        it.putExtra("load_type", "image/video");
        it.putExtra("bottom_show", "true");
        it.putExtra("editortype", "editor_video");
        getContext().startActivity(it);
        AppEvent.log("home_video_edit");
    }

    /**
     * Opens the chooser for images only in editor_photo mode; it is reached directly or through
     * onResume.
     */
    public void openVideoSlide() {
        Intent it = new Intent();
        it.setClass(getContext(), EditorChooseActivityTab.class);
        it.putExtra("type", "input");
        it.putExtra("load_type", "image");
        it.putExtra("bottom_show", "true");
        it.putExtra("editortype", "editor_photo");
        getContext().startActivity(it);
        AppEvent.log("home_video_slide");
    }

    /**
     * The host must call this when it resumes. Each flag is cleared before its screen opens, so a
     * later resume does not open it again. If more than one flag is set, the screens open in the
     * order editor, slideshow, studio.
     */
    public void onResume(){
        if (editInterstitial != null && isEditorInterShowed){
            isEditorInterShowed = false;
            openVideoEdit();
        }
        if (slideShowInterstitial != null && isSlideInterShowed){
            isSlideInterShowed = false;
            openVideoSlide();
        }
        if (myStudioInterstitial != null && isMyStudioInterShowed){
            isMyStudioInterShowed = false;
            openMyStudio();
        }
    }

    private void preloadAdmobInter(){
        // Skipped entirely when there is no connection or ads are blocked for this user, leaving
        // all three fields null.
        if (ConnUtils.isConnected(getContext()) && !isBlockAdOnIncentiveUser()){
            editInterstitial = getInterstitialAd(gadSharedPreferences.getString("it_edit", ""),
                    gadSharedPreferences.getBoolean("it_edit_live", false));
            slideShowInterstitial = getInterstitialAd(gadSharedPreferences.getString("it_slide", ""),
                    gadSharedPreferences.getBoolean("it_slide_live", false));
            myStudioInterstitial = getInterstitialAd(gadSharedPreferences.getString("it_mystudio", ""),
                    gadSharedPreferences.getBoolean("it_mystudio_live", false));
        }
    }

    /**
     * Returns null unless the unit is live and has a non-empty id. Otherwise it creates the ad,
     * sets its unit and starts loading; onClick later checks isLoaded to see whether it is ready.
     */
    private InterstitialAd getInterstitialAd(final String intId , boolean isLive){
        InterstitialAd interstitialAd = null;
        if (isLive && !TextUtils.isEmpty(intId)){
            interstitialAd = new InterstitialAd(getContext());
            interstitialAd.setAdUnitId(intId);
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
        return interstitialAd;
    }

    /**
     * Ads are blocked only when the user is both an incentive user and restricted; either flag
     * alone does not block.
     */
    private boolean isBlockAdOnIncentiveUser()
    {
        MeotricProperties properties = MeotricProperties.with(getContext());
        return properties.isIncentUser() && properties.isRestricted();
    }

}
