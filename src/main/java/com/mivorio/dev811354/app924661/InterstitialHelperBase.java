/*
 * Base for interstitial ad helpers: subclasses load and show an ad and report a state through
 * getState, and show() uses that state to decide when the caller's continuation runs relative to
 * the ad. The continuation is stored in pendingAction and cleared after it runs. It runs at once
 * in the BEFORE_AD state, when the ad cannot show, or in AFTER_SHOW; otherwise it runs later from
 * onAdClosed or onAdFailed, depending on whether the state waits for a close or a close-or-fail.
 * The static fields hold shared audio-playback bookkeeping that AudioServiceReceiver updates.
 */
package com.mivorio.dev811354.app924661;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Helper for loading and showing ads.
 */
public abstract class InterstitialHelperBase {
    static Context appContext;
    static AudioServiceReceiver audioReceiver;
    static LocalBroadcastManager localBroadcastManager;
    private Runnable pendingAction;
    static AudioItem pendingAudio;
    static boolean audioPending;
    boolean enabled = true;

    protected void onActivityCreated(final Activity activity) {
    }

    protected void onActivityDestroyed(final Activity activity) {
    }

    protected abstract void loadAd();

    protected abstract boolean isLoaded();

    protected abstract boolean isReady();

    protected abstract boolean canShow();

    protected abstract boolean showAd(Activity activity);

    public String getPlacement() {
        return "developer_forgot_about_this_one";
    }

    /**
     * In BEFORE_AD the continuation runs first and canShow is still called. In other states, for
     * example AFTER_CLOSE with canShow() returning true, the continuation waits for onAdClosed; if
     * canShow() returns false it runs here at once.
     */
    public final boolean show(Runnable continueAction) {
        this.pendingAction = continueAction;
        if (this.getState() == AdState.BEFORE_AD) {
            this.runPendingAction();
            AdManager.onInterstitialDone();
        }

        boolean result = this.canShow();
        // BEFORE_AD has run and reported above, so one show reports completion once.
        if (this.getState() != AdState.BEFORE_AD && (!result || this.getState() == AdState.AFTER_SHOW)) {
            this.runPendingAction();
            AdManager.onInterstitialDone();
        }

        return result;
    }

    protected abstract int getState();

    protected void onReset() {
    }

    /**
     * Clearing after the run means a later close or failure callback cannot run the same
     * continuation again.
     */
    private void runPendingAction() {
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    /**
     * Completion is reported on every close, whether or not the state let the continuation run.
     */
    protected final void onAdClosed() {
        if (this.getState() == AdState.AFTER_CLOSE || this.getState() == AdState.AFTER_CLOSE_OR_FAIL) {
            this.runPendingAction();
        }

        AdManager.onInterstitialDone();
    }

    protected final void onAdFailed() {
        if (this.getState() == AdState.AFTER_CLOSE_OR_FAIL) {
            this.runPendingAction();
        }

        AdManager.onInterstitialDone();
    }

    /**
     * Reacts only to a Paused playback state while audioPending is set: it stores the intent's
     * parcelable item in pendingAudio and clears the flag, so only the first such pause is
     * captured. Preparing, Stopped and Playing states are ignored.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String extra = intent.getStringExtra("");
                AudioPlayer.PlaybackState state =
                        AudioPlayer.PlaybackState.valueOf(extra);
                switch (state) {
                    case Preparing:
                    case Stopped:
                    case Playing:
                        return;
                    case Paused:
                        if (audioPending) {
                            pendingAudio =
                                    intent.getParcelableExtra("");
                            audioPending = false;
                            return;
                        }
                        break;
                    default:
                        return;
                }

            }
        }
    }
}
