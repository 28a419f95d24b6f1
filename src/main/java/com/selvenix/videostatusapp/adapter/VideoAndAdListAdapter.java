/*
 * Shows one RecyclerView list in which every fifth slot is a banner AdView and other slots are
 * VideoObject rows, both read from a single mixed list the caller prepares. getItemViewType picks
 * the slot kind from the position, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the entry at that position to AdView or VideoObject, so the caller must
 * place ads at exactly those positions. A parallel Boolean list indexed by the same positions says
 * whether each ad has loaded and decides whether the promotion layout is shown. Video taps go to
 * the hosting BaseActivity; promotion taps open a fixed URL.
 */
package com.selvenix.videostatusapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.google.android.gms.ads.AdView;
import com.selvenix.videostatusapp.R;
import com.selvenix.videostatusapp.dashboard.DownloadsActivity;
import com.selvenix.videostatusapp.model_class.VideoObject;
import com.selvenix.videostatusapp.utils.BaseActivity;
import com.selvenix.videostatusapp.utils.StringUtils;
import com.selvenix.videostatusapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@link VideoAndAdListAdapter} class is a custom {@link RecyclerView.Adapter} implementation
 * for displaying a list of videos interleaved with banner ads.
 */
public class VideoAndAdListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for Glide loads and starting the promotion intent, and is cast to BaseActivity or
     * checked against DownloadsActivity, so it is expected to be the hosting activity.
     */
    private Context context;

    private static final int VIDEO_ITEM_VIEW_TYPE = 0;
    private static final int BANNER_AD_VIEW_TYPE = 1;

    /**
     * Mixed list holding an AdView at each banner position and a VideoObject elsewhere; its size
     * is the item count.
     */
    private List<Object> recyclerViewItems = new ArrayList<>();
    /**
     * One flag per position of recyclerViewItems; only the entries at banner positions are read.
     */
    private List<Boolean> adLoadedArray = new ArrayList<>();

    public VideoAndAdListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends the new items to the current list but replaces the whole flag list, so the flags
     * passed in must cover the combined list, not just the new items.
     */
    public void addRecyclerViewItems(List<Object> recyclerViewItems, List<Boolean> adLoadedArray) {
        this.recyclerViewItems.addAll(recyclerViewItems);
        this.adLoadedArray = adLoadedArray;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list objects themselves, not copies, so later changes the caller makes to
     * them show up after the next notify.
     */
    public void replaceRecyclerViewItems(List<Object> recyclerViewItems, List<Boolean> adLoadedArray) {
        this.recyclerViewItems = recyclerViewItems;
        this.adLoadedArray = adLoadedArray;
        notifyDataSetChanged();
    }

    public void replaceAdLoadedArray(List<Boolean> adLoadedArray) {
        this.adLoadedArray = adLoadedArray;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // For position 9, (9 + 1) % 5 is 0, so it is a banner; position 7 gives 3 and is a video.
        // Banners thus fall at 4, 9, 14 and onward, and position 0 yields a video.
        if(position == 0) {
            return VIDEO_ITEM_VIEW_TYPE;
        } else if (position == 4) {
            return BANNER_AD_VIEW_TYPE;
        }
        return (position + 1) % 5 == 0 ? BANNER_AD_VIEW_TYPE : VIDEO_ITEM_VIEW_TYPE;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case VIDEO_ITEM_VIEW_TYPE:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.video_list_adapter, parent, false);
                return new MyViewHolder(view);
            case BANNER_AD_VIEW_TYPE:
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.banner_ad_container, parent, false);
                return new AdViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        Log.d("Position: ", "Item " + position);
        if (viewType != VIDEO_ITEM_VIEW_TYPE) {
            AdViewHolder adHolder = (AdViewHolder) holder;
            // Throws ClassCastException if the caller put anything other than an AdView at a
            // banner position.
            AdView ad = (AdView) recyclerViewItems.get(position);
            ViewGroup adCardView = (ViewGroup) adHolder.itemView;

            // check if ad is loaded. If yes hide the promotion layout, else show it (a recycled holder may
            // have hidden it for a loaded ad)
            if (adLoadedArray.get(position)) {
                adHolder.videoListAdapterLayout.setVisibility(View.GONE);
            } else {
                adHolder.videoListAdapterLayout.setVisibility(View.VISIBLE);
            }
            // Click listener for promotion layout. Opens the promotion link on click.
            adHolder.videoListAdapterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPlayStore();
                }
            });
            // The AdViewHolder recycled by the RecyclerView may be a different
            // instance than the one used previously for this position. Clear the
            // AdViewHolder of any subviews in case it has a different
            // AdView associated with it, and make sure the AdView for this position doesn't
            // already have a parent of a different recycled AdViewHolder.
            int childCount = adCardView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View adChildView = adCardView.getChildAt(i);
                if (adChildView instanceof AdView) {
                    adCardView.removeView(adChildView);
                }
            }
            // A View can have only one parent, and addView throws IllegalStateException for a
            // child that is still attached, so the ad is detached first.
            if (ad.getParent() != null) {
                ((ViewGroup) ad.getParent()).removeView(ad);
            }
            // Add the banner ad to the ad view.
            adCardView.addView(ad);
        } else {
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            final VideoObject videoObject = (VideoObject) recyclerViewItems.get(position);
            myViewHolder.videoNameTextView.setText(videoObject.getName());
            myViewHolder.downloadCountTextView.setText(Utils.getThousandFormat(videoObject.getDownloads_count()));
            Glide.with(context)
                    .load(videoObject.getImage_url())
                    .apply(RequestOptions.centerCropTransform())
                    .placeholder(R.drawable.ic_place_holder)
                    .into(myViewHolder.videoImageView);
            myViewHolder.videoNameTextView.setText(videoObject.getName());
            // The context is fixed for the adapter's lifetime, so in DownloadsActivity every video
            // row hides its count, and elsewhere this code hides none.
            if (context instanceof DownloadsActivity) {
                myViewHolder.downloadCountLayout.setVisibility(View.GONE);
            }
            // The listener captures this row's VideoObject, so a tap opens the item bound at that
            // time; a context that is not a BaseActivity throws ClassCastException on tap.
            myViewHolder.videoListAdapterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((BaseActivity) context).checkAndOpenVideoDetail(videoObject);
                }
            });
        }
    }

    /**
     * Opens {@link StringUtils#BITLY_URL} with a view intent.
     */
    private void openPlayStore() {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(StringUtils.BITLY_URL));
        context.startActivity(i);
    }

    @Override
    public int getItemCount() {
        // A null list, as after replaceRecyclerViewItems(null, ...), counts as empty.
        return recyclerViewItems != null ? recyclerViewItems.size() : 0;
    }

    /**
     * ButterKnife.bind fills these fields in the constructor, so they are ready before any bind
     * call.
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

    /**
     * Holds the ad container; its only bound view is the promotion layout shown while the ad has
     * not loaded, and the AdView itself is added to itemView at bind time.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_video_list)
        RelativeLayout videoListAdapterLayout;

        AdViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }
    }
}
