/*
 * Stand-in for the android-wheel library (no registry serves it): only the members the app calls.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * A vertical wheel: shows its visible items with the current one in the middle, marked; a
 * vertical drag moves the current item by one for each item height dragged.
 */
public class WheelView extends LinearLayout
{
    private static final int ITEM_HEIGHT_DIP = 36;
    private static final int CURRENT_ITEM_COLOR = 0xFFD0E4F5;

    private WheelViewAdapter adapter;
    private int visibleItems = 5;
    private int currentItem = 0;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private float touchStartY;
    private int touchStartItem;

    public WheelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setVisibleItems(int count)
    {
        visibleItems = count;
        showItems();
    }

    public void setViewAdapter(WheelViewAdapter adapter)
    {
        this.adapter = adapter;
        showItems();
    }

    public int getCurrentItem()
    {
        return currentItem;
    }

    /** Moves to index (kept within the items) and tells the changing listeners. */
    public void setCurrentItem(int index)
    {
        if (adapter == null || adapter.getItemsCount() == 0)
        {
            return;
        }
        // Out-of-range indexes are clamped to the first or last item here; the android-wheel
        // library instead ignores them unless the wheel is cyclic, and this stub has no cyclic
        // mode.
        index = Math.max(0, Math.min(adapter.getItemsCount() - 1, index));
        if (index != currentItem)
        {
            int old = currentItem;
            currentItem = index;
            showItems();
            for (OnWheelChangedListener listener : changingListeners)
            {
                listener.onChanged(this, old, index);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener)
    {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener)
    {
        scrollingListeners.add(listener);
    }

    private int itemHeight()
    {
        return (int) (ITEM_HEIGHT_DIP * getResources().getDisplayMetrics().density);
    }

    private void showItems()
    {
        removeAllViews();
        if (adapter == null)
        {
            return;
        }
        int first = currentItem - visibleItems / 2;
        for (int i = first; i < first + visibleItems; i++)
        {
            View item = i >= 0 && i < adapter.getItemsCount() ? adapter.getItem(i, null, this)
                    : new View(getContext());
            if (i == currentItem)
            {
                item.setBackgroundColor(CURRENT_ITEM_COLOR);
            }
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight()));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            touchStartY = event.getY();
            touchStartItem = currentItem;
            for (OnWheelScrollListener listener : scrollingListeners)
            {
                listener.onScrollingStarted(this);
            }
            return true;
        case MotionEvent.ACTION_MOVE:
            // The item jumps straight to the dragged position with no animation, fling or
            // settling, unlike the library, which scrolls smoothly and keeps moving after a fling.
            setCurrentItem(touchStartItem + Math.round((touchStartY - event.getY()) / itemHeight()));
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            setCurrentItem(touchStartItem + Math.round((touchStartY - event.getY()) / itemHeight()));
            for (OnWheelScrollListener listener : scrollingListeners)
            {
                listener.onScrollingFinished(this);
            }
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }
}
