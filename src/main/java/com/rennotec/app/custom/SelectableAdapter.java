/*
 * Abstract RecyclerView adapter base that gives each instance an empty SparseBooleanArray, mapping
 * positions to selection flags, when it is constructed.
 */
package com.rennotec.app.custom;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder >  extends RecyclerView.Adapter<VH>{

    private static final String TAG = SelectableAdapter.class.getSimpleName();

    private SparseBooleanArray selectedItems;

    public SelectableAdapter() {
        selectedItems = new SparseBooleanArray();
    }

}
