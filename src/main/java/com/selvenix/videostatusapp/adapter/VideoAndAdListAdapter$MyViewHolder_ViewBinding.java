/*
 * Fills a video row holder of VideoAndAdListAdapter with the views it shows, each found by id
 * under the row's root view, and nulls them again on unbind. The constructor has to finish before
 * the adapter binds data, since onBindViewHolder writes straight into these fields. unbind clears
 * the target reference before the fields, so a second call throws IllegalStateException rather
 * than touching a released holder.
 */
package com.selvenix.videostatusapp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvenix.videostatusapp.R;

public class VideoAndAdListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private VideoAndAdListAdapter.MyViewHolder target;

  @UiThread
  public VideoAndAdListAdapter$MyViewHolder_ViewBinding(VideoAndAdListAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails right away if the id is missing from the inflated layout or names a view
    // of another type, so a layout mismatch shows up when the holder is created, not when a row is
    // bound.
    target.videoListAdapterLayout = Utils.findRequiredViewAsType(source, R.id.rl_video_list, "field 'videoListAdapterLayout'", RelativeLayout.class);
    target.videoImageView = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'videoImageView'", ImageView.class);
    target.videoNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'videoNameTextView'", TextView.class);
    target.downloadCountLayout = Utils.findRequiredViewAsType(source, R.id.ll_download, "field 'downloadCountLayout'", LinearLayout.class);
    target.downloadCountTextView = Utils.findRequiredViewAsType(source, R.id.tv_download_count, "field 'downloadCountTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoAndAdListAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoListAdapterLayout = null;
    target.videoImageView = null;
    target.videoNameTextView = null;
    target.downloadCountLayout = null;
    target.downloadCountTextView = null;
  }
}
