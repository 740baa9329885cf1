package com.lorvizo.deviceconfigurator.ui.dialog

/**
 * Both dialogs use the same key value, but each key lives only in its own fragment's argument
 * bundle.
 */
const val EDITABLE_ITEM_INT = "EDITABLE_ITEM"
