/*
 * Declares a subcomponent that injects MainDeviceActivity and publishes its Factory in the
 * injector map under the MainDeviceActivity class key, so injection requests for that activity
 * resolve through it.
 */
package com.lorvizo.deviceconfigurator.di.builder;

import com.lorvizo.deviceconfigurator.ui.MainDeviceActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ActivityBuilder_BindMainActivity.MainDeviceActivitySubcomponent.class
)
public abstract class ActivityBuilder_BindMainActivity {
  private ActivityBuilder_BindMainActivity() {}

  @Binds
  @IntoMap
  @ClassKey(MainDeviceActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MainDeviceActivitySubcomponent.Factory builder);

  /**
   * Installing FragmentBuilder makes the fragment bindings it declares reachable from this
   * subcomponent and anything it creates.
   */
  @Subcomponent(
    modules = {
      FragmentBuilder.class,
    }
  )
  public interface MainDeviceActivitySubcomponent extends AndroidInjector<MainDeviceActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MainDeviceActivity> {}
  }
}
