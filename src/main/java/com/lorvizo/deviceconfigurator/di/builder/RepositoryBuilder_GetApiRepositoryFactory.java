/*
 * Supplies ApiRepository by delegating to RepositoryBuilder.getApiRepository: each get() first
 * pulls an Api from the held provider, then passes it to the module method and rejects a null
 * result. The static methods let callers build the factory or call the provision directly.
 */
package com.lorvizo.deviceconfigurator.di.builder;

import com.lorvizo.deviceconfigurator.di.module.ApiRepository;
import com.lorvizo.deviceconfigurator.di.net.Api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryBuilder_GetApiRepositoryFactory implements Factory<ApiRepository> {
  private final RepositoryBuilder module;

  private final Provider<Api> restApiProvider;

  public RepositoryBuilder_GetApiRepositoryFactory(RepositoryBuilder module,
      Provider<Api> restApiProvider) {
    this.module = module;
    this.restApiProvider = restApiProvider;
  }

  @Override
  public ApiRepository get() {
    // The provider is asked for an Api on every get(), so the Api's own scoping decides whether
    // the same instance is reused.
    return getApiRepository(module, restApiProvider.get());
  }

  public static RepositoryBuilder_GetApiRepositoryFactory create(RepositoryBuilder module,
      Provider<Api> restApiProvider) {
    return new RepositoryBuilder_GetApiRepositoryFactory(module, restApiProvider);
  }

  public static ApiRepository getApiRepository(RepositoryBuilder instance, Api restApi) {
    // A null from the module method throws a NullPointerException carrying this message instead of
    // injecting null.
    return Preconditions.checkNotNull(instance.getApiRepository(restApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
