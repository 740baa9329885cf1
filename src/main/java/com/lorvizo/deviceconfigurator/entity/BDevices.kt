package com.lorvizo.deviceconfigurator.entity

import android.bluetooth.BluetoothDevice

class BDevices(var devive: BluetoothDevice?, var isBounded: Boolean) {
    var data = ""
    val name
        get() = devive?.name
    val MAC
        get() = devive!!.address

    /**
     * Hashes by device only. Returns 0 when there is no device.
     */
    override fun hashCode(): Int {
        return devive?.hashCode() ?: 0
    }
}
