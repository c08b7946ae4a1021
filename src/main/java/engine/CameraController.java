/*
 * Wraps the static CameraHolder so the camera screen can flip lenses and change flash and
 * exposure. It also forwards filter and recording calls to the MagicCameraView it was built with.
 * Building it stores the application context in StorageConfig and opens the back camera. Each
 * parameter change reads the camera's current Parameters, edits one field and writes them back, so
 * a camera must be open in CameraHolder first.
 */
package engine;

import android.content.Context;
import android.hardware.Camera;

import camera.CameraHolder;
import com.seu.magicfilter.widget.MagicCameraView;
import config.StorageConfig;
import filter.FilterType;

/** Drives the camera held by CameraHolder and the preview view bound to it. */
public class CameraController {
    private final MagicCameraView cameraView;

    private CameraController(MagicCameraView cameraView) {
        this.cameraView = cameraView;
        // The application context, not the view's, so the static field does not keep the activity
        // alive.
        StorageConfig.appContext = cameraView.getContext().getApplicationContext();
        CameraHolder.open(CameraHolder.BACK);
    }

    public static class Builder {
        public CameraController build(MagicCameraView cameraView) {
            return new CameraController(cameraView);
        }
    }

    public void switchCamera() {
        // CameraHolder.open releases the current camera before opening the other facing, so only
        // one camera is held at a time.
        CameraHolder.open(CameraHolder.getCameraId() == CameraHolder.BACK ? CameraHolder.FRONT : CameraHolder.BACK);
    }

    /** 0 off, 1 on, 2 auto. */
    public void setFlashMode(int flashMode) {
        Camera camera = CameraHolder.getCamera();
        Camera.Parameters parameters = camera.getParameters();
        // Any value other than 1 or 2, including 0 and out-of-range values, turns the flash off.
        if (flashMode == 1) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
        } else if (flashMode == 2) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
        } else {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
        camera.setParameters(parameters);
    }

    public int getMaxExposure() {
        // Upper bound, in compensation steps, for setExposure; Android reports 0 here when
        // exposure compensation is not supported.
        return CameraHolder.getCamera().getParameters().getMaxExposureCompensation();
    }

    public void setExposure(int exposure) {
        Camera camera = CameraHolder.getCamera();
        Camera.Parameters parameters = camera.getParameters();
        // The value is a count of compensation steps, not an EV amount.
        parameters.setExposureCompensation(exposure);
        camera.setParameters(parameters);
    }

    public void setFilter(FilterType filterType, Context context) {
        cameraView.setFilter(filterType);
    }

    public void startRecording() {
        cameraView.startRecording();
    }

    public void stopRecording() {
        cameraView.stopRecording();
    }
}
