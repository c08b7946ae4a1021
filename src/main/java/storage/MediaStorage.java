package storage;

import android.content.Context;
import android.graphics.Bitmap;

import util.MediaFiles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** Saves into and reads from the app's DCIM folder. */
public class MediaStorage {

    /** Writes the bitmap as a JPEG named by epoch milliseconds and returns its path. */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File folder = MediaFiles.getFolder(context);
        folder.mkdirs();
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
        return file.getAbsolutePath();
    }

    public static ArrayList<String> getPhotoPaths(Context context) {
        return MediaFiles.getImages(context);
    }

    public static ArrayList<String> getVideoPaths(Context context) {
        return MediaFiles.getVideos(context);
    }
}
