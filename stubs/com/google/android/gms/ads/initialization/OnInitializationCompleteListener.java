/* Stand-in for AdMob (Google Mobile Ads, not served): called once the SDK is initialized. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
