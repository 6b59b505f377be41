// Stand-in for the AppLovin SDK: "showing" an ad shows nothing; it tells the listeners, after the
// current call returns (posted to the main looper), that the ad was displayed and hidden, or, with
// no ad, that none was received.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;

public class AppLovinInterstitialAdDialog {
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdLoadListener loadListener;

    public void showAndRender(final AppLovinAd ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    if (loadListener != null) {
                        loadListener.failedToReceiveAd(-1);
                    }
                } else if (displayListener != null) {
                    // Here adHidden follows adDisplayed at once, whereas AppLovin calls adHidden
                    // only when the user closes the ad.
                    displayListener.adDisplayed(ad);
                    displayListener.adHidden(ad);
                }
            }
        });
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }
}
