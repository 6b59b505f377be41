// Stand-in for the AdColony SDK: the interstitial listener.
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener {
    /** An interstitial was filled. */
    public abstract void onRequestFilled(AdColonyInterstitial ad);

    /** The interstitial is about to expire. */
    public void onExpiring(AdColonyInterstitial ad) {
    }

    /** The interstitial was opened. */
    public void onOpened(AdColonyInterstitial ad) {
    }

    /** No fill for the zone. */
    public void onRequestNotFilled(AdColonyZone zone) {
    }
}
