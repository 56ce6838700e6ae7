/*
 * Shows a list of LaunchDataModel entries in a RecyclerView. Each row is inflated from
 * row_firstscreen_crosspromo and gets the entry's app name plus its icon, which Picasso loads. The
 * holder finds its two views once, and onBindViewHolder fills them for each position.
 */
package com.evnonex.instatext.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.evnonex.instatext.R;
import com.evnonex.instatext.utils.LaunchDataModel;

import java.util.ArrayList;

public class FirstScreenCrossPromoAdapter extends RecyclerView.Adapter<FirstScreenCrossPromoAdapter.FirstScreenCrossPromoHolder> {
    /**
     * Rows to display; getItemCount and onBindViewHolder both read it, so it must be non-null.
     */
    ArrayList<LaunchDataModel> data;
    /**
     * Given to Picasso when loading icons.
     */
    Context context;

    public FirstScreenCrossPromoAdapter(Context context, ArrayList<LaunchDataModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public FirstScreenCrossPromoAdapter.FirstScreenCrossPromoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_firstscreen_crosspromo, parent, false);
        return new FirstScreenCrossPromoAdapter.FirstScreenCrossPromoHolder(v);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(FirstScreenCrossPromoHolder holder, final int position) {

        holder.tvCrossPromoFirst.setText(data.get(position).getApp_name());
        // Icons are scaled to 280x280. With NO_CACHE and NO_STORE, Picasso neither reads nor
        // writes its memory cache, so every bind loads the icon again.
        Picasso.with(context).load(data.get(position).getIcon_url())
                .resize(280, 280)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(holder.imageCrossPromoFirst);

    }


    class FirstScreenCrossPromoHolder extends RecyclerView.ViewHolder {
        ImageView imageCrossPromoFirst;
        TextView tvCrossPromoFirst;

        /**
         * Looks up the views once per holder, so binding does not search the row each time.
         */
        FirstScreenCrossPromoHolder(View v) {
            super(v);
            imageCrossPromoFirst = (ImageView) v.findViewById(R.id.imageCrossPromoFirst);
            tvCrossPromoFirst = (TextView) v.findViewById(R.id.tvCrossPromoFirst);
        }

    }
}
