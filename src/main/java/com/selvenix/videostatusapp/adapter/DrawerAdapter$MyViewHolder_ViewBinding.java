/*
 * Finds the drawer row's layout, icon, label and divider views by id and assigns them to the
 * holder, then nulls them on unbind.
 */
package com.selvenix.videostatusapp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvenix.videostatusapp.R;

public class DrawerAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private DrawerAdapter.MyViewHolder target;

  @UiThread
  public DrawerAdapter$MyViewHolder_ViewBinding(DrawerAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.drawerItemLayout = Utils.findRequiredViewAsType(source, R.id.rv_drawer_adapter, "field 'drawerItemLayout'", RelativeLayout.class);
    target.actionImageView = Utils.findRequiredViewAsType(source, R.id.iv_drawer_action, "field 'actionImageView'", ImageView.class);
    target.actionNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_drawer_action_name, "field 'actionNameTextView'", TextView.class);
    // The divider is fetched as a plain View, so only its presence is checked, not its widget
    // type.
    target.blackLineView = Utils.findRequiredView(source, R.id.black_line_view, "field 'blackLineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawerAdapter.MyViewHolder target = this.target;
    // Throws if unbind already ran, since target was cleared then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerItemLayout = null;
    target.actionImageView = null;
    target.actionNameTextView = null;
    target.blackLineView = null;
  }
}
