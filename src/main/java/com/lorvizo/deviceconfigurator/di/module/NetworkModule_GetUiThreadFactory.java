/*
 * Provides the PostExecutionThread by calling NetworkModule.getUiThread on the module instance
 * passed at construction; nothing is cached here, so each get() calls the module method again.
 */
package com.lorvizo.deviceconfigurator.di.module;

import com.lorvizo.deviceconfigurator.di.executor.PostExecutionThread;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_GetUiThreadFactory implements Factory<PostExecutionThread> {
  private final NetworkModule module;

  public NetworkModule_GetUiThreadFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public PostExecutionThread get() {
    return getUiThread(module);
  }

  public static NetworkModule_GetUiThreadFactory create(NetworkModule module) {
    return new NetworkModule_GetUiThreadFactory(module);
  }

  public static PostExecutionThread getUiThread(NetworkModule instance) {
    // Throws a NullPointerException with this message if getUiThread returns null.
    return Preconditions.checkNotNull(instance.getUiThread(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
