/*
 * Shows a fixed list of three sort options and marks the one stored in AccountProvider with a
 * check. Stored filter types are one-based, so each row's type is position + 1. Tapping a row
 * saves that type, refreshes the rows and tells the hosting VideoListActivity, which the context
 * must be.
 */
package com.selvenix.videostatusapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvenix.videostatusapp.R;
import com.selvenix.videostatusapp.dashboard.VideoListActivity;
import com.selvenix.videostatusapp.provider.AccountProvider;

import java.util.ArrayList;
import java.util.List;

public class FilterSheetAdapter extends RecyclerView.Adapter<FilterSheetAdapter.MyViewHolder> {

    private List<String> filterOptionList = new ArrayList<>();
    private Context context;
    private AccountProvider accountProvider;

    public FilterSheetAdapter(Context context) {
        this.context = context;
        accountProvider = AccountProvider.sharedClass(context);
        filterOptionList.add("New Videos");
        filterOptionList.add("Trending Videos");
        filterOptionList.add("Most Popular Videos");
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_adapter_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        holder.filterNameTextView.setText(filterOptionList.get(position));

        // For example, stored type 2 shows the check on position 1, "Trending Videos". INVISIBLE
        // rather than GONE keeps the icon's space, so the labels stay aligned.
        if (accountProvider.getFilterOptionType() == (position + 1)) {
            holder.checkImageView.setVisibility(View.VISIBLE);
        } else {
            holder.checkImageView.setVisibility(View.INVISIBLE);
        }

        holder.filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is saved before notifyDataSetChanged, so the rebinding rows read the
                // new value and move the check mark.
                accountProvider.setFilterOptionType((position + 1));
                notifyDataSetChanged();
                // Throws ClassCastException if the adapter was built with any other kind of
                // context.
                VideoListActivity videoListActivity = (VideoListActivity) context;
                videoListActivity.filterOptionTapped(position + 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (filterOptionList != null) {
            return filterOptionList.size();
        } else {
            return 0;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_filter)
        LinearLayout filterLayout;

        @BindView(R.id.tv_filter)
        TextView filterNameTextView;

        @BindView(R.id.iv_check)
        ImageView checkImageView;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
