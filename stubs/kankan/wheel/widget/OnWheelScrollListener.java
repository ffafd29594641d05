/*
 * Stand-in for the android-wheel library (no registry serves it): only the members the app calls.
 */
package kankan.wheel.widget;

/**
 * Told when a drag of a wheel starts and ends.
 */
public interface OnWheelScrollListener
{
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
