/*
 * Lists language choices one per row and marks with a tinted check the one whose name matches the
 * current language in AppData. Create and bind calls are forwarded to createHolder and bindItem.
 * createHolder wraps the inflated row in a LanguageViewHolder. Every bind hides the row's ad
 * container and shows its frame, so no language row shows an ad area.
 */
package com.rennotec.app.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotec.app.R;
import com.rennotec.app.custom.BaseRecyclerAdapter;
import com.rennotec.app.data.AppData;
import com.rennotec.app.data.LanguageOption;

import java.util.List;

public class LanguageAdapter extends BaseRecyclerAdapter {

    private final Context context;

    public LanguageAdapter(Context context, List<LanguageOption> items) {
        super(context, items, R.layout.list_item_language);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((LanguageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public LanguageViewHolder createHolder(ViewGroup parent, int viewType) {
        return new LanguageViewHolder(getContext(), inflateView(parent));
    }

    public void bindItem(final LanguageViewHolder holder, final int position) {
        final LanguageOption language = (LanguageOption) getItem(position);
        holder.nameText.setText(language.getName());
        // Both visibilities are set on every bind because holders are reused and nothing else here
        // resets them.
        holder.adContainer.setVisibility(View.GONE);
        holder.frameContainer.setVisibility(View.VISIBLE);

        // Matching is by display name, so two options that share a name would both be checked.
        if (AppData.getLanguage().getName().equals(language.getName())) {
            holder.statusImage.setImageResource(R.drawable.ic_checked);
            // SRC_IN tints only the opaque pixels of the check drawable with this colour.
            holder.statusImage.setColorFilter(0xffd85b38, PorterDuff.Mode.SRC_IN);
        } else {
            // A rebound or recycled row drops the check of the row bound before it.
            holder.statusImage.setImageResource(R.drawable.ic_empty);
            holder.statusImage.clearColorFilter();
        }
    }

    class LanguageViewHolder extends ClickViewHolder {
        TextView nameText;
        ImageView statusImage;
        LinearLayout adContainer, frameContainer;

        LanguageViewHolder(Context context, View itemView) {
            super(context, itemView);

            nameText = (TextView) itemView.findViewById(R.id.textName);
            statusImage = (ImageView) itemView.findViewById(R.id.imageStatus);
            adContainer = (LinearLayout) itemView.findViewById(R.id.banner_ad_container);
            frameContainer = (LinearLayout) itemView.findViewById(R.id.containerFrame);
        }
    }
}
