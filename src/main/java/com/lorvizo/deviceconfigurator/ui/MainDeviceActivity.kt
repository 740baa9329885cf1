/*
 * Hosts the device screens behind a bottom navigation bar and runs the link to one device over
 * either USB serial or Bluetooth. onCreate picks the transport and builds a main-looper Handler
 * that joins incoming chunks into whole replies for the shared ArnaviDevice. It also starts a
 * background poller that sends commands until the model id and configuration are known. The type
 * id chooses the UI config that MainDeviceViewModel loads, and LiveData from both objects drives
 * snackbars and dialogs. changeDevice resets the shared state and returns to device selection.
 */
package com.lorvizo.deviceconfigurator.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.util.Log
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController

import com.lorvizo.deviceconfigurator.ConnectedThread
import com.lorvizo.deviceconfigurator.R
import com.lorvizo.deviceconfigurator.databinding.ActivityMainBinding
import com.lorvizo.deviceconfigurator.entity.ArnaviDevice
import com.lorvizo.deviceconfigurator.service.UsbService
import com.lorvizo.deviceconfigurator.ui.base.DataBindingActivity
import com.lorvizo.deviceconfigurator.ui.usb.SelectTypeDeviceActivity
import com.lorvizo.deviceconfigurator.util.Command
import com.lorvizo.deviceconfigurator.util.OnSwipeTouchListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar

import java.io.UnsupportedEncodingException

/**
 * Intent extra keys written by instance(); the activity reads the name and the USB flag back from
 * its launch intent.
 */
const val EXTRA_MAC = "soft.lorvizo.EXTRA_MAC"
const val EXTRA_NAME = "soft.lorvizo.EXTRA_NAME"
const val EXTRA_IS_USB = "soft.lorvizo.EXTRA_IS_USB"

class MainDeviceActivity : DataBindingActivity<MainDeviceViewModel, ActivityMainBinding>() {

    /**
     * Set by the first back press on the home tab and cleared by a posted runnable two seconds
     * later. A second press while it is true disconnects through changeDevice.
     */
    private var doubleBackToExitPressedOnce = false

    /**
     * The shared ArnaviDevice from ArnaviDevice.instance(). It receives each complete reply via
     * setData and exposes the LiveData observed in onCreate.
     */
    lateinit var device: ArnaviDevice

    private lateinit var navController: NavController
    /**
     * Makes the liveDeviceModelID observer request the UI config only on its first emission, even
     * if the id is emitted again.
     */
    var readedIDdeviceForUSB = false

    /**
     * Accumulates incoming chunks from either transport until a line end is seen. The whole text
     * then goes to device.setData and the buffer is reset to empty.
     */
    var readMessage: String? = ""
    /**
     * Created on a background thread in initBluetooth. Until then, and always in USB mode, it
     * stays null and sendCommand skips the Bluetooth write.
     */
    private var mConnectedThread: ConnectedThread? = null
    /**
     * Assigned by initUSB or initBluetooth in onCreate, before onResume binds UsbService, so the
     * handler passed to setHandler is already set.
     */
    private var mHandler: Handler? = null
    private var usbService: UsbService? = null
    private val TAG = javaClass.simpleName

    /**
     * On connect, takes the service from the UsbBinder and hands it mHandler, so serial data
     * reaches the USB handler on the main looper.
     */
    private val usbConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(arg0: ComponentName, iBinder: IBinder) {
            usbService = (iBinder as UsbService.UsbBinder).service
            usbService?.setHandler(mHandler)
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            usbService = null
        }
    }
    var btName: String? = null
    override fun provideViewModel(): MainDeviceViewModel =
        ViewModelProvider(this, viewModelFactory).get(MainDeviceViewModel::class.java)

    override fun provideLayoutId(): Int = R.layout.activity_main

    override fun provideLifecycleOwner(): MainDeviceActivity = this

    override fun getTAG(): String = TAG

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val navView: BottomNavigationView = findViewById(R.id.nav_view)
        device = ArnaviDevice.instance()

        navController = findNavController(R.id.nav_host_fragment)

        navView.setupWithNavController(navController)
        // Without the extra this defaults to USB, whereas onResume and onPause read the same extra
        // with a false default.
        if (intent.getBooleanExtra(EXTRA_IS_USB, true)) {
            initUSB()
        } else
            initBluetooth()
        getFirstCommands()
        // When the launch name gives no type, the config request waits for the device to report
        // its model id. For example, a name containing "L3" gives 223 and loads at once, while a
        // missing name waits for liveDeviceModelID.
        if (getTypeId() == -1)
            device.liveDeviceModelID.observe(this, {
                if (!readedIDdeviceForUSB) {
                    readedIDdeviceForUSB = true
                    viewModel.loadUIConfigFromServer(getTypeId(), applicationContext)
                }
            })
        else
            viewModel.loadUIConfigFromServer(getTypeId(), applicationContext)
        viewModel.allDataReaded.observe(this, {
            if (it)
                showMessage(R.string.config_from_device_read)
        })
        // Each raw configuration text from the device is decoded against the server UI config,
        // using the same type id as the config request.
        device.rawDeviceConfig.observe(this, {
            viewModel.processDeviceConfig(it, getTypeId())
        })
        device.statusSaveSettings.observe(provideLifecycleOwner(), {
            showMessage(it)
        })

        // A decode error is shown twice: as a dialog whose Copy button puts the text on the
        // clipboard, and as a snackbar.
        viewModel.errorDecodeConfig.observe(this, {
            val dialog = AlertDialog.Builder(this)
            dialog.setTitle("Error")
            dialog.setMessage(it)
            dialog.setPositiveButton(
                "Copy"
            ) { d, f ->
                copyToClipBoard(it)
                d.dismiss()
            }
            dialog.setNegativeButton(
                "Ok"
            ) { d, f ->

                d.dismiss()
            }
            dialog.show()

            showMessage(it)
        })
        viewModel.messageDecodeSnackBar.observe(provideLifecycleOwner(),
            {
                showMessage(
                    it
                )
            })

        // A right swipe on the root layout acts as a back press, including the double-press
        // disconnect on the home tab.
        findViewById<ConstraintLayout>(R.id.container).setOnTouchListener(object :
            OnSwipeTouchListener(this) {
            override fun onSwipeRight() {
                onBackPressed()
            }
        })
    }


    /**
     * Copies the text as a plain-text clip labeled "mac" and confirms with a short toast. Nothing
     * is copied if the clipboard service is unavailable.
     */
    private fun copyToClipBoard(text: String) {
        val clipboard =
            applicationContext.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText("mac", text)
        clipboard?.setPrimaryClip(clip)
        Toast.makeText(applicationContext, R.string.copyed, Toast.LENGTH_SHORT).show()

    }

    private fun getFirstCommands() {
        // Handler() binds to the looper of the calling thread, here the main thread from onCreate,
        // so polling starts three seconds after creation.
        Handler().postDelayed({
            // Polls the device until its model id and its configuration have been received
            val runnable = object : Runnable {
                override fun run() {
                    var isRun = true
                    // Each pass sends at most one command and then sleeps five seconds. It sends
                    // the first-params request while the model id is null, then GET_CONFIG until
                    // configIsOk, and then the loop ends. The sleep runs on this new thread, not
                    // the main thread.
                    while (isRun) {
                        if (device.deviceModelID == null) {
                            sendCommand(
                                Command.COMMAND_GET_FIRST_PARAMS

                            )
                        } else if (!device.configIsOk) {
                            sendCommand(
                                Command.GET_CONFIG

                            )

                        } else isRun = false
                        Thread.sleep(5000)
                    }

                }
            }
            Thread(runnable).start()

        }, 3000)
    }

    /**
     * Outside the home destination this is a normal back press. On home it needs two presses
     * within two seconds to disconnect.
     */
    override fun onBackPressed() {
        val fr = navController.currentDestination?.id
        if (fr != R.id.navigation_home)
            super.onBackPressed()
        else {
            if (doubleBackToExitPressedOnce) {
                // Second press within the window: drops the connection and opens device selection.
                // The flag and toast below still run afterward.
                changeDevice()
            }

            doubleBackToExitPressedOnce = true
            Toast.makeText(
                this,
                "При повторном нажатии подключение будет разорвано",
                Toast.LENGTH_SHORT
            )
                .show()
            // A first press at 0 ms and a second at 2500 ms only repeat the warning, because the
            // flag was already cleared at 2000 ms.
            Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
        }
    }

    private fun initUSB() {
        // Message codes from UsbService: MESSAGE_FROM_SERIAL_PORT is serial text, 1 is a CTS change,
        // 2 is a DSR change.
        mHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    // data from the serial port
                    UsbService.MESSAGE_FROM_SERIAL_PORT -> {
                        try {
                            val inData = msg.obj as String

                            // Chunks are appended before the end check, so earlier text stays in
                            // the buffer even when the check below throws.
                            readMessage += inData
                            // The window runs from length-4 up to, but not including, the last
                            // character. For "OK\r\n" (length 4) it is "OK\r", which contains \r,
                            // so the reply is sent. A buffer shorter than four characters throws
                            // here, and the catch keeps it for the next chunk.
                            if (readMessage!!.substring(
                                    readMessage!!.length - 4,
                                    readMessage!!.lastIndex
                                ).contains("\r")
                            ) {
                                device.setData(readMessage)
                                readMessage = ""
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    1 -> Toast.makeText(
                        this@MainDeviceActivity,
                        "CTS_CHANGE",
                        Toast.LENGTH_LONG
                    ).show()
                    2 -> Toast.makeText(
                        this@MainDeviceActivity,
                        "DSR_CHANGE",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * Tokens are checked in order, so a name that contains both "ARN5" and "INT4" maps to 5.
     * Otherwise the number before the first "_" is used: "217_x" gives 217. With no name, or a name
     * that gives no number such as "abc_x", the id reported by the device is used, or -1 while it
     * is unknown.
     */
    private fun getTypeId(): Int {
        btName = intent?.getStringExtra(EXTRA_NAME)
        return if (btName == null) {
            device.deviceModelID ?: -1
        } else {
            when {
                btName!!.contains("ARN5") -> {
                    5
                }
                btName!!.contains("INT4") -> {
                    217
                }
                btName!!.contains("SKT") -> {
                    216
                }
                btName!!.contains("L3") -> {
                    223
                }
                else -> {
                    if (btName!!.contains("_")) {
                        val list = btName!!.split("_")

                        val id = list[0]
                        id.toIntOrNull() ?: device.deviceModelID ?: -1
                    } else
                        device.deviceModelID ?: -1
                }
            }
        }

    }


    private fun showMessage(mess: String) {
        Snackbar.make(
            findViewById<ConstraintLayout>(R.id.container),
            mess,
            Snackbar.LENGTH_SHORT
        ).show()
    }

    /**
     * In USB mode, this registers for UsbService broadcasts and then starts and binds the service.
     * onPause undoes both, so the two must stay paired.
     */
    override fun onResume() {
        super.onResume()
        if (intent.getBooleanExtra(
                EXTRA_IS_USB, false
            )
        ) {
            setFilters() // Start listening notifications from UsbService
            startService(
                UsbService::class.java,
                usbConnection,
                null
            ) // Start UsbService(if it was not started before) and Bind it
        }
    }

    override fun onPause() {
        super.onPause()
        if (intent.getBooleanExtra(
                EXTRA_IS_USB, false
            )
        ) {

            // Unregisters and unbinds what onResume set up. These calls rely on onResume having
            // run with the same USB flag.
            unregisterReceiver(mUsbReceiver)
            unbindService(usbConnection)
        }
    }

    /**
     * Starts the service only when UsbService.SERVICE_CONNECTED is false. Each extra is copied as
     * a String, so a non-string value arrives as null. Binding happens every time, and
     * BIND_AUTO_CREATE creates the service if it is not running.
     */
    private fun startService(
        service: Class<*>,
        serviceConnection: ServiceConnection,
        extras: Bundle?
    ) {
        if (!UsbService.SERVICE_CONNECTED) {
            val startService = Intent(this, service)
            if (extras != null && !extras.isEmpty) {
                for (key in extras.keySet()) {
                    val extra = extras.getString(key)
                    startService.putExtra(key, extra)
                }
            }
            startService(startService)
        }
        val bindingIntent = Intent(this, service)
        bindService(
            bindingIntent,
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    private fun setFilters() {
        val filter = IntentFilter()
        filter.addAction(UsbService.ACTION_USB_PERMISSION_GRANTED)
        filter.addAction(UsbService.ACTION_NO_USB)
        filter.addAction(UsbService.ACTION_USB_DISCONNECTED)
        filter.addAction(UsbService.ACTION_USB_NOT_SUPPORTED)
        filter.addAction(UsbService.ACTION_USB_PERMISSION_NOT_GRANTED)
        registerReceiver(
            mUsbReceiver,
            filter
        )
    }

    /**
     * Maps each UsbService broadcast to feedback. Permission granted gives a ready snackbar and
     * the other four open a dialog; only disconnection offers an exit button.
     */
    private val mUsbReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            when (intent.action) {
                UsbService.ACTION_USB_PERMISSION_GRANTED // USB PERMISSION GRANTED
                -> {
                    val s = resources.getString(R.string.usb_ready)
                    showMessage(s)
                }
                UsbService.ACTION_USB_PERMISSION_NOT_GRANTED // USB PERMISSION NOT GRANTED
                -> showMessageDialog(R.string.usb_permission_not_granted)
                UsbService.ACTION_NO_USB // NO USB CONNECTED
                -> showMessageDialog(R.string.no_USB_connected)
                UsbService.ACTION_USB_DISCONNECTED // USB DISCONNECTED
                -> showMessageDialog(R.string.usb_disconnected, true)
                UsbService.ACTION_USB_NOT_SUPPORTED // USB NOT SUPPORTED
                -> showMessageDialog(R.string.usb_device_not_supported)
            }
        }
    }

    /**
     * With isOut, the Exit button runs onBackPressed. On the home tab one tap only arms the double
     * press and shows the warning; on other tabs it goes back.
     */
    fun showMessageDialog(
        id: Int,
        isOut: Boolean = false,
    ) {
        val dialog = AlertDialog.Builder(this)
        dialog.setTitle(id)
        if (isOut) {
            dialog.setPositiveButton(
                R.string.exit
            ) { d, f ->
                d.dismiss()
                onBackPressed()
            }
            dialog.setNegativeButton(
                "Ok"
            ) { d, f ->
                d.dismiss()

            }
        } else
            dialog.setPositiveButton(
                "Ok"
            ) { d, f ->

                d.dismiss()
            }
        dialog.show()
    }

    @SuppressLint("HandlerLeak")
    private fun initBluetooth() {
        // Message codes from ConnectedThread: MESSAGE_READ is raw bytes read, CONNECTING_STATUS is
        // the connection state (arg1 1 means connected), MESSAGE_ERROR is error text.
        mHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                Log.i("BT_STATUS", msg.what.toString())
                when (msg.what) {
                    // data read from the device
                    ConnectedThread.MESSAGE_READ -> {
                        try {
                            val mmBuffer: ByteArray = msg.obj as ByteArray
                            val mess = String(mmBuffer, Charsets.UTF_8)


                            Log.i("MESSAGE_READ", "<start>" + mess + "<end>")
                            readMessage += mess
                            // Only the last character of the newest chunk is tested. Chunks
                            // "CFG=1" and "2\r\n" give one call, setData("CFG=12\r\n"), while a
                            // '\n' inside a chunk keeps buffering.
                            if (mess.last() == '\n') {
                                device.setData(readMessage)
                                readMessage =
                                    ""
                            }
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                        }
                        Log.d(TAG, "Устройство подключено")
                    }

                    // error text
                    ConnectedThread.MESSAGE_ERROR -> {
                        val mess = msg.obj as String
                        showError(mess)
                    }
                    // connection state
                    ConnectedThread.CONNECTING_STATUS -> {
                        // Only arg1 equal to 1 shows the snackbar. The worker thread below sends
                        // that value after starting ConnectedThread.
                        if (msg.arg1 == 1)
                            showMessage(R.string.device_is_connected)
                    }
                }
            }
        }
        // Creates and starts ConnectedThread off the main thread. mConnectedThread is written here
        // and read by the poller thread through sendCommand.
        object : Thread() {
            override fun run() {
                // App.MBTSocket must already hold the open socket when this activity starts in
                // Bluetooth mode; otherwise the !! throws on this thread.
                mConnectedThread =
                    ConnectedThread(
                        App.MBTSocket!!,
                        mHandler!!
                    )
                mConnectedThread?.start()
                // This reports the connected state back to the main looper, where CONNECTING_STATUS
                // shows the "connected" snackbar.
                mHandler!!.obtainMessage(ConnectedThread.CONNECTING_STATUS, 1, -1, name)
                    .sendToTarget()
            }
        }.start()

    }

    /**
     * Error snackbar on the navigation bar that stays until dismissed. Its Copy action puts the
     * raw error, without the "Error: " prefix, on the clipboard.
     */
    fun showError(error: String) {
        Snackbar.make(
            findViewById<BottomNavigationView>(R.id.nav_view),
            "Error: $error",
            Snackbar.LENGTH_INDEFINITE
        ).setAction("Copy") { copyToClipBoard(error) }.show()
    }


    /**
     * Appends a space and CR LF, so every command ends in " \r\n". The line is logged and then
     * written to whichever transport is present: Bluetooth as a String and USB as bytes. This is
     * called from the poller thread.
     */
    fun sendCommand(command: String) {
        val comT = "$command \r\n"
        device.saveLogsSendCommand(comT)
        mConnectedThread?.write(comT)
        usbService?.write(comT.toByteArray())
    }

    /**
     * Stops the Bluetooth thread, clears the shared device and opens device selection. It then
     * posts resets to the view model and device LiveData, so the next device starts without the
     * previous tabs, config or finished flag.
     */
    fun changeDevice() {

        mConnectedThread?.cancel()
        device.clearSettings()
        val intent =
            Intent(this, SelectTypeDeviceActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        viewModel.allDataReaded.postValue(
            false
        )
        device.listConfigItem.postValue(null)
        viewModel.uiListTabsConfig.postValue(null)
    }

    companion object {
        /**
         * Builds the launch intent with the MAC, the name used by getTypeId and the transport
         * flag, which defaults to Bluetooth.
         */
        fun instance(
            context: Context,
            mac: String?,
            name: String?,
            isUsb: Boolean = false,
        ): Intent {
            val intent = Intent(
                context, MainDeviceActivity::class.java
            )
            intent.putExtra(EXTRA_MAC, mac)
            intent.putExtra(EXTRA_NAME, name)
            intent.putExtra(EXTRA_IS_USB, isUsb)
            return intent
        }
    }
}
