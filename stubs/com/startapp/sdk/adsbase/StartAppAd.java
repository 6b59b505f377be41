// Stand-in for the StartApp SDK: "showing" an ad shows nothing; with a listener it tells it, after
// the current call returns (posted to the main looper), that the ad was displayed, then hidden.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

public class StartAppAd extends Ad {
    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    /**
     * Loads nothing, unlike StartApp, which fetches an ad.
     */
    public void loadAd() {
    }

    public void showAd() {
    }

    public void showAd(final AdDisplayListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.adDisplayed(StartAppAd.this);
                listener.adHidden(StartAppAd.this);
            }
        });
    }
}
