/*
 * Stand-in for the android-wheel widget's listener (not served by any registry).
 */
package kankan.wheel.widget;

/**
 * Here only WheelView.onTouchEvent calls these.
 */
public interface OnWheelScrollListener {
	/** Called when a drag of the wheel starts. */
	void onScrollingStarted(WheelView wheel);

	/** Called when a drag of the wheel ends. */
	void onScrollingFinished(WheelView wheel);
}
