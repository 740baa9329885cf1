/*
 * Loads a configuration through the repository and places the request on the inherited schedulers.
 */
package com.lorvizo.deviceconfigurator.di.net

import com.lorvizo.deviceconfigurator.di.executor.PostExecutionThread
import com.lorvizo.deviceconfigurator.di.module.ApiRepository
import com.google.gson.JsonObject

import io.reactivex.Observable

import javax.inject.Inject

open class ServiceNetwork @Inject constructor(
    postExecutionThread: PostExecutionThread,
    private val apiRepository: ApiRepository
) : BaseServiceNetwork(
    postExecutionThread
) {

    /**
     * The HTTP request runs on threadExecution, and its results and errors are delivered on
     * postExecutionThread.
     */
    fun getConfiguration(id:Int): Observable<JsonObject> =
        apiRepository.getConfiguration(id).subscribeOn(threadExecution)
            .observeOn(postExecutionThread)
}
