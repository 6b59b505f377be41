// Stand-in for the AdColony SDK: ad options.
package com.adcolony.sdk;

public class AdColonyAdOptions {
}
