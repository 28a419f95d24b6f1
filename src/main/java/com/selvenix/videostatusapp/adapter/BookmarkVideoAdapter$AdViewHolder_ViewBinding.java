/*
 * Binds the ad row holder's fallback layout by id from the inflated row, and clears it again on
 * unbind.
 */
package com.selvenix.videostatusapp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvenix.videostatusapp.R;

public class BookmarkVideoAdapter$AdViewHolder_ViewBinding implements Unbinder {
  private BookmarkVideoAdapter.AdViewHolder target;

  @UiThread
  public BookmarkVideoAdapter$AdViewHolder_ViewBinding(BookmarkVideoAdapter.AdViewHolder target, View source) {
    this.target = target;

    // Throws at bind time if the row lacks an rl_video_list RelativeLayout; the quoted text names
    // the field in that error.
    target.videoListAdapterLayout = Utils.findRequiredViewAsType(source, R.id.rl_video_list, "field 'videoListAdapterLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookmarkVideoAdapter.AdViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoListAdapterLayout = null;
  }
}
