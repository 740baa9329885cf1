@file:JvmName("CheckPasswordDialogKt")

package com.lorvizo.deviceconfigurator.ui.dialog

/**
 * Bundle key under which newInstance stores the Password that onCreateView reads back.
 */
internal const val ARGS_PASSWORD = "ARGS_PASSWORD"
