/*
 * Registers the three activities with the injection graph, so each gets its own injector. Each of
 * those injectors also installs FragmentBuilder, so fragments hosted by any of these activities
 * can be injected there.
 */
package com.lorvizo.deviceconfigurator.di.builder

import com.lorvizo.deviceconfigurator.ui.MainDeviceActivity
import com.lorvizo.deviceconfigurator.ui.choose.ChooseBtDeviceActivity
import com.lorvizo.deviceconfigurator.ui.usb.SelectTypeDeviceActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ActivityBuilder {

    @ContributesAndroidInjector(modules = [FragmentBuilder::class])
    abstract fun bindMainActivity(): MainDeviceActivity

    @ContributesAndroidInjector(modules = [FragmentBuilder::class])
    abstract fun bindChooseDeviceActivity(): ChooseBtDeviceActivity

    @ContributesAndroidInjector(modules = [FragmentBuilder::class])
    abstract fun bindUsbActivity(): SelectTypeDeviceActivity
}
