/*
 * Builds SettingsServerViewModel objects for Dagger. get() asks the stored provider for a
 * ServiceNetwork and passes it to newInstance, which calls the constructor.
 */
package com.lorvizo.deviceconfigurator.ui.settings;

import com.lorvizo.deviceconfigurator.di.net.ServiceNetwork;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsServerViewModel_Factory implements Factory<SettingsServerViewModel> {
  private final Provider<ServiceNetwork> serviceNetworkProvider;

  public SettingsServerViewModel_Factory(Provider<ServiceNetwork> serviceNetworkProvider) {
    this.serviceNetworkProvider = serviceNetworkProvider;
  }

  @Override
  public SettingsServerViewModel get() {
    // A new view model is made on every get(), and the provider is consulted each time as well.
    return newInstance(serviceNetworkProvider.get());
  }

  public static SettingsServerViewModel_Factory create(
      Provider<ServiceNetwork> serviceNetworkProvider) {
    return new SettingsServerViewModel_Factory(serviceNetworkProvider);
  }

  /**
   * Lets a caller build the view model straight from a ServiceNetwork without going through a
   * provider.
   */
  public static SettingsServerViewModel newInstance(ServiceNetwork serviceNetwork) {
    return new SettingsServerViewModel(serviceNetwork);
  }
}
