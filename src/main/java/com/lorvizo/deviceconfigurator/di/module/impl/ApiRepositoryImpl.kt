/*
 * Implements ApiRepository by forwarding each configuration request unchanged to the injected
 * Retrofit Api, so callers depend only on the repository interface.
 */
package com.lorvizo.deviceconfigurator.di.module.impl

import com.lorvizo.deviceconfigurator.di.module.ApiRepository
import com.lorvizo.deviceconfigurator.di.net.Api
import com.google.gson.JsonObject

import io.reactivex.Observable

import javax.inject.Inject

class ApiRepositoryImpl @Inject constructor(
    private val restApi: Api
) : ApiRepository {
    override fun getConfiguration(id:Int): Observable<JsonObject> =
        restApi.getConfiguration(id)
}
