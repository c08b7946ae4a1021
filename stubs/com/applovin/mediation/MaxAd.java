/* Stand-in for AppLovin MAX (not served): a loaded MAX ad. */
package com.applovin.mediation;

public interface MaxAd {
}
