/*
 * Injects a SelectTypeDeviceActivity for Dagger from two stored providers. injectMembers takes one
 * DispatchingAndroidInjector and one ViewModelProvider.Factory per call and routes them through
 * the static injectors of DaggerAppCompatActivity and DataBindingActivity, the activity-side
 * counterparts of the fragment helpers used by the settings injectors.
 */
package com.lorvizo.deviceconfigurator.ui.usb;

import androidx.lifecycle.ViewModelProvider;

import com.lorvizo.deviceconfigurator.ui.base.DataBindingActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class SelectTypeDeviceActivity_MembersInjector implements MembersInjector<SelectTypeDeviceActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SelectTypeDeviceActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Returns a new injector each time; it holds only the two providers it is given.
   */
  public static MembersInjector<SelectTypeDeviceActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SelectTypeDeviceActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SelectTypeDeviceActivity instance) {
    // Providers are read on every call and nothing is cached, so two activities get the same
    // factory only if the provider hands back the same one.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    DataBindingActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
