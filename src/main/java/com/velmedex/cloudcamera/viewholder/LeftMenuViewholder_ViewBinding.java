/*
 * Fills the three view fields of a LeftMenuViewholder by resource id from a row view, and clears
 * them again on unbind. The constructor does every lookup once. unbind drops the target reference,
 * so each binding can be unbound only once.
 */
package com.velmedex.cloudcamera.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmedex.cloudcamera.R;

public class LeftMenuViewholder_ViewBinding implements Unbinder {
  private LeftMenuViewholder target;

  @UiThread
  public LeftMenuViewholder_ViewBinding(LeftMenuViewholder target, View source) {
    this.target = target;

    // Each lookup carries the field's name, so a missing or wrongly typed view reports which field
    // failed.
    target.mLblName = Utils.findRequiredViewAsType(source, R.id.tvItemMenu, "field 'mLblName'", TextView.class);
    target.mLblIcon = Utils.findRequiredViewAsType(source, R.id.imgItemMenu, "field 'mLblIcon'", ImageView.class);
    target.mRlMenu = Utils.findRequiredViewAsType(source, R.id.rlMenu, "field 'mRlMenu'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeftMenuViewholder target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound at
    // most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLblName = null;
    target.mLblIcon = null;
    target.mRlMenu = null;
  }
}
