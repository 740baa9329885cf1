/*
 * Declares a subcomponent that injects SelectTypeDeviceActivity and binds its Factory into the
 * injector map keyed by that class; @Binds adds no wrapper, so the Factory itself is the map
 * value.
 */
package com.lorvizo.deviceconfigurator.di.builder;

import com.lorvizo.deviceconfigurator.ui.usb.SelectTypeDeviceActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuilder_BindUsbActivity.SelectTypeDeviceActivitySubcomponent.class
)
public abstract class ActivityBuilder_BindUsbActivity {
  private ActivityBuilder_BindUsbActivity() {}

  @Binds
  @IntoMap
  @ClassKey(SelectTypeDeviceActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SelectTypeDeviceActivitySubcomponent.Factory builder);

  /**
   * Like the other activity subcomponents shown, it installs FragmentBuilder, so the fragment
   * bindings declared there are visible in this activity's scope.
   */
  @Subcomponent(
    modules = {
      FragmentBuilder.class,
    }
  )
  public interface SelectTypeDeviceActivitySubcomponent extends AndroidInjector<SelectTypeDeviceActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SelectTypeDeviceActivity> {}
  }
}
