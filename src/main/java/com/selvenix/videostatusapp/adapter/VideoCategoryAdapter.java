/*
 * Lists VideoObject items as image-and-title tiles in a RecyclerView, loading each image with
 * Glide and sending taps on the image to the hosting BaseActivity. Items come in through
 * setVideoList, which appends, or replaceVideoList, which swaps in the caller's list; both trigger
 * a full redraw.
 */
package com.selvenix.videostatusapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selvenix.videostatusapp.R;
import com.selvenix.videostatusapp.model_class.VideoObject;
import com.selvenix.videostatusapp.utils.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class VideoCategoryAdapter extends RecyclerView.Adapter<VideoCategoryAdapter.MyViewHolder> {

    private List<VideoObject> videoList = new ArrayList<>();

    private Context context;

    /**
     * The context must be a BaseActivity, since a tap on an image casts it.
     */
    public VideoCategoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends rather than replaces, so calling it twice with the same list shows each item twice.
     */
    public void setVideoList(List<VideoObject> videoList) {
        this.videoList.addAll(videoList);
        notifyDataSetChanged();
    }

    /**
     * Stores the caller's list itself; passing null makes getItemCount report 0.
     */
    public void replaceVideoList(List<VideoObject> videoList) {
        this.videoList = videoList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_category_adapter_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.videoNameTextView.setText(videoList.get(position).getName());
        // The placeholder shows until the image loads, and centerCrop fills the view and trims the
        // overflow.
        Glide.with(context)
                .load(videoList.get(position).getImage_url())
                .apply(RequestOptions.centerCropTransform())
                .placeholder(R.drawable.ic_place_holder)
                .into(holder.videoImageView);
        // The click reads videoList at tap time with the position captured at bind, so it opens
        // whatever item then sits at that index.
        holder.videoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity) context).checkAndOpenVideoDetail(videoList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoList != null ? videoList.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_video_category)
        ImageView videoImageView;

        @BindView(R.id.tv_video_name)
        TextView videoNameTextView;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
