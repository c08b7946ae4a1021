package camera;

import android.hardware.Camera;

/**
 * Holds the one open camera. pause() releases it but remembers which camera it was, so resume()
 * opens the same one again.
 */
public class CameraHolder {
    public static final int BACK = Camera.CameraInfo.CAMERA_FACING_BACK;
    public static final int FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;

    private static Camera camera;
    private static int cameraId = BACK;

    public static Camera open(int id) {
        release();
        cameraId = id;
        camera = Camera.open(id);
        return camera;
    }

    public static Camera getCamera() {
        return camera;
    }

    public static int getCameraId() {
        return cameraId;
    }

    public static void pause() {
        if (camera != null) {
            camera.stopPreview();
        }
        release();
    }

    public static void resume() {
        if (camera == null) {
            open(cameraId);
        }
    }

    public static void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
