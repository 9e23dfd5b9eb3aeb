/*
 * Abstract binding base for a tab item: it keeps the root frame, icon and title views as public
 * fields and holds the ApkInfo model that the generated subclass reads when binding.
 */
package com.garralia.chromer.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.garralia.chromer.app.ApkInfo;

public abstract class TabItemBinding extends ViewDataBinding {
  public final FrameLayout rootLayout;

  public final ImageView iconView;

  public final TextView titleView;

  /**
   * Set through setVariable with id 1 in the subclass; may be null.
   */
  protected ApkInfo mModel;

  protected TabItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout rootLayout, ImageView iconView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.iconView = iconView;
    this.titleView = titleView;
  }
}
