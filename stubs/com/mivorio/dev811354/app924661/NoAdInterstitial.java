package com.mivorio.dev811354.app924661;

import android.app.Activity;

/**
 * Stand-in interstitial of the ad stand-in: its ad never loads, so show() runs its continuation
 * at once.
 */
final class NoAdInterstitial extends InterstitialHelperBase {

    @Override
    protected void loadAd() {
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected boolean canShow() {
        return false;
    }

    @Override
    protected boolean showAd(Activity activity) {
        return false;
    }

    @Override
    protected int getState() {
        return AdState.AFTER_CLOSE;
    }
}
