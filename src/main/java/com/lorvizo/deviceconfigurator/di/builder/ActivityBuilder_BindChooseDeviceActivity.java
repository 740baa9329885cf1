/*
 * Declares a subcomponent that injects ChooseBtDeviceActivity and binds its Factory into a map
 * keyed by that activity class, where a lookup by class finds it; the subcomponent installs
 * FragmentBuilder, so fragment bindings resolve inside the activity's scope.
 */
package com.lorvizo.deviceconfigurator.di.builder;

import com.lorvizo.deviceconfigurator.ui.choose.ChooseBtDeviceActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuilder_BindChooseDeviceActivity.ChooseBtDeviceActivitySubcomponent.class
)
public abstract class ActivityBuilder_BindChooseDeviceActivity {
  private ActivityBuilder_BindChooseDeviceActivity() {}

  /**
   * Duplicate ClassKey entries in one map make the graph fail to build.
   */
  @Binds
  @IntoMap
  @ClassKey(ChooseBtDeviceActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ChooseBtDeviceActivitySubcomponent.Factory builder);

  @Subcomponent(
    modules = {
      FragmentBuilder.class,
    }
  )
  public interface ChooseBtDeviceActivitySubcomponent extends AndroidInjector<ChooseBtDeviceActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ChooseBtDeviceActivity> {}
  }
}
