/*
 * Unit tests of InterstitialHelperBase run through a stub network. Without an ad, the action runs
 * at once under every timing. BEFORE_SHOW and AFTER_SHOW run it once when an ad shows, ON_CLOSE
 * waits for a close and ignores failures and repeat closes, and ON_CLOSE_OR_FAIL also runs it on a
 * failure. Two more tests cover the static audio receiver: only the first Paused broadcast while
 * awaiting changes the pending item, and an unknown state name throws.
 */
package com.mivorio.dev811354.app976039;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {
    /**
     * JUnit makes a new instance for each test, so the count starts at 0 in every case.
     */
    private int runs;
    /**
     * One action shared by all helpers in a test, so runs counts every call.
     */
    private final Runnable action = () -> runs++;

    /** An ad network whose timing and availability each case sets. */
    private static final class Interstitial extends InterstitialHelperBase {
        /**
         * Returned by getState(), so it is the ActionTiming the base applies.
         */
        final int state;
        /**
         * Drives isAdAvailable, tryShowAd and isAdLoaded together, so either an ad is loaded and
         * shows or there is none at all.
         */
        final boolean available;

        Interstitial(int state, boolean available) {
            this.state = state;
            this.available = available;
        }

        @Override protected boolean isAdAvailable() { return available; }
        @Override protected boolean tryShowAd(Activity currentActivity) { return available; }
        /**
         * Loading does nothing, so the ad's presence depends on available alone.
         */
        @Override protected void loadAd() { }
        @Override protected int getState() { return state; }
        @Override protected boolean isLoading() { return false; }
        @Override protected boolean isAdLoaded() { return available; }
    }

    @Test
    public void withoutAnAdTheActionRunsAtOnceUnderEveryTiming() {
        int[] timings = {ActionTiming.BEFORE_SHOW, ActionTiming.AFTER_SHOW, ActionTiming.ON_CLOSE, ActionTiming.ON_CLOSE_OR_FAIL};
        for (int timing : timings) {
            // showAd returns false when there is no ad and must still run the action.
            assertFalse(new Interstitial(timing, false).showAd(action));
        }
        // Four timings must give four runs, once each.
        assertEquals(timings.length, runs);
    }

    @Test
    public void beforeAndAfterShowRunTheActionOnceWithAnAd() {
        Interstitial before = new Interstitial(ActionTiming.BEFORE_SHOW, true);
        assertTrue(before.showAd(action));
        // A close after BEFORE_SHOW must not run the action a second time.
        before.notifyAdClosed();
        assertTrue(new Interstitial(ActionTiming.AFTER_SHOW, true).showAd(action));
        // One run from each helper makes 2.
        assertEquals(2, runs);
    }

    @Test
    public void onCloseWaitsForTheCloseAndIgnoresAFailure() {
        Interstitial ad = new Interstitial(ActionTiming.ON_CLOSE, true);
        assertTrue(ad.showAd(action));
        // Under ON_CLOSE a failure alone runs nothing.
        ad.notifyAdFailed();
        assertEquals(0, runs);
        ad.notifyAdClosed();
        // The second close must not run the action again, so runs stays at 1.
        ad.notifyAdClosed();
        assertEquals(1, runs);
    }

    @Test
    public void onCloseOrFailRunsTheActionOnAFailure() {
        Interstitial ad = new Interstitial(ActionTiming.ON_CLOSE_OR_FAIL, true);
        // Only the action's runs are checked here, not showAd's return value.
        ad.showAd(action);
        assertEquals(0, runs);
        // The failure runs the action, since this timing accepts either event.
        ad.notifyAdFailed();
        assertEquals(1, runs);
    }

    @Test
    public void onlyTheFirstPausedBroadcastWhileAwaitingStoresTheItem() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // An item built from an empty parcel serves only for identity checks.
        AudioItem earlier = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
        // These fields are static, so the values persist across the receiver calls below.
        InterstitialHelperBase.pendingAudioItem = earlier;
        InterstitialHelperBase.awaitingAudioItem = true;
        // Playing leaves the stored item alone.
        receiver.onReceive(RuntimeEnvironment.getApplication(), broadcast("Playing"));
        assertSame(earlier, InterstitialHelperBase.pendingAudioItem);

        receiver.onReceive(RuntimeEnvironment.getApplication(), broadcast("Paused"));
        // The first Paused while awaiting ends the wait and leaves the pending item null.
        assertFalse(InterstitialHelperBase.awaitingAudioItem);
        assertNull(InterstitialHelperBase.pendingAudioItem);

        InterstitialHelperBase.pendingAudioItem = earlier;
        // The wait has ended, so a further Paused changes nothing.
        receiver.onReceive(RuntimeEnvironment.getApplication(), broadcast("Paused"));
        assertSame(earlier, InterstitialHelperBase.pendingAudioItem);
    }

    /**
     * "Buffering" is not one of the four states and must raise IllegalArgumentException.
     */
    @Test(expected = IllegalArgumentException.class)
    public void aStateThatIsNotAStateThrows() {
        new InterstitialHelperBase.AudioServiceReceiver().onReceive(RuntimeEnvironment.getApplication(), broadcast("Buffering"));
    }

    private static Intent broadcast(String state) {
        // Builds the broadcast with the state name as a string extra.
        return new Intent("").putExtra("", state);
    }
}
