/*
 * Shows VideoObject rows in a RecyclerView with thumbnail, title and a formatted download count,
 * and sends row taps to the hosting BaseActivity. The optional fragment given at construction only
 * decides whether the download count is hidden, which happens when it is a DownloadFragment.
 * setVideoList appends to the current list while replaceVideoList swaps in the caller's list; each
 * then redraws every row.
 */
package com.selvenix.videostatusapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selvenix.videostatusapp.R;
import com.selvenix.videostatusapp.fragment.DownloadFragment;
import com.selvenix.videostatusapp.model_class.VideoObject;
import com.selvenix.videostatusapp.utils.BaseActivity;
import com.selvenix.videostatusapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.MyViewHolder> {

    private List<VideoObject> videoList = new ArrayList<>();

    private Context context;

    /**
     * Null when built with the one-argument constructor; a null fragment is never a
     * DownloadFragment, so counts are then not hidden here.
     */
    private Fragment fragment;

    public VideoListAdapter(Context context) {
        this.context = context;
    }

    public VideoListAdapter(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Appends to whatever list is held, including one passed earlier to replaceVideoList, so that
     * caller's list grows too.
     */
    public void setVideoList(List<VideoObject> videoList) {
        this.videoList.addAll(videoList);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list object; null leaves getItemCount at 0.
     */
    public void replaceVideoList(List<VideoObject> videoList) {
        this.videoList = videoList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_list_adapter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final VideoObject videoObject = videoList.get(position);
        holder.videoNameTextView.setText(videoObject.getName());
        // The fragment is fixed per adapter, so either every row hides its count or none does, and
        // a reused holder never needs the count made visible again.
        if (fragment instanceof DownloadFragment) {
            holder.downloadCountLayout.setVisibility(View.GONE);
        }
        holder.downloadCountTextView.setText(Utils.getThousandFormat(videoObject.getDownloads_count()));
        Glide.with(context)
                .load(videoObject.getImage_url())
                .apply(RequestOptions.centerCropTransform())
                .placeholder(R.drawable.ic_place_holder)
                .into(holder.videoImageView);
        holder.videoNameTextView.setText(videoList.get(position).getName());
        // The listener captures this row's VideoObject; a tap casts context to BaseActivity, which
        // throws ClassCastException for any other context.
        holder.videoListAdapterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity) context).checkAndOpenVideoDetail(videoObject);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoList != null ? videoList.size() : 0;
    }

    /**
     * ButterKnife.bind fills these fields in the constructor, so onBindViewHolder can use them
     * directly.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_video_list)
        RelativeLayout videoListAdapterLayout;

        @BindView(R.id.iv_video)
        ImageView videoImageView;

        @BindView(R.id.tv_video_name)
        TextView videoNameTextView;

        @BindView(R.id.ll_download)
        LinearLayout downloadCountLayout;

        @BindView(R.id.tv_download_count)
        TextView downloadCountTextView;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
