/*
 * Sets the injected fields of a ChooseBtDeviceActivity for Dagger. injectMembers queries the two
 * stored providers on each call and hands the values to shared static setters: the dagger-android
 * one for the Android injector, and DataBindingActivity_MembersInjector's for the view model
 * factory.
 */
package com.lorvizo.deviceconfigurator.ui.choose;

import androidx.lifecycle.ViewModelProvider;

import com.lorvizo.deviceconfigurator.ui.base.DataBindingActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class ChooseBtDeviceActivity_MembersInjector implements MembersInjector<ChooseBtDeviceActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ChooseBtDeviceActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ChooseBtDeviceActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ChooseBtDeviceActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ChooseBtDeviceActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Reuses the base-class setter instead of writing the field here, so this activity fills the
    // same factory field as MainDeviceActivity.
    DataBindingActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
