/*
 * Defines the sealed, parcelable base for configuration items, holding the shared id, length,
 * alias and surrounding text, while subclasses narrow the value type.
 */
package com.lorvizo.deviceconfigurator.entity

import android.os.Parcelable

sealed class ArnaviConfigItem : Parcelable {
    var id: Int? = null
    var length: Int? = null
    /**
     * Open so each subclass can override it with a concrete, writable type; the base itself always
     * returns null.
     */
    open val configValue: Any? = null
    open val newConfigValue: Any? = null
    var alias: String? = null
    var textAfter: String? = null
    var textBefore: String? = null

    companion object {
        val TYPE_STRING = "string"
        val TYPE_INT = "int"
        val TYPE_FLAG = "flag"
        val TYPE_DICTIONARY = "dictionary"
    }
}
