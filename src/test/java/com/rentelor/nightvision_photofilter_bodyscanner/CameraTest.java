/*
 * Robolectric tests that drive the camera screen through its views and public fields and check
 * what it leaves behind: photos, panoramas and videos in the media folder, the thumbnail, camera
 * parameters held by CameraHolder, sensor listeners and pending main-looper tasks. Most tests
 * grant permissions first, then build the activity either directly or through an
 * ActivityController when pause, stop or destroy must be driven. They click, touch or send fake
 * sensor events, then idle the main looper so posted work runs before asserting. Helpers read
 * results back: images() lists saved files, thumbnailWidth reads the bitmap behind the thumbnail,
 * and bounds reads a file's dimensions.
 */
package com.rentelor.nightvision_photofilter_bodyscanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import camera.CameraHolder;
import com.makeramen.roundedimageview.RoundedDrawable;
import filter.FilterType;
import util.MediaFiles;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSystemClock;

public class CameraTest extends AppTestSupport {

    /**
     * Lists image paths from the app's media folder through MediaFiles; tests check its size and
     * read its first entry.
     */
    private static ArrayList<String> images() {
        return MediaFiles.getImages(RuntimeEnvironment.getApplication());
    }

    private static int thumbnailWidth(icameraos12_CameraActivity camera) {
        // Returns 0 while the thumbnail has no drawable, so waitUntil can poll it before any photo
        // loads; otherwise the drawable is cast to RoundedDrawable and its source bitmap's width
        // is read.
        return camera.thumbnail.getDrawable() == null ? 0 : ((RoundedDrawable) camera.thumbnail.getDrawable()).getSourceBitmap().getWidth();
    }

    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
        // allocated, which is why decodeFile's returned bitmap is ignored.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * A three-event gesture 10 ms apart: down at the start, one move at the midpoint, up at the
     * end. Equal start and end make a tap. For example, (250, 200) to (50, 200) is a 200 px swipe
     * left through (150, 200).
     */
    private static void touch(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    private static int ringCentre(icameraos12_CameraActivity camera) {
        // Horizontal centre of the focus ring, its left margin plus half its width, compared with
        // barCentre to tell which side the exposure bar is on.
        return camera.focusParams.leftMargin + camera.focusView.getWidth() / 2;
    }

    /** The bar stands rotated about its centre. */
    private static int barCentre(icameraos12_CameraActivity camera) {
        return camera.exposureParams.leftMargin + camera.exposureSeek.getWidth() / 2;
    }

    private static void selectMode(icameraos12_CameraActivity camera, int position) {
        // Positions used below: 0 video, 1 photo (the start mode), 2 square, 3 panorama. The idle
        // lets the mode change posted by the scroller take effect.
        camera.modeScroller.scrollToPosition(position);
        idle();
    }

    private static String text(icameraos12_CameraActivity camera, int id) {
        return ((TextView) camera.findViewById(id)).getText().toString();
    }

    /** The FrameLayout that holds a camera button and its word. */
    private static View wrapper(icameraos12_CameraActivity camera, int buttonId) {
        return (View) camera.findViewById(buttonId).getParent();
    }

    private static ShadowSensorManager sensors() {
        // Shadow of the application's SensorManager: tests add fake sensors before the activity is
        // created, send events to its listeners and inspect which listeners remain.
        return shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
    }

    @Test
    public void asksForPermissionsUntilGrantedThenShowsNewestPhoto() throws Exception {
        // The second photo is 30 px wide against 10, so a thumbnail width of 30 proves the newer
        // one was picked.
        saveMedia("1000.jpg", 10, 10, 1_000_000);
        saveMedia("2000.jpg", 30, 20, 2_000_000);
        icameraos12_CameraActivity camera = camera();
        // A launch without permissions requests every entry of PERMISSIONS with request code 123.
        assertEquals(123, shadowOf(camera).getLastRequestedPermission().requestCode);
        assertArrayEquals(PERMISSIONS, shadowOf(camera).getLastRequestedPermission().requestedPermissions);

        camera.shutterButton.performClick();
        // The shutter, pressed while not granted, asks again, using the button's id as the request
        // code.
        assertEquals(R.id.shot_click, shadowOf(camera).getLastRequestedPermission().requestCode);
        shadowOf(camera.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], true);
        // A denial while a rationale should still be shown makes the screen ask again with code
        // 123.
        camera.onRequestPermissionsResult(123, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, 0, 0});
        assertEquals(123, shadowOf(camera).getLastRequestedPermission().requestCode);
        // a permanent denial is answered at once, so asking again would never end
        shadowOf(camera.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], false);
        ShadowActivity.PermissionsRequest last = shadowOf(camera).getLastRequestedPermission();
        // With no rationale the denial is permanent, so assertSame checks that no new request
        // object was made.
        camera.onRequestPermissionsResult(123, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, 0, 0});
        assertSame(last, shadowOf(camera).getLastRequestedPermission());

        grantPermissions();
        // Once granted, the result starts loading the newest photo; waitUntil polls until the 30
        // px one is shown.
        camera.onRequestPermissionsResult(123, PERMISSIONS, new int[]{0, 0, 0});
        waitUntil(() -> thumbnailWidth(camera) == 30);
        assertEquals(2, images().size());
    }

    @Test
    public void photoIsSavedInTheFolderAndShownAsThumbnail() throws Exception {
        grantPermissions();
        icameraos12_CameraActivity camera = camera();
        // Before any photo exists, the thumbnail's background is the placeholder image, compared
        // pixel by pixel with sameAs.
        assertTrue(((RoundedDrawable) camera.thumbnail.getBackground()).getSourceBitmap().sameAs(
                BitmapFactory.decodeResource(camera.getResources(), R.drawable.background_khong_co_anh)));
        camera.shutterButton.performClick();
        waitUntil(() -> thumbnailWidth(camera) > 0);
        assertEquals(1, images().size());
        File photo = new File(images().get(0));
        // The name is passed as the failure message so a mismatch prints it.
        assertTrue(photo.getName(), photo.getName().matches("\\d{13}\\.jpg"));
        // The saved photo has exactly the preview view's size.
        assertEquals(camera.cameraView.getWidth(), bounds(photo.getPath()).outWidth);
        assertEquals(camera.cameraView.getHeight(), bounds(photo.getPath()).outHeight);
    }

    @Test
    public void squareModeShowsBarsAndSavesASquarePhoto() throws Exception {
        grantPermissions();
        icameraos12_CameraActivity camera = camera();
        // Square mode shows both bars and crops the photo to the view's width on both sides.
        selectMode(camera, 2);
        assertEquals(View.VISIBLE, camera.topBar.getVisibility());
        assertEquals(View.VISIBLE, camera.bottomBar.getVisibility());
        camera.shutterButton.performClick();
        waitUntil(() -> thumbnailWidth(camera) > 0);
        BitmapFactory.Options square = bounds(images().get(0));
        assertEquals(camera.cameraView.getWidth(), square.outWidth);
        assertEquals(square.outWidth, square.outHeight);
    }

    @Test
    public void selfTimerCountsDownAndShootsAfterItsDelay() throws Exception {
        grantPermissions();
        ActivityController<icameraos12_CameraActivity> controller = cameraController();
        icameraos12_CameraActivity camera = controller.get();
        int accent = ContextCompat.getColor(camera, R.color.colorAccent);
        TextView timer = camera.findViewById(R.id.textThoiGian);
        // idleFor(300) gives the alarm panel time to show before its visibility is checked.
        camera.findViewById(R.id.ivAlarmChup).performClick();
        idleFor(300);
        assertEquals(View.VISIBLE, camera.alarmPanel.getVisibility());
        camera.findViewById(R.id.tv10s).performClick();
        assertEquals("10s", timer.getText().toString());
        // Off hides the timer label as INVISIBLE, so it keeps its space in the layout.
        camera.findViewById(R.id.tvOffHandler).performClick();
        assertEquals(View.INVISIBLE, timer.getVisibility());
        // Choosing 3s closes the alarm layout, slides the hide button's wrapper left (negative
        // translation) and shows 3s in the accent colour.
        camera.findViewById(R.id.tv3s).performClick();
        idleFor(300);
        assertEquals(View.GONE, camera.alarmLayout.getVisibility());
        assertTrue(wrapper(camera, R.id.imgHideLayoutAlarmShot).getTranslationX() < 0);
        assertEquals("3s", timer.getText().toString());
        assertEquals(accent, timer.getCurrentTextColor());

        // The countdown shows 3 at once and steps down every 1000 ms; nothing is saved until the
        // last second has passed.
        camera.shutterButton.performClick();
        assertEquals("3", camera.countdownText.getText().toString());
        idleFor(1000);
        assertEquals("2", camera.countdownText.getText().toString());
        idleFor(1000);
        assertEquals("1", camera.countdownText.getText().toString());
        assertEquals(0, images().size());
        idleFor(1000);
        waitUntil(() -> images().size() == 1);

        // leaving before the delay ends drops the shot
        camera.shutterButton.performClick();
        // Destroying during the countdown must leave the count at one image even after 3000 ms.
        controller.pause().stop().destroy();
        idleFor(3000);
        assertEquals(1, images().size());
    }

    @Test
    public void panoramaStitchesFramesFollowsAzimuthAndDropsFramesOnLeaving() throws Exception {
        // The rotation sensor is added before the activity is built, so the activity finds it and
        // registers a listener.
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        sensors().addSensor(rotation);
        grantPermissions();
        icameraos12_CameraActivity camera = camera();
        selectMode(camera, 3);
        // The top margin that puts the marker in the vertical middle of the preview, used as the
        // zero-angle position.
        int centre = (camera.panoPreviewLayout.getHeight() - camera.panoMarker.getHeight()) / 2;
        camera.shutterButton.performClick();
        // done, tapped before the first frame arrives, waits for it
        camera.findViewById(R.id.textXongpano).performClick();
        idle();
        // After the first frame arrives the adapter holds one frame and the done button stays
        // visible, so one frame alone does not finish the panorama.
        assertEquals(1, camera.panoAdapter.getItemCount());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.textXongpano).getVisibility());
        // a turn of 10.5 degrees about the vertical axis: azimuth -10.5, 3 px per degree
        float half = (float) Math.toRadians(10.5 / 2);
        // A rotation vector is a unit quaternion: z = sin(half angle) and w = cos(half angle) give
        // a 10.5 degree turn about the z axis.
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation,
                new float[]{0, 0, (float) Math.sin(half), (float) Math.cos(half)}).build(), rotation);
        // -10.5 ends up as the integer -10, and the marker moves 3 px per degree: centre + 3 ×
        // (-10) = centre - 30. Using -10.5 directly would give -31.5.
        assertEquals(-10, camera.currentAngle);
        assertEquals(centre - 30, camera.panoMarkerParams.topMargin);
        camera.shutterButton.performClick();
        idle();
        assertEquals(2, camera.panoAdapter.getItemCount());

        // Done with two frames stitches them side by side: 2 × view width wide, view height high.
        // It then clears the adapter and shows the panorama as thumbnail.
        camera.findViewById(R.id.textXongpano).performClick();
        assertEquals(0, camera.panoAdapter.getItemCount());
        BitmapFactory.Options pano = bounds(images().get(0));
        assertEquals(2 * camera.cameraView.getWidth(), pano.outWidth);
        assertEquals(camera.cameraView.getHeight(), pano.outHeight);
        assertEquals(2 * camera.cameraView.getWidth(), thumbnailWidth(camera));

        // A frame taken and then abandoned by leaving mode 3 is dropped without being saved, so
        // the image count stays at 1.
        camera.shutterButton.performClick();
        idle();
        selectMode(camera, 1);
        assertEquals(0, camera.panoAdapter.getItemCount());
        assertEquals(1, images().size());
    }

    @Test
    public void videoRecordsCountsAndIsAnnouncedToTheMediaScanner() {
        grantPermissions();
        ActivityController<icameraos12_CameraActivity> controller = cameraController();
        icameraos12_CameraActivity camera = controller.get();
        selectMode(camera, 0);
        camera.shutterButton.performClick();
        // the time label reposts itself with no delay, so tasks are run one by one, not idled
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("00:00:01", camera.recordTimeText.getText().toString());
        assertEquals(View.VISIBLE, camera.recordDot.getVisibility());

        camera.shutterButton.performClick();
        // Stopping resets the label to zero and leaves the file at camera.videoFile.
        assertEquals("00:00:00", camera.recordTimeText.getText().toString());
        File video = camera.videoFile;
        assertTrue(video.exists());
        assertTrue(video.getName(), video.getName().matches("\\d{13}\\.mp4"));
        assertEquals(MediaFiles.getFolder(camera).getPath(), video.getParent());
        // The first broadcast announces the new file to the media scanner as a file Uri.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(video), scan.getData());
        // 500 ms after the stop the blinking dot is hidden.
        idleFor(500);
        assertEquals(View.INVISIBLE, camera.recordDot.getVisibility());

        // leaving while recording, within a second of the last stop, ends the label's and dot's updates
        camera.shutterButton.performClick();
        controller.pause().stop().destroy();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs queued tasks until none is scheduled. The cap of 100 keeps the test from looping
        // forever if a task keeps reposting, and the assertion below then fails instead.
        for (int i = 0; i < 100 && !looper.getNextScheduledTaskTime().isZero(); i++) {
            looper.runOneTask();
        }
        assertTrue(looper.getNextScheduledTaskTime().isZero());
    }

    @Test
    public void flashOptionsSetTheCameraFlashMode() {
        grantPermissions();
        icameraos12_CameraActivity camera = camera();
        TextView label = camera.findViewById(R.id.tvFlash);
        int accent = ContextCompat.getColor(camera, R.color.colorAccent);
        // Each row holds the option view's id name, the expected label text and the expected
        // Camera flash mode.
        String[][] choices = {{"tvAuto", "Auto", Camera.Parameters.FLASH_MODE_AUTO},
                {"tvOn", "On", Camera.Parameters.FLASH_MODE_ON}, {"tvOff", "Off", Camera.Parameters.FLASH_MODE_OFF}};
        for (String[] choice : choices) {
            camera.findViewById(R.id.ivDoiFlash).performClick();
            idleFor(300);
            assertEquals(View.VISIBLE, camera.flashLayout.getVisibility());
            // Option views are found by id name through getIdentifier, so the table can hold
            // strings.
            camera.findViewById(camera.getResources().getIdentifier(choice[0], "id", camera.getPackageName())).performClick();
            idleFor(300);
            assertEquals(View.GONE, camera.flashLayout.getVisibility());
            assertEquals(choice[1], label.getText().toString());
            assertEquals(choice[2], CameraHolder.getCamera().getParameters().getFlashMode());
            // Only On colours the label with the accent; Auto and Off leave it white.
            assertEquals(choice[1].equals("On") ? accent : Color.WHITE, label.getCurrentTextColor());
        }
    }

    @Test
    public void switchCameraSurvivesPauseAndPanoramaUsesTheBackCamera() {
        grantPermissions();
        ActivityController<icameraos12_CameraActivity> controller = cameraController();
        icameraos12_CameraActivity camera = controller.get();
        // The activity opens the back camera first; one switch opens the front one and hides the
        // flash button's wrapper.
        assertEquals(CameraHolder.BACK, ShadowCamera.getLastOpenedCameraId());
        camera.findViewById(R.id.ivDoiCam).performClick();
        assertEquals(CameraHolder.FRONT, ShadowCamera.getLastOpenedCameraId());
        assertFalse(wrapper(camera, R.id.ivDoiFlash).isShown());

        Camera front = CameraHolder.getCamera();
        // Pause releases the open camera and clears CameraHolder; resume reopens the camera that
        // was in use (front), not the default.
        controller.pause();
        assertTrue(shadowOf(front).isReleased());
        assertNull(CameraHolder.getCamera());
        controller.resume();
        assertEquals(CameraHolder.FRONT, CameraHolder.getCameraId());
        assertNotNull(CameraHolder.getCamera());

        // Panorama forces the back camera and hides the flash, alarm and switch buttons.
        selectMode(camera, 3);
        assertEquals(CameraHolder.BACK, CameraHolder.getCameraId());
        for (int id : new int[]{R.id.ivDoiFlash, R.id.ivAlarmChup, R.id.ivDoiCam}) {
            assertFalse(wrapper(camera, id).isShown());
        }
        selectMode(camera, 1);
        assertTrue(camera.findViewById(R.id.ivDoiFlash).isEnabled());
        // Two switches return to the back camera, and all three wrappers are shown again in photo
        // mode.
        camera.findViewById(R.id.ivDoiCam).performClick();
        camera.findViewById(R.id.ivDoiCam).performClick();
        assertEquals(CameraHolder.BACK, CameraHolder.getCameraId());
        for (int id : new int[]{R.id.ivDoiFlash, R.id.ivAlarmChup, R.id.ivDoiCam}) {
            assertTrue(wrapper(camera, id).isShown());
        }
    }

    @Test
    public void tapFocusesAndPlacesExposureBarWhichSetsCompensation() {
        grantPermissions();
        icameraos12_CameraActivity camera = camera();
        View preview = camera.findViewById(R.id.ctChinh);
        // A tap at (40, 100) sends a focus event at x 40 and centres the ring on the tap. Near the
        // left edge the exposure bar goes to the ring's right.
        touch(preview, 40, 100, 40, 100);
        assertEquals(40f, camera.cameraView.getFocusEvent().getX(), 0);
        assertEquals(40 - camera.focusView.getWidth() / 2, camera.focusParams.leftMargin);
        assertEquals(100 - camera.focusView.getHeight() / 2, camera.focusParams.topMargin);
        assertTrue(barCentre(camera) > ringCentre(camera));
        // 200 ms later the bar is enabled, the ring is at 0.8 alpha and its image is fully opaque.
        idleFor(200);
        assertTrue(camera.exposureSeek.isEnabled());
        assertEquals(0.8f, camera.focusView.getAlpha(), 0.01);
        assertEquals(255, camera.focusView.getImageAlpha());

        // Near the right edge the bar goes to the ring's left instead.
        touch(preview, camera.screenWidth - 40, 100, camera.screenWidth - 40, 100);
        assertTrue(barCentre(camera) < ringCentre(camera));
        int max = CameraHolder.getCamera().getParameters().getMaxExposureCompensation();
        // The seek range 0..2·max maps to compensation progress − max, so progress max + 1 sets
        // compensation 1.
        assertEquals(2 * max, camera.exposureSeek.getMax());
        camera.exposureSeek.setProgress(max + 1);
        assertEquals(1, CameraHolder.getCamera().getParameters().getExposureCompensation());
        // After 2200 ms with no touch, ring and bar have faded to zero and the bar no longer takes
        // input.
        idleFor(2200);
        assertEquals(0f, camera.focusView.getAlpha(), 0);
        assertEquals(0f, camera.exposureSeek.getAlpha(), 0);
        assertFalse(camera.exposureSeek.isEnabled());
    }

    @Test
    public void filtersOpenByButtonOrSwipeAndReachThePreview() {
        grantPermissions();
        icameraos12_CameraActivity camera = camera();
        // One second after start the preview carries GREENVY and its name is shown.
        idleFor(1000);
        assertEquals(FilterType.GREENVY, camera.cameraView.getFilter());
        assertEquals("Greenvy", camera.filterNameText.getText().toString());

        camera.findViewById(R.id.ivHienFter).performClick();
        assertEquals(View.VISIBLE, camera.filterLayout.getVisibility());
        camera.findViewById(R.id.imgHideFilter).performClick();
        idleFor(300);
        assertEquals(View.INVISIBLE, camera.filterLayout.getVisibility());
        View preview = camera.findViewById(R.id.ctChinh);
        // An upward swipe (y 300 to 100) opens the filter panel and a downward one closes it.
        touch(preview, 100, 300, 100, 100);
        assertTrue(camera.filterPanelShown);
        touch(preview, 100, 100, 100, 300);
        assertFalse(camera.filterPanelShown);

        RecyclerView filters = camera.findViewById(R.id.filter_listView);
        // The first list entry is Original, which removes the preview filter.
        filters.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Original", camera.filterNameText.getText().toString());
        assertEquals(FilterType.NONE, camera.cameraView.getFilter());
    }

    @Test
    public void modesFollowTheScrollerAndSwipesStepBetweenVideoAndSquare() {
        grantPermissions();
        icameraos12_CameraActivity camera = camera();
        // The screen starts in photo mode, position 1.
        assertEquals(1, camera.mode);
        selectMode(camera, 0);
        // Video mode clears photoMode, shows the record time, hides the alarm button and swaps the
        // shutter image.
        assertFalse(camera.photoMode);
        assertEquals(View.VISIBLE, camera.recordTimeText.getVisibility());
        assertFalse(wrapper(camera, R.id.ivAlarmChup).isShown());
        assertTrue(isDrawable(camera.shutterButton.getDrawable(), R.drawable.shuttle_btn_video));

        View preview = camera.findViewById(R.id.ctChinh);
        // Each 200 px left swipe steps the mode up by one: 0 to 1, then 1 to 2. A third swipe
        // leaves it at 2, so swipes never reach panorama. A right swipe steps back down, 2 to 1.
        touch(preview, 250, 200, 50, 200);
        assertEquals(1, camera.mode);
        assertTrue(camera.photoMode);
        touch(preview, 250, 200, 50, 200);
        touch(preview, 250, 200, 50, 200);
        assertEquals(2, camera.mode);
        assertEquals(View.VISIBLE, camera.topBar.getVisibility());
        touch(preview, 50, 200, 250, 200);
        assertEquals(1, camera.mode);
        assertTrue(isDrawable(camera.shutterButton.getDrawable(), R.drawable.shuttle_btn));
    }

    @Test
    public void turningTheDeviceRotatesIconsAndThePreview() {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors().addSensor(accelerometer);
        grantPermissions();
        icameraos12_CameraActivity camera = camera();
        // gravity along -x: the device lies on its side, 90 degrees
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
                new float[]{-9.81f, 0, 0}).build(), accelerometer);
        assertEquals(90, camera.cameraView.getDegrees());
        assertEquals(-90f, camera.thumbnail.getRotation(), 0);
        for (int id : new int[]{R.id.ivDoiCam, R.id.imgHideLayoutAlarmShot, R.id.ivHienFter}) {
            assertEquals(-90f, wrapper(camera, id).getRotation(), 0);
        }
    }

    @Test
    public void thumbnailOpensGalleryThroughALoadedInterstitial() {
        // With an interstitial id set, the thumbnail click shows a dialog before the gallery
        // opens.
        setAdId("admobinter", "ca-app-pub-inter");
        grantPermissions();
        ActivityController<icameraos12_CameraActivity> controller = cameraController();
        icameraos12_CameraActivity camera = controller.get();
        camera.thumbnail.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The gallery starts exactly at 2000 ms: nothing has started at 1999, and one more
        // millisecond closes the dialog and starts it.
        idleFor(1999);
        assertNull(shadowOf(camera).peekNextStartedActivity());
        idleFor(1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        follow(camera, icameraos12_GalleryActivity.class);

        // the next ad fails to show, the camera having gone to the background: the gallery opens
        camera.thumbnail.performClick();
        // Pausing before the ad can show still lets the gallery open after the same wait.
        controller.pause();
        idleFor(2000);
        follow(camera, icameraos12_GalleryActivity.class);
    }

    @Test
    public void destroyReleasesCameraAndOrientationSensor() throws Exception {
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        sensors().addSensor(rotation);
        grantPermissions();
        ActivityController<icameraos12_CameraActivity> controller = cameraController();
        // Creation registered a listener on the rotation sensor.
        assertFalse(sensors().getListeners().isEmpty());
        controller.get().shutterButton.performClick();
        // Shooting and then destroying at once must clear CameraHolder and unregister every sensor
        // listener.
        controller.pause().stop().destroy();
        assertNull(CameraHolder.getCamera());
        assertTrue(sensors().getListeners().isEmpty());
        // the photo taken just before is saved, and its callback finds the camera closed
        waitUntil(() -> ShadowMediaScannerConnection.getSavedPaths().size() == 1);
        // Real sleeps let work on other threads progress while idle runs what it posts back; ten
        // rounds give the save's callback time to run against the closed camera.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(1, images().size());
    }
}
