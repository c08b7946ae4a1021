/*
 * Builds the app folder path by appending the name_folder string directly to the DCIM path, so
 * that string supplies its own separator. list reads the folder once and sorts by modification
 * time, then name, both descending. It keeps only regular files whose lower-cased names end with
 * one of the endings. A missing or unreadable folder yields an empty list.
 */
package util;

import android.content.Context;
import android.os.Environment;

import com.rentelor.nightvision_photofilter_bodyscanner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/** Lists the app's DCIM folder (DCIM + R.string.name_folder), newest first. */
public class MediaFiles {
    private static final String[] IMAGE_ENDINGS = {".jpg", ".jpeg", ".png"};
    private static final String[] VIDEO_ENDINGS = {".mp4", ".3gp"};

    public static File getFolder(Context context) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + context.getString(R.string.name_folder));
    }

    public static ArrayList<String> getImages(Context context) {
        return list(context, IMAGE_ENDINGS);
    }

    public static ArrayList<String> getVideos(Context context) {
        return list(context, VIDEO_ENDINGS);
    }

    public static ArrayList<String> getSavedFiles(Context context) {
        return list(context, null);
    }

    /** The folder's files whose name ends with one of endings (all files for null), newest first. */
    private static ArrayList<String> list(Context context, String[] endings) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = getFolder(context).listFiles();
        if (files == null) {
            return paths;
        }
        // reversed() applies to the whole chain, so ties in time fall back to name descending:
        // a.jpg and b.jpg modified at the same moment list as b.jpg, then a.jpg.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified).thenComparing(File::getName).reversed());
        for (File file : files) {
            // Lower-casing first lets PHOTO.JPG match .jpg; directories are skipped.
            if (file.isFile() && (endings == null || endsWithAny(file.getName().toLowerCase(), endings))) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    private static boolean endsWithAny(String name, String[] endings) {
        for (String ending : endings) {
            if (name.endsWith(ending)) {
                return true;
            }
        }
        return false;
    }
}
