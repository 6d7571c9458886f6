/*
 * Holds the ad location enum, whose only value is CONTENT.
 */
package com.mivorio.dev811354.app924661;

public final class AdConfig {
    private AdConfig() {
    }

    public enum AdLocation {
        CONTENT
    }
}
