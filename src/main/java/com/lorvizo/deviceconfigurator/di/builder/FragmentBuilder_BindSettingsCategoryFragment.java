/*
 * Declares a subcomponent that injects SettingsCategoryFragment and binds its Factory into a map
 * keyed by that fragment class, so a fragment injector lookup by class returns this factory.
 */
package com.lorvizo.deviceconfigurator.di.builder;

import com.lorvizo.deviceconfigurator.ui.settings.SettingsCategoryFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = FragmentBuilder_BindSettingsCategoryFragment.SettingsCategoryFragmentSubcomponent.class
)
public abstract class FragmentBuilder_BindSettingsCategoryFragment {
  private FragmentBuilder_BindSettingsCategoryFragment() {}

  @Binds
  @IntoMap
  @ClassKey(SettingsCategoryFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SettingsCategoryFragmentSubcomponent.Factory builder);

  /**
   * This subcomponent has no modules of its own, so the fragment's dependencies come only from
   * bindings it inherits from the component that installs this module.
   */
  @Subcomponent
  public interface SettingsCategoryFragmentSubcomponent extends AndroidInjector<SettingsCategoryFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SettingsCategoryFragment> {}
  }
}
