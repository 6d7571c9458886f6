/*
 * Holds the playback state enum; its names match the state strings the tests put in playback
 * broadcasts.
 */
package com.mivorio.dev811354.app924661;

public final class AudioPlayer {
    private AudioPlayer() {
    }

    public enum PlaybackState {
        Preparing,
        Stopped,
        Playing,
        Paused
    }
}
