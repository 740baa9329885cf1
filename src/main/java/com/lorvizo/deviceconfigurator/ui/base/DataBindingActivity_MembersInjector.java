/*
 * Injects the two fields that a DataBindingActivity needs, for any pair of view model and binding
 * types. injectMembers sets the Android injector through the dagger-android helper and then stores
 * a ViewModelProvider.Factory via injectViewModelFactory. The MainDeviceActivity and
 * ChooseBtDeviceActivity injectors call this same static setter, so the field write lives in one
 * place.
 */
package com.lorvizo.deviceconfigurator.ui.base;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class DataBindingActivity_MembersInjector<TViewModel extends BaseViewModel, TBinding extends ViewDataBinding> implements MembersInjector<DataBindingActivity<TViewModel, TBinding>> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public DataBindingActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * The type parameters only carry through to the instance type; the same two providers serve
   * every TViewModel and TBinding combination.
   */
  public static <TViewModel extends BaseViewModel, TBinding extends ViewDataBinding> MembersInjector<DataBindingActivity<TViewModel, TBinding>> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new DataBindingActivity_MembersInjector<TViewModel, TBinding>(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DataBindingActivity<TViewModel, TBinding> instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes straight to the viewModelFactory field, so that field cannot be private; the value is
   * stored as given, including null.
   */
  public static <TViewModel extends BaseViewModel, TBinding extends ViewDataBinding> void injectViewModelFactory(
      DataBindingActivity<TViewModel, TBinding> instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
