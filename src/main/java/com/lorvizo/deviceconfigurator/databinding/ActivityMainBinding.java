package com.lorvizo.deviceconfigurator.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the layout whose name this class is named after. The layout has no bound variables,
 * so only its root view is held.
 */
public class ActivityMainBinding extends ViewDataBinding {
  public ActivityMainBinding(View root) {
    super(root);
  }
}
