/*
 * Connects an ad row holder of VideoAndAdListAdapter to the promotion RelativeLayout found by id
 * under the row's root view, and drops that reference again on unbind.
 */
package com.selvenix.videostatusapp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvenix.videostatusapp.R;

public class VideoAndAdListAdapter$AdViewHolder_ViewBinding implements Unbinder {
  private VideoAndAdListAdapter.AdViewHolder target;

  @UiThread
  public VideoAndAdListAdapter$AdViewHolder_ViewBinding(VideoAndAdListAdapter.AdViewHolder target,
      View source) {
    this.target = target;

    // The lookup fails at holder creation if the inflated layout has no rl_video_list view or it
    // is not a RelativeLayout.
    target.videoListAdapterLayout = Utils.findRequiredViewAsType(source, R.id.rl_video_list, "field 'videoListAdapterLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoAndAdListAdapter.AdViewHolder target = this.target;
    // A second unbind after the target was cleared throws IllegalStateException instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoListAdapterLayout = null;
  }
}
