/*
 * Fills the injected fields of an existing MainDeviceActivity for Dagger. create stores two
 * providers, and injectMembers reads each provider once per call. It passes the values to the
 * static setters of the superclass injectors: first the dagger-android setter for the Android
 * injector, then the data-binding activity setter for the ViewModelProvider.Factory.
 */
package com.lorvizo.deviceconfigurator.ui;

import androidx.lifecycle.ViewModelProvider;

import com.lorvizo.deviceconfigurator.ui.base.DataBindingActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class MainDeviceActivity_MembersInjector implements MembersInjector<MainDeviceActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public MainDeviceActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<MainDeviceActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new MainDeviceActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MainDeviceActivity instance) {
    // The Android injector is set first and the view model factory second; each setter writes its
    // own field and does not depend on the other.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    DataBindingActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
