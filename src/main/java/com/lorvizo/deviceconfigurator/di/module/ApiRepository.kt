/*
 * Fetches a configuration by numeric id as JSON, delivered through an Observable.
 */
package com.lorvizo.deviceconfigurator.di.module

import com.google.gson.JsonObject
import io.reactivex.Observable

interface ApiRepository {
    fun getConfiguration(id: Int): Observable<JsonObject>
}
