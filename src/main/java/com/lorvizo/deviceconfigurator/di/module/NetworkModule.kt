/*
 * Supplies networking and threading objects to the graph: a single UiThread and a single Retrofit
 * Api. The Api uses Gson conversion and the RxJava2 call adapter, so its calls can return
 * Observables.
 */
package com.lorvizo.deviceconfigurator.di.module

import com.lorvizo.deviceconfigurator.R
import com.lorvizo.deviceconfigurator.di.executor.PostExecutionThread
import com.lorvizo.deviceconfigurator.di.executor.UiThread
import com.lorvizo.deviceconfigurator.di.net.Api
import com.lorvizo.deviceconfigurator.ui.App
import dagger.Module
import dagger.Provides
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import javax.inject.Singleton

/**
 * The config server's address is the string resource config_server_url.
 */
@Module
class NetworkModule {

    @Provides
    @Singleton
    fun getUiThread(): PostExecutionThread = UiThread()

    @Provides
    fun provideConverterFactory(): Converter.Factory = GsonConverterFactory.create()

    /**
     * App.resources must be set before the first Api is requested. App.onCreate sets it ahead of
     * super.onCreate; otherwise the !! throws.
     */
    @Provides
    @Singleton
    fun provideApi(): Api = Retrofit.Builder()
        .baseUrl(App.resources!!.getString(R.string.config_server_url))
        .addConverterFactory(provideConverterFactory())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(Api::class.java)
}
