/*
 * Each showDialog call builds, in code, a spinner followed by a message and shows it in a dialog
 * that Back cannot close. dismissDialog closes it and drops the reference, so a second call, or a
 * call before any show, does nothing.
 */
package com.rentelor.nightvision_photofilter_bodyscanner;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/** A small dialog that cannot be cancelled, shown while an interstitial ad is about to show. */
public class LoadingDialog {
    private final Activity activity;
    /**
     * Set by showDialog and cleared by dismissDialog.
     */
    private AlertDialog dialog;

    public LoadingDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(activity));
        TextView message = new TextView(activity);
        message.setText("Loading Ad...");
        message.setPadding(padding, 0, 0, 0);
        layout.addView(message);
        // setCancelable(false) keeps Back and outside taps from closing the dialog, so only
        // dismissDialog does.
        dialog = new AlertDialog.Builder(activity).setView(layout).setCancelable(false).create();
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
