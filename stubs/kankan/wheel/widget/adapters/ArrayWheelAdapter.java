/*
 * Stand-in for the android-wheel library (no registry serves it): only the members the app calls.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * Items from an array; each shows its toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter
{
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items)
    {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index)
    {
        return items[index].toString();
    }

    @Override
    public int getItemsCount()
    {
        return items.length;
    }
}
