/*
 * Looks up the five views of a video row by id and stores them in the holder's fields. On unbind
 * it nulls them all, so the holder no longer references the row's views. Unbind succeeds only once
 * per instance.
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

public class BookmarkVideoAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private BookmarkVideoAdapter.MyViewHolder target;

  @UiThread
  public BookmarkVideoAdapter$MyViewHolder_ViewBinding(BookmarkVideoAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires the id to exist with the stated widget type; otherwise binding throws
    // and names the field from the quoted text.
    target.videoListAdapterLayout = Utils.findRequiredViewAsType(source, R.id.rl_video_list, "field 'videoListAdapterLayout'", RelativeLayout.class);
    target.videoImageView = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'videoImageView'", ImageView.class);
    target.videoNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'videoNameTextView'", TextView.class);
    target.downloadCountLayout = Utils.findRequiredViewAsType(source, R.id.ll_download, "field 'downloadCountLayout'", LinearLayout.class);
    target.downloadCountTextView = Utils.findRequiredViewAsType(source, R.id.tv_download_count, "field 'downloadCountTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookmarkVideoAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any further unbind call throw instead of nulling the fields
    // again.
    this.target = null;

    target.videoListAdapterLayout = null;
    target.videoImageView = null;
    target.videoNameTextView = null;
    target.downloadCountLayout = null;
    target.downloadCountTextView = null;
  }
}
