// Stand-in for the Android support library's ViewPager: a frame showing the current page's
// fragment; pages switch by setCurrentItem (no swiping). Page listeners hear each switch.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private FragmentPagerAdapter adapter;
    private int current;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        if (getId() == NO_ID) {
            setId(generateViewId());
        }
        this.adapter = adapter;
        // A null adapter throws here, whereas the support ViewPager accepts null to clear its
        // adapter.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (ViewPager.this.adapter == adapter) {
                    adapter.showPage(ViewPager.this, current, true);
                }
            }
        });
        current = Math.max(0, Math.min(current, adapter.getCount() - 1));
        adapter.showPage(this, current, false);
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        // Out-of-range items are ignored here, whereas the support ViewPager clamps them to the
        // first or last page.
        if (adapter != null && (item < 0 || item >= adapter.getCount())) {
            return;
        }
        current = item;
        if (adapter != null) {
            adapter.showPage(this, item, false);
        }
        // Listeners hear every call, even when the page does not change; the support ViewPager
        // skips that case.
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageSelected(item);
        }
    }

    public int getCurrentItem() {
        return current;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }
}
