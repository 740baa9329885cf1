@file:JvmName("EditDictionaryParamsDialogKt")

package com.lorvizo.deviceconfigurator.ui.dialog

/**
 * Same string as EDITABLE_ITEM_FLAG, which is fine because each dialog reads only its own
 * arguments.
 */
internal const val EDITABLE_ITEM_DICTIONARY = "EDITABLE_ITEM"
