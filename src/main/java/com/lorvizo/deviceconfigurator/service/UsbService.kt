/*
 * A bound service: a client takes the UsbService from UsbBinder, sets a Handler and calls write.
 * onCreate registers usbReceiver and searches for a device at once, and permission replies and
 * attach events re-enter through that receiver. The fields from device to readThread describe one
 * open link, and closeDevice clears them together on detach and in onDestroy. Received data
 * reaches clients only through mHandler.
 */
package com.lorvizo.deviceconfigurator.service

import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.hardware.usb.UsbRequest
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.util.Log
import java.nio.ByteBuffer

/**
 * Serial link to a tracker on the USB host port: finds the attached device, asks for permission,
 * opens the interface that has a bulk IN and a bulk OUT endpoint, hands received text to the
 * handler as message 0 and writes commands to the OUT endpoint. Its state reaches the activity as
 * the com.felhr.usbservice.* broadcasts.
 */
class UsbService : Service() {

    private val binder = UsbBinder()
    /**
     * The reader thread reads this for each packet; while it is null, received text is dropped.
     */
    private var mHandler: Handler? = null
    private lateinit var usbManager: UsbManager
    /**
     * Kept while permission is pending so the reply can open it. While it is non-null, attach
     * events start no new search.
     */
    private var device: UsbDevice? = null
    private var connection: UsbDeviceConnection? = null
    private var usbInterface: UsbInterface? = null
    private var outEndpoint: UsbEndpoint? = null
    private var readThread: Thread? = null

    inner class UsbBinder : Binder() {
        val service: UsbService
            get() = this@UsbService
    }

    override fun onCreate() {
        super.onCreate()
        SERVICE_CONNECTED = true
        usbManager = getSystemService(Context.USB_SERVICE) as UsbManager
        val filter = IntentFilter()
        filter.addAction(ACTION_USB_PERMISSION)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        // Registered before the search, since the permission answer arrives as a broadcast this
        // receiver handles.
        registerReceiver(usbReceiver, filter)
        findSerialPortDevice()
    }

    override fun onBind(intent: Intent): IBinder = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int) = START_NOT_STICKY

    override fun onDestroy() {
        super.onDestroy()
        closeDevice()
        unregisterReceiver(usbReceiver)
        SERVICE_CONNECTED = false
    }

    fun setHandler(handler: Handler?) {
        mHandler = handler
    }

    fun write(data: ByteArray) {
        // Before a device opens, outEndpoint is null and nothing is sent. Each transfer blocks for
        // at most WRITE_TIMEOUT milliseconds.
        val endpoint = outEndpoint ?: return
        connection?.bulkTransfer(endpoint, data, data.size, WRITE_TIMEOUT)
    }

    private fun findSerialPortDevice() {
        // No vendor or class filter is applied: with two devices attached, whichever the map
        // yields first is used.
        val found = usbManager.deviceList.values.firstOrNull()
        if (found == null) {
            sendBroadcast(Intent(ACTION_NO_USB))
            return
        }
        device = found
        // Otherwise the answer comes back as ACTION_USB_PERMISSION, and usbReceiver opens the
        // stored device.
        if (usbManager.hasPermission(found)) {
            openDevice(found)
        } else {
            val permissionIntent = PendingIntent.getBroadcast(this, 0, Intent(ACTION_USB_PERMISSION), 0)
            usbManager.requestPermission(found, permissionIntent)
        }
    }

    private fun openDevice(usbDevice: UsbDevice) {
        // The first interface that has both a bulk IN and a bulk OUT endpoint is used; endpoints
        // of other types are filtered out.
        for (i in 0 until usbDevice.interfaceCount) {
            val intf = usbDevice.getInterface(i)
            val endpoints = (0 until intf.endpointCount).map { intf.getEndpoint(it) }
                .filter { it.type == UsbConstants.USB_ENDPOINT_XFER_BULK }
            val inEndpoint = endpoints.firstOrNull { it.direction == UsbConstants.USB_DIR_IN }
            val out = endpoints.firstOrNull { it.direction == UsbConstants.USB_DIR_OUT }
            if (inEndpoint != null && out != null) {
                val conn = usbManager.openDevice(usbDevice)
                // Passing force as true lets the claim detach a kernel driver that holds the
                // interface. A failed open or claim ends the search and reports the device as
                // unsupported.
                if (conn == null || !conn.claimInterface(intf, true)) break
                connection = conn
                usbInterface = intf
                outEndpoint = out
                sendBroadcast(Intent(ACTION_USB_PERMISSION_GRANTED))
                startReading(conn, inEndpoint)
                return
            }
        }
        sendBroadcast(Intent(ACTION_USB_NOT_SUPPORTED))
    }

    /**
     * One request of the endpoint's packet size is kept queued; each completed packet goes to the
     * handler as text.
     */
    private fun startReading(conn: UsbDeviceConnection, inEndpoint: UsbEndpoint) {
        readThread = Thread {
            val request = UsbRequest()
            request.initialize(conn, inEndpoint)
            // Sized for one packet, such as 64 bytes, so longer text arrives as several handler
            // messages.
            val buffer = ByteBuffer.allocate(inEndpoint.maxPacketSize)
            try {
                // The interrupt flag is checked only between completed requests; a refused queue
                // also ends the loop.
                while (!Thread.currentThread().isInterrupted && request.queue(buffer)) {
                    if (conn.requestWait() != request) continue
                    // The position is the number of bytes received: 5 ASCII bytes leave position 5
                    // and give a 5-character string.
                    val count = buffer.position()
                    if (count > 0) {
                        mHandler?.obtainMessage(MESSAGE_FROM_SERIAL_PORT, String(buffer.array(), 0, count))?.sendToTarget()
                    }
                    // Resets the position to 0 so the next packet fills the buffer from the start.
                    buffer.clear()
                }
            } catch (e: Exception) {
                Log.e("UsbService", "read stopped", e)
            }
            request.close()
        }.apply { start() }
    }

    /**
     * Each step is skipped when nothing is open. Clearing device lets the next attach event start
     * a new search.
     */
    private fun closeDevice() {
        readThread?.interrupt()
        readThread = null
        usbInterface?.let { connection?.releaseInterface(it) }
        connection?.close()
        connection = null
        outEndpoint = null
        device = null
    }

    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                ACTION_USB_PERMISSION -> {
                    val usbDevice = device
                    // A refusal, or a reply that arrives with no stored device, is reported as not
                    // granted.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false) && usbDevice != null) {
                        openDevice(usbDevice)
                    } else {
                        sendBroadcast(Intent(ACTION_USB_PERMISSION_NOT_GRANTED))
                    }
                }
                UsbManager.ACTION_USB_DEVICE_ATTACHED -> if (device == null) findSerialPortDevice()
                // The intent's device is not checked, so any detach closes the current link.
                UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                    closeDevice()
                    sendBroadcast(Intent(ACTION_USB_DISCONNECTED))
                }
            }
        }
    }

    companion object {
        const val ACTION_USB_PERMISSION_GRANTED = "com.felhr.usbservice.USB_PERMISSION_GRANTED"
        const val ACTION_USB_PERMISSION_NOT_GRANTED = "com.felhr.usbservice.USB_PERMISSION_NOT_GRANTED"
        const val ACTION_NO_USB = "com.felhr.usbservice.NO_USB"
        const val ACTION_USB_DISCONNECTED = "com.felhr.usbservice.USB_DISCONNECTED"
        const val ACTION_USB_NOT_SUPPORTED = "com.felhr.usbservice.USB_NOT_SUPPORTED"
        /**
         * The only private action: the service's own permission reply, which is never sent to
         * clients.
         */
        private const val ACTION_USB_PERMISSION = "com.lorvizo.deviceconfigurator.USB_PERMISSION"
        const val MESSAGE_FROM_SERIAL_PORT = 0
        private const val WRITE_TIMEOUT = 1000

        /**
         * True while the service exists, so the activity starts it only once and binds each time.
         */
        var SERVICE_CONNECTED = false
    }
}
