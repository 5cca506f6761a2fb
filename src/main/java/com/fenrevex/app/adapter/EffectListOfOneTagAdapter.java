/*
 * Binds one tag's effect list to a RecyclerView of thumbnail cells. The constructor takes the list
 * out of an EffectsListV2InOneTag. Each bound cell loads the 300-px thumbnail with Glide and shows
 * the title. A tap starts EffectDetailActivity with that effect's id, URL, title and 500-px
 * thumbnail as extras. getItemCount, getItemId, getItem and each binding all index the same
 * effectsList by position.
 */
package com.fenrevex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrevex.app.R;
import com.fenrevex.app.activities.EffectDetailActivity;
import com.fenrevex.app.models.EffectDetailsInOneTag;
import com.fenrevex.app.models.EffectsListV2InOneTag;

import java.util.ArrayList;
import java.util.List;

public class EffectListOfOneTagAdapter extends RecyclerView.Adapter<EffectListOfOneTagAdapter.ViewHolder> {
    private static final String TAG = "DDN";
    /**
     * Starts as an empty list, so the adapter reports zero items if the constructor's lookup
     * throws before reassigning it.
     */
    private List<EffectDetailsInOneTag> effectsList = new ArrayList<>();
    private Context mContext;

    public EffectListOfOneTagAdapter(Context context, EffectsListV2InOneTag singleCategory) {
        mContext = context;
        // Any exception while reading the data, such as a null singleCategory, is logged, and the
        // adapter keeps its empty list.
        try {
            effectsList = singleCategory.getData();
        } catch( Exception e ) {
            Log.e(TAG, e.getMessage());
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.effect_thumbnail, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.imageView.setPadding(15,15,15,15);
        String url = effectsList.get(position).getThumbnail300();
        // Glide shows the placeholder drawable while loading, fits the image inside the view, and
        // requests it resized to 240 by 240 px.
        Glide.with(mContext).load(url)
                .placeholder(R.drawable.ic_placeholder_200)
                .fitCenter()
                .override(240, 240)
                .into(holder.imageView);
        Log.d(TAG, "Glide url:" + url + " title:" + effectsList.get(position).getEffectTitle());
        holder.title.setText(effectsList.get(position).getEffectTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EffectDetailActivity.class);
                // NEW_TASK is set because mContext need not be an Activity, and starting an
                // activity from a non-Activity context requires this flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The Integer id is sent as a String extra, so the receiving activity must read it
                // with getStringExtra.
                intent.putExtra("id",
                        effectsList.get(position).getId().toString());
                intent.putExtra("url",
                        effectsList.get(position).getEffectUrl());
                intent.putExtra("title",
                        effectsList.get(position).getEffectTitle());
                intent.putExtra("thumbnail",
                        effectsList.get(position).getThumbnail500());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return effectsList.size();
    }

    /**
     * Holds the title and image views, found once per inflated effect_thumbnail layout, so that
     * binding does not search the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.textView);
            imageView = itemView.findViewById(R.id.imageView);

        }
    }

    @Override
    public long getItemId(int position) {
        return effectsList.get(position).getId();
    }

    public Object getItem(int position) {
        return effectsList.get(position);
    }
}
