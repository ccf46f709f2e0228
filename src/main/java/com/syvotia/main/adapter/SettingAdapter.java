/*
 * Shows one row per SettingBean in a RecyclerView, inflating main_setting_item and filling its
 * icon and label. A tap builds an explicit Intent from the bean's class name in the adapter's
 * context and starts that activity. setData swaps the whole list and redraws every row.
 */
package com.syvotia.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotia.main.R;
import com.syvotia.main.bean.SettingBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings pages list: one row (icon and label) per page; a tap opens that page's activity.
 */
public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Starts empty. setData may set it to null, which getItemCount treats as no rows.
     */
    private List<SettingBean> mData = new ArrayList<>();

    public SettingAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<SettingBean> data) {
        // The caller's list is kept, not copied, so the caller's changes show only after another
        // setData or notify call.
        mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.main_setting_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The bean is final so the click listener below captures it. The listener is set again on
        // every bind, so a recycled row opens the page it now shows.
        final SettingBean bean = mData.get(position);
        holder.icon.setImageDrawable(bean.getIcon());
        holder.label.setText(bean.getLabelName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // setClassName with a context uses that context's package. The class name must be
                // an activity of that package declared in the manifest, or startActivity throws.
                intent.setClassName(mContext, bean.getClassName());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;

        ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, so each bind only sets their content.
            icon = itemView.findViewById(R.id.main_setting_item_icon);
            label = itemView.findViewById(R.id.main_setting_item_label);
        }
    }
}
