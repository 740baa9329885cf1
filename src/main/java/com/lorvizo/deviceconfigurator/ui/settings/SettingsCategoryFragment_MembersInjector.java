/*
 * Supplies the injectable members of a SettingsCategoryFragment for Dagger. It keeps two
 * providers, and each injectMembers call takes one value from each and passes it to the static
 * injector of the parent class that declares the field: the Android injector through the
 * DaggerFragment helper and the view-model factory through the BaseFragment helper.
 */
package com.lorvizo.deviceconfigurator.ui.settings;

import androidx.lifecycle.ViewModelProvider;

import com.lorvizo.deviceconfigurator.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class SettingsCategoryFragment_MembersInjector implements MembersInjector<SettingsCategoryFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SettingsCategoryFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SettingsCategoryFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SettingsCategoryFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SettingsCategoryFragment instance) {
    // Both providers are asked anew on every call and nothing is cached here, so whether fragments
    // share one factory depends only on how the provider is scoped.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
