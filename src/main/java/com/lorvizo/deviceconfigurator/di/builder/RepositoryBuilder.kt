/*
 * Supplies ApiRepository as an ApiRepositoryImpl around the Api from NetworkModule. It has no
 * scope, so each injection point gets a new wrapper.
 */
package com.lorvizo.deviceconfigurator.di.builder

import com.lorvizo.deviceconfigurator.di.module.ApiRepository
import com.lorvizo.deviceconfigurator.di.module.impl.ApiRepositoryImpl
import com.lorvizo.deviceconfigurator.di.net.Api
import dagger.Module
import dagger.Provides

@Module
class RepositoryBuilder {

    @Provides
    fun getApiRepository(restApi: Api): ApiRepository = ApiRepositoryImpl(restApi)
}
