/*
 * Fills a category tile holder of VideoCategoryAdapter with its image and title views, found by id
 * under the tile's root view, and clears both on unbind; a second unbind throws
 * IllegalStateException.
 */
package com.selvenix.videostatusapp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvenix.videostatusapp.R;

public class VideoCategoryAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private VideoCategoryAdapter.MyViewHolder target;

  @UiThread
  public VideoCategoryAdapter$MyViewHolder_ViewBinding(VideoCategoryAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Fails at holder creation if the inflated layout lacks iv_video_category or that view is not
    // an ImageView.
    target.videoImageView = Utils.findRequiredViewAsType(source, R.id.iv_video_category, "field 'videoImageView'", ImageView.class);
    target.videoNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'videoNameTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCategoryAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoImageView = null;
    target.videoNameTextView = null;
  }
}
