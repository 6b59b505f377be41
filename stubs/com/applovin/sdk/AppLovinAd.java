// Stand-in for the AppLovin SDK: a loaded ad, with no content.
package com.applovin.sdk;

public class AppLovinAd {
}
