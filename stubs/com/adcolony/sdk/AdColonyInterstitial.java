// Stand-in for the AdColony SDK: an interstitial, which expires once shown.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private boolean expired;

    /** Shows the interstitial. */
    public boolean show() {
        // Returns true even after expiring, unlike AdColony.
        expired = true;
        return true;
    }

    /** Whether the interstitial has expired. */
    public boolean isExpired() {
        return expired;
    }
}
