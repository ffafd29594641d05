/*
 * Stand-in for the android-wheel library (no registry serves it): only the members the app calls.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Items that show a text: from an item layout and its text view, or a plain TextView.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter
{
    private final Context context;
    private final int itemResource;
    private int itemTextResource;
    private int textSize = 18;

    protected AbstractWheelTextAdapter(Context context)
    {
        this(context, 0, 0);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource)
    {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    public void setItemTextResource(int itemTextResource)
    {
        this.itemTextResource = itemTextResource;
    }

    public void setTextSize(int textSize)
    {
        this.textSize = textSize;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if (view == null)
        {
            view = itemResource != 0
                    ? LayoutInflater.from(context).inflate(itemResource, parent, false)
                    : new TextView(context);
        }
        TextView text = (TextView) (itemTextResource != 0 ? view.findViewById(itemTextResource) : view);
        text.setText(getItemText(index));
        // Size and centring apply to every item here; the library styles only its default plain
        // TextView items, not text inside an inflated item layout.
        text.setTextSize(textSize);
        text.setGravity(Gravity.CENTER);
        return view;
    }
}
