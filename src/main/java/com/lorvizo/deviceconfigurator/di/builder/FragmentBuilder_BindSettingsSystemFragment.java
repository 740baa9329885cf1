/*
 * Declares a subcomponent that injects SettingsListItemsFragment and binds its Factory into the
 * injector map under that class key, so injection of that fragment resolves here.
 */
package com.lorvizo.deviceconfigurator.di.builder;

import com.lorvizo.deviceconfigurator.ui.settings.SettingsListItemsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = FragmentBuilder_BindSettingsSystemFragment.SettingsListItemsFragmentSubcomponent.class
)
public abstract class FragmentBuilder_BindSettingsSystemFragment {
  private FragmentBuilder_BindSettingsSystemFragment() {}

  /**
   * The map key is the fragment class, not the module name, so an injector lookup for
   * SettingsListItemsFragment lands on this binding.
   */
  @Binds
  @IntoMap
  @ClassKey(SettingsListItemsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SettingsListItemsFragmentSubcomponent.Factory builder);

  @Subcomponent
  public interface SettingsListItemsFragmentSubcomponent extends AndroidInjector<SettingsListItemsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SettingsListItemsFragment> {}
  }
}
