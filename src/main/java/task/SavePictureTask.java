package task;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a frame of the preview as a JPEG off the main thread, cropped to a centred square when
 * square is set, has the media scanner scan it, and then reports the path on the main thread.
 */
public class SavePictureTask {
    private final Context context;
    private final File file;
    private final boolean square;
    private final OnPictureSavedListener listener;

    public interface OnPictureSavedListener {
        void onPictureSaved(String photoPath);
    }

    public SavePictureTask(Context context, File file, boolean square, OnPictureSavedListener listener) {
        this.context = context.getApplicationContext();
        this.file = file;
        this.square = square;
        this.listener = listener;
    }

    public void execute(Bitmap frame) {
        new Thread(() -> {
            Bitmap picture = square ? cropToSquare(frame) : frame;
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } catch (IOException e) {
                Log.e("SavePictureTask", "Cannot write " + file, e);
                return;
            }
            String path = file.getAbsolutePath();
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
            new Handler(Looper.getMainLooper()).post(() -> listener.onPictureSaved(path));
        }).start();
    }

    static Bitmap cropToSquare(Bitmap frame) {
        int side = Math.min(frame.getWidth(), frame.getHeight());
        return Bitmap.createBitmap(frame, (frame.getWidth() - side) / 2, (frame.getHeight() - side) / 2, side, side);
    }
}
