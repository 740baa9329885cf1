/*
 * Creates SettingsSystemViewModel instances. The provider passed in at construction is read on
 * each get(), and its ServiceNetwork is handed to the view model's constructor through
 * newInstance.
 */
package com.lorvizo.deviceconfigurator.ui.settings;

import com.lorvizo.deviceconfigurator.di.net.ServiceNetwork;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsSystemViewModel_Factory implements Factory<SettingsSystemViewModel> {
  private final Provider<ServiceNetwork> serviceNetworkProvider;

  public SettingsSystemViewModel_Factory(Provider<ServiceNetwork> serviceNetworkProvider) {
    this.serviceNetworkProvider = serviceNetworkProvider;
  }

  @Override
  public SettingsSystemViewModel get() {
    // No instance is kept, so every call yields a separate view model.
    return newInstance(serviceNetworkProvider.get());
  }

  public static SettingsSystemViewModel_Factory create(
      Provider<ServiceNetwork> serviceNetworkProvider) {
    return new SettingsSystemViewModel_Factory(serviceNetworkProvider);
  }

  /**
   * Direct construction path, used by get() and usable without any provider.
   */
  public static SettingsSystemViewModel newInstance(ServiceNetwork serviceNetwork) {
    return new SettingsSystemViewModel(serviceNetwork);
  }
}
