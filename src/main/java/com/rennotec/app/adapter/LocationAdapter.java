/*
 * Lists server locations with banner-ad rows among them, telling the two apart by a type of -1. A
 * non-ad row shows the country name, a flag and a status icon. The flag is either a fixed
 * best-choice drawable or a loaded image. The icon is a check for the server selected in AppData
 * and a wifi symbol otherwise. For ordinary servers the icon's tint comes from three weight bands,
 * while best-choice rows use fixed colours and return early. Create and bind calls forward to
 * createHolder and bindItem.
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

import com.facebook.ads.AdSize;
import com.rennotec.app.R;
import com.rennotec.app.ads.BannerAd;
import com.rennotec.app.custom.BaseRecyclerAdapter;
import com.rennotec.app.data.AppData;
import com.rennotec.app.data.ServerOption;
import com.rennotec.app.util.ImageLoader;

import java.util.List;

public class LocationAdapter extends BaseRecyclerAdapter {
    /**
     * ARGB tints for the weight bands: neutral for the heaviest servers, warning for the middle
     * band, good for the lightest.
     */
    int colorNeutral = 0xffd85b38;
    int colorWarning = 0xffff8000;
    int colorGood = 0xff16dda5;
    private final Context context;

    public LocationAdapter(Context context, List<ServerOption> items) {
        super(context, items, R.layout.list_item_location);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((LocationViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public LocationViewHolder createHolder(ViewGroup parent, int viewType) {
        return new LocationViewHolder(getContext(), inflateView(parent));
    }

    public void bindItem(final LocationViewHolder holder, final int position) {
        final ServerOption location = (ServerOption) getItem(position);
        holder.nameText.setText(location.getCountryName());

        // A type of -1 marks an ad row
        if (location.getType() == -1){
            holder.adContainer.setVisibility(View.VISIBLE);
            holder.frameContainer.setVisibility(View.GONE);
            // A new BannerAd is built and shown into the container each time an ad row is bound,
            // including when a holder is reused.
            new BannerAd(getContext(), "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50).setContainer(holder.adContainer).show();
        } else {
            holder.adContainer.setVisibility(View.GONE);
            holder.frameContainer.setVisibility(View.VISIBLE);

            if (location.isBestChoice()) {
                holder.flagImage.setImageResource(R.drawable.ic_best_flag);

                // A best-choice row is checked when the selected server is also best choice and of
                // the same type, whatever its country name.
                if(AppData.getSelectedServer().isBestChoice() && AppData.getSelectedServer().getType() == location.getType()){
                    holder.statusImage.setImageResource(R.drawable.ic_checked);
                    holder.statusImage.setColorFilter(0xff00bf33, PorterDuff.Mode.SRC_IN);
                } else {
                    holder.statusImage.setImageResource(R.drawable.ic_wifi);
                    holder.statusImage.setColorFilter(colorGood, PorterDuff.Mode.SRC_IN);
                }

                // Returning here skips the flag image load and the weight colouring below.
                return;
            }

            ImageLoader.loadImage(location.getFlag(), holder.flagImage);
            // Pick the status colour from the server weight
            float weight = location.getWeight();
            int color;

            // Traced through the thresholds, a weight of 5,000,000 gives good, 10,000,000 gives
            // warning, and 14,000,000 or more gives neutral.
            if (weight < 6500000.0f) {
                color = colorGood;
            } else if (weight < 14000000.0f) {
                color = colorWarning;
            } else {
                color = colorNeutral;
            }

            // Selection needs both country name and type to match, so a server in the same country
            // with another type stays unchecked but keeps its band colour.
            if (AppData.getSelectedServer().getCountryName().equals(location.getCountryName()) && AppData.getSelectedServer().getType() == location.getType()) {
                holder.statusImage.setImageResource(R.drawable.ic_checked);
                holder.statusImage.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            } else {
                holder.statusImage.setImageResource(R.drawable.ic_wifi);
                holder.statusImage.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }

    }

    class LocationViewHolder extends ClickViewHolder {
        TextView nameText;
        ImageView flagImage;
        ImageView statusImage;
        LinearLayout adContainer, frameContainer;

        LocationViewHolder(Context context, View itemView) {
            super(context, itemView);
            nameText = (TextView) itemView.findViewById(R.id.textName);
            flagImage = (ImageView) itemView.findViewById(R.id.imageCountry);
            statusImage = (ImageView) itemView.findViewById(R.id.imageStatus);
            adContainer = (LinearLayout) itemView.findViewById(R.id.banner_ad_container);
            frameContainer = (LinearLayout) itemView.findViewById(R.id.containerFrame);
        }
    }
}
