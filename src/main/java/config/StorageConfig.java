package config;

import android.content.Context;

/**
 * The application context, set when the camera controller is built, for the parts that send
 * broadcasts outside an activity.
 */
public class StorageConfig {
    public static Context appContext;
}
