/*
 * Binds the btnAndroid button of a layout into a DialogAlertUpdate and clears it on unbind; the
 * one-argument constructor searches the dialog window's decor view, the other any given root.
 */
package com.velmedex.cloudcamera.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmedex.cloudcamera.R;

public class DialogAlertUpdate_ViewBinding implements Unbinder {
  private DialogAlertUpdate target;

  @UiThread
  public DialogAlertUpdate_ViewBinding(DialogAlertUpdate target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DialogAlertUpdate_ViewBinding(DialogAlertUpdate target, View source) {
    this.target = target;

    target.btnAndroid = Utils.findRequiredViewAsType(source, R.id.btnAndroid, "field 'btnAndroid'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogAlertUpdate target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAndroid = null;
  }
}
