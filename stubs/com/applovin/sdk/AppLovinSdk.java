// Stand-in for the AppLovin SDK (its ads come from servers not reached here): no network, no real ad.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public AppLovinAdService getAdService() {
        return new AppLovinAdService();
    }
}
