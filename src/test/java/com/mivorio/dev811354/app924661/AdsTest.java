/*
 * Robolectric tests for the interstitial flow. They check that ActivityStarter starts its intent
 * exactly once, and that InterstitialHelperBase runs the continuation at the moment each AdState
 * asks for, at most once. They also check that the audio receiver keeps only the first paused item
 * while one is pending. TestInterstitial answers every readiness hook with one flag and counts
 * continuation runs in runs.
 */
package com.mivorio.dev811354.app924661;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void activityStarterStartsTheIntentOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(activity, Gallery193368.class);
        ActivityStarter.start(activity, intent);
        // The intent is already started when start returns, so the continuation ran at once here;
        // the following null shows it ran only once.
        assertSame(intent, shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void continuationRunsAtOnceBeforeAdAfterShowOrWhenTheAdCannotShow() {
        // BEFORE_AD runs the continuation during show whether or not the ad can show. AFTER_SHOW
        // runs it once the ad shows, and AFTER_CLOSE runs it at once when no ad can show.
        assertEquals(1, new TestInterstitial(AdState.BEFORE_AD, true).showAndCount());
        assertEquals(1, new TestInterstitial(AdState.BEFORE_AD, false).showAndCount());
        assertEquals(1, new TestInterstitial(AdState.AFTER_SHOW, true).showAndCount());
        assertEquals(1, new TestInterstitial(AdState.AFTER_CLOSE, false).showAndCount());
    }

    @Test
    public void afterCloseWaitsForCloseOnly() {
        TestInterstitial ad = new TestInterstitial(AdState.AFTER_CLOSE, true);
        // With AFTER_CLOSE and an ad that shows, nothing runs until the ad closes.
        assertEquals(0, ad.showAndCount());
        ad.onAdFailed();
        // A failure does not count as a close for AFTER_CLOSE.
        assertEquals(0, ad.runs);
        ad.onAdClosed();
        ad.onAdClosed();
        // The second close does not run the continuation again, so runs stays at 1.
        assertEquals(1, ad.runs);
    }

    @Test
    public void afterCloseOrFailRunsOnFailureOrClose() {
        TestInterstitial failing = new TestInterstitial(AdState.AFTER_CLOSE_OR_FAIL, true);
        assertEquals(0, failing.showAndCount());
        failing.onAdFailed();
        // The failure already ran the continuation, so the close after it adds nothing.
        failing.onAdClosed();
        assertEquals(1, failing.runs);

        TestInterstitial closing = new TestInterstitial(AdState.AFTER_CLOSE_OR_FAIL, true);
        closing.showAndCount();
        closing.onAdClosed();
        assertEquals(1, closing.runs);
    }

    @Test
    public void pausedBroadcastStoresTheAudioItemOnceWhilePending() {
        AudioItem item = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // The pending fields are static and shared across tests, so each test resets them before
        // sending broadcasts.
        InterstitialHelperBase.pendingAudio = null;
        InterstitialHelperBase.audioPending = true;

        receiver.onReceive(RuntimeEnvironment.getApplication(), playback("Playing", item));
        assertTrue(InterstitialHelperBase.audioPending);
        // A Playing broadcast changes neither field.
        assertNull(InterstitialHelperBase.pendingAudio);

        receiver.onReceive(RuntimeEnvironment.getApplication(), playback("Paused", item));
        assertFalse(InterstitialHelperBase.audioPending);
        // The first Paused while pending stores that exact item and clears the pending flag.
        assertSame(item, InterstitialHelperBase.pendingAudio);

        receiver.onReceive(RuntimeEnvironment.getApplication(),
                playback("Paused", AudioItem.CREATOR.createFromParcel(Parcel.obtain())));
        // A later Paused carrying a different instance leaves the first item, because nothing is
        // pending any more; only identity is compared, so the items' content does not matter.
        assertSame(item, InterstitialHelperBase.pendingAudio);
    }

    /** A playback broadcast; its state and item travel under the receiver's own extra names. */
    private static Intent playback(final String state, final AudioItem item) {
        // Answers every extra name with the same state and item, so the test holds whatever keys
        // the receiver reads.
        return new Intent("") {
            @Override
            public String getStringExtra(String name) {
                return state;
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T extends Parcelable> T getParcelableExtra(String name) {
                return (T) item;
            }
        };
    }

    /**
     * Every readiness hook returns canShow and loadAd does nothing, so each case depends only on
     * the two constructor flags.
     */
    private static final class TestInterstitial extends InterstitialHelperBase {
        private final int state;
        private final boolean canShow;
        int runs;

        TestInterstitial(int state, boolean canShow) {
            this.state = state;
            this.canShow = canShow;
        }

        int showAndCount() {
            // Also checks that show reports whether the ad could show, then returns how many times
            // the continuation has run so far.
            assertEquals(canShow, show(() -> runs++));
            return runs;
        }

        @Override
        protected void loadAd() {
        }

        @Override
        protected boolean isLoaded() {
            return canShow;
        }

        @Override
        protected boolean isReady() {
            return canShow;
        }

        @Override
        protected boolean canShow() {
            return canShow;
        }

        @Override
        protected boolean showAd(Activity activity) {
            return canShow;
        }

        @Override
        protected int getState() {
            return state;
        }
    }
}
