/*
 * Lists drawer entries as icon-and-label rows built from two parallel lists set by setTabList. A
 * tapped row's position goes to the owning fragment when that fragment is a LibraryFragment. The
 * row count follows the label list, so the icon list has to cover every label index, or binding
 * reads past its end.
 */
package com.selvenix.videostatusapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvenix.videostatusapp.R;
import com.selvenix.videostatusapp.fragment.LibraryFragment;

import java.util.ArrayList;
import java.util.List;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.MyViewHolder> {

    private Context context;
    /**
     * Stays null with the one-argument constructor, and then taps do nothing.
     */
    private Fragment fragment;
    private List<String> tabList = new ArrayList<>();
    private List<Integer> imageIdArray = new ArrayList<>();

    public DrawerAdapter(Context context) {
        this.context = context;
    }

    public DrawerAdapter(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public void setTabList(List<String> tabList, List<Integer> imageIdArray) {
        this.tabList = tabList;
        // Both lists are kept by reference and all rows rebind at once. A null label list yields
        // no rows.
        this.imageIdArray = imageIdArray;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_adapter_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        holder.actionImageView.setImageResource(imageIdArray.get(position));
        holder.actionNameTextView.setText(tabList.get(position));

        // Reset on each bind, so a recycled row starts with a white background.
        holder.drawerItemLayout.setBackgroundColor(Color.WHITE);

        // position is captured at bind time and becomes the index passed to adapterTapped; tapping
        // the third row sends 2.
        holder.drawerItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment instanceof LibraryFragment) {
                    ((LibraryFragment) fragment).adapterTapped(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (tabList != null) {
            return tabList.size();
        } else {
            return 0;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rv_drawer_adapter)
        RelativeLayout drawerItemLayout;

        @BindView(R.id.iv_drawer_action)
        ImageView actionImageView;

        @BindView(R.id.tv_drawer_action_name)
        TextView actionNameTextView;

        @BindView(R.id.black_line_view)
        View blackLineView;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
