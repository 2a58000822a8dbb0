package com.mivorio.dev649829.app747623;

/**
 * All the different playback states.
 */
public final class PlaybackStates {
    /**
     * All possible internal states.
     */
    enum State {
        /**
         * Reordering these constants changes ordinal() and compareTo() results.
         */
        Stopped,
        Preparing,
        Playing,
        Paused
    }
}
