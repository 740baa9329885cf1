/*
 * Wraps a Bluetooth device with its bonded state and a text field, and exposes its name and
 * address. Its hash follows the device's hash.
 */
package com.lorvizo.deviceconfigurator.entity

import android.bluetooth.BluetoothDevice

class BDevices(var device: BluetoothDevice?, var isBounded: Boolean) {
    var data = ""
    val name
        get() = device?.name
    val MAC
        get() = device!!.address

    override fun hashCode(): Int {
        // A null device hashes to 0.
        return device?.hashCode() ?: 0
    }
}
