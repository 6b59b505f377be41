// Stand-in for the AdColony SDK (not served by any registry here): configure, then request
// interstitials; no network, no real ad.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdColony {
    private static boolean configured;

    /** Configures the SDK with the app and zone ids. */
    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        configured = true;
        return true;
    }

    /** Requests an interstitial: once configured, the listener gets a new one after this call returns. */
    public static boolean requestInterstitial(String zoneId, final AdColonyInterstitialListener listener) {
        if (!configured) {
            return false;
        }
        // Every request here is filled with a new interstitial without any network, unlike the
        // AdColony SDK, which can call onRequestNotFilled.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestFilled(new AdColonyInterstitial());
            }
        });
        return true;
    }
}
