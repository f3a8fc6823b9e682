/*
 * Four int codes for when an interstitial's pending action runs; a helper's getState() returns one
 * of them.
 */
package com.mivorio.dev811354.app976039;

/**
 * When an interstitial's pending action runs.
 */
public final class ActionTiming {
    public static final int BEFORE_SHOW = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_CLOSE = 2;
    public static final int ON_CLOSE_OR_FAIL = 3;
}
