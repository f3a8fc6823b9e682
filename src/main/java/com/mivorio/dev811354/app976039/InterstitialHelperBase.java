/*
 * Base for interstitial ad helpers: subclasses report whether an ad is available and an
 * ActionTiming state, and showAd uses these to decide when the caller's action runs relative to
 * the ad. The action waits in pendingAction until runPendingAction runs and clears it. Subclasses
 * call notifyAdClosed or notifyAdFailed to finish deferred actions, and AdManager is reset on each
 * of these paths. Static fields hold audio state shared by all helpers and updated by
 * AudioServiceReceiver.
 */
package com.mivorio.dev811354.app976039;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {

	boolean enabled = true;

	public String getIdentifier() {
		return "developer_forgot_about_this_one";
	}

	protected void onAdReset() {
	}

	protected abstract boolean isAdAvailable();

	protected abstract boolean tryShowAd(Activity currentActivity);

	protected abstract void loadAd();
	
	protected void onAdActivityStarted(Activity currentActivity) {
	}

	protected abstract int getState();
	
	protected abstract boolean isLoading();
	
	protected abstract boolean isAdLoaded();

	protected void onAdActivityPaused(Activity currentActivity) {
	}
	
	/** Action to run once the ad flow allows it; run at most once */
	private Runnable pendingAction;

	static Context appContext;
	static LocalBroadcastManager notifier;
	static AudioServiceReceiver audioReceiver;
	/**
	 * Only the Paused branch of AudioServiceReceiver reads this flag; it stores the item and then
	 * clears the flag.
	 */
	static boolean awaitingAudioItem;
	static AudioItem pendingAudioItem;


	/**
	 * With BEFORE_SHOW the action runs first; it runs after the check when no ad is available or
	 * the timing is AFTER_SHOW, and a second run is a no-op. With an ad showing and ON_CLOSE
	 * timing, it waits for notifyAdClosed. The return value says whether an ad was available.
	 */
	public final boolean showAd(Runnable runnable) {
		pendingAction = runnable;

		if (getState() == ActionTiming.BEFORE_SHOW)
		{
			runPendingAction();
			AdManager.reset();
		}
		
		boolean showing = isAdAvailable();
		if (!showing || getState() == ActionTiming.AFTER_SHOW)
		{
			runPendingAction();
			AdManager.reset();
		}
		
		return showing;
	}

	/**
	 * Clearing after the run makes repeated calls no-ops, so the action runs at most once even
	 * when showAd and the close or fail callbacks all reach here.
	 */
	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}

	/** Indicates the ad has been closed */
	protected final void notifyAdClosed() {
		// With ON_CLOSE or ON_CLOSE_OR_FAIL the action waits for this call; AdManager is reset
		// whatever the timing.
		if (getState() == ActionTiming.ON_CLOSE || getState() == ActionTiming.ON_CLOSE_OR_FAIL)
			runPendingAction();
		AdManager.reset();
	}

	/** Indicates the ad has failed */
	protected final void notifyAdFailed() {
		// Only ON_CLOSE_OR_FAIL runs the action on failure; under ON_CLOSE it stays pending until
		// the next showAd replaces it.
		if (getState() == ActionTiming.ON_CLOSE_OR_FAIL)
			runPendingAction();
		AdManager.reset();
	}


	/**
	 * Ignores null intents and other actions, parses the state extra as AudioService.State, and
	 * acts only on Paused: while an item is awaited, it stores the intent's parcelable item and
	 * clears the wait flag.
	 */
	public static class AudioServiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) return;
			String action = intent.getAction();
			if (!"".equals(action)) return;

			String stateString = intent.getStringExtra("");

			AudioService.State state = AudioService.State.valueOf(stateString);

			switch (state)
			{
				case Preparing:
				case Stopped:
					break;
				case Paused:
					if (awaitingAudioItem) {
						pendingAudioItem = intent.getParcelableExtra("");
						awaitingAudioItem = false;
					}
					break;
				case Playing:
					break;
				default:
					break;
			}
		}
	}
}
