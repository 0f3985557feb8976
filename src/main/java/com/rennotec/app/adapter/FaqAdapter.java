/*
 * Shows FAQ items as rows, each with one text view that holds the item's title. The base class
 * supplies the item list, the row inflation and the click holder. The overridden create and bind
 * calls only cast and forward to createHolder and bindItem, which wrap the inflated row and set
 * the title.
 */
package com.rennotec.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennotec.app.R;
import com.rennotec.app.custom.BaseRecyclerAdapter;
import com.rennotec.app.model.FaqModel;

import java.util.List;

public class FaqAdapter extends BaseRecyclerAdapter {

    public FaqAdapter(Context context, List<FaqModel> items) {
        super(context, items, R.layout.item_faq);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates FaqViewHolder instances.
        bindItem((FaqViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public FaqViewHolder createHolder(ViewGroup parent, int viewType) {
        return new FaqViewHolder(getContext(), inflateView(parent));
    }

    public void bindItem(FaqViewHolder holder, int position) {
        FaqModel item = (FaqModel) getItem(position);
        holder.titleText.setText(item.getTitle());
    }

    class FaqViewHolder extends ClickViewHolder {
        TextView titleText;

        FaqViewHolder(Context context, View itemView) {
            super(context, itemView);

            titleText = (TextView) itemView.findViewById(R.id.textView);
        }
    }
}
