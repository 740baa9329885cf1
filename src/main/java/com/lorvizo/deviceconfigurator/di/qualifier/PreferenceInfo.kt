/*
 * Declares a runtime-retained javax qualifier, so Dagger can tell apart injected bindings that
 * share one type.
 */
package com.lorvizo.deviceconfigurator.di.qualifier

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class PreferenceInfo
