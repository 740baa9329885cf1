/*
 * Builds ApiRepositoryImpl by constructor injection: get() pulls an Api from the provider and
 * hands it to newInstance, which calls the constructor directly.
 */
package com.lorvizo.deviceconfigurator.di.module.impl;

import com.lorvizo.deviceconfigurator.di.net.Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiRepositoryImpl_Factory implements Factory<ApiRepositoryImpl> {
  private final Provider<Api> restApiProvider;

  public ApiRepositoryImpl_Factory(Provider<Api> restApiProvider) {
    this.restApiProvider = restApiProvider;
  }

  @Override
  public ApiRepositoryImpl get() {
    // The provider is queried on every call and newInstance uses new, so each get() yields a
    // distinct ApiRepositoryImpl.
    return newInstance(restApiProvider.get());
  }

  public static ApiRepositoryImpl_Factory create(Provider<Api> restApiProvider) {
    return new ApiRepositoryImpl_Factory(restApiProvider);
  }

  public static ApiRepositoryImpl newInstance(Api restApi) {
    return new ApiRepositoryImpl(restApi);
  }
}
