/*
 * Generic RecyclerView adapter that holds the item list and a row layout id, inflates rows from
 * that layout and passes row taps on to listeners. Rows use ClickViewHolder, which registers
 * itself as the click and long-click handler of its item view. It then reports the row's layout
 * position to the adapter's listeners. Being abstract, the adapter leaves creating and binding
 * view holders to subclasses.
 */
package com.rennotec.app.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerAdapter<T extends BaseRecyclerAdapter.ClickViewHolder, DT> extends SelectableAdapter<T>{

    /**
     * The list is kept by reference, not copied, so later changes the caller makes to it appear
     * after notifyDataSetChanged.
     */
    private List<DT> items;
    private Context context;
    private ItemClickListener clickListener;
    private ItemLongClickListener longClickListener;
    private int layoutResId;
    private boolean enabled = true;
    public BaseRecyclerAdapter(Context context, List<DT> items, int layoutResId) {
        this.items = items;
        this.context = context;
        this.layoutResId = layoutResId;
    }

    public void setOnItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * The position indexes the list directly, so an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public DT getItem(int position) {
        return this.items.get(position);
    }

    public View inflateView(ViewGroup parent) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it to the parent.
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * As a non-static inner class, each holder reads its adapter's listener fields at tap time, so
     * a listener set after the rows exist still takes effect.
     */
    public class ClickViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        protected Context context;
        protected View rootView;
        public ClickViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            this.rootView = itemView;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // The layout position is the row's place in the current layout; CountryListFragment
            // passes it straight to getItem.
            final int position = getLayoutPosition();
            if (clickListener != null) {
                clickListener.onItemClick(position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            final int position = getLayoutPosition();
            if (longClickListener != null) {
                longClickListener.onItemLongClick(position);
            }
            // Returns true even when no listener is set, so a long press is always consumed and no
            // click follows it.
            return true;
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(int position);
    }
}
