/*
 * Stand-in for the magic-filter camera preview (a GL renderer over the camera device, not served):
 * a plain View. It reports the camera opened once it has its size, hands a plain Bitmap of its
 * size to the capture and save tasks (there is no camera feed here), keeps the filter, rotation
 * and focus request it is given, and has no encoder: stopping a recording writes the (empty)
 * output file for the rest of the app to find.
 */
package com.seu.magicfilter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import filter.FilterType;
import task.CaptureBitmapTask;
import task.SavePictureTask;

import java.io.File;
import java.io.IOException;

public class MagicCameraView extends View {
    private CameraListener cameraListener;
    private FilterType filter = FilterType.NONE;
    private int degrees;
    private MotionEvent focusEvent;
    private File outputVideo;
    private boolean recording;

    public interface CameraListener {
        void onCameraOpened();
    }

    public MagicCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraListener(CameraListener listener) {
        cameraListener = listener;
        if (getWidth() > 0) {
            post(listener::onCameraOpened);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (cameraListener != null && w > 0 && h > 0) {
            cameraListener.onCameraOpened();
        }
    }

    private Bitmap frame() {
        return Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
    }

    public void captureBitmap(CaptureBitmapTask task) {
        task.execute(frame());
    }

    public void savePicture(SavePictureTask task) {
        task.execute(frame());
    }

    public void setDgrees(int degrees) {
        this.degrees = degrees;
    }

    public int getDegrees() {
        return degrees;
    }

    public void focus(MotionEvent event) {
        focusEvent = MotionEvent.obtain(event);
    }

    public MotionEvent getFocusEvent() {
        return focusEvent;
    }

    public void setFilter(FilterType filter) {
        this.filter = filter;
    }

    public FilterType getFilter() {
        return filter;
    }

    public void setFileOutputVideo(File file) {
        outputVideo = file;
    }

    public void startRecording() {
        recording = true;
    }

    public void stopRecording() {
        if (recording && outputVideo != null) {
            try {
                outputVideo.createNewFile();
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write " + outputVideo, e);
            }
        }
        recording = false;
    }
}
