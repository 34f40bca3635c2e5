/*
 * Stand-in for the kankan wheel widget's change listener (the library is not available here).
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {

	public void onChanged(WheelView wheel, int oldValue, int newValue);
}
