/*
 * Shows either bookmarked or watched videos, chosen at construction, with banner ad slots mixed
 * into the same item list. The caller supplies the items and a parallel list of ad-loaded flags.
 * getItemViewType decides from the position alone whether a row is a video or an ad, and
 * onBindViewHolder casts the item at that position to match. Video rows load a thumbnail with
 * Glide and open the detail screen through the hosting activity. Ad rows move the AdView into the
 * row container and show a fallback link layout while the row's flag is false.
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
import com.selvenix.videostatusapp.model_class.BookmarkedVideoObject;
import com.selvenix.videostatusapp.model_class.WatchedVideoObject;
import com.selvenix.videostatusapp.utils.BaseActivity;
import com.selvenix.videostatusapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BookmarkVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; they only
     * need to differ.
     */
    private static final int VIDEO_ITEM_VIEW_TYPE = 0;
    private static final int BANNER_AD_VIEW_TYPE = 1;

    /**
     * Must be a BaseActivity, since video-row clicks cast it to one; it also starts the fallback
     * link activity.
     */
    private Context context;
    /**
     * At video positions this holds BookmarkedVideoObject or WatchedVideoObject, according to
     * isForBookmarkedVideos, and at ad positions an AdView. The caller must place the ads exactly
     * where getItemViewType expects them.
     */
    private List<Object> recyclerViewItems = new ArrayList<>();
    /**
     * Uses the same positions as recyclerViewItems and is read only at ad positions, so it must
     * reach at least the last ad position.
     */
    private List<Boolean> adLoadedArray = new ArrayList<>();
    private boolean isForBookmarkedVideos = false;

    public BookmarkVideoAdapter(Context context, boolean isForBookmarkedVideos) {
        this.context = context;
        this.isForBookmarkedVideos = isForBookmarkedVideos;
    }

    public void addRecyclerViewItems(List<Object> recyclerViewItems, List<Boolean> adLoadedArray) {
        // Keeps the caller's list references rather than copies, so later edits to those lists
        // appear after the next notify. A null item list yields zero rows.
        this.recyclerViewItems = recyclerViewItems;
        this.adLoadedArray = adLoadedArray;
        notifyDataSetChanged();
    }

    public void replaceAdLoadedArray(List<Boolean> adLoadedArray) {
        // Rebinds every row, so each ad row re-reads its flag and toggles the fallback layout.
        this.adLoadedArray = adLoadedArray;
        notifyDataSetChanged();
    }

    // every fifth position holds a banner ad
    @Override
    public int getItemViewType(int position) {
        // Zero-based positions 4, 9, 14 and so on are ads: 9 gives (9+1)%5 == 0, while 3 gives 4%5
        // != 0. The explicit position 4 case yields what the formula would anyway.
        boolean showBannerAd;
        if (position == 0) {
            showBannerAd = false;
        } else if (position == 4) {
            showBannerAd = true;
        } else {
            showBannerAd = (position + 1) % 5 == 0;
        }
        return showBannerAd ? BANNER_AD_VIEW_TYPE : VIDEO_ITEM_VIEW_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIDEO_ITEM_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_adapter, parent, false);
            return new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_container, parent, false);
            return new AdViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, which matches the type used when this holder
        // was created, so the casts below agree with the holder class.
        int viewType = getItemViewType(position);
        Log.d("Position: ", "Item " + position);

        if (viewType == VIDEO_ITEM_VIEW_TYPE) {

            MyViewHolder myViewHolder = (MyViewHolder) holder;
            if (isForBookmarkedVideos) {
                // A wrong object at this position throws ClassCastException.
                final BookmarkedVideoObject bookmarkedVideoObject = (BookmarkedVideoObject) recyclerViewItems.get(position);
                myViewHolder.videoNameTextView.setText(bookmarkedVideoObject.getName());
                // Download counts are hidden in both modes; the count text view is never filled
                // here.
                myViewHolder.downloadCountLayout.setVisibility(View.GONE);

                Glide.with(context)
                        .load(bookmarkedVideoObject.getImage_url())
                        .apply(RequestOptions.centerCropTransform())
                        .placeholder(R.drawable.ic_place_holder)
                        .into(myViewHolder.videoImageView);

                // The listener is reset on every bind, so a recycled row opens the video it now
                // shows through the captured final object.
                myViewHolder.videoListAdapterLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseActivity baseActivity = (BaseActivity) context;
                        baseActivity.checkAndOpenVideoDetailWithVideoId(bookmarkedVideoObject.getId());
                    }
                });
            } else {
                final WatchedVideoObject watchedVideoObject = (WatchedVideoObject) recyclerViewItems.get(position);
                myViewHolder.videoNameTextView.setText(watchedVideoObject.getName());
                myViewHolder.downloadCountLayout.setVisibility(View.GONE);

                Glide.with(context).load(watchedVideoObject.getImage_url())
                        .apply(RequestOptions.centerCropTransform())
                        .placeholder(R.drawable.ic_place_holder)
                        .into(myViewHolder.videoImageView);

                myViewHolder.videoListAdapterLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseActivity baseActivity = (BaseActivity) context;
                        baseActivity.checkAndOpenVideoDetailWithVideoId(watchedVideoObject.getId());
                    }
                });
            }

        } else {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            // The item at an ad position must be the AdView instance to display.
            AdView adView = (AdView) recyclerViewItems.get(position);
            ViewGroup adCardView = (ViewGroup) adViewHolder.itemView;

            // Unboxing a null flag, or reading past the list's end, throws here.
            boolean isAdLoaded = adLoadedArray.get(position);
            // A loaded ad hides the fallback layout, any other slot shows it. The fallback's click
            // opens the link.
            if (isAdLoaded) {
                adViewHolder.videoListAdapterLayout.setVisibility(View.GONE);
            } else {
                adViewHolder.videoListAdapterLayout.setVisibility(View.VISIBLE);
            }

            adViewHolder.videoListAdapterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPlayStore();
                }
            });

            // A recycled ad row may still hold the AdView from its last position, so it is removed
            // before this position's ad is attached.
            int adCardViewChildCount = adCardView.getChildCount();
            for (int i = 0; i < adCardViewChildCount; i++) {
                View view = adCardView.getChildAt(i);
                if (view instanceof AdView) {
                    adCardView.removeView(view);
                }
            }

            // A view can have only one parent, so the ad is detached from any previous container;
            // otherwise addView would throw.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adCardView.addView(adView);
        }
    }

    private void openPlayStore() {
        // Opens the link in whatever app handles ACTION_VIEW, started from the hosting activity's
        // context.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(StringUtils.BITLY_URL));
        context.startActivity(browserIntent);
    }

    @Override
    public int getItemCount() {
        // Guards against the null list that addRecyclerViewItems may store.
        if (recyclerViewItems != null) {
            return recyclerViewItems.size();
        } else {
            return 0;
        }
    }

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

        MyViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the annotated fields from itemView through the generated binding
            // class.
            ButterKnife.bind(this, itemView);
        }
    }

    class AdViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_video_list)
        RelativeLayout videoListAdapterLayout;

        AdViewHolder(View view) {
            super(view);
            // itemView is the view passed to super, so only the fallback layout is bound here; the
            // AdView is added during binding.
            ButterKnife.bind(this, itemView);
        }
    }
}
