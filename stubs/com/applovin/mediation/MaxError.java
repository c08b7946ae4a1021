/* Stand-in for AppLovin MAX (not served): why a MAX ad failed. */
package com.applovin.mediation;

public interface MaxError {
    String getMessage();
}
