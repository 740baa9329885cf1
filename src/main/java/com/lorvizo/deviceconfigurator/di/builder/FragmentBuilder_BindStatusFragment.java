/*
 * Declares a subcomponent that injects StatusFragment and binds its Factory into the injector map
 * under the StatusFragment class key.
 */
package com.lorvizo.deviceconfigurator.di.builder;

import com.lorvizo.deviceconfigurator.ui.home.StatusFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = FragmentBuilder_BindStatusFragment.StatusFragmentSubcomponent.class
)
public abstract class FragmentBuilder_BindStatusFragment {
  private FragmentBuilder_BindStatusFragment() {}

  @Binds
  @IntoMap
  @ClassKey(StatusFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(StatusFragmentSubcomponent.Factory builder);

  /**
   * This subcomponent has no modules, so StatusFragment is injected only from bindings inherited
   * from its parent component.
   */
  @Subcomponent
  public interface StatusFragmentSubcomponent extends AndroidInjector<StatusFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<StatusFragment> {}
  }
}
