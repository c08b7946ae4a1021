package task;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/** Hands a frame of the preview to its listener on the main thread. */
public class CaptureBitmapTask {
    private final OnBitmapCapturedListener listener;

    public interface OnBitmapCapturedListener {
        void onBitmapCaptured(Bitmap bitmap);
    }

    public CaptureBitmapTask(OnBitmapCapturedListener listener) {
        this.listener = listener;
    }

    public void execute(Bitmap frame) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onBitmapCaptured(frame));
    }
}
