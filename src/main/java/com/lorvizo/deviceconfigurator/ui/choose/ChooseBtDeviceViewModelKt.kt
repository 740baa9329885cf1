package com.lorvizo.deviceconfigurator.ui.choose

import java.util.UUID

/**
 * Standard Bluetooth Serial Port Profile UUID, private to this file.
 */
private val SERIAL_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
const val LIST_NAME = "LIST_NAME"
const val LIST_UUID = "LIST_UUID"
