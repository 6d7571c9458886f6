/*
 * Starts an activity as the continuation of the interstitial that AdManager hands out, so an ad
 * can come before the new screen; MainActivity's section cells go through here.
 */
package com.mivorio.dev811354.app924661;

import android.app.Activity;
import android.content.Intent;

public final class ActivityStarter {
    private ActivityStarter() {
    }

    /**
     * Starts the activity as the continuation of the interstitial, which runs it at once when no
     * ad shows.
     */
    public static void start(final Activity activity, final Intent intent) {
        AdManager.getInterstitial().show(new Runnable() {
            @Override
            public void run() {
                // Captures the given activity and intent, so the start happens whenever the
                // interstitial decides to run the continuation.
                activity.startActivity(intent);
            }
        });
    }
}
