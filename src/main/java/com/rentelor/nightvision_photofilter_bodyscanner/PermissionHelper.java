package com.rentelor.nightvision_photofilter_bodyscanner;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Asks for permissions that are not yet granted and reports whether all of them were. */
public class PermissionHelper {
    private int requestCode;
    private PermissionCallback callback;

    public interface PermissionCallback {
        void onSuccess();

        void onDenied();
    }

    public void request(Activity activity, String[] permissions, int requestCode, PermissionCallback callback) {
        this.requestCode = requestCode;
        this.callback = callback;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        callback.onSuccess();
    }

    /**
     * Answers only the request made through request(). An empty result means the request was
     * interrupted, not answered, so it calls neither callback.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode || callback == null || grantResults.length == 0) {
            return;
        }
        boolean granted = true;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onSuccess();
        } else {
            callback.onDenied();
        }
    }
}
