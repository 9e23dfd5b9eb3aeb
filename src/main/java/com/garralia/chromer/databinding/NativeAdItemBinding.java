/*
 * Abstract binding base for a row that shows an app update entry. It stores the row's divider,
 * icon and four text views as public fields. It also holds the AppUpdateViewModel that the
 * generated subclass reads from when it binds.
 */
package com.garralia.chromer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.garralia.chromer.install.AppUpdateViewModel;

public abstract class NativeAdItemBinding extends ViewDataBinding {

  public final View divider;

  public final ImageView iconView;

  public final TextView titleView;

  public final TextView subtitleView;

  public final TextView priceView;

  public final TextView actionView;

  /**
   * Set only through setViewModel; the subclass reads it in executeBindings and on action clicks,
   * and it may be null.
   */
  protected AppUpdateViewModel mViewModel;

  protected NativeAdItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, ImageView iconView, TextView titleView, TextView subtitleView,
      TextView priceView, TextView actionView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.iconView = iconView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.priceView = priceView;
    this.actionView = actionView;
  }

  public abstract void setViewModel(AppUpdateViewModel viewModel);
}
