/*
 * Supplies a Dagger map key, so ViewModel bindings can be gathered into one map keyed by their
 * class.
 */
package com.lorvizo.deviceconfigurator.di.qualifier

import androidx.lifecycle.ViewModel
import dagger.MapKey
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Target
import kotlin.reflect.KClass

/**
 * Allowed on functions and property accessors, where binding methods are declared; the class given
 * as value becomes the entry's key.
 */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@MapKey
@MustBeDocumented
annotation class ViewModelKey(val value: KClass<out ViewModel>)
