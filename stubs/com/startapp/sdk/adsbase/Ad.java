// Stand-in for the StartApp SDK: an ad, with no content.
package com.startapp.sdk.adsbase;

public class Ad {
}
