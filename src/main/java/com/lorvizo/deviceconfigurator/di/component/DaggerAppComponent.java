/*
 * Builds the app's dependency graph by hand-linked providers: a builder takes the Application,
 * creates the two module objects and passes them to the constructor, which wires every provider
 * once in initialize. Network, repository and service providers feed seven view-model providers,
 * which are gathered into one class-keyed map behind a single cached ViewModelFactory. Each
 * activity and fragment type is injected through its own factory and subcomponent pair, found by
 * its class in a map handed to a DispatchingAndroidInjector. Every injected screen receives the
 * same two things: a freshly built dispatching injector for the objects it hosts, and the one
 * shared view-model factory.
 */
package com.lorvizo.deviceconfigurator.di.component;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lorvizo.deviceconfigurator.di.builder.ActivityBuilder_BindChooseDeviceActivity;
import com.lorvizo.deviceconfigurator.di.builder.ActivityBuilder_BindMainActivity;
import com.lorvizo.deviceconfigurator.di.builder.ActivityBuilder_BindUsbActivity;
import com.lorvizo.deviceconfigurator.di.builder.FragmentBuilder_BindSettingsCategoryFragment;
import com.lorvizo.deviceconfigurator.di.builder.FragmentBuilder_BindSettingsSystemFragment;
import com.lorvizo.deviceconfigurator.di.builder.FragmentBuilder_BindStatusFragment;
import com.lorvizo.deviceconfigurator.di.builder.RepositoryBuilder;
import com.lorvizo.deviceconfigurator.di.builder.RepositoryBuilder_GetApiRepositoryFactory;
import com.lorvizo.deviceconfigurator.di.executor.PostExecutionThread;
import com.lorvizo.deviceconfigurator.di.factory.ViewModelFactory;
import com.lorvizo.deviceconfigurator.di.factory.ViewModelFactory_Factory;
import com.lorvizo.deviceconfigurator.di.module.ApiRepository;
import com.lorvizo.deviceconfigurator.di.module.NetworkModule;
import com.lorvizo.deviceconfigurator.di.module.NetworkModule_GetUiThreadFactory;
import com.lorvizo.deviceconfigurator.di.module.NetworkModule_ProvideApiFactory;
import com.lorvizo.deviceconfigurator.di.net.Api;
import com.lorvizo.deviceconfigurator.di.net.ServiceNetwork;
import com.lorvizo.deviceconfigurator.di.net.ServiceNetwork_Factory;
import com.lorvizo.deviceconfigurator.ui.App;
import com.lorvizo.deviceconfigurator.ui.MainDeviceActivity;
import com.lorvizo.deviceconfigurator.ui.MainDeviceViewModel;
import com.lorvizo.deviceconfigurator.ui.MainDeviceViewModel_Factory;
import com.lorvizo.deviceconfigurator.ui.base.BaseFragment_MembersInjector;
import com.lorvizo.deviceconfigurator.ui.base.DataBindingActivity_MembersInjector;
import com.lorvizo.deviceconfigurator.ui.choose.ChooseBtDeviceActivity;
import com.lorvizo.deviceconfigurator.ui.choose.ChooseBtDeviceViewModel;
import com.lorvizo.deviceconfigurator.ui.choose.ChooseBtDeviceViewModel_Factory;
import com.lorvizo.deviceconfigurator.ui.home.StatusFragment;
import com.lorvizo.deviceconfigurator.ui.home.StatusViewModel;
import com.lorvizo.deviceconfigurator.ui.home.StatusViewModel_Factory;
import com.lorvizo.deviceconfigurator.ui.settings.SettingsCategoryFragment;
import com.lorvizo.deviceconfigurator.ui.settings.SettingsListItemsFragment;
import com.lorvizo.deviceconfigurator.ui.settings.SettingsServerViewModel;
import com.lorvizo.deviceconfigurator.ui.settings.SettingsServerViewModel_Factory;
import com.lorvizo.deviceconfigurator.ui.settings.SettingsSystemViewModel;
import com.lorvizo.deviceconfigurator.ui.settings.SettingsSystemViewModel_Factory;
import com.lorvizo.deviceconfigurator.ui.settings.SettingsViewModel;
import com.lorvizo.deviceconfigurator.ui.settings.SettingsViewModel_Factory;
import com.lorvizo.deviceconfigurator.ui.usb.SelectTypeDeviceActivity;
import com.lorvizo.deviceconfigurator.ui.usb.SelectTypeDeviceViewModel;
import com.lorvizo.deviceconfigurator.ui.usb.SelectTypeDeviceViewModel_Factory;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * Root container, created only through builder() because the constructor is private; providers
 * wrapped in DoubleCheck here hold one value each for as long as this object lives, so those
 * values are shared by every screen injected from it.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Wrapped in DoubleCheck during initialize, so every ServiceNetwork built by this component
   * receives the same PostExecutionThread object.
   */
  private Provider<PostExecutionThread> getUiThreadProvider;

  /**
   * Also memoized: the module's Api method runs at most once, and every repository request is
   * handed that one Api.
   */
  private Provider<Api> provideApiProvider;

  /**
   * Not cached: each get() calls the repository module method again, passing in the shared Api
   * from provideApiProvider.
   */
  private Provider<ApiRepository> getApiRepositoryProvider;

  /**
   * Unscoped, so each view model that asks for a ServiceNetwork triggers a new factory call, built
   * from the shared UI-thread object and a new repository request.
   */
  private Provider<ServiceNetwork> serviceNetworkProvider;

  /**
   * This provider and the next three are unscoped; each get() builds a new view model, so two
   * screens asking for the same type receive two separate objects.
   */
  private Provider<SettingsViewModel> settingsViewModelProvider;

  private Provider<SettingsServerViewModel> settingsServerViewModelProvider;

  private Provider<SettingsSystemViewModel> settingsSystemViewModelProvider;

  private Provider<StatusViewModel> statusViewModelProvider;

  /**
   * Unlike the four above, wrapped in DoubleCheck, so one MainDeviceViewModel object is returned
   * for the lifetime of this component no matter how many screens ask.
   */
  private Provider<MainDeviceViewModel> mainDeviceViewModelProvider;

  /**
   * Produces a map from view-model class to provider rather than to instances, so the factory
   * consuming it can build only the type a screen requests.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  /**
   * Memoized, so every activity and fragment injected below receives the same ViewModelFactory
   * object.
   */
  private Provider<ViewModelFactory> viewModelFactoryProvider;

  /**
   * This field and the five below hold providers whose get() returns a new factory object each
   * time; all six are placed in the class-keyed injector maps.
   */
  private Provider<ActivityBuilder_BindMainActivity.MainDeviceActivitySubcomponent.Factory> mainDeviceActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuilder_BindChooseDeviceActivity.ChooseBtDeviceActivitySubcomponent.Factory> chooseBtDeviceActivitySubcomponentFactoryProvider;

  private Provider<ActivityBuilder_BindUsbActivity.SelectTypeDeviceActivitySubcomponent.Factory> selectTypeDeviceActivitySubcomponentFactoryProvider;

  private Provider<FragmentBuilder_BindSettingsCategoryFragment.SettingsCategoryFragmentSubcomponent.Factory> settingsCategoryFragmentSubcomponentFactoryProvider;

  private Provider<FragmentBuilder_BindSettingsSystemFragment.SettingsListItemsFragmentSubcomponent.Factory> settingsListItemsFragmentSubcomponentFactoryProvider;

  private Provider<FragmentBuilder_BindStatusFragment.StatusFragmentSubcomponent.Factory> statusFragmentSubcomponentFactoryProvider;

  /**
   * Reached only from Builder.build, which always supplies freshly made module objects; all wiring
   * is delegated to initialize.
   */
  private DaggerAppComponent(RepositoryBuilder repositoryBuilderParam,
      NetworkModule networkModuleParam, Application applicationParam) {
    initialize(repositoryBuilderParam, networkModuleParam, applicationParam);
  }

  /**
   * Entry point for callers: they must call application(...) on the returned builder before
   * build(), or build() throws.
   */
  public static AppComponent.Builder builder() {
    return new DaggerAppComponent.Builder();
  }

  /**
   * Builds a new six-entry map on every call, keyed by activity or fragment class; a type not
   * listed has no injector and cannot be injected through this component. The raw Provider casts
   * let the specific subcomponent factory providers sit under the common AndroidInjector.Factory
   * value type, which generics would otherwise reject.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(6).put(MainDeviceActivity.class, (Provider) mainDeviceActivitySubcomponentFactoryProvider).put(ChooseBtDeviceActivity.class, (Provider) chooseBtDeviceActivitySubcomponentFactoryProvider).put(SelectTypeDeviceActivity.class, (Provider) selectTypeDeviceActivitySubcomponentFactoryProvider).put(SettingsCategoryFragment.class, (Provider) settingsCategoryFragmentSubcomponentFactoryProvider).put(SettingsListItemsFragment.class, (Provider) settingsListItemsFragmentSubcomponentFactoryProvider).put(StatusFragment.class, (Provider) statusFragmentSubcomponentFactoryProvider).build();
  }

  /**
   * Creates a new DispatchingAndroidInjector per call from the class-keyed map; the second map,
   * the one keyed by class name, is always empty, so lookups depend on the class map alone.
   */
  private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), (Map) Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  /**
   * Assignment order matters: each create(...) call receives the field's current value, so a
   * provider must be assigned before any line that passes it on, and moving, say, the repository
   * line above the Api line would hand it null. The six subcomponent factory providers depend on
   * nothing and come first.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final RepositoryBuilder repositoryBuilderParam,
      final NetworkModule networkModuleParam, final Application applicationParam) {
    // Each of these anonymous providers returns a new factory on every get(); the factories hold
    // no fields, so no state carries over between injections.
    this.mainDeviceActivitySubcomponentFactoryProvider = new Provider<ActivityBuilder_BindMainActivity.MainDeviceActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilder_BindMainActivity.MainDeviceActivitySubcomponent.Factory get() {
        return new MainDeviceActivitySubcomponentFactory();
      }
    };
    this.chooseBtDeviceActivitySubcomponentFactoryProvider = new Provider<ActivityBuilder_BindChooseDeviceActivity.ChooseBtDeviceActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilder_BindChooseDeviceActivity.ChooseBtDeviceActivitySubcomponent.Factory get() {
        return new ChooseBtDeviceActivitySubcomponentFactory();
      }
    };
    this.selectTypeDeviceActivitySubcomponentFactoryProvider = new Provider<ActivityBuilder_BindUsbActivity.SelectTypeDeviceActivitySubcomponent.Factory>() {
      @Override
      public ActivityBuilder_BindUsbActivity.SelectTypeDeviceActivitySubcomponent.Factory get() {
        return new SelectTypeDeviceActivitySubcomponentFactory();
      }
    };
    this.settingsCategoryFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilder_BindSettingsCategoryFragment.SettingsCategoryFragmentSubcomponent.Factory>() {
      @Override
      public FragmentBuilder_BindSettingsCategoryFragment.SettingsCategoryFragmentSubcomponent.Factory get(
          ) {
        return new SettingsCategoryFragmentSubcomponentFactory();
      }
    };
    this.settingsListItemsFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilder_BindSettingsSystemFragment.SettingsListItemsFragmentSubcomponent.Factory>() {
      @Override
      public FragmentBuilder_BindSettingsSystemFragment.SettingsListItemsFragmentSubcomponent.Factory get(
          ) {
        return new SettingsListItemsFragmentSubcomponentFactory();
      }
    };
    this.statusFragmentSubcomponentFactoryProvider = new Provider<FragmentBuilder_BindStatusFragment.StatusFragmentSubcomponent.Factory>() {
      @Override
      public FragmentBuilder_BindStatusFragment.StatusFragmentSubcomponent.Factory get(
          ) {
        return new StatusFragmentSubcomponentFactory();
      }
    };
    // DoubleCheck makes the first get() call through to the module and later calls return that
    // same object, with locking so concurrent first calls still produce one instance.
    this.getUiThreadProvider = DoubleCheck.provider(NetworkModule_GetUiThreadFactory.create(networkModuleParam));
    // One Api for the life of the component; the raw cast only adapts the factory to the field's
    // generic type before memoizing.
    this.provideApiProvider = DoubleCheck.provider((Provider) NetworkModule_ProvideApiFactory.create(networkModuleParam));
    // Receives the memoized Api provider, so every repository produced is given the same Api even
    // though the repository itself is not cached.
    this.getApiRepositoryProvider = RepositoryBuilder_GetApiRepositoryFactory.create(repositoryBuilderParam, provideApiProvider);
    // Needs both providers assigned above; each ServiceNetwork request pulls the shared UI-thread
    // object and a new repository request.
    this.serviceNetworkProvider = ServiceNetwork_Factory.create(getUiThreadProvider, getApiRepositoryProvider);
    // The four view-model providers starting here all draw on serviceNetworkProvider, and none is
    // scoped, so each screen receives its own instance of these types.
    this.settingsViewModelProvider = SettingsViewModel_Factory.create(serviceNetworkProvider);
    this.settingsServerViewModelProvider = SettingsServerViewModel_Factory.create(serviceNetworkProvider);
    this.settingsSystemViewModelProvider = SettingsSystemViewModel_Factory.create(serviceNetworkProvider);
    this.statusViewModelProvider = StatusViewModel_Factory.create(serviceNetworkProvider);
    // Memoized: the first screen that asks creates MainDeviceViewModel, and later requests reuse
    // it for as long as this component lives.
    this.mainDeviceViewModelProvider = DoubleCheck.provider((Provider) MainDeviceViewModel_Factory.create(serviceNetworkProvider));
    // Seven entries keyed by view-model class; the two view models built without dependencies get
    // their factories inline. Example: a request for StatusViewModel.class finds
    // statusViewModelProvider, whose get() calls serviceNetworkProvider.get(), which in turn takes
    // the one cached PostExecutionThread and a new ApiRepository built around the one cached Api.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(7)
        .put(ChooseBtDeviceViewModel.class, (Provider) ChooseBtDeviceViewModel_Factory.create())
        .put(SettingsViewModel.class, (Provider) settingsViewModelProvider)
        .put(SettingsServerViewModel.class, (Provider) settingsServerViewModelProvider)
        .put(SettingsSystemViewModel.class, (Provider) settingsSystemViewModelProvider)
        .put(StatusViewModel.class, (Provider) statusViewModelProvider)
        .put(MainDeviceViewModel.class, (Provider) mainDeviceViewModelProvider)
        .put(SelectTypeDeviceViewModel.class, (Provider) SelectTypeDeviceViewModel_Factory.create())
        .build();
    // Assigned last because it consumes the finished map provider; memoized so all screens share
    // one factory object.
    this.viewModelFactoryProvider = DoubleCheck.provider((Provider) ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
  }

  /**
   * Called on the App object once it exists; this is the root step that lets activities and
   * fragments later find their subcomponent factories.
   */
  @Override
  public void inject(App app) {
    injectApp(app);
  }

  /**
   * Stores a newly built dispatching injector in the App's field and returns the same instance;
   * nothing else keeps a reference to that injector.
   */
  private App injectApp(App instance) {
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
    return instance;
  }

  /**
   * Rejects a null activity with NullPointerException; otherwise returns a new subcomponent, with
   * no caching, so each injection of this activity type gets its own subcomponent.
   */
  private final class SelectTypeDeviceActivitySubcomponentFactory implements ActivityBuilder_BindUsbActivity.SelectTypeDeviceActivitySubcomponent.Factory {
    @Override
    public ActivityBuilder_BindUsbActivity.SelectTypeDeviceActivitySubcomponent create(
        SelectTypeDeviceActivity selectTypeDeviceActivity) {
      Preconditions.checkNotNull(selectTypeDeviceActivity);
      return new SelectTypeDeviceActivitySubcomponentImpl(selectTypeDeviceActivity);
    }
  }

  /**
   * Subcomponent for SelectTypeDeviceActivity; the constructor ignores its argument and keeps no
   * reference to the activity.
   */
  private final class SelectTypeDeviceActivitySubcomponentImpl implements ActivityBuilder_BindUsbActivity.SelectTypeDeviceActivitySubcomponent {
    private SelectTypeDeviceActivitySubcomponentImpl(SelectTypeDeviceActivity selectTypeDeviceActivity) {
    }

    /**
     * Same six entries as the root map, read from the root component's fields through
     * DaggerAppComponent.this, so fragments hosted by this activity are built with the root-level
     * fragment factories.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(6).put(MainDeviceActivity.class, (Provider) DaggerAppComponent.this.mainDeviceActivitySubcomponentFactoryProvider).put(ChooseBtDeviceActivity.class, (Provider) DaggerAppComponent.this.chooseBtDeviceActivitySubcomponentFactoryProvider).put(SelectTypeDeviceActivity.class, (Provider) DaggerAppComponent.this.selectTypeDeviceActivitySubcomponentFactoryProvider).put(SettingsCategoryFragment.class, (Provider) DaggerAppComponent.this.settingsCategoryFragmentSubcomponentFactoryProvider).put(SettingsListItemsFragment.class, (Provider) DaggerAppComponent.this.settingsListItemsFragmentSubcomponentFactoryProvider).put(StatusFragment.class, (Provider) DaggerAppComponent.this.statusFragmentSubcomponentFactoryProvider).build();
    }

    /**
     * Builds a new injector on every call; the injection method below calls it once per activity
     * injection.
     */
    private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), (Map) Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    @Override
    public void inject(SelectTypeDeviceActivity selectTypeDeviceActivity) {
      injectSelectTypeDeviceActivity(selectTypeDeviceActivity);
    }

    /**
     * Makes two field writes: the dispatching injector the activity later uses to inject the
     * fragments it hosts, and the shared ViewModelFactory cast to the lifecycle library's factory
     * type. Both values come from the root, so this activity receives the same factory object as
     * every other screen.
     */
    private SelectTypeDeviceActivity injectSelectTypeDeviceActivity(
        SelectTypeDeviceActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      DataBindingActivity_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Same shape as the root fragment factory: a null fragment throws NullPointerException,
     * otherwise a new subcomponent is returned for that fragment.
     */
    private final class SettingsCategoryFragmentSubcomponentFactory implements FragmentBuilder_BindSettingsCategoryFragment.SettingsCategoryFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilder_BindSettingsCategoryFragment.SettingsCategoryFragmentSubcomponent create(
          SettingsCategoryFragment settingsCategoryFragment) {
        Preconditions.checkNotNull(settingsCategoryFragment);
        return new SettingsCategoryFragmentSubcomponentImpl(settingsCategoryFragment);
      }
    }

    /**
     * Checks the SettingsListItemsFragment for null and returns a new subcomponent; nothing is
     * reused between calls.
     */
    private final class SettingsListItemsFragmentSubcomponentFactory implements FragmentBuilder_BindSettingsSystemFragment.SettingsListItemsFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilder_BindSettingsSystemFragment.SettingsListItemsFragmentSubcomponent create(
          SettingsListItemsFragment settingsListItemsFragment) {
        Preconditions.checkNotNull(settingsListItemsFragment);
        return new SettingsListItemsFragmentSubcomponentImpl(settingsListItemsFragment);
      }
    }

    /**
     * Checks the StatusFragment for null and returns a new subcomponent for it on each call.
     */
    private final class StatusFragmentSubcomponentFactory implements FragmentBuilder_BindStatusFragment.StatusFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilder_BindStatusFragment.StatusFragmentSubcomponent create(
          StatusFragment statusFragment) {
        Preconditions.checkNotNull(statusFragment);
        return new StatusFragmentSubcomponentImpl(statusFragment);
      }
    }

    /**
     * Holds nothing after construction; all work happens when inject is called.
     */
    private final class SettingsCategoryFragmentSubcomponentImpl implements FragmentBuilder_BindSettingsCategoryFragment.SettingsCategoryFragmentSubcomponent {
      private SettingsCategoryFragmentSubcomponentImpl(
          SettingsCategoryFragment settingsCategoryFragment) {
      }

      @Override
      public void inject(SettingsCategoryFragment settingsCategoryFragment) {
        injectSettingsCategoryFragment(settingsCategoryFragment);
      }

      /**
       * The injector call here resolves to the enclosing activity subcomponent's method, whose map
       * holds the same six root providers, so this fragment sees the same bindings as one injected
       * through the root.
       */
      private SettingsCategoryFragment injectSettingsCategoryFragment(
          SettingsCategoryFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Stateless subcomponent; inject fills the fragment's two fields and returns.
     */
    private final class SettingsListItemsFragmentSubcomponentImpl implements FragmentBuilder_BindSettingsSystemFragment.SettingsListItemsFragmentSubcomponent {
      private SettingsListItemsFragmentSubcomponentImpl(
          SettingsListItemsFragment settingsListItemsFragment) {
      }

      @Override
      public void inject(SettingsListItemsFragment settingsListItemsFragment) {
        injectSettingsListItemsFragment(settingsListItemsFragment);
      }

      /**
       * Both values are read at injection time: a new dispatching injector and the memoized
       * ViewModelFactory shared with every other screen.
       */
      private SettingsListItemsFragment injectSettingsListItemsFragment(
          SettingsListItemsFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Stateless subcomponent for StatusFragment; the constructor argument is ignored.
     */
    private final class StatusFragmentSubcomponentImpl implements FragmentBuilder_BindStatusFragment.StatusFragmentSubcomponent {
      private StatusFragmentSubcomponentImpl(StatusFragment statusFragment) {
      }

      @Override
      public void inject(StatusFragment statusFragment) {
        injectStatusFragment(statusFragment);
      }

      /**
       * The fragment gets a new dispatching injector for the objects it hosts and the one shared
       * ViewModelFactory; the view-model cast changes only the static type.
       */
      private StatusFragment injectStatusFragment(StatusFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.viewModelFactoryProvider.get());
        return instance;
      }
    }
  }

  /**
   * Throws NullPointerException for a null activity, otherwise returns a new subcomponent on every
   * call.
   */
  private final class ChooseBtDeviceActivitySubcomponentFactory implements ActivityBuilder_BindChooseDeviceActivity.ChooseBtDeviceActivitySubcomponent.Factory {
    @Override
    public ActivityBuilder_BindChooseDeviceActivity.ChooseBtDeviceActivitySubcomponent create(
        ChooseBtDeviceActivity chooseBtDeviceActivity) {
      Preconditions.checkNotNull(chooseBtDeviceActivity);
      return new ChooseBtDeviceActivitySubcomponentImpl(chooseBtDeviceActivity);
    }
  }

  /**
   * Wired the same way as the USB activity's subcomponent; only the injected activity type
   * differs.
   */
  private final class ChooseBtDeviceActivitySubcomponentImpl implements ActivityBuilder_BindChooseDeviceActivity.ChooseBtDeviceActivitySubcomponent {
    private ChooseBtDeviceActivitySubcomponentImpl(
        ChooseBtDeviceActivity chooseBtDeviceActivity) {
    }

    /**
     * Rebuilt on each injection with the root's six providers; lookup goes by the instance's
     * runtime class, so a subclass of a listed type would not match.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(6).put(MainDeviceActivity.class, (Provider) DaggerAppComponent.this.mainDeviceActivitySubcomponentFactoryProvider).put(ChooseBtDeviceActivity.class, (Provider) DaggerAppComponent.this.chooseBtDeviceActivitySubcomponentFactoryProvider).put(SelectTypeDeviceActivity.class, (Provider) DaggerAppComponent.this.selectTypeDeviceActivitySubcomponentFactoryProvider).put(SettingsCategoryFragment.class, (Provider) DaggerAppComponent.this.settingsCategoryFragmentSubcomponentFactoryProvider).put(SettingsListItemsFragment.class, (Provider) DaggerAppComponent.this.settingsListItemsFragmentSubcomponentFactoryProvider).put(StatusFragment.class, (Provider) DaggerAppComponent.this.statusFragmentSubcomponentFactoryProvider).build();
    }

    /**
     * Wraps the six-entry map with the empty name-keyed map; a new injector object results from
     * each call.
     */
    private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), (Map) Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    @Override
    public void inject(ChooseBtDeviceActivity chooseBtDeviceActivity) {
      injectChooseBtDeviceActivity(chooseBtDeviceActivity);
    }

    /**
     * The factory write pulls the memoized provider, so repeated injections of this activity
     * receive the same ViewModelFactory object, while the dispatching injector is new each time.
     */
    private ChooseBtDeviceActivity injectChooseBtDeviceActivity(
        ChooseBtDeviceActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      DataBindingActivity_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * A null fragment throws NullPointerException; each call creates a separate subcomponent.
     */
    private final class SettingsCategoryFragmentSubcomponentFactory implements FragmentBuilder_BindSettingsCategoryFragment.SettingsCategoryFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilder_BindSettingsCategoryFragment.SettingsCategoryFragmentSubcomponent create(
          SettingsCategoryFragment settingsCategoryFragment) {
        Preconditions.checkNotNull(settingsCategoryFragment);
        return new SettingsCategoryFragmentSubcomponentImpl(settingsCategoryFragment);
      }
    }

    /**
     * Creates a new subcomponent per SettingsListItemsFragment after the null check.
     */
    private final class SettingsListItemsFragmentSubcomponentFactory implements FragmentBuilder_BindSettingsSystemFragment.SettingsListItemsFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilder_BindSettingsSystemFragment.SettingsListItemsFragmentSubcomponent create(
          SettingsListItemsFragment settingsListItemsFragment) {
        Preconditions.checkNotNull(settingsListItemsFragment);
        return new SettingsListItemsFragmentSubcomponentImpl(settingsListItemsFragment);
      }
    }

    /**
     * Creates a new subcomponent per StatusFragment after the null check.
     */
    private final class StatusFragmentSubcomponentFactory implements FragmentBuilder_BindStatusFragment.StatusFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilder_BindStatusFragment.StatusFragmentSubcomponent create(
          StatusFragment statusFragment) {
        Preconditions.checkNotNull(statusFragment);
        return new StatusFragmentSubcomponentImpl(statusFragment);
      }
    }

    /**
     * Stateless; the fragment passed to the constructor is not stored.
     */
    private final class SettingsCategoryFragmentSubcomponentImpl implements FragmentBuilder_BindSettingsCategoryFragment.SettingsCategoryFragmentSubcomponent {
      private SettingsCategoryFragmentSubcomponentImpl(
          SettingsCategoryFragment settingsCategoryFragment) {
      }

      @Override
      public void inject(SettingsCategoryFragment settingsCategoryFragment) {
        injectSettingsCategoryFragment(settingsCategoryFragment);
      }

      private SettingsCategoryFragment injectSettingsCategoryFragment(
          SettingsCategoryFragment instance) {
        // The injector comes from this activity subcomponent's method, which rebuilds the
        // six-entry map from root providers on each call.
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Stateless subcomponent; the constructor discards its argument.
     */
    private final class SettingsListItemsFragmentSubcomponentImpl implements FragmentBuilder_BindSettingsSystemFragment.SettingsListItemsFragmentSubcomponent {
      private SettingsListItemsFragmentSubcomponentImpl(
          SettingsListItemsFragment settingsListItemsFragment) {
      }

      @Override
      public void inject(SettingsListItemsFragment settingsListItemsFragment) {
        injectSettingsListItemsFragment(settingsListItemsFragment);
      }

      /**
       * Writes the fragment's injector first and then the shared view-model factory; neither value
       * depends on the other.
       */
      private SettingsListItemsFragment injectSettingsListItemsFragment(
          SettingsListItemsFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Stateless subcomponent for StatusFragment inside this activity's scope.
     */
    private final class StatusFragmentSubcomponentImpl implements FragmentBuilder_BindStatusFragment.StatusFragmentSubcomponent {
      private StatusFragmentSubcomponentImpl(StatusFragment statusFragment) {
      }

      @Override
      public void inject(StatusFragment statusFragment) {
        injectStatusFragment(statusFragment);
      }

      /**
       * Same two writes as the other fragment injections, with the factory always the memoized
       * root instance.
       */
      private StatusFragment injectStatusFragment(StatusFragment instance) {
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.viewModelFactoryProvider.get());
        return instance;
      }
    }
  }

  /**
   * Null activity is rejected with NullPointerException; otherwise a new subcomponent is returned
   * per call.
   */
  private final class MainDeviceActivitySubcomponentFactory implements ActivityBuilder_BindMainActivity.MainDeviceActivitySubcomponent.Factory {
    @Override
    public ActivityBuilder_BindMainActivity.MainDeviceActivitySubcomponent create(
        MainDeviceActivity mainDeviceActivity) {
      Preconditions.checkNotNull(mainDeviceActivity);
      return new MainDeviceActivitySubcomponentImpl(mainDeviceActivity);
    }
  }

  /**
   * Holds no per-activity state; the shared MainDeviceViewModel reaches the activity only through
   * the view-model factory, not through this subcomponent.
   */
  private final class MainDeviceActivitySubcomponentImpl implements ActivityBuilder_BindMainActivity.MainDeviceActivitySubcomponent {
    private MainDeviceActivitySubcomponentImpl(MainDeviceActivity mainDeviceActivity) {
    }

    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      // Same six root providers again, so MainDeviceActivity can dispatch injection to the three
      // fragment types.
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(6).put(MainDeviceActivity.class, (Provider) DaggerAppComponent.this.mainDeviceActivitySubcomponentFactoryProvider).put(ChooseBtDeviceActivity.class, (Provider) DaggerAppComponent.this.chooseBtDeviceActivitySubcomponentFactoryProvider).put(SelectTypeDeviceActivity.class, (Provider) DaggerAppComponent.this.selectTypeDeviceActivitySubcomponentFactoryProvider).put(SettingsCategoryFragment.class, (Provider) DaggerAppComponent.this.settingsCategoryFragmentSubcomponentFactoryProvider).put(SettingsListItemsFragment.class, (Provider) DaggerAppComponent.this.settingsListItemsFragmentSubcomponentFactoryProvider).put(StatusFragment.class, (Provider) DaggerAppComponent.this.statusFragmentSubcomponentFactoryProvider).build();
    }

    private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), (Map) Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    @Override
    public void inject(MainDeviceActivity mainDeviceActivity) {
      injectMainDeviceActivity(mainDeviceActivity);
    }

    /**
     * Example: once this runs, the activity can ask the factory for MainDeviceViewModel.class,
     * which resolves to the memoized provider, so any other screen asking later receives that same
     * view-model object.
     */
    private MainDeviceActivity injectMainDeviceActivity(MainDeviceActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      DataBindingActivity_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Checks for null and returns a new subcomponent for the settings category fragment.
     */
    private final class SettingsCategoryFragmentSubcomponentFactory implements FragmentBuilder_BindSettingsCategoryFragment.SettingsCategoryFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilder_BindSettingsCategoryFragment.SettingsCategoryFragmentSubcomponent create(
          SettingsCategoryFragment settingsCategoryFragment) {
        Preconditions.checkNotNull(settingsCategoryFragment);
        return new SettingsCategoryFragmentSubcomponentImpl(settingsCategoryFragment);
      }
    }

    /**
     * Checks for null and returns a new subcomponent for the settings list fragment.
     */
    private final class SettingsListItemsFragmentSubcomponentFactory implements FragmentBuilder_BindSettingsSystemFragment.SettingsListItemsFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilder_BindSettingsSystemFragment.SettingsListItemsFragmentSubcomponent create(
          SettingsListItemsFragment settingsListItemsFragment) {
        Preconditions.checkNotNull(settingsListItemsFragment);
        return new SettingsListItemsFragmentSubcomponentImpl(settingsListItemsFragment);
      }
    }

    /**
     * Checks for null and returns a new subcomponent for the status fragment.
     */
    private final class StatusFragmentSubcomponentFactory implements FragmentBuilder_BindStatusFragment.StatusFragmentSubcomponent.Factory {
      @Override
      public FragmentBuilder_BindStatusFragment.StatusFragmentSubcomponent create(
          StatusFragment statusFragment) {
        Preconditions.checkNotNull(statusFragment);
        return new StatusFragmentSubcomponentImpl(statusFragment);
      }
    }

    /**
     * Stateless; the argument is ignored.
     */
    private final class SettingsCategoryFragmentSubcomponentImpl implements FragmentBuilder_BindSettingsCategoryFragment.SettingsCategoryFragmentSubcomponent {
      private SettingsCategoryFragmentSubcomponentImpl(
          SettingsCategoryFragment settingsCategoryFragment) {
      }

      @Override
      public void inject(SettingsCategoryFragment settingsCategoryFragment) {
        injectSettingsCategoryFragment(settingsCategoryFragment);
      }

      private SettingsCategoryFragment injectSettingsCategoryFragment(
          SettingsCategoryFragment instance) {
        // The injector call resolves to the enclosing MainDeviceActivity subcomponent's method and
        // so uses the same six root providers.
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Stateless subcomponent for the list fragment.
     */
    private final class SettingsListItemsFragmentSubcomponentImpl implements FragmentBuilder_BindSettingsSystemFragment.SettingsListItemsFragmentSubcomponent {
      private SettingsListItemsFragmentSubcomponentImpl(
          SettingsListItemsFragment settingsListItemsFragment) {
      }

      @Override
      public void inject(SettingsListItemsFragment settingsListItemsFragment) {
        injectSettingsListItemsFragment(settingsListItemsFragment);
      }

      private SettingsListItemsFragment injectSettingsListItemsFragment(
          SettingsListItemsFragment instance) {
        // Injector and shared view-model factory are written in turn; both are obtained fresh from
        // their providers at this moment.
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.viewModelFactoryProvider.get());
        return instance;
      }
    }

    /**
     * Stateless subcomponent for the status fragment under this activity.
     */
    private final class StatusFragmentSubcomponentImpl implements FragmentBuilder_BindStatusFragment.StatusFragmentSubcomponent {
      private StatusFragmentSubcomponentImpl(StatusFragment statusFragment) {
      }

      @Override
      public void inject(StatusFragment statusFragment) {
        injectStatusFragment(statusFragment);
      }

      private StatusFragment injectStatusFragment(StatusFragment instance) {
        // The factory value is the one memoized instance, shared with every activity and fragment.
        DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
        BaseFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.viewModelFactoryProvider.get());
        return instance;
      }
    }
  }

  /**
   * The root providers create these top-level factory classes, so they serve the settings category
   * fragment under every activity listed in the map.
   */
  private final class SettingsCategoryFragmentSubcomponentFactory implements FragmentBuilder_BindSettingsCategoryFragment.SettingsCategoryFragmentSubcomponent.Factory {
    @Override
    public FragmentBuilder_BindSettingsCategoryFragment.SettingsCategoryFragmentSubcomponent create(
        SettingsCategoryFragment settingsCategoryFragment) {
      Preconditions.checkNotNull(settingsCategoryFragment);
      return new SettingsCategoryFragmentSubcomponentImpl(settingsCategoryFragment);
    }
  }

  /**
   * Holds no state; the constructor discards the fragment.
   */
  private final class SettingsCategoryFragmentSubcomponentImpl implements FragmentBuilder_BindSettingsCategoryFragment.SettingsCategoryFragmentSubcomponent {
    private SettingsCategoryFragmentSubcomponentImpl(
        SettingsCategoryFragment settingsCategoryFragment) {
    }

    @Override
    public void inject(SettingsCategoryFragment settingsCategoryFragment) {
      injectSettingsCategoryFragment(settingsCategoryFragment);
    }

    private SettingsCategoryFragment injectSettingsCategoryFragment(
        SettingsCategoryFragment instance) {
      // Here the injector call resolves to the root component's own method, building a new
      // six-entry map and injector for this fragment.
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Top-level factory reached from settingsListItemsFragmentSubcomponentFactoryProvider; null is
   * rejected with NullPointerException.
   */
  private final class SettingsListItemsFragmentSubcomponentFactory implements FragmentBuilder_BindSettingsSystemFragment.SettingsListItemsFragmentSubcomponent.Factory {
    @Override
    public FragmentBuilder_BindSettingsSystemFragment.SettingsListItemsFragmentSubcomponent create(
        SettingsListItemsFragment settingsListItemsFragment) {
      Preconditions.checkNotNull(settingsListItemsFragment);
      return new SettingsListItemsFragmentSubcomponentImpl(settingsListItemsFragment);
    }
  }

  /**
   * Stateless subcomponent; only inject does any work.
   */
  private final class SettingsListItemsFragmentSubcomponentImpl implements FragmentBuilder_BindSettingsSystemFragment.SettingsListItemsFragmentSubcomponent {
    private SettingsListItemsFragmentSubcomponentImpl(
        SettingsListItemsFragment settingsListItemsFragment) {
    }

    @Override
    public void inject(SettingsListItemsFragment settingsListItemsFragment) {
      injectSettingsListItemsFragment(settingsListItemsFragment);
    }

    private SettingsListItemsFragment injectSettingsListItemsFragment(
        SettingsListItemsFragment instance) {
      // Gives the fragment a new root-built injector and the shared ViewModelFactory.
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Example trace: when a StatusFragment is injected, the lookup finds StatusFragment.class in the
   * map, statusFragmentSubcomponentFactoryProvider.get() returns a new instance of this factory,
   * create(fragment) returns a new subcomponent, and its inject fills the fragment's two fields.
   */
  private final class StatusFragmentSubcomponentFactory implements FragmentBuilder_BindStatusFragment.StatusFragmentSubcomponent.Factory {
    @Override
    public FragmentBuilder_BindStatusFragment.StatusFragmentSubcomponent create(
        StatusFragment statusFragment) {
      Preconditions.checkNotNull(statusFragment);
      return new StatusFragmentSubcomponentImpl(statusFragment);
    }
  }

  /**
   * Stateless; the fragment is used only during inject.
   */
  private final class StatusFragmentSubcomponentImpl implements FragmentBuilder_BindStatusFragment.StatusFragmentSubcomponent {
    private StatusFragmentSubcomponentImpl(StatusFragment statusFragment) {
    }

    @Override
    public void inject(StatusFragment statusFragment) {
      injectStatusFragment(statusFragment);
    }

    /**
     * Both values are taken at call time, so each injection gets a new dispatching injector but
     * the same ViewModelFactory object.
     */
    private StatusFragment injectStatusFragment(StatusFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, getDispatchingAndroidInjectorOfObject());
      BaseFragment_MembersInjector.injectViewModelFactory(instance, (ViewModelProvider.Factory) DaggerAppComponent.this.viewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Collects the only caller-supplied input; the two modules take no arguments and are created in
   * build.
   */
  private static final class Builder implements AppComponent.Builder {
    /**
     * Stays null until application(...) is called; build() refuses to proceed in that state.
     */
    private Application applicationParam;

    @Override
    public DaggerAppComponent.Builder application(Application application) {
      // A null argument throws NullPointerException here, so build() never sees a null that was
      // passed in explicitly.
      this.applicationParam = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException naming Application when application(...) was never called.
      Preconditions.checkBuilderRequirement(applicationParam, Application.class);
      // Each build() creates new module objects and a new component, so two components share no
      // memoized values such as the Api or the ViewModelFactory.
      return new DaggerAppComponent(new RepositoryBuilder(), new NetworkModule(), applicationParam);
    }
  }
}
