package com.lorvizo.deviceconfigurator.ui.dialog

/**
 * The key is shared with the int dialog, but each is read only from its own dialog's arguments.
 */
const val EDITABLE_ITEM_STRING = "EDITABLE_ITEM"
