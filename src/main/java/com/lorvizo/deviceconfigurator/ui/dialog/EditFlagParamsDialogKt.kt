@file:JvmName("EditFlagParamsDialogKt")

package com.lorvizo.deviceconfigurator.ui.dialog

/**
 * Same string as EDITABLE_ITEM_DICTIONARY, which is fine because each dialog reads only its own
 * arguments.
 */
internal const val EDITABLE_ITEM_FLAG = "EDITABLE_ITEM"
