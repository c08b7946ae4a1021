/* Stand-in for AdMob (Google Mobile Ads, not served): an ad error with its message. */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
