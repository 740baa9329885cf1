package com.lorvizo.deviceconfigurator.ui

/**
 * Intent extra keys, prefixed so they do not clash with other extras.
 */
const val EXTRA_MAC = "soft.lorvizo.EXTRA_MAC"
const val EXTRA_NAME = "soft.lorvizo.EXTRA_NAME"
const val EXTRA_IS_USB = "soft.lorvizo.EXTRA_IS_USB"
