/*
 * Injects a DataBindingFragment's fields for Dagger, passing VM and B through untouched.
 * injectMembers reads both providers on each call. It sets the Android injector through the
 * dagger-android fragment helper, then stores the ViewModelProvider.Factory through
 * BaseFragment_MembersInjector's setter rather than one defined on this class.
 */
package com.lorvizo.deviceconfigurator.ui.base;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class DataBindingFragment_MembersInjector<VM extends BaseViewModel, B extends ViewDataBinding> implements MembersInjector<DataBindingFragment<VM, B>> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public DataBindingFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static <VM extends BaseViewModel, B extends ViewDataBinding> MembersInjector<DataBindingFragment<VM, B>> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new DataBindingFragment_MembersInjector<VM, B>(androidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DataBindingFragment<VM, B> instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Runs after the Android injector is set, in the same order the activity injectors use.
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
