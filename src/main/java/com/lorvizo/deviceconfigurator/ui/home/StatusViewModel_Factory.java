/*
 * Builds StatusViewModel instances for Dagger around a ServiceNetwork read from the provider on
 * each get call, so every call yields a new view model. create only captures the provider, and
 * newInstance takes a ServiceNetwork that is already built.
 */
package com.lorvizo.deviceconfigurator.ui.home;

import com.lorvizo.deviceconfigurator.di.net.ServiceNetwork;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StatusViewModel_Factory implements Factory<StatusViewModel> {
  private final Provider<ServiceNetwork> serviceNetworkProvider;

  public StatusViewModel_Factory(Provider<ServiceNetwork> serviceNetworkProvider) {
    this.serviceNetworkProvider = serviceNetworkProvider;
  }

  @Override
  public StatusViewModel get() {
    return newInstance(serviceNetworkProvider.get());
  }

  public static StatusViewModel_Factory create(Provider<ServiceNetwork> serviceNetworkProvider) {
    return new StatusViewModel_Factory(serviceNetworkProvider);
  }

  public static StatusViewModel newInstance(ServiceNetwork serviceNetwork) {
    return new StatusViewModel(serviceNetwork);
  }
}
