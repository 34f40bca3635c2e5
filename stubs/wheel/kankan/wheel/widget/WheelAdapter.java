/*
 * Stand-in for the kankan wheel widget's adapter interface (the library is not available here).
 */
package kankan.wheel.widget;

public interface WheelAdapter {

	public int getItemsCount();

	public String getItem(int index);
}
