/*
 * Provides Api by calling NetworkModule.provideApi on the stored module each time get() runs, with
 * no caching at this level.
 */
package com.lorvizo.deviceconfigurator.di.module;

import com.lorvizo.deviceconfigurator.di.net.Api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideApiFactory implements Factory<Api> {
  private final NetworkModule module;

  public NetworkModule_ProvideApiFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Api get() {
    return provideApi(module);
  }

  public static NetworkModule_ProvideApiFactory create(NetworkModule module) {
    return new NetworkModule_ProvideApiFactory(module);
  }

  public static Api provideApi(NetworkModule instance) {
    // A null from provideApi becomes a NullPointerException with this message instead of an
    // injected null.
    return Preconditions.checkNotNull(instance.provideApi(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
