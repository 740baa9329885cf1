/*
 * Factory for SettingsViewModel. get() obtains a ServiceNetwork from the stored provider and
 * constructs the view model with it via newInstance.
 */
package com.lorvizo.deviceconfigurator.ui.settings;

import com.lorvizo.deviceconfigurator.di.net.ServiceNetwork;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<ServiceNetwork> serviceNetworkProvider;

  public SettingsViewModel_Factory(Provider<ServiceNetwork> serviceNetworkProvider) {
    this.serviceNetworkProvider = serviceNetworkProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Provider and constructor both run on each call, so repeated get() calls never return the
    // same view model.
    return newInstance(serviceNetworkProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<ServiceNetwork> serviceNetworkProvider) {
    return new SettingsViewModel_Factory(serviceNetworkProvider);
  }

  public static SettingsViewModel newInstance(ServiceNetwork serviceNetwork) {
    return new SettingsViewModel(serviceNetwork);
  }
}
