/*
 * Gives Robolectric tests shared steps that walk the app forward from the splash screen. Each step
 * starts the next activity from the Intent the previous one sent, so every test reaches a screen
 * through the same clicks and timed waits. Before each test, setUp removes animation time and
 * clears both ad id entries in the Firebase database. The looper helpers run queued main-thread
 * work, optionally advancing the fake clock, and waitUntil mixes idling with real sleeps for work
 * done on other threads. The remaining helpers compare drawables, search a view tree by text and
 * write test images into the app folder.
 */
package com.rentelor.nightvision_photofilter_bodyscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import android.animation.ValueAnimator;

import util.MediaFiles;

/** Starts the app from its launcher activity and follows it screen by screen, as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    /**
     * The storage and camera permissions; grantPermissions grants all three at once on the shadow
     * application.
     */
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Before
    public void setUp() {
        // animations end at their first frame, so they do not move the clock past timed steps
        ValueAnimator.setDurationScale(0);
        // Setting null removes the value at each path, so the code that reads these ids finds
        // none.
        setAdId("admobinter", null);
        setAdId("admobnative", null);
    }

    static void setAdId(String path, String id) {
        FirebaseDatabase.getInstance().getReference(path).setValue(id);
    }

    static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        // Advances the fake clock by the given time and runs the tasks that fall due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds, for background work such as Glide's. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Allows at most 1000 rounds of idling plus a 10 ms sleep, roughly ten seconds of real
        // time, before failing.
        for (int tries = 0; !condition.getAsBoolean(); tries++) {
            assertTrue("timed out", tries < 1000);
            idle();
            Thread.sleep(10);
        }
    }

    /** Starts the activity that the given one opened last, after checking its class. */
    static <T extends Activity> ActivityController<T> followController(Activity from, Class<T> expected) {
        // getNextStartedActivity takes the most recent Intent off the shadow's queue, so each call
        // consumes one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // setup() drives the activity through create, start, post-create, resume and visible; the
        // idle that follows runs what those steps posted.
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        idle();
        return controller;
    }

    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return followController(from, expected).get();
    }

    static huz_night_vision_GetStartedActivity startScreen() {
        huz_night_vision_SplashScreen splash = Robolectric.buildActivity(huz_night_vision_SplashScreen.class).setup().get();
        // Moves the fake clock 3 s so work the splash screen posted with a delay of up to that
        // time runs before its next activity is read.
        idleFor(3000);
        return follow(splash, huz_night_vision_GetStartedActivity.class);
    }

    static huz_night_vision_DashBoardActivity dashboard() {
        huz_night_vision_GetStartedActivity start = startScreen();
        start.findViewById(R.id.getStartedBtn).performClick();
        // Two seconds of fake time for the work posted after the Get Started click, before the
        // started Intent is read.
        idleFor(2000);
        return follow(start, huz_night_vision_DashBoardActivity.class);
    }

    static ActivityController<icameraos12_CameraActivity> cameraController() {
        huz_night_vision_DashBoardActivity dashboard = dashboard();
        dashboard.findViewById(R.id.cameraBtn).performClick();
        return followController(dashboard, icameraos12_CameraActivity.class);
    }

    static icameraos12_CameraActivity camera() {
        return cameraController().get();
    }

    static icameraos12_GalleryActivity gallery() {
        icameraos12_CameraActivity camera = camera();
        camera.findViewById(R.id.ivVAnhVideo).performClick();
        return follow(camera, icameraos12_GalleryActivity.class);
    }

    static boolean isDrawable(Drawable drawable, int resId) {
        // Drawables loaded from the same resource share a ConstantState, so equal states mean the
        // drawable came from resId.
        return drawable.getConstantState() == RuntimeEnvironment.getApplication().getDrawable(resId).getConstantState();
    }

    /** The view under root whose text is text, or null. */
    static View findByText(View root, String text) {
        // contentEquals compares against any CharSequence, including styled text; the search is
        // depth-first and returns the first match in child order.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Writes a solid image of the given size into the app's folder, modified at the given time. */
    static File saveMedia(String name, int width, int height, long modified) throws Exception {
        File folder = MediaFiles.getFolder(RuntimeEnvironment.getApplication());
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Set after the stream closes, because writing would reset the time; this value decides
        // where the file falls in the newest-first order from MediaFiles.
        file.setLastModified(modified);
        return file;
    }
}
