/*
 * Root injection graph of the application: it joins the network, repository and activity modules
 * and injects App. The Application instance is passed to the builder before build(), and it can
 * then be injected anywhere in the graph.
 */
package com.lorvizo.deviceconfigurator.di.component

import android.app.Application
import com.lorvizo.deviceconfigurator.di.builder.ActivityBuilder
import com.lorvizo.deviceconfigurator.di.builder.RepositoryBuilder
import com.lorvizo.deviceconfigurator.di.module.NetworkModule
import com.lorvizo.deviceconfigurator.ui.App
import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton

@Singleton
@Component(
    modules = [AndroidSupportInjectionModule::class, NetworkModule::class, RepositoryBuilder::class, ActivityBuilder::class]
)
interface AppComponent : AndroidInjector<App> {

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): AppComponent
    }
}
