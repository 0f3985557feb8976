// Stand-in for the Android support library's RecyclerView: a ScrollView over a vertical LinearLayout
// holding one row per adapter item, each made and bound once (no recycling); notifyDataSetChanged
// rebinds every row, making new ones only where the count or view type changed.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {
    private final LinearLayout rows;
    private final List<ViewHolder> holders = new ArrayList<>();
    private Adapter adapter;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    // Rows are always stacked vertically, which is all LinearLayoutManager is asked for here.
    public void setLayoutManager(LayoutManager layout) {
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.view = null;
        }
        this.adapter = adapter;
        rows.removeAllViews();
        holders.clear();
        if (adapter != null) {
            adapter.view = this;
            // Rows are built even when no layout manager is set, whereas the library lays out
            // nothing until one is set.
            fill();
        }
    }

    @SuppressWarnings("unchecked")
    void fill() {
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder holder = i < holders.size() ? holders.get(i) : null;
            if (holder == null || holder.viewType != type) {
                holder = adapter.onCreateViewHolder(rows, type);
                holder.viewType = type;
                if (i < holders.size()) {
                    holders.set(i, holder);
                    rows.removeViewAt(i);
                } else {
                    holders.add(holder);
                }
                rows.addView(holder.itemView, i);
            }
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
        }
        while (holders.size() > count) {
            holders.remove(count);
            rows.removeViewAt(count);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView view;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (view != null) {
                // Rows are rebound at once inside this call, whereas the library marks the data as
                // changed and rebinds on the next layout pass.
                view.fill();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;
        int viewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getLayoutPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
    }
}
