/*
 * Holds one shared BluetoothAdapter set by init and wraps readiness and enabled checks,
 * bonded-device lookup, discovery and RFCOMM connection. Null-safe members report false or do
 * nothing before init, but bounded needs a non-null adapter.
 */
package com.lorvizo.deviceconfigurator.ui.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import com.lorvizo.deviceconfigurator.entity.BtDevices
import java.util.UUID

object BtRepository {

    private var btAdapter: BluetoothAdapter? = null
    private val listDev: MutableList<BtDevices> = mutableListOf()

    var callback: Callback? = null

    /**
     * The serial port service UUID that the trackers offer, the same one ChooseBtDeviceActivity
     * connects with.
     */
    val uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    fun connect(bluetoothDevice: BluetoothDevice) {
        // The use block closes the socket once manageMyConnectedSocket returns or anything throws;
        // connect blocks until linked and throws IOException on failure.
        bluetoothDevice.createRfcommSocketToServiceRecord(uuid).use { socket ->
            socket.connect()
            manageMyConnectedSocket(socket)
        }
    }

    private fun manageMyConnectedSocket(socket: BluetoothSocket) {

    }

    /**
     * Reassignable; the default throws if init left the adapter null.
     */
    var bounded: () -> Set<BluetoothDevice> = { btAdapter!!.bondedDevices }

    fun isReady() = btAdapter != null

    fun init(bluetoothAdapter: BluetoothAdapter?) {
        btAdapter = bluetoothAdapter
    }

    fun isEnabled() = btAdapter?.isEnabled ?: false


    fun startDiscovery(){
        btAdapter?.startDiscovery()
    }

    interface Callback {
        fun listDevices(list: MutableList<BtDevices>)
    }
}
