/*
 * Supplies MainDeviceViewModel instances for Dagger. Each is built around a ServiceNetwork taken
 * from the stored provider when get runs, so every get call constructs a new view model. create
 * only captures the provider, and newInstance accepts a ServiceNetwork directly.
 */
package com.lorvizo.deviceconfigurator.ui;

import com.lorvizo.deviceconfigurator.di.net.ServiceNetwork;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainDeviceViewModel_Factory implements Factory<MainDeviceViewModel> {
  private final Provider<ServiceNetwork> serviceNetworkProvider;

  public MainDeviceViewModel_Factory(Provider<ServiceNetwork> serviceNetworkProvider) {
    this.serviceNetworkProvider = serviceNetworkProvider;
  }

  @Override
  public MainDeviceViewModel get() {
    return newInstance(serviceNetworkProvider.get());
  }

  public static MainDeviceViewModel_Factory create(
      Provider<ServiceNetwork> serviceNetworkProvider) {
    return new MainDeviceViewModel_Factory(serviceNetworkProvider);
  }

  public static MainDeviceViewModel newInstance(ServiceNetwork serviceNetwork) {
    return new MainDeviceViewModel(serviceNetwork);
  }
}
