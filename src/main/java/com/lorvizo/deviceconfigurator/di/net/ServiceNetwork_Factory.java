/*
 * Builds ServiceNetwork instances for Dagger from two providers, a PostExecutionThread and an
 * ApiRepository. create only stores the providers, so nothing is resolved until get runs. get then
 * asks each provider for a value on every call and passes both to newInstance, which calls the
 * constructor in that argument order.
 */
package com.lorvizo.deviceconfigurator.di.net;

import com.lorvizo.deviceconfigurator.di.executor.PostExecutionThread;
import com.lorvizo.deviceconfigurator.di.module.ApiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceNetwork_Factory implements Factory<ServiceNetwork> {
  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<ApiRepository> apiRepositoryProvider;

  public ServiceNetwork_Factory(Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<ApiRepository> apiRepositoryProvider) {
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.apiRepositoryProvider = apiRepositoryProvider;
  }

  @Override
  public ServiceNetwork get() {
    return newInstance(postExecutionThreadProvider.get(), apiRepositoryProvider.get());
  }

  public static ServiceNetwork_Factory create(
      Provider<PostExecutionThread> postExecutionThreadProvider, Provider<ApiRepository> apiRepositoryProvider) {
    return new ServiceNetwork_Factory(postExecutionThreadProvider, apiRepositoryProvider);
  }

  /**
   * Static, so a caller that already holds both dependencies can skip the providers; the argument
   * order must match the ServiceNetwork constructor.
   */
  public static ServiceNetwork newInstance(PostExecutionThread postExecutionThread,
      ApiRepository apiRepository) {
    return new ServiceNetwork(postExecutionThread, apiRepository);
  }
}
