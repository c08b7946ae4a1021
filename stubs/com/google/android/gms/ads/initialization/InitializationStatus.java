/* Stand-in for AdMob (Google Mobile Ads, not served): the SDK's initialization status. */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
