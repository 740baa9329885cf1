/*
 * Retrofit service that fetches one configuration as a raw JsonObject.
 */
package com.lorvizo.deviceconfigurator.di.net

import com.google.gson.JsonObject

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Path

interface Api {
    /**
     * For example, id 7 requests /7.json.
     */
    @GET("/{id}.json")
    fun getConfiguration(@Path("id")id:Int): Observable<JsonObject>

}
