/*
 * Wraps a value so it is delivered once. The first getContentIfNotHandled call returns it and
 * later calls return null, while peekContent always returns it.
 */
package com.lorvizo.deviceconfigurator.util

open class SingleLiveData<T>(private val content: T) {

    var hasBeenHandled = false
        private set // Allow external read but not write

    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }

    fun peekContent(): T = content
}
