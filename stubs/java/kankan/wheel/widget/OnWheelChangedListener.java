/*
 * Stand-in for the android-wheel widget's listener (not served by any registry).
 */
package kankan.wheel.widget;

/**
 * Here only WheelView.setCurrentItem calls it.
 */
public interface OnWheelChangedListener {
	/** Called on every change of the wheel's current item, from oldValue to newValue. */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
