/*
 * Holds the ad unit id strings; MainActivity reads the interstitial one when it preloads its ad.
 */
package com.velderix.whatstracker;

public class AdUnitIds {

    public static String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";


    public static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

}
