package com.lorvizo.deviceconfigurator.ui

import android.bluetooth.BluetoothSocket
import android.content.res.Resources
import com.chibatching.kotpref.Kotpref
import com.lorvizo.deviceconfigurator.di.component.DaggerAppComponent
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication

/**
 * Builds the injection graph and keeps what the screens share: the resources for code without a
 * context, and the Bluetooth socket opened by the device chooser for the device screen.
 */
class App : DaggerApplication() {

    override fun applicationInjector(): AndroidInjector<out DaggerApplication> =
        DaggerAppComponent.builder().application(this).build()

    override fun onCreate() {
        Companion.resources = resources
        super.onCreate()
        Kotpref.init(this)
    }

    companion object {
        var resources: Resources? = null
        var MBTSocket: BluetoothSocket? = null
    }
}
