/*
 * Runs a full-screen camera screen that previews through filters, takes photos, records video and
 * builds panoramas from several captured frames, and puts an interstitial ad in front of the
 * gallery. onCreate starts the ad SDKs, reads an ad unit id from Firebase and then calls initUi.
 * initUi sizes and binds the views and wires the touch, rotation and orientation listeners before
 * permissions are requested. The mode scroller's position is kept in mode and photoMode and
 * decides what the shutter does: position 0 toggles recording, positions 1 and 2 take a photo
 * after the optional self-timer, and position 3 adds a panorama frame. Shared fields such as
 * frontCamera, panoBitmaps and the handler runnables tie the lifecycle callbacks, the click
 * handler and the capture paths together.
 */
package com.rentelor.nightvision_photofilter_bodyscanner;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import adapter.FilterAdapter;
import adapter.ModeAdapter;
import adapter.PanoAdapter;

import anim.AnimUtils;

import camera.CameraHolder;

import config.StorageConfig;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.ads.LoadAdError;
import com.makeramen.roundedimageview.RoundedImageView;
import com.seu.magicfilter.widget.MagicCameraView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import engine.CameraController;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;

import filter.FilterType;

import sensor.OrientationSensor;
import sensor.RotateViewHelper;

import storage.MediaStorage;

import task.CaptureBitmapTask;
import task.SavePictureTask;

import touch.CameraTouchListener;

import util.FilterNameUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as its own click listener, mode-scroller listener and AppLovin MAX ad listener, so those
 * callbacks below are delivered straight to this instance.
 */
public class icameraos12_CameraActivity extends Activity implements View.OnClickListener, ModeAdapter.OnModeSelectedListener,
        DiscreteScrollView.ScrollStateChangeListener<ModeAdapter.ModeViewHolder>,
        DiscreteScrollView.OnItemChangedListener<ModeAdapter.ModeViewHolder>, MaxAdListener {

    /**
     * Built in initUi from cameraView; every exposure, flash, filter, recording and camera-switch
     * request in this class goes through it.
     */
    public CameraController cameraController;
    MagicCameraView cameraView;
    ImageView shutterButton;
    /**
     * Mode scroller position: 0 records video, 1 takes photos, 2 takes photos with the top and
     * bottom bars slid in, and 3 collects panorama frames. It starts at 1 to match
     * scrollToPosition(1) in bindViews and is updated by swipes, scroll events, item changes and
     * adapter clicks.
     */
    public int mode = 1;
    private RelativeLayout mainLayout;
    public ImageView focusView;
    /**
     * Seconds still to show in the self-timer countdown, in milliseconds; each countdown tick
     * subtracts 1000.
     */
    public int countdownMillis;
    public Handler hideHandler;
    /**
     * Posted 2000 ms after a tap's focus animation ends or after the exposure bar is released. It
     * hides the ring and the bar and disables the bar, so the invisible bar no longer reacts to
     * touches.
     */
    public Runnable hideFocusRunnable = new Runnable() {
        @Override
        public void run() {
            exposureSeek.setAlpha(0);
            focusView.setAlpha(0f);
            exposureSeek.setEnabled(false);
        }
    };
    public SeekBar exposureSeek;
    public TextView countdownText;
    private View flashOverlay;
    /**
     * Self-timer delay in milliseconds; set only through setTimer, with 0, 3000 or 10000.
     */
    private int timerMillis = 0;
    /**
     * Flash setting: 0 off, 1 on, 2 auto, the same value that onClick passes to
     * cameraController.setFlashMode.
     */
    private int flashMode = 0;
    /**
     * Uptime in milliseconds when the current recording began; elapsedRunnable subtracts it from
     * the current uptime.
     */
    public long recordStartTime;
    private RotateViewHelper rotateHelper;
    private OrientationSensor orientationHelper;
    public Handler elapsedHandler = new Handler();
    /**
     * True while the front camera is in use. switchCamera flips it, entering position 3 clears it,
     * and onPause and onResume read it to switch away from the front camera and back again.
     */
    private boolean frontCamera = false;
    public long elapsedMillis;
    File videoFile;
    private boolean recording = false;
    public long totalMillis;
    /**
     * Flipped by both showFlashOptions and hideFlashOptions, so it stays correct only while each
     * show is followed by a hide.
     */
    private boolean flashMenuOpen = false;
    /**
     * False only at mode position 0, where the shutter starts or stops a recording instead of
     * taking a photo.
     */
    public boolean photoMode = true;
    /**
     * Added to the running recording's elapsed time when the time label is built.
     */
    public long accumulatedMillis = 0;
    public int screenWidth;
    private RelativeLayout.LayoutParams topBarParams;
    private RelativeLayout.LayoutParams bottomBarParams;
    public View topBar;
    public View bottomBar;
    public RoundedImageView thumbnail;
    public ImageView recordDot;
    private RelativeLayout.LayoutParams previewParams;
    private RecyclerView panoRecycler;
    public TextView recordTimeText;
    public RelativeLayout panoPreviewLayout;
    public ImageView panoMarker;
    public RelativeLayout.LayoutParams panoMarkerParams;
    /**
     * Azimuth, truncated to whole degrees, recorded when the first panorama frame is requested;
     * the marker's offset is measured from it.
     */
    public int startAngle;
    /**
     * Latest azimuth from the orientation sensor, truncated to whole degrees.
     */
    public int currentAngle;
    /**
     * True from the first panorama frame until the done button is tapped or another mode is
     * chosen; the marker follows the rotation only while it is set.
     */
    boolean panoActive;
    /**
     * Panorama frames in capture order; emptied after stitching or when leaving the panorama mode,
     * and an empty list makes the next capture start a new panorama.
     */
    public ArrayList<Bitmap> panoBitmaps;
    private TextView panoDoneText;
    public PanoAdapter panoAdapter;
    private TextView timerText;
    private TextView flashLabel;
    public TextView filterNameText;
    private Handler shotHandler;
    private ImageView alarmButton;
    private ImageView flashToggle;
    private ImageView switchCameraButton;
    public DiscreteScrollView modeScroller;
    private ModeAdapter modeAdapter;

    /**
     * Flipped on every showFilterPanel and hideFilterPanel call, so callers check it first to call
     * the opposite method, as the swipe handlers and filter button do.
     */
    public boolean filterPanelShown;
    private ImageView showFilterButton;
    private ImageView hideFilterButton;
    private RecyclerView filterRecycler;
    private FilterAdapter filterAdapter;
    public LinearLayout filterLayout;

    public LinearLayout flashLayout;
    private TextView flashAutoText;
    private TextView flashOffText;
    private TextView flashOnText;
    private ImageView flashHideButton;

    public LinearLayout alarmPanel;
    public RelativeLayout alarmLayout;
    private ImageView hideAlarmButton;
    private TextView delay3s;
    private TextView offTimerText;
    private TextView delay10s;

    private PermissionHelper permissionHelper;
    /**
     * Lets onResume apply the default filter only once, on the first resume.
     */
    Boolean firstLaunch = true;
    private String lastImagePath;
    /**
     * AppLovin MAX interstitial loaded in onCreate; the thumbnail uses it only when no AdMob ad is
     * held.
     */
    private MaxInterstitialAd interstitialAd;
    /**
     * AdMob unit id read from Firebase; loadAd reuses it to load a fresh ad after one is
     * dismissed.
     */
    String adUnitId;
    /**
     * Loaded AdMob interstitial. It is null until a load succeeds, after a load fails and once an
     * ad has been shown; while it is non-null it takes priority over the MAX ad.
     */
    InterstitialAd admobAd;
    LoadingDialog loadingDialog;
    /**
     * Delays showing an ad by 2000 ms while the loading dialog is on screen.
     */
    Handler adHandler;

    /**
     * Finds the views, creates the handlers and panorama list, sizes the bars and preview from
     * screenWidth, and sets up the recyclers, mode scroller and click listeners. screenWidth must
     * be set first, as initUi does; with 1080 px the bars become 1080 x 180 and the preview params
     * 1080 x 1440.
     */
    private void bindViews() {
        panoBitmaps = new ArrayList<>();
        shotHandler = new Handler();
        hideHandler = new Handler();
        // Created here rather than at the field, so toggleRecording can use it only after
        // bindViews has run.
        blinkHandler = new Handler();
        hideFilterButton = (ImageView) findViewById(R.id.imgHideFilter);
        showFilterButton = (ImageView) findViewById(R.id.ivHienFter);
        thumbnail = (RoundedImageView) findViewById(R.id.ivVAnhVideo);
        mainLayout = (RelativeLayout) findViewById(R.id.ctChinh);
        focusView = (ImageView) findViewById(R.id.ivFocusss);
        exposureSeek = (SeekBar) findViewById(R.id.xychba);
        countdownText = (TextView) findViewById(R.id.textCoountNguoc);
        flashOverlay = findViewById(R.id.vShowWhenShot);
        topBar = findViewById(R.id.vTrenVuong);
        bottomBar = findViewById(R.id.vDuoiVuong);
        topBarParams = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
        topBarParams.width = screenWidth;
        topBarParams.height = screenWidth / 6;
        topBar.setLayoutParams(topBarParams);
        bottomBarParams = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
        bottomBarParams.width = screenWidth;
        bottomBarParams.height = screenWidth / 6;
        bottomBar.setLayoutParams(bottomBarParams);
        // Kept as fields so the tap handler can move the focus ring and exposure bar by editing
        // the margins of these same objects.
        focusParams = (RelativeLayout.LayoutParams) focusView.getLayoutParams();

        exposureParams = (RelativeLayout.LayoutParams) exposureSeek.getLayoutParams();

        previewParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        previewParams.width = screenWidth;
        // Multiplying before dividing keeps the 4:3 height exact in integer arithmetic: 4 * 1080 =
        // 4320, and 4320 / 3 = 1440.
        previewParams.height = 4 * screenWidth / 3;
        recordTimeText = (TextView) findViewById(R.id.textDemQuay);
        recordDot = (ImageView) findViewById(R.id.ivCham);
        panoDoneText = (TextView) findViewById(R.id.textXongpano);
        panoPreviewLayout = (RelativeLayout) findViewById(R.id.loutXemTrcPano);
        panoRecycler = (RecyclerView) findViewById(R.id.recyclerPano);
        panoAdapter = new PanoAdapter(this);
        panoRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        panoRecycler.setAdapter(panoAdapter);
        panoMarker = (ImageView) findViewById(R.id.ivTessssstt);
        timerText = (TextView) findViewById(R.id.textThoiGian);
        flashLabel = (TextView) findViewById(R.id.tvFlash);
        filterNameText = (TextView) findViewById(R.id.textFterTen);
        alarmButton = (ImageView) findViewById(R.id.ivAlarmChup);
        flashToggle = (ImageView) findViewById(R.id.ivDoiFlash);
        switchCameraButton = (ImageView) findViewById(R.id.ivDoiCam);
        modeScroller = (DiscreteScrollView) findViewById(R.id.ronMot);
        modeAdapter = new ModeAdapter(this, this);
        modeScroller.setAdapter(modeAdapter);
        modeScroller.addScrollStateChangeListener(this);
        modeScroller.addOnItemChangedListener(this);
        // Starts the scroller on position 1 so it agrees with the initial value of mode.
        modeScroller.scrollToPosition(1);
        modeScroller.setItemTransitionTimeMillis(80);
        flashLayout = (LinearLayout) findViewById(R.id.layoutFlash);
        flashAutoText = (TextView) findViewById(R.id.tvAuto);
        flashOffText = (TextView) findViewById(R.id.tvOff);
        flashOnText = (TextView) findViewById(R.id.tvOn);
        flashHideButton = (ImageView) findViewById(R.id.imgHideLayoutFlash);
        alarmLayout = (RelativeLayout) findViewById(R.id.layoutAlarmShot);
        alarmPanel = (LinearLayout) findViewById(R.id.layoutAlarmSelect);
        hideAlarmButton = (ImageView) findViewById(R.id.imgHideLayoutAlarmShot);
        delay3s = (TextView) findViewById(R.id.tv3s);
        offTimerText = (TextView) findViewById(R.id.tvOffHandler);
        delay10s = (TextView) findViewById(R.id.tv10s);
        filterLayout = (LinearLayout) findViewById(R.id.layout_filter);
        filterRecycler = (RecyclerView) findViewById(R.id.filter_listView);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterRecycler.setLayoutManager(llm);
        // The adapter lists FilterNameUtil.filterTypes, and each choice reaches filterListener,
        // which changes the filter and shows its name.
        filterAdapter = new FilterAdapter(this, FilterNameUtil.filterTypes);
        filterRecycler.setAdapter(filterAdapter);
        filterAdapter.setOnFilterChangeListener(filterListener);

        // The camera view takes the full display width with a 4:3 height: a width of 720 gives a
        // height of 960.
        Point maxPrev = new Point();
        getWindowManager().getDefaultDisplay().getSize(maxPrev);
        cameraView = (MagicCameraView) findViewById(R.id.viewCam);
        RelativeLayout.LayoutParams cameraLayoutParams = (RelativeLayout.LayoutParams) cameraView.getLayoutParams();
        cameraLayoutParams.width = maxPrev.x;
        cameraLayoutParams.height = 4 * maxPrev.x / 3;
        cameraView.setLayoutParams(cameraLayoutParams);

        hideAlarmButton.setOnClickListener(this);
        delay3s.setOnClickListener(this);
        offTimerText.setOnClickListener(this);
        delay10s.setOnClickListener(this);
        flashHideButton.setOnClickListener(this);
        flashAutoText.setOnClickListener(this);
        flashOffText.setOnClickListener(this);
        flashOnText.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        flashToggle.setOnClickListener(this);
        alarmButton.setOnClickListener(this);
        panoDoneText.setOnClickListener(this);

        showFilterButton.setOnClickListener(this);
        hideFilterButton.setOnClickListener(this);

        thumbnail.setOnClickListener(this);
        shutterButton = (ImageView) findViewById(R.id.shot_click);
        // The shutter has its own listener instead of going through onClick, so it can check the
        // storage permission before any capture.
        shutterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With storage writing denied, the tap only asks for the permission, using the
                // view id as request code, and the user must tap again after granting it; the
                // result goes to permissionHelper through onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(icameraos12_CameraActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(icameraos12_CameraActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, v.getId());
                } else {
                    onShutterClick();
                }

            }
        });
    }

    /**
     * Sets up the window and layout, binds the views, builds the camera controller, and attaches
     * the rotation, orientation, touch, camera-open and exposure listeners that the rest of the
     * class relies on.
     */
    private void initUi() {
        // Immersive full-screen mode, restored whenever the system bars come back
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                public void onSystemUiVisibilityChange(int visibility) {
                    // When SYSTEM_UI_FLAG_FULLSCREEN clears, the bars have returned
                    // and the immersive flags are set again.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(5894);
                    }
                }
            });
        }
        // The layout must be set before bindViews, because every findViewById there searches it.
        setContentView(R.layout.atvt_cam);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Read before bindViews, which sizes the bars and preview from it.
        screenWidth = displayMetrics.widthPixels;

        bindViews();

        // Built after bindViews because it needs the camera view that bindViews looks up.
        cameraController = new CameraController.Builder().build(cameraView);

        // The helper rotates the registered views, several of them through their parent containers
        // so icon and label turn together. It is enabled here, disabled in onPause and enabled
        // again in onResume.
        rotateHelper = new RotateViewHelper(this);
        rotateHelper.addView((View) alarmButton.getParent());
        rotateHelper.addView((View) flashToggle.getParent());
        rotateHelper.addView((View) switchCameraButton.getParent());
        rotateHelper.addView(flashAutoText);
        rotateHelper.addView(flashOffText);
        rotateHelper.addView(flashOnText);
        rotateHelper.addView((View) hideAlarmButton.getParent());
        rotateHelper.addView((View) flashHideButton.getParent());
        rotateHelper.addView(offTimerText);
        rotateHelper.addView(delay3s);
        rotateHelper.addView(delay10s);
        rotateHelper.addView((View) showFilterButton.getParent());
        rotateHelper.addView(thumbnail);

        rotateHelper.addView(flashLabel);
        rotateHelper.addView(timerText);

        rotateHelper.enable();
        rotateHelper.setOnRotateListener(new RotateViewHelper.OnRotateListener() {
            public void onRotate(int degrees) {
                // The same rotation is passed to the camera view, so captures can follow how the
                // device is held.
                cameraView.setDgrees(degrees);
            }
        });

        orientationHelper = new OrientationSensor(this);
        orientationHelper.setOnOrientationChangeListener(new OrientationSensor.OnOrientationChangeListener() {
            // Moves the panorama marker 3 px per degree of turn away from the starting azimuth,
            // measured from the vertically centred position. With a centred margin of 100, a start
            // of 90 and a current azimuth of 80, the margin becomes 100 - (90 - 80) * 3 = 70.
            public void onOrientationChanged(float azimuth, float pitch) {
                currentAngle = (int) azimuth;
                if (panoActive) {
                    panoMarkerParams.topMargin = (panoPreviewLayout.getHeight() - panoMarker.getHeight()) / 2 - (startAngle - currentAngle) * 3;
                    panoMarker.setLayoutParams(panoMarkerParams);
                } else {
                    // Outside a panorama the marker is kept centred in the preview strip.
                    panoMarkerParams.topMargin = (panoPreviewLayout.getHeight() - panoMarker.getHeight()) / 2;
                    panoMarker.setLayoutParams(panoMarkerParams);
                }
            }
        });

        // Centres the marker once before the first sensor update.
        panoMarkerParams = (RelativeLayout.LayoutParams) panoMarker.getLayoutParams();
        panoMarkerParams.topMargin = (panoPreviewLayout.getHeight() - panoMarker.getHeight()) / 2;
        panoMarker.setLayoutParams(panoMarkerParams);

        // Taps focus and place the exposure bar; horizontal swipes change the mode, and vertical
        // swipes open or close the filter panel.
        mainLayout.setOnTouchListener(new CameraTouchListener(icameraos12_CameraActivity.this) {
            public void onSingleTap(MotionEvent motionEvent) {
                super.onSingleTap(motionEvent);
                cameraView.focus(motionEvent);

                // Cancels the hide still pending from an earlier tap, so the new ring is not
                // hidden early.
                hideHandler.removeCallbacks(hideFocusRunnable);
                focusView.clearAnimation();
                focusView.setAlpha(1f);
                // The ring starts at double size and shrinks to normal size in the animation
                // below.
                focusView.setScaleX(2);
                focusView.setScaleY(2);
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                // Centres the ring on the tap: a tap at x = 500 with a 100 px wide ring gives a
                // left margin of 450.
                int focusLeft = x - focusView.getWidth() / 2;
                int focusTop = y - focusView.getHeight() / 2;
                focusParams.leftMargin = focusLeft;
                focusParams.topMargin = focusTop;
                focusView.setLayoutParams(focusParams);

                // Place the exposure bar beside the focus ring, on the side facing the screen centre
                int exposureLeft;
                int exposureHalfHeight;
                // A tap in the left half of the screen puts the bar to the right of the ring, a
                // tap in the right half puts it to the left, so the bar lies toward the centre.
                // The half-width and half-height terms shift the bar's layout box by the
                // difference between its width and height.
                if (x < screenWidth / 2) {
                    exposureLeft = focusView.getWidth() + focusLeft - exposureSeek.getWidth() / 2
                            + exposureSeek.getHeight() / 2;
                    exposureHalfHeight = exposureSeek.getHeight() / 2;
                } else {
                    exposureLeft = focusLeft - exposureSeek.getWidth() + exposureSeek.getWidth() / 2
                            - exposureSeek.getHeight() / 2;
                    exposureHalfHeight = exposureSeek.getHeight() / 2;
                }
                exposureParams.leftMargin = exposureLeft;
                // The bar's vertical centre is placed on the tap's y coordinate.
                exposureParams.topMargin = y - exposureHalfHeight;
                exposureSeek.setLayoutParams(exposureParams);
                // The ring fades to 0.8 alpha while shrinking over 100 ms; only after it ends is
                // the bar faded in, enabled, and given its 2000 ms hide timer.
                focusView.animate().alpha(0.8f).scaleX(1).scaleY(1).setDuration(100).setListener(new Animator.AnimatorListener() {
                    public void onAnimationStart(Animator animator) {
                        exposureSeek.setAlpha(0.0f);
                        focusView.setColorFilter(ContextCompat.getColor(getBaseContext(),
                                R.color.color_text_mode_selected));
                    }

                    public void onAnimationEnd(Animator animator) {
                        exposureSeek.animate().alpha(0.8f).setDuration(100);
                        exposureSeek.setEnabled(true);
                        hideHandler.postDelayed(hideFocusRunnable, 2000);
                    }

                    public void onAnimationCancel(Animator animator) {
                    }

                    public void onAnimationRepeat(Animator animator) {
                    }
                }).start();
            }

            public void onSwipeLeft() {
                super.onSwipeLeft();
                // Swipes move only between positions 0 and 2, one step at a time, and photoMode is
                // false only at position 0.
                if (mode < 2) {
                    mode++;
                    modeScroller.smoothScrollToPosition(mode);
                    if (mode != 0) {
                        photoMode = true;
                    } else {
                        photoMode = false;
                    }
                }
            }

            public void onSwipeRight() {
                super.onSwipeRight();
                if (mode > 0) {
                    mode--;
                    modeScroller.smoothScrollToPosition(mode);
                    if (mode != 0) {
                        photoMode = true;
                    } else {
                        photoMode = false;
                    }
                }
            }

            public void onSwipeUp() {
                super.onSwipeUp();
                // The guard is needed because showFilterPanel flips the flag instead of setting
                // it.
                if (!filterPanelShown) {
                    showFilterPanel();
                }
            }

            public void onSwipeDown() {
                super.onSwipeDown();
                if (filterPanelShown) {
                    hideFilterPanel();
                }
            }
        });

        // Once the camera opens, the seek bar covers minus to plus the maximum exposure, starting
        // in the middle: a maximum of 12 gives a range of 0 to 24 with progress 12.
        cameraView.setCameraListener(new MagicCameraView.CameraListener() {
            public void onCameraOpened() {
                exposureSeek.setMax(cameraController.getMaxExposure() * 2);
                exposureSeek.setProgress(cameraController.getMaxExposure());
            }
        });

        exposureSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress back to a signed compensation: with a maximum of 12, progress 18
                // sets +6 and progress 0 sets -12.
                cameraController.setExposure(progress - cameraController.getMaxExposure());
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                // Keeps the bar on screen for as long as the user is dragging it.
                hideHandler.removeCallbacks(hideFocusRunnable);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                hideHandler.postDelayed(hideFocusRunnable, 2000);
            }
        });
    }

    /**
     * Runs when a filter is chosen in the filter list, and once from onResume for the default
     * filter. It shows the filter's name at full alpha, fades it out over 800 ms after a 200 ms
     * delay, and applies the filter to the camera.
     */
    private FilterAdapter.OnFilterChangeListener filterListener = new FilterAdapter.OnFilterChangeListener() {
        public void onFilterChanged(FilterType filterType) {
            // Clearing the old animation and resetting alpha lets a quick second choice restart
            // the fade from fully visible.
            filterNameText.clearAnimation();
            filterNameText.setAlpha(1);
            filterNameText.setVisibility(View.VISIBLE);
            filterNameText.animate().alpha(0f).setDuration(800).setStartDelay(200).setListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator animator) {
                }

                public void onAnimationEnd(Animator animator) {

                }

                public void onAnimationCancel(Animator animator) {
                }

                public void onAnimationRepeat(Animator animator) {
                }
            });
            filterNameText.setText(FilterNameUtil.getFilterName(filterType));
            cameraController.setFilter(filterType, icameraos12_CameraActivity.this);
        }
    };

    /**
     * Loads the MAX interstitial with this activity as listener, so onAdHidden and
     * onAdDisplayFailed open the gallery afterwards.
     */
    private void loadInterstitial() {
        interstitialAd = new MaxInterstitialAd(getResources().getString(R.string.max_inter_ad_id), this);
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }

    /**
     * Refreshes the recording time label from the current recording's elapsed time plus
     * accumulatedMillis, and reposts itself until toggleRecording or onDestroy removes it.
     */
    private Runnable elapsedRunnable = new Runnable() {
        public void run() {
            elapsedMillis = SystemClock.uptimeMillis() - recordStartTime;
            totalMillis = accumulatedMillis + elapsedMillis;
            // Example: 3725000 ms gives 3725 s and 62 minutes, shown as hours (62 / 60) % 60 = 1,
            // minutes 62 % 60 = 2 and seconds 3725 % 60 = 5, so the label reads 01:02:05.
            int totalSeconds = (int) (totalMillis / 1000);
            int minutes = totalSeconds / 60;
            recordTimeText.setText(String.format("%02d", (minutes / 60) % 60) + ":"
                    + String.format("%02d", minutes % 60) + ":" + String.format("%02d", totalSeconds % 60));
            elapsedHandler.postDelayed(this, 0);
        }
    };
    /**
     * Stops a running recording and shows its thumbnail, or starts a new one into a timestamped
     * file; the recording flag and the two label runnables change together in each branch.
     */
    private void toggleRecording() {
        if (recording) {
            cameraController.stopRecording();

            // The media scan broadcast lets the finished video show up in other media apps; it is
            // skipped when no file was created.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            if (videoFile != null) {
                intent.setData(Uri.fromFile(videoFile));
                StorageConfig.appContext.sendBroadcast(intent);
            }

            recording = !recording;

            elapsedHandler.removeCallbacks(elapsedRunnable);
            blinkHandler.removeCallbacks(blinkRunnable);
            // Hides the dot 500 ms later, after any hide that blinkRunnable already posted, so the
            // dot ends up invisible.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    recordDot.setVisibility(View.INVISIBLE);
                }
            }, 500);

            recordTimeText.setText("00:00:00");
            // The thumbnail is loaded 1000 ms after stopping, and the destroyed check returns
            // early because Glide will not start a load for a destroyed activity.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (isDestroyed()) {
                        return;
                    }
                    Glide.with(icameraos12_CameraActivity.this).load(Uri.fromFile(videoFile))
                            .asBitmap().placeholder(R.drawable.background_khong_co_anh).error(R.drawable.background_khong_co_anh).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable GlideAnimation<? super Bitmap> transition) {
                            thumbnail.setImageBitmap(resource);
                        }
                    });
                }
            }, 1000);
        } else {
            // Videos go in a folder under the public DCIM directory named by the name_folder
            // string, which is created when it is missing.
            File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + getString(com.rentelor.nightvision_photofilter_bodyscanner.R.string.name_folder));
            if (!root.exists()) {
                root.mkdirs();
            }
            // Names the file by the current time in milliseconds, so each recording gets a new
            // file.
            videoFile = new File(root, Calendar.getInstance().getTimeInMillis() + ".mp4");
            // The output file must be set on the view before recording starts.
            cameraView.setFileOutputVideo(videoFile);
            cameraController.startRecording();
            recording = !recording;

            // Both runnables start at once: the time label begins counting and the dot begins
            // blinking.
            recordStartTime = SystemClock.uptimeMillis();
            elapsedHandler.postDelayed(elapsedRunnable, 0);
            blinkHandler.postDelayed(blinkRunnable, 0);
        }
    }
    /**
     * Shows the recording dot, hides it 500 ms later and repeats every 1000 ms, so the dot is
     * visible for the first half of each second.
     */
    private Runnable blinkRunnable = new Runnable() {
        public void run() {
            recordDot.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    recordDot.setVisibility(View.INVISIBLE);
                }
            }, 500);
            blinkHandler.postDelayed(this, 1000);
        }
    };
    public Handler blinkHandler;
    /**
     * Opens the gallery, putting an interstitial in front of it when one is ready. An AdMob ad
     * comes first, then a ready MAX ad, each shown after a 2000 ms loading dialog; the gallery
     * itself is then opened by the ad callbacks. With no ad ready the gallery opens at once.
     */
    private void onThumbnailClick() {
        if(admobAd != null){
            loadingDialog.showDialog();
            adHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismissDialog();
                    admobAd.show(icameraos12_CameraActivity.this);
                }
            }, 2000);
        }else {
            if (interstitialAd != null) {
                if (interstitialAd.isReady()) {
                    loadingDialog.showDialog();
                    adHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismissDialog();
                            interstitialAd.showAd();
                        }
                    }, 2000);
                } else {
                    openGallery();
                }
            } else {
                openGallery();
            }
        }
    }

    /**
     * Dispatches by comparing the clicked view with the stored references; the shutter is excluded
     * because it has its own listener.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public void onClick(View view) {
        if (view == showFilterButton) {
            if (filterPanelShown) {
                hideFilterPanel();
            } else {
                showFilterPanel();
            }
        } else if (view == flashAutoText) {
            // Each flash choice closes the menu, sends the mode to the controller, keeps it in
            // flashMode and tints the label and icon; only the on choice uses the accent colour.
            hideFlashOptions();
            cameraController.setFlashMode(2);
            flashMode = 2;
            flashLabel.setText(getString(R.string.auto));
            flashLabel.setTextColor(Color.WHITE);
            flashToggle.setColorFilter(Color.WHITE);
        } else if (view == flashOnText) {
            hideFlashOptions();
            cameraController.setFlashMode(1);
            flashMode = 1;
            flashLabel.setText(getString(R.string.on));
            flashLabel.setTextColor(getResources()
                    .getColor(R.color.colorAccent));
            flashToggle.setColorFilter(getResources()
                    .getColor(R.color.colorAccent));
        } else if (view == flashOffText) {
            hideFlashOptions();
            cameraController.setFlashMode(0);
            flashMode = 0;
            flashLabel.setText(getString(R.string.off));
            flashLabel.setTextColor(Color.WHITE);
            flashToggle.setColorFilter(Color.WHITE);
        } else if (view == flashHideButton) {
            hideFlashOptions();
        } else if (view == alarmButton) {
            showTimerSelection();
        } else if (view == hideAlarmButton) {
            // The hide offset equals the one showTimerSelection slides in with: with a 1080 px
            // screen and a 96 px icon it is -540 + 144 = -396.
            AnimUtils.hideAlarm(
                    (View) hideAlarmButton.getParent(),
                    (float) (-(getResources().getDisplayMetrics().widthPixels / 2) + (alarmButton.getWidth()
                            * 3 / 2)), hideAlarmListener);
        } else if (view == offTimerText) {
            // setTimer also slides the timer panel closed.
            setTimer(0);
            // A fully transparent colour leaves the icon untinted.
            alarmButton.setColorFilter(Color.TRANSPARENT);
            timerText.setVisibility(View.INVISIBLE);
        } else if (view == delay3s) {
            // The 3 s and 10 s choices show the timer label, store the delay and tint the icon and
            // label with the accent colour.
            timerText.setVisibility(View.VISIBLE);
            setTimer(3000);
            alarmButton.setColorFilter(getResources()
                    .getColor(R.color.colorAccent));
            timerText.setText(getResources().getString(com.rentelor.nightvision_photofilter_bodyscanner.R.string._3s));
            timerText.setTextColor(getResources()
                    .getColor(R.color.colorAccent));
        } else if (view == delay10s) {
            timerText.setVisibility(View.VISIBLE);
            setTimer(10000);
            alarmButton.setColorFilter(getResources()
                    .getColor(R.color.colorAccent));
            timerText.setText(getResources().getString(com.rentelor.nightvision_photofilter_bodyscanner.R.string._10s));
            timerText.setTextColor(getResources()
                    .getColor(R.color.colorAccent));
        } else if (view == flashToggle) {
            toggleFlashOptions();
        } else if (view == switchCameraButton) {
            switchCamera();
        } else if (view == hideFilterButton) {
            hideFilterPanel();
        } else if (view == thumbnail) {
            onThumbnailClick();
        } else if (view == panoDoneText && !panoBitmaps.isEmpty()) {
            // A tap before the first frame arrives does nothing. The done button is hidden before
            // stitching, and panoActive is cleared after it so the marker recentres on the next
            // sensor update.
            panoDoneText.setVisibility(View.INVISIBLE);
            finishPanorama();
            panoActive = false;
        }
    }

    /**
     * Starts the ad SDKs and both ad loads before building the screen, then asks for permissions
     * on Android 6.0 and later or loads the gallery thumbnail directly on older versions.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        loadingDialog = new LoadingDialog(this);
        adHandler = new Handler();

        // Both SDK initialisation callbacks are empty, so the ad loads below do not wait for them.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
            }
        } );
        // The AdMob load starts only when Firebase returns the unit id, while the MAX load starts
        // right away.
        fetchAdUnitId("admobinter");
        loadInterstitial();

        // Window features must be requested before content is set, so this comes before initUi,
        // which calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initUi();
        // Older versions grant permissions at install time, so only newer ones need the runtime
        // request; there the thumbnail loads after the request succeeds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        }else {
            loadLastThumbnail();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flash toggle is disabled only while the front camera is in use, so the camera is
        // switched back before the holder is released.
        if (!flashToggle.isEnabled()) {
            cameraController.switchCamera();
        }
        CameraHolder.release();
        // Releases the activity's reference to the view once the camera holder has been released.
        cameraView = null;
        // A running recording's time label and dot, and a pending self-timer shot, stop here.
        elapsedHandler.removeCallbacks(elapsedRunnable);
        blinkHandler.removeCallbacks(blinkRunnable);
        shotHandler.removeCallbacks(shotRunnable);

        // The sensor helper is released only when it exists.
        if (orientationHelper != null) {
            orientationHelper.release();
        }
    }

    @Override
    public void onPause() {
        cameraView.setVisibility(View.INVISIBLE);
        // Switches to the back camera before pausing; frontCamera stays true, so onResume can
        // switch back.
        if (frontCamera) {
            cameraController.switchCamera();
        }
        CameraHolder.pause();
        // Rotation tracking stops while the screen is in the background and restarts in onResume.
        rotateHelper.disable();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Permission results, including the shutter's storage request, are handed to the helper
        // created in requestPermissions.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

        cameraView.setVisibility(View.VISIBLE);
        // The camera holder resumes before any switch, so a front camera in use before the pause
        // is restored on an open camera.
        CameraHolder.resume();
        if (frontCamera) {
            cameraController.switchCamera();
        }
        rotateHelper.enable();
        // Fullscreen and immersive flags are applied again on each resume, as initUi does the
        // first time.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                public void onSystemUiVisibilityChange(int visibility) {
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(5894);
                    }
                }
            });
        }

        // On the first resume only, the default filter is applied after 1000 ms through
        // filterListener, which also flashes the filter's name.
        if (firstLaunch) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            filterListener.onFilterChanged(FilterType.GREENVY);
                            firstLaunch = false;
                        }
                    }, 1000);
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The preview is hidden on stop; onResume makes it visible again.
        cameraView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * photoMode is false only at position 0, where the shutter starts or stops recording.
     */
    private void onShutterClick() {
        if (photoMode) {
            capturePhoto();
        } else {
            toggleRecording();
        }
    }

    /**
     * Position 3 adds a panorama frame and ignores the self-timer. Otherwise a zero timer saves at
     * once, and a set timer shows a per-second countdown and schedules shotRunnable after the full
     * delay.
     */
    private void capturePhoto() {
        Log.e("chupanh", "" + mode);
        if (mode == 3) {
            capturePanoFrame();
        } else if (timerMillis == 0) {
            savePhoto();
        } else {
            // With 3000 ms the countdown shows 3, then 2 after one second and 1 after two seconds;
            // at 1000 the tick stops reposting and hides the text, and the photo is taken at three
            // seconds.
            countdownMillis = timerMillis;
            countdownText.setAlpha(1);
            countdownText.setText(timerMillis / 1000 + "");
            countdownText.animate().alpha(0f).setDuration(1000).start();
            final Handler countdownHandler = new Handler();
            countdownHandler.postDelayed(new Runnable() {
                public void run() {
                    countdownText.setAlpha(1);
                    countdownMillis -= 1000;
                    countdownText.setText(countdownMillis / 1000 + "");
                    countdownText.animate().alpha(0f).setDuration(1000).start();

                    if (countdownMillis > 1000) {
                        countdownHandler.postDelayed(this, 1000);
                    } else {
                        countdownHandler.removeCallbacks(this);
                        countdownText.setAlpha(0);
                    }
                }
            }, 1000);

            // Posted on shotHandler so onDestroy can cancel a shot that is still waiting.
            shotHandler.postDelayed(shotRunnable, timerMillis);

        }
    }

    /**
     * Takes the delayed photo; onDestroy removes it if the timer has not yet fired.
     */
    private Runnable shotRunnable = new Runnable() {
        public void run() {
            savePhoto();
        }
    };

    /**
     * Slides the timer panel open by half the screen width less one and a half icon widths, and
     * highlights whichever of off, 3 s or 10 s matches timerMillis.
     */
    private void showTimerSelection() {
        AnimUtils.showAlarm((View) hideAlarmButton.getParent(), -(float) (getResources().getDisplayMetrics().widthPixels / 2
                - alarmButton.getWidth() * 3 / 2),
                showAlarmListener);

        if (timerMillis == 0) {
            offTimerText.setTextColor(getResources().getColor(com.rentelor.nightvision_photofilter_bodyscanner.R.color.color_selected));
            delay3s.setTextColor(getResources().getColor(com.rentelor.nightvision_photofilter_bodyscanner.R.color.color_un_selected));
            delay10s.setTextColor(getResources().getColor(com.rentelor.nightvision_photofilter_bodyscanner.R.color.color_un_selected));
        } else if (timerMillis == 3000) {
            offTimerText.setTextColor(getResources().getColor(com.rentelor.nightvision_photofilter_bodyscanner.R.color.color_un_selected));
            delay3s.setTextColor(getResources().getColor(com.rentelor.nightvision_photofilter_bodyscanner.R.color.color_selected));
            delay10s.setTextColor(getResources().getColor(com.rentelor.nightvision_photofilter_bodyscanner.R.color.color_un_selected));

        } else if (timerMillis == 10000) {
            offTimerText.setTextColor(getResources().getColor(com.rentelor.nightvision_photofilter_bodyscanner.R.color.color_un_selected));
            delay3s.setTextColor(getResources().getColor(com.rentelor.nightvision_photofilter_bodyscanner.R.color.color_un_selected));
            delay10s.setTextColor(getResources().getColor(com.rentelor.nightvision_photofilter_bodyscanner.R.color.color_selected));
        }
    }

    /**
     * Slides the three flash labels out by 2, 4 and 6 toggle widths (-200, -400 and -600 px for a
     * 100 px icon) and highlights the one matching flashMode in the accent colour.
     */
    private void showFlashOptions() {
        flashMenuOpen = !flashMenuOpen;
        AnimUtils.showFlashItem(flashAutoText, -flashToggle.getWidth() * 2,
                showFlashListener);
        AnimUtils.showFlashItem(flashOnText, -flashToggle.getWidth() * 4,
                showFlashListener);
        AnimUtils.showFlashItem(flashOffText, -flashToggle.getWidth() * 6,
                showFlashListener);

        if (flashMode == 2) {
            flashAutoText.setTextColor(getResources().getColor(com.rentelor.nightvision_photofilter_bodyscanner.R.color.colorAccent));
            flashOnText.setTextColor(Color.WHITE);
            flashOffText.setTextColor(Color.WHITE);
        } else if (flashMode == 0) {
            flashOffText.setTextColor(getResources().getColor(com.rentelor.nightvision_photofilter_bodyscanner.R.color.colorAccent));
            flashOnText.setTextColor(Color.WHITE);
            flashAutoText.setTextColor(Color.WHITE);
        } else if (flashMode == 1) {
            flashOnText.setTextColor(getResources().getColor(com.rentelor.nightvision_photofilter_bodyscanner.R.color.colorAccent));
            flashAutoText.setTextColor(Color.WHITE);
            flashOffText.setTextColor(Color.WHITE);
        }
    }

    /**
     * Hides the flash menu once a hide animation ends; it is attached to each of the three labels.
     */
    private Animator.AnimatorListener hideFlashListener = new Animator.AnimatorListener() {
        public void onAnimationStart(Animator animator) {
        }

        public void onAnimationEnd(Animator animator) {
            flashLayout.setVisibility(View.GONE);
        }

        public void onAnimationCancel(Animator animator) {
        }

        public void onAnimationRepeat(Animator animator) {
        }
    };

    /**
     * Used when position 2 slides the bottom bar in, so the bar is visible when its animation
     * starts.
     */
    private Animator.AnimatorListener showBottomBarListener = new Animator.AnimatorListener() {
        public void onAnimationStart(Animator animator) {
            bottomBar.setVisibility(View.VISIBLE);
        }

        public void onAnimationEnd(Animator animator) {
        }

        public void onAnimationCancel(Animator animator) {
        }

        public void onAnimationRepeat(Animator animator) {
        }
    };

    /**
     * Used when position 2 slides the top bar in, for the same reason as the bottom bar.
     */
    private Animator.AnimatorListener showTopBarListener = new Animator.AnimatorListener() {
        public void onAnimationStart(Animator animator) {
            topBar.setVisibility(View.VISIBLE);
        }

        public void onAnimationEnd(Animator animator) {
        }

        public void onAnimationCancel(Animator animator) {
        }

        public void onAnimationRepeat(Animator animator) {
        }
    };

    /**
     * Makes the flash menu visible as soon as a label starts sliding out.
     */
    private Animator.AnimatorListener showFlashListener = new Animator.AnimatorListener() {
        public void onAnimationStart(Animator animator) {
            flashLayout.setVisibility(View.VISIBLE);
        }

        public void onAnimationEnd(Animator animator) {
        }

        public void onAnimationCancel(Animator animator) {
        }

        public void onAnimationRepeat(Animator animator) {
        }
    };

    /**
     * The outer layout appears when the slide starts, and the selection panel appears only once it
     * has finished.
     */
    private Animator.AnimatorListener showAlarmListener = new Animator.AnimatorListener() {
        public void onAnimationStart(Animator animator) {
            alarmLayout.setVisibility(View.VISIBLE);
        }

        public void onAnimationEnd(Animator animator) {
            alarmPanel.setVisibility(View.VISIBLE);
        }

        public void onAnimationCancel(Animator animator) {
        }

        public void onAnimationRepeat(Animator animator) {
        }
    };

    /**
     * The reverse of showAlarmListener: the selection panel disappears first, and the outer layout
     * goes when the slide ends.
     */
    private Animator.AnimatorListener hideAlarmListener = new Animator.AnimatorListener() {
        public void onAnimationStart(Animator animator) {
            alarmPanel.setVisibility(View.GONE);
        }

        public void onAnimationEnd(Animator animator) {
            alarmLayout.setVisibility(View.GONE);
        }

        public void onAnimationCancel(Animator animator) {
        }

        public void onAnimationRepeat(Animator animator) {
        }
    };

    /**
     * Chooses show or hide from flashMenuOpen, which both of those methods flip.
     */
    private void toggleFlashOptions() {
        if (flashMenuOpen) {
            hideFlashOptions();
        } else {
            showFlashOptions();
        }
    }

    /**
     * Slides the three labels back by the same offsets used to show them; hideFlashListener then
     * hides the whole menu.
     */
    private void hideFlashOptions() {
        flashMenuOpen = !flashMenuOpen;
        AnimUtils.hideFlashItem(flashAutoText, -flashToggle.getWidth() * 2,
                hideFlashListener);
        AnimUtils.hideFlashItem(flashOnText, -flashToggle.getWidth() * 4,
                hideFlashListener);
        AnimUtils.hideFlashItem(flashOffText, -flashToggle.getWidth() * 6,
                hideFlashListener);
    }

    /**
     * The flash toggle's enabled state tracks the camera: it is disabled while the front camera is
     * used, and onDestroy reads it. The flash controls are hidden for the front camera and shown
     * again for the back one.
     */
    private void switchCamera() {
        cameraController.switchCamera();
        flashToggle.setEnabled(!flashToggle.isEnabled());
        frontCamera = !frontCamera;
        if (frontCamera) {
            ((View) flashToggle.getParent()).setVisibility(View.INVISIBLE);
            flashLabel.setVisibility(View.INVISIBLE);
                  } else {
            ((View) flashToggle.getParent()).setVisibility(View.VISIBLE);
            flashLabel.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Slides the filter panel up from one panel height below its place to its resting position in
     * 200 ms, making it visible as the slide starts.
     */
    public void showFilterPanel() {
        filterPanelShown = !filterPanelShown;
        ObjectAnimator animator = ObjectAnimator.ofFloat(filterLayout, "translationY", filterLayout.getHeight(), 0.0f);
        animator.setDuration(200L);
        animator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
                filterLayout.setVisibility(View.VISIBLE);
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();


    }

    /**
     * Slides the panel down by its own height in 200 ms and hides it when the slide ends or is
     * cancelled, so a cancelled slide leaves it hidden.
     */
    public void hideFilterPanel() {
        filterPanelShown = !filterPanelShown;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.filterLayout, "translationY", 0.0f, this.filterLayout.getHeight());
        animator.setDuration(200L);
        animator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
                filterLayout.setVisibility(View.INVISIBLE);
            }

            public void onAnimationCancel(Animator animator) {
                filterLayout.setVisibility(View.INVISIBLE);
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();

    }

    /**
     * Applies a chosen mode position to the whole screen: the shutter icon, the timer, flash,
     * switch and record controls, the panorama strip, and the top and bottom bars. Leaving the
     * panorama mode drops any frames not yet stitched.
     */
    @Override
    public void onCurrentItemChanged(ModeAdapter.ModeViewHolder holder, int pos) {
        mode = pos;
        // Position 2 is a photo mode that slides the top and bottom bars in by a third of the
        // screen width.
        if (pos == 2) {
            photoMode = true;
            AnimUtils.slideBar(topBar, -screenWidth / 3, showTopBarListener);
            AnimUtils.slideBar(bottomBar, screenWidth / 3, showBottomBarListener);

            ((View) alarmButton.getParent()).setVisibility(View.VISIBLE);
            recordTimeText.setVisibility(View.INVISIBLE);
            recordDot.setVisibility(View.INVISIBLE);
            shutterButton.setImageResource(com.rentelor.nightvision_photofilter_bodyscanner.R.drawable.shuttle_btn);
            panoPreviewLayout.setAlpha(0);
            panoDoneText.setVisibility(View.INVISIBLE);
            // Frames still held from an unfinished panorama are discarded, and the strip is
            // refreshed with the empty list.
            if (panoBitmaps.size() > 0) {
                panoBitmaps.clear();
                panoAdapter.setBitmaps(panoBitmaps);
            }
            if (timerMillis == 0) {
                timerText.setVisibility(View.INVISIBLE);
            } else {
                timerText.setVisibility(View.VISIBLE);
            }
            panoActive = false;
            flashLabel.setVisibility(View.VISIBLE);
            ((View) flashToggle.getParent()).setVisibility(View.VISIBLE);
            ((View) switchCameraButton.getParent()).setVisibility(View.VISIBLE);
        } else if (pos == 1) {
            // Position 1 is the plain photo mode; the bars are removed from the layout.
            photoMode = true;
            bottomBar.setVisibility(View.GONE);
            topBar.setVisibility(View.GONE);
            ((View) alarmButton.getParent()).setVisibility(View.VISIBLE);
            recordTimeText.setVisibility(View.INVISIBLE);
            recordDot.setVisibility(View.INVISIBLE);
            shutterButton.setImageResource(com.rentelor.nightvision_photofilter_bodyscanner.R.drawable.shuttle_btn);
            panoPreviewLayout.setAlpha(0);
            panoDoneText.setVisibility(View.INVISIBLE);
            if (panoBitmaps.size() > 0) {
                panoBitmaps.clear();
                panoAdapter.setBitmaps(panoBitmaps);
            }
            if (timerMillis == 0) {
                timerText.setVisibility(View.INVISIBLE);
            } else {
                timerText.setVisibility(View.VISIBLE);
            }
            panoActive = false;
            flashLabel.setVisibility(View.VISIBLE);
            ((View) flashToggle.getParent()).setVisibility(View.VISIBLE);
            ((View) switchCameraButton.getParent()).setVisibility(View.VISIBLE);
        } else if (pos == 3) {
            // Position 3 collects panorama frames: the strip is shown, and the timer, flash and
            // camera-switch controls are hidden.
            photoMode = true;
            bottomBar.setVisibility(View.GONE);
            topBar.setVisibility(View.GONE);
            ((View) alarmButton.getParent()).setVisibility(View.VISIBLE);
            recordTimeText.setVisibility(View.INVISIBLE);
            recordDot.setVisibility(View.INVISIBLE);
            shutterButton.setImageResource(com.rentelor.nightvision_photofilter_bodyscanner.R.drawable.shuttle_btn);
            ((View) alarmButton.getParent()).setVisibility(View.INVISIBLE);
            panoPreviewLayout.setAlpha(1);
            timerText.setVisibility(View.INVISIBLE);
            flashLabel.setVisibility(View.INVISIBLE);
            ((View) flashToggle.getParent()).setVisibility(View.INVISIBLE);
            ((View) switchCameraButton.getParent()).setVisibility(View.INVISIBLE);
            // The panorama mode uses only the back camera, so a front camera is switched back and
            // the flash toggle re-enabled.
            if (frontCamera) {
                frontCamera = false;
                flashToggle.setEnabled(true);
                cameraController.switchCamera();
            }
        } else if (pos == 0) {
            // Position 0 is the video mode: the shutter shows the video icon, the record time
            // label is shown, and the timer control is hidden.
            photoMode = false;
            bottomBar.setVisibility(View.GONE);
            topBar.setVisibility(View.GONE);
            ((View) alarmButton.getParent()).setVisibility(View.INVISIBLE);
            recordTimeText.setVisibility(View.VISIBLE);
            recordDot.setVisibility(View.INVISIBLE);
            shutterButton.setImageResource(com.rentelor.nightvision_photofilter_bodyscanner.R.drawable.shuttle_btn_video);
            panoPreviewLayout.setAlpha(0);
            panoDoneText.setVisibility(View.INVISIBLE);
            if (panoBitmaps.size() > 0) {
                panoBitmaps.clear();
                panoAdapter.setBitmaps(panoBitmaps);
            }
            timerText.setVisibility(View.INVISIBLE);
            flashLabel.setVisibility(View.VISIBLE);
            ((View) flashToggle.getParent()).setVisibility(View.VISIBLE);
            panoActive = false;
            ((View) switchCameraButton.getParent()).setVisibility(View.VISIBLE);
        }

        // The new item's holder is told it is selected, while onScrollStart deselects the old one.
        if (holder != null) {
            holder.onSelected();
        }
    }

    /**
     * Keeps mode on the incoming item while the scroller is still moving, before
     * onCurrentItemChanged applies the full mode.
     */
    @Override
    public void onScroll(float scrollPosition, ModeAdapter.ModeViewHolder currentHolder, ModeAdapter.ModeViewHolder newHolder) {
        mode = newHolder.getAdapterPosition();
    }

    @Override
    public void onScrollEnd(ModeAdapter.ModeViewHolder holder, int position) {
        // The overlay fades out over 100 ms and is set back to full alpha in onScrollStart.
        flashOverlay.animate().alpha(0f).setDuration(100).start();
    }

    @Override
    public void onScrollStart(ModeAdapter.ModeViewHolder holder, int position) {
        // The overlay is shown at full alpha here and faded out in onScrollEnd.
        flashOverlay.setAlpha(1);
        if (holder != null) {
            holder.onDeselected();
        }
    }

    /**
     * Called when a mode is chosen in the adapter; only mode is set here, and the screen changes
     * in onCurrentItemChanged.
     */
    @Override
    public void onModeSelected(int position) {
        mode = position;
    }

    /**
     * Stores the chosen delay and slides the timer panel closed, using the same offset as
     * showTimerSelection.
     */
    private void setTimer(int millis) {
        timerMillis = millis;
        AnimUtils.hideAlarm((View) hideAlarmButton.getParent(), -(float) (getResources().getDisplayMetrics().widthPixels / 2
                        - alarmButton.getWidth() * 3 / 2),
                hideAlarmListener);
    }

    /**
     * The first frame of a panorama shows the done button, starts marker tracking and records the
     * starting azimuth. Each frame arrives later through the capture callback, is appended to
     * panoBitmaps and shown in the strip.
     */
    private void capturePanoFrame() {
        if (panoBitmaps.size() == 0) {
            panoDoneText.setVisibility(View.VISIBLE);
            panoActive = true;
            startAngle = currentAngle;
        }
        cameraView.captureBitmap(new CaptureBitmapTask(new CaptureBitmapTask.OnBitmapCapturedListener() {
            public void onBitmapCaptured(Bitmap bitmap) {
                panoBitmaps.add(bitmap);
                panoAdapter.setBitmaps(panoBitmaps);
            }
        }));
    }

    /**
     * Stitches the captured frames side by side into one bitmap. This reads get(0), so the list
     * must hold at least one frame; the done button calls it only once the first frame has
     * arrived.
     */
    private void finishPanorama() {
        // The result is as wide as the frame count times the first frame's width and as high as
        // the first frame: three 720 x 960 frames give 2160 x 960, with frame i drawn at x = 720 *
        // i. This lines up only when every frame has the same size.
        Bitmap b = Bitmap.createBitmap(
                panoBitmaps.size() * panoBitmaps.get(0).getWidth(),
                panoBitmaps.get(0).getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);

        for (int i = 0; i < panoBitmaps.size(); i++) {
            canvas.drawBitmap(panoBitmaps.get(i),
                    panoBitmaps.get(i).getWidth() * i, 0, null);
        }
        // The stitched image is saved and shown as the thumbnail.
        MediaStorage.saveBitmap(this, b);
        thumbnail.setImageBitmap(b);
        // Clearing the list makes the next panorama capture start a new panorama with a new
        // starting azimuth.
        panoBitmaps.clear();
        panoAdapter.setBitmaps(panoBitmaps);
    }

    /**
     * Layout params of the focus ring and exposure bar, filled in bindViews and edited by the tap
     * handler.
     */
    public RelativeLayout.LayoutParams focusParams;
    public RelativeLayout.LayoutParams exposureParams;

    /**
     * Shows the first photo path from MediaStorage as the thumbnail, else the first video path,
     * else the empty placeholder.
     */
    public void loadLastThumbnail() {

        if (MediaStorage.getPhotoPaths(this).size() > 0) {
            lastImagePath = MediaStorage.getPhotoPaths(this).get(0);
            Glide.with(this).load(lastImagePath).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable GlideAnimation<? super Bitmap> transition) {
                    thumbnail.setImageBitmap(resource);
                }

            });
        } else if (MediaStorage.getVideoPaths(this).size() > 0) {
            lastImagePath = MediaStorage.getVideoPaths(this).get(0);
            Glide.with(this).load(lastImagePath).asBitmap().placeholder(R.drawable.background_khong_co_anh).error(R.drawable.background_khong_co_anh).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable GlideAnimation<? super Bitmap> transition) {
                    thumbnail.setImageBitmap(resource);
                }
            });
        }else {
            // With no saved media the bitmap is cleared so the placeholder background shows.
            thumbnail.setImageBitmap(null);
            thumbnail.setBackgroundResource(R.drawable.background_khong_co_anh);
        }
    }

    /**
     * A denial asks again while Android can still ask for a denied permission; a permanent denial
     * is answered at once, so it is not asked again. The thumbnail loads only after success.
     */
    public void requestPermissions() {
        permissionHelper = new PermissionHelper();
        // Asks for storage read and write and the camera together with request code 123;
        // onRequestPermissionsResult passes the answer to this helper.
        permissionHelper.request(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                123, new PermissionHelper.PermissionCallback() {
                    public void onSuccess() {
                        loadLastThumbnail();
                    }

                    @Override
                    public void onDenied() {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                || shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
                                || shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            requestPermissions();
                        }
                    }
                });
    }

    /**
     * Saves the filtered preview to a timestamped JPEG in the same DCIM folder as videos, then
     * shows the saved picture as the thumbnail.
     */
    public void savePhoto() {
        File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + getString(com.rentelor.nightvision_photofilter_bodyscanner.R.string.name_folder));
        if (!root.exists()) {
            root.mkdirs();
        }
        File photoFile = new File(root, Calendar.getInstance().getTimeInMillis() + ".jpg");
        // The flag passed to the save task is true only at mode position 2.
        cameraView.savePicture(new SavePictureTask(this, photoFile, mode == 2, new SavePictureTask.OnPictureSavedListener() {
            public void onPictureSaved(String photoPath) {
                // The save callback can arrive after the activity is destroyed, and Glide will not
                // start a load for a destroyed activity.
                if (isDestroyed()) {
                    return;
                }
                Glide.with(icameraos12_CameraActivity.this).load(photoPath).asBitmap().placeholder(com.rentelor.nightvision_photofilter_bodyscanner.R.drawable.background_khong_co_anh).error(com.rentelor.nightvision_photofilter_bodyscanner.R.drawable.background_khong_co_anh).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable GlideAnimation<? super Bitmap> transition) {
                        thumbnail.setImageBitmap(resource);
                    }

                });

            }
        }));
    }

    /**
     * Opens the gallery screen; the ad callbacks call this after an interstitial closes or fails
     * to show.
     */
    public void openGallery() {
        Intent intent = new Intent(this, icameraos12_GalleryActivity.class);
        startActivity(intent);
    }

    /**
     * Readiness is checked through isReady when the thumbnail is tapped, so nothing is done here.
     */
    @Override
    public void onAdLoaded(MaxAd ad) {

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Once the MAX ad is closed, the user goes on to the gallery they asked for.
        openGallery();
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    /**
     * A failed MAX load leaves isReady false, so the thumbnail then opens the gallery directly.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // A MAX ad that cannot be shown still leads to the gallery.
        openGallery();
    }

    /**
     * Loads an AdMob interstitial for the given unit. On success it is kept in admobAd with
     * callbacks that open the gallery after it closes or fails to show; on failure admobAd is set
     * to null so the thumbnail falls back to the MAX ad.
     */
    public void loadAd(String adUnitId) {
        InterstitialAd.load(this, adUnitId, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("EasyToolStartActivity", loadAdError.getMessage());
                        admobAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The full-screen callback is attached as soon as the ad loads, before it
                        // can be shown from onThumbnailClick.
                        admobAd = interstitialAd;
                        Log.i("EasyToolStartActivity", "onAdLoaded");
                        admobAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed: load the next one and open the gallery.
                                loadAd(icameraos12_CameraActivity.this.adUnitId);
                                openGallery();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // Called when ad fails to show: open the gallery as a dismissed ad does.
                                Log.d("TAG", "The ad failed to show.");
                                openGallery();

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown; the reference is cleared so it is not shown twice.
                                admobAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                });
    }

    public void fetchAdUnitId(String adname) {
        // Reads the value stored under the given key once from the Firebase Realtime Database,
        // keeps it as adUnitId and starts an AdMob load with it.
        FirebaseDatabase.getInstance().getReference(adname).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                adUnitId = snapshot.getValue(String.class); // Get String value from database

                // Now initialize your ad unit with the fetched ID
                loadAd(adUnitId);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }
}
