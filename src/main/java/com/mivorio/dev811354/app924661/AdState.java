/*
 * Int codes for when an interstitial runs its continuation. The tests return them from
 * InterstitialHelperBase.getState to select the timing.
 */
package com.mivorio.dev811354.app924661;

/**
 * When an interstitial's continuation runs.
 */
public final class AdState {
    /** Before the ad. */
    public static final int BEFORE_AD = 0;
    /** Right after showing the ad. */
    public static final int AFTER_SHOW = 1;
    /** After the ad closes. */
    public static final int AFTER_CLOSE = 2;
    /** After the ad closes or fails. */
    public static final int AFTER_CLOSE_OR_FAIL = 3;

    /**
     * Private constructor, since only the constants are used.
     */
    private AdState() {
    }
}
