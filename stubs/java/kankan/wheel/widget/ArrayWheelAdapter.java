/*
 * Stand-in for the android-wheel widget's adapter (not served by any registry): holds the items
 * that a WheelView shows.
 */
package kankan.wheel.widget;

/**
 * getItem throws on a bad index; android-wheel's returns null.
 */
public class ArrayWheelAdapter<T> {
	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItem(int index) {
		return items[index].toString();
	}
}
