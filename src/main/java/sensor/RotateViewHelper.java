/*
 * Rounds each orientation reading to the nearest quarter turn and acts only when that quarter
 * changes, so the views are rotated and the listener called once per change. Readings arrive only
 * after the caller calls enable(), inherited from OrientationEventListener.
 */
package sensor;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * When the device turns to another quarter (0, 90, 180, 270 degrees), rotates the added views to
 * stay upright and reports the new degrees.
 */
public class RotateViewHelper extends OrientationEventListener {
    private final List<View> views = new ArrayList<>();
    private int degrees = 0;
    private OnRotateListener listener;

    public interface OnRotateListener {
        void onRotate(int degrees);
    }

    public RotateViewHelper(Context context) {
        super(context);
    }

    public void addView(View view) {
        views.add(view);
    }

    public void setOnRotateListener(OnRotateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        // Rounds to the nearest quarter with wraparound: 44 gives 0, 46 gives 90, and 316 gives
        // (361 / 90) = 4, then 4 % 4 = 0, so 0.
        int quarter = (orientation + 45) / 90 % 4 * 90;
        if (quarter == degrees) {
            return;
        }
        degrees = quarter;
        for (View view : views) {
            // A negative angle turns the views against the device so they stay upright.
            view.setRotation(-quarter);
        }
        if (listener != null) {
            listener.onRotate(quarter);
        }
    }
}
