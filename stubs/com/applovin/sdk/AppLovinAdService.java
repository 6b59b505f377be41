// Stand-in for the AppLovin SDK: loading an ad hands the listener a placeholder ad at once.
package com.applovin.sdk;

public class AppLovinAdService {
    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        listener.adReceived(new AppLovinAd());
    }
}
