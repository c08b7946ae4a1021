/*
 * Registers for the rotation vector sensor as soon as it is built. Each reading becomes a rotation
 * matrix and then orientation angles, and the first two are passed to the listener in degrees.
 * Readings that arrive before a listener is set are dropped. release unregisters it; until then
 * the sensor keeps delivering, and on a device without the sensor nothing is registered, so the
 * listener is never called.
 */
package sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** Reports the device's azimuth and pitch, in degrees, from the rotation vector sensor. */
public class OrientationSensor implements SensorEventListener {
    private final SensorManager sensorManager;
    /**
     * Reused buffers, a 3x3 matrix and azimuth, pitch and roll, filled in place on each event so
     * no arrays are allocated per reading.
     */
    private final float[] rotationMatrix = new float[9];
    private final float[] orientation = new float[3];
    private OnOrientationChangeListener listener;

    public interface OnOrientationChangeListener {
        void onOrientationChanged(float azimuth, float pitch);
    }

    public OrientationSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void setOnOrientationChangeListener(OnOrientationChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ROTATION_VECTOR || listener == null) {
            return;
        }
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        SensorManager.getOrientation(rotationMatrix, orientation);
        // Radians to degrees: an azimuth of π/2 becomes 90, within -180 to 180; roll,
        // orientation[2], is not reported.
        listener.onOrientationChanged((float) Math.toDegrees(orientation[0]), (float) Math.toDegrees(orientation[1]));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void release() {
        sensorManager.unregisterListener(this);
    }
}
