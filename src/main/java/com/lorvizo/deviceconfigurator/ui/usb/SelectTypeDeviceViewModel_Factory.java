/*
 * Supplies SelectTypeDeviceViewModel objects, which take no dependencies. create() always returns
 * one shared factory, while get() builds a fresh view model each call.
 */
package com.lorvizo.deviceconfigurator.ui.usb;

import dagger.internal.Factory;

public final class SelectTypeDeviceViewModel_Factory implements Factory<SelectTypeDeviceViewModel> {
  @Override
  public SelectTypeDeviceViewModel get() {
    return newInstance();
  }

  public static SelectTypeDeviceViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SelectTypeDeviceViewModel newInstance() {
    return new SelectTypeDeviceViewModel();
  }

  /**
   * The holder class is initialized on the first read of INSTANCE, so the shared factory is
   * created lazily and once.
   */
  private static final class InstanceHolder {
    private static final SelectTypeDeviceViewModel_Factory INSTANCE = new SelectTypeDeviceViewModel_Factory();
  }
}
