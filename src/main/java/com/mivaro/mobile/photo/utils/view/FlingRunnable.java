/*
 * Reposts itself on the view's handler each run until DURATION has passed. Each run moves the view
 * by the change in eased distance since the last run.
 */
package com.mivaro.mobile.photo.utils.view;

/**
 * Slides a MyImageView vertically by rate * DURATION pixels over DURATION ms, fast at first and
 * slowing down to a stop. The distance moved so far is kept in the view's flingDistance.
 */
final class FlingRunnable implements Runnable {
	private static final long DURATION = 200L;
	private final MyImageView view;
	private final long startTime;
	/** Pixels per ms; the whole slide is rate * DURATION. */
	private final float rate;

	FlingRunnable(MyImageView view, long startTime, float rate) {
		this.view = view;
		this.startTime = startTime;
		this.rate = rate;
	}

	@Override
	public final void run() {
		long elapsed = Math.min(System.currentTimeMillis() - startTime, DURATION);
		// Rate 0.5 over 200 ms slides 100 px; at 100 ms, remaining is 0.5 and the distance is 100
		// * 0.75 = 75.
		float remaining = 1.0F - (float) elapsed / DURATION;
		// Ease-out: the distance grows quickly at first and reaches rate * DURATION at the end.
		float distance = rate * DURATION * (1.0F - remaining * remaining);
		// Moves by the difference only, so it relies on flingDistance holding 0 at the first run.
		view.translate(0.0F, distance - view.flingDistance);
		view.flingDistance = distance;
		// Elapsed is capped at DURATION, so the last run lands exactly on the full distance.
		if (elapsed < DURATION) {
			view.handler.post(this);
		}
	}
}
