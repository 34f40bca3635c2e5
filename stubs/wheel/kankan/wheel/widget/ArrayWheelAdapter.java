/*
 * Stand-in for the kankan wheel widget's array adapter (the library is not available here).
 */
package kankan.wheel.widget;

public class ArrayWheelAdapter<T> implements WheelAdapter {

	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		// An out-of-range index throws here, whereas kankan returns null.
		return items[index].toString();
	}
}
