/*
 * Supplies ChooseBtDeviceViewModel instances, which take no dependencies, so one shared factory is
 * enough. create returns a holder singleton that is built on first use, while each get still
 * constructs a new view model.
 */
package com.lorvizo.deviceconfigurator.ui.choose;

import dagger.internal.Factory;

public final class ChooseBtDeviceViewModel_Factory implements Factory<ChooseBtDeviceViewModel> {
  @Override
  public ChooseBtDeviceViewModel get() {
    return newInstance();
  }

  public static ChooseBtDeviceViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ChooseBtDeviceViewModel newInstance() {
    return new ChooseBtDeviceViewModel();
  }

  private static final class InstanceHolder {
    private static final ChooseBtDeviceViewModel_Factory INSTANCE = new ChooseBtDeviceViewModel_Factory();
  }
}
