/*
 * Stand-in for AppLovin MAX's native ad loader (ad service, not served). It loads when its ad
 * unit id is non-empty, else the load fails with a message; results are posted to the main looper.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId != null && !adUnitId.isEmpty()) {
                listener.onNativeAdLoaded(new MaxNativeAdView(context), new MaxAd() { });
            } else {
                listener.onNativeAdLoadFailed(adUnitId, () -> "No ad unit id");
            }
        });
    }

    public void destroy(MaxAd ad) {
    }
}
