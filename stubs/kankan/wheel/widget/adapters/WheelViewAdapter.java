/*
 * Stand-in for the android-wheel library (no registry serves it): only the members the app calls.
 */
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a wheel its items.
 */
public interface WheelViewAdapter
{
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
