/*
 * Holds only the enum of the four playback states, from preparing to stopped.
 */
package com.mivorio.dev811354.app976039;

public final class AudioService {
    public enum State {
        Preparing, Playing, Paused, Stopped
    }
}
