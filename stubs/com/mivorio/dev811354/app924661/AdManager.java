package com.mivorio.dev811354.app924661;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the app's door to an ad network, which is not rebuilt here: it never has an ad,
 * so content ad slots stay empty and the interstitial never shows.
 */
public final class AdManager {
    private static final InterstitialHelperBase interstitial = new NoAdInterstitial();

    private AdManager() {
    }

    public static InterstitialHelperBase getInterstitial() {
        return interstitial;
    }

    public static void loadAds(Activity activity, LinearLayout layout, AdConfig.AdLocation location) {
    }

    public static void showContentAd(Activity activity, LinearLayout layout) {
    }

    public static void onActivityCreated() {
    }

    public static void onInterstitialDone() {
    }
}
