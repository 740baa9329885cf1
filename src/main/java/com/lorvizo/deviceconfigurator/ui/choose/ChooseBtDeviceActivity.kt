/*
 * Lets the user pick a Bluetooth Classic device from paired and newly discovered ones, then opens
 * an RFCOMM connection to it. On resume the activity registers its broadcast receivers, asks to
 * enable GPS if it is off and requests permissions through Dexter. Once they are granted, checkBt
 * lists bonded devices and starts discovery. ACTION_FOUND broadcasts pass through filterDevice
 * into foundListBtDevice and the found list, while adapter-state and location-provider broadcasts
 * rerun checkBt or discover. Tapping a device runs connect, which connects on a worker thread,
 * stores the socket in App.MBTSocket and opens MainDeviceActivity on success or posts
 * CONNECTING_STATUS to mHandler on failure.
 */
package com.lorvizo.deviceconfigurator.ui.choose

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.lorvizo.deviceconfigurator.ConnectedThread
import com.lorvizo.deviceconfigurator.R
import com.lorvizo.deviceconfigurator.databinding.ActivityChooseBtDeviceBinding
import com.lorvizo.deviceconfigurator.entity.BtDevices
import com.lorvizo.deviceconfigurator.ui.App
import com.lorvizo.deviceconfigurator.ui.MainDeviceActivity
import com.lorvizo.deviceconfigurator.ui.base.DataBindingActivity
import com.google.android.material.snackbar.Snackbar
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

import kotlinx.android.synthetic.main.activity_choose_bt_device.*

import java.io.IOException
import java.util.UUID

/**
 * Serves as the OnItemClickListener of both device lists and as the Dexter listener for the
 * permission request made in checkPermission.
 */
class ChooseBtDeviceActivity : DataBindingActivity<ChooseBtDeviceViewModel, ActivityChooseBtDeviceBinding>(),
    DeviceAdapter.OnItemClickListener, MultiplePermissionsListener {
    /**
     * Uses viewModelFactory from the base class, so the view model is scoped to this activity.
     */
    override fun provideViewModel(): ChooseBtDeviceViewModel =
        ViewModelProvider(this, viewModelFactory).get(ChooseBtDeviceViewModel::class.java)

    override fun provideLayoutId(): Int = R.layout.activity_choose_bt_device

    override fun provideLifecycleOwner(): ChooseBtDeviceActivity = this

    override fun getTAG(): String = this::class.java.simpleName

    /**
     * Both adapters are assigned in onCreate; refreshSwipeIcon, checkBt and the receivers read
     * them, so none of those may run before onCreate.
     */
    lateinit var foundDeviceListAdapter: DeviceAdapter
    lateinit var connectedDeviceListAdapter: DeviceAdapter

    // Bluetooth
    private var mBTAdapter: BluetoothAdapter? = null
    /**
     * Created in onCreate on the main looper; the worker thread in connect posts to it so that
     * failure text is set on the UI thread.
     */
    private var mHandler // Our main handler that will receive callback notifications

            : Handler? = null

    /**
     * Passed to createRfcommSocketToServiceRecord; the remote device must advertise a matching
     * service record for connect() to succeed.
     */
    private val BT_MODULE_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    /**
     * Request code sent with ACTION_REQUEST_ENABLE in bluetoothOn.
     */
    private val REQUEST_ENABLE_BT = 1

    /**
     * Keyed by MAC address, so a repeated ACTION_FOUND for the same device replaces its entry, for
     * example with a newer RSSI, instead of adding a duplicate. The paired map is refilled on each
     * refresh; found devices from earlier scans stay listed.
     */
    private val pairedListBtDevice = mutableMapOf<String, BtDevices>()
    private val foundListBtDevice = mutableMapOf<String, BtDevices>()

    /**
     * Refilled with the bonded addresses on each refresh.
     */
    private val listPairedDevice = mutableSetOf<String>()

    /**
     * Only views, the adapter reference, the handler and the observer are set up here; permission
     * and Bluetooth work start from onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize bluetooth adapter
        mBTAdapter = BluetoothAdapter.getDefaultAdapter()

        // Both adapters get this activity as their listener, so a tap in either list reaches the
        // connect method below.
        foundDeviceListAdapter = DeviceAdapter(this)
        rv_device.adapter = foundDeviceListAdapter
        connectedDeviceListAdapter = DeviceAdapter(this)
        rv_device_connected.adapter = connectedDeviceListAdapter


        // The same divider instance is added to both lists.
        val decoration = DividerItemDecoration(
            rv_device.context,
            RecyclerView.VERTICAL
        )
        rv_device.addItemDecoration(decoration)
        rv_device_connected.addItemDecoration(decoration)

        val activity = this
        // Handles only CONNECTING_STATUS with arg1 other than 1. connect posts arg1 -1 when the
        // socket connect fails, which lands here and shows the failure text and hides the connect
        // spinner; other messages are ignored.
        mHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // unable to connect
                if (msg.what == ConnectedThread.CONNECTING_STATUS) {
                    if (msg.arg1 != 1) { // if connection failed..
                        mBluetoothStatus.text = getString(R.string.conncetion_failed)
                        progress_connect.visibility = View.GONE
                    }
                }
            }
        }

        // A true value starts MainDeviceActivity with FLAG_ACTIVITY_CLEAR_TOP, and a false one
        // shows an error snackbar; the observer follows this activity's lifecycle.
        viewModel.uiIsConnected.observe(provideLifecycleOwner(), Observer {
            if (it) {
                val intent = Intent(activity, MainDeviceActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.startActivity(intent)
            } else {
                activity.showMessage("Ошибка подключения")
            }
        })

        // Pull-to-refresh and tapping the title run the same refresh.
        refresh.setOnRefreshListener { activity.refresh() }
        text_title.setOnClickListener { activity.refresh() }
    }

    /**
     * The swipe spinner is hidden at once because discover shows its own progress view, then
     * Bluetooth is rechecked and the empty-state icon updated.
     */
    fun refresh() {
        refresh.isRefreshing = false
        checkBt()
        refreshSwipeIcon()
    }

    /**
     * Remembers the paired devices and adds the matching ones to the connected device list.
     */
    private fun listPairedDevices() {
        // Example: with bonded devices A and B where only A passes filterDevice, listPairedDevice
        // gets both addresses but the paired list shows only A.
        var mPairedDevices = mBTAdapter!!.bondedDevices
        if (mBTAdapter!!.isEnabled) {
            // remember the addresses of paired devices, forgetting those no longer paired
            listPairedDevice.clear()
            pairedListBtDevice.clear()
            for (device in mPairedDevices) {
                listPairedDevice.add(device.address)
            }
            addPairedDevicesToList(mPairedDevices)
        } else {
            showSnackBtTurnOn()
        }
    }

    /**
     * The error icon shows only when the scan progress is gone and the paired list is empty; one
     * paired item or a visible spinner hides it.
     */
    private fun refreshSwipeIcon() {
        if (progress.visibility != View.GONE || connectedDeviceListAdapter.itemCount != 0) {
            image_error_icon.visibility = View.GONE
        } else image_error_icon.visibility = View.VISIBLE
    }

    /**
     * Indefinite snackbar whose action calls bluetoothOn; it stays until dismissed or replaced.
     */
    private fun showSnackBtTurnOn() {
        val activity = this
        Snackbar.make(rv_device, "Bluetooth not on", Snackbar.LENGTH_INDEFINITE)
            .setAction("turn on") { activity.bluetoothOn() }
            .show()
    }

    /**
     * The enable request is launched and the toast is shown straight away, without waiting for the
     * user's answer in the system dialog.
     */
    private fun bluetoothOn() {
        if (!mBTAdapter!!.isEnabled) {
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT)
            Toast.makeText(applicationContext, "Bluetooth turned on", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(applicationContext, "Bluetooth is already on", Toast.LENGTH_SHORT)
                .show()
        }
    }


    /**
     * Requested together by checkPermission; all four must be granted before onPermissionsChecked
     * goes on to checkBt.
     */
    private val permissions = listOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.BLUETOOTH_ADMIN,
        Manifest.permission.BLUETOOTH
    )

    /**
     * Runs on every onResume and from the retry action; Dexter answers through
     * onPermissionsChecked and onPermissionRationaleShouldBeShown on this activity.
     */
    private fun checkPermission() {
        Dexter.withActivity(this)
            .withPermissions(permissions)
            .withListener(this).check()
    }

    /**
     * A null report does nothing. If any permission is denied, an indefinite snackbar offers to
     * repeat the request instead of scanning.
     */
    override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
        report?.apply {
            if (areAllPermissionsGranted()) {
                checkBt()
            } else Snackbar.make(
                rv_device,
                getString(R.string.not_worket_without_permission),
                Snackbar.LENGTH_INDEFINITE
            )
                .setAction(getString(R.string.repeat)) { checkPermission() }
                .show()
        }
    }


    /**
     * Receivers are registered before checkPermission, whose callback can start discovery, so
     * ACTION_FOUND broadcasts from that scan reach blReceiver. The GPS dialog does not hold back
     * the permission check.
     */
    override fun onResume() {
        super.onResume()
        registerReceivers()
        var lm = getSystemService(LOCATION_SERVICE) as LocationManager
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) // Включен ли GPS?
            buildAlertMessageNoGps()

        checkPermission()
        // The connect spinner is reset on every resume, such as when coming back from
        // MainDeviceActivity.
        progress_connect.visibility = View.GONE
        refreshSwipeIcon()
    }

    /**
     * Registers three receivers; each must be unregistered exactly once in unregisterReceivers,
     * called from onPause, since unregistering an unregistered receiver throws.
     */
    fun registerReceivers() {
        // Register for broadcasts when a device is discovered
        registerReceiver(blReceiver, IntentFilter(BluetoothDevice.ACTION_FOUND).apply {
            addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        })

        val bFilter = IntentFilter()
        bFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        registerReceiver(btStateReceiver, bFilter)

        val filter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
        registerReceiver(locationReceiver, filter) // слушатель для обработчика

    }

    private fun unregisterReceivers() {
        unregisterReceiver(blReceiver)
        unregisterReceiver(btStateReceiver)
        unregisterReceiver(locationReceiver)

    }

    /**
     * Only devices passing filterDevice enter the map. The paired flag comes from
     * listPairedDevice, which listPairedDevices fills from the same set just before, so it is true
     * for every entry added here.
     */
    private fun addPairedDevicesToList(mPairedDevices: Set<BluetoothDevice>) {
        for (device in mPairedDevices)
            if (filterDevice(device)) {
                pairedListBtDevice[device.address] = BtDevices(
                    device.address,
                    device.name,
                    device,
                    listPairedDevice.contains(device.address)
                )
            }
        // The paired list is rebuilt from the whole map, which holds the devices passed in.
        connectedDeviceListAdapter.setItems(pairedListBtDevice.values.toList())
    }

    /**
     * Non-cancelable dialog: yes opens the location settings screen, and no only closes the
     * dialog.
     */
    private fun buildAlertMessageNoGps() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.disabled_gps))
            .setCancelable(false)
            .setPositiveButton(android.R.string.yes) { d, id ->
                startActivity(Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            .setNegativeButton(android.R.string.no) { dialog, id -> dialog.cancel() }

        val alert = builder.create()
        alert.show()
    }


    /**
     * Reruns checkBt when location providers change and GPS is now enabled; a change that leaves
     * GPS off is ignored.
     */
    inner class LocationProviderChangedReceiver : BroadcastReceiver() {
        override fun onReceive(c: Context, intent: Intent) {
            intent.action?.apply {
                if (this.matches(LocationManager.PROVIDERS_CHANGED_ACTION.toRegex())) {
                    val lm = c.getSystemService(LOCATION_SERVICE) as LocationManager
                    if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        checkBt()
                        return
                    }
                }
            }
        } // this action change satus GPS
    }

    /**
     * Registered in onResume and unregistered in onPause along with the two Bluetooth receivers.
     */
    val locationReceiver = LocationProviderChangedReceiver()

    /**
     * Continues the request without showing a rationale, so the system permission dialog appears
     * right away.
     */
    override fun onPermissionRationaleShouldBeShown(
        permissions: MutableList<PermissionRequest>?,
        token: PermissionToken?
    ) {
        token?.continuePermissionRequest()
    }

    /**
     * Check Bluetooth availability on the device, then list paired devices and start discovery
     */

    private fun checkBt() {
        // mBTAdapter is null when the device has no Bluetooth; the status text is set, the found
        // list is emptied and no scan starts.
        if (mBTAdapter == null) {
            val message = getString(R.string.bluetooth_not_found)
            mBluetoothStatus.text = message
            showMessage(message)
            foundDeviceListAdapter.setItems(listOf())
        } else {
            listPairedDevices()
            discover()
        }
    }

    /**
     * Ties the scan spinner to the title text; refreshSwipeIcon later reads this spinner's
     * visibility to decide on the error icon.
     */
    fun isVisibleProgress(isVisible: Boolean) {
        if (isVisible) {
            progress.visibility = View.VISIBLE
            text_title.text = getString(R.string.device_search)
        } else {
            progress.visibility = View.GONE
            text_title.text = getString(R.string.refresh_device_search)
        }
    }

    // Start device discover with the BluetoothAdapter
    private fun discover(cancelRunning: Boolean = true) { // Check if the device is already discovering
        // A running scan is cancelled and discover() is called again, so each refresh starts a
        // fresh inquiry instead of joining the old one. The cancel completes later, so the second
        // call doesn't look at isDiscovering again.
        if (cancelRunning && mBTAdapter!!.isDiscovering) {
            mBTAdapter!!.cancelDiscovery()
            isVisibleProgress(false)
            discover(false)
        } else {
            // With the adapter off no scan starts; the snackbar offers to turn Bluetooth on and
            // the spinner is hidden.
            if (mBTAdapter!!.isEnabled) {
                mBTAdapter!!.startDiscovery()
                Log.d("find_device", "Start find device")
                // The spinner stays visible until ACTION_DISCOVERY_FINISHED reaches blReceiver.
                isVisibleProgress(true)
            } else {
                showSnackBtTurnOn()
                isVisibleProgress(false)
            }
        }
    }

    // Create a BroadcastReceiver for ACTION_FOUND and ACTION_DISCOVERY_FINISHED
    private val blReceiver = object : BroadcastReceiver() {
        // Runs on the main thread, so views are changed directly. ACTION_FOUND adds or updates a
        // filtered device; ACTION_DISCOVERY_FINISHED hides progress only when no new scan is
        // already running.
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND == action) {
                // Without the extra, RSSI defaults to Short.MIN_VALUE, -32768, and is kept as an
                // Int.
                val rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE)

                // Get the BluetoothDevice object from the Intent
                val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                if (device != null) {

                    // A found device makes the spinner visible again, even if discover had hidden
                    // it.
                    if (progress.visibility == View.GONE) {
                        progress.visibility = View.VISIBLE
                    }

                    if (filterDevice(device)) {
                        foundListBtDevice[device.address] = BtDevices(
                            device.address,
                            device.name,
                            device,
                            listPairedDevice.contains(device.address),
                            true,
                            rssi.toInt()
                        )
                        // The whole map is resent on every hit; mutableMapOf keeps insertion
                        // order, so a device seen again keeps its place in the list.
                        foundDeviceListAdapter.setItems(foundListBtDevice.values.toList())
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED == action && !mBTAdapter!!.isDiscovering) {
                // A scan that ended and was not restarted hides its progress.
                isVisibleProgress(false)
                refreshSwipeIcon()
            }
        }
    }

    /**
     * STATE_OFF reruns checkBt, which ends in the turn-on snackbar; STATE_ON starts discovery
     * straight away. Transitional states are ignored.
     */
    private val btStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
            when (state) {
                BluetoothAdapter.STATE_OFF -> {
                    checkBt()
                }
                BluetoothAdapter.STATE_ON -> discover()
            }
        }
    }

    /**
     * Mirrors registerReceivers in onResume, so every register has its unregister.
     */
    override fun onPause() {
        unregisterReceivers()
        super.onPause()
    }

    /**
     * Short snackbar anchored to the root layout view.
     */
    private fun showMessage(str: String) {
        Snackbar.make(layout, str, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Low-energy-only devices are rejected. A name passes if it contains any FILTER_NAME entry, or
     * if it is exactly 10 characters whose first three parse as an Int and whose fourth is an
     * underscore. Example: "123_ABCDEF" passes by the second rule, and "12A_ABCDEF" fails both. A
     * null name always fails.
     */
    fun filterDevice(device: BluetoothDevice): Boolean {
        Log.d("find_device", "name:" + device.name + " mac: " + device.address)
        if (device.type == BluetoothDevice.DEVICE_TYPE_LE) return false
        Log.d("find_device", "name:" + device.name + " mac: " + device.address)

        var contains = false
        FILTER_NAME.forEach { if (device.name?.contains(it) == true) contains = true }
        if (device.name != null) if (device.name.length == 10) if (device.name?.substring(0, 3)?.toIntOrNull() != null) if (device.name[3]
                .equals('_')
        ) contains = true

        return contains
    }

    /**
     * If the first call throws, the exception is logged and the same call is made once more; any
     * exception from that second call reaches connect.
     */
    @Throws(IOException::class)
    private fun createBluetoothSocket(device: BluetoothDevice): BluetoothSocket { /*
        //creates secure outgoing connection with BT device using UUID*/
        try {
            return device.createRfcommSocketToServiceRecord(BT_MODULE_UUID)
        } catch (e: Exception) {
            Log.e("ConnectedThread", "Could not create Insecure RFComm Connection", e)
        }
        return device.createRfcommSocketToServiceRecord(BT_MODULE_UUID)
    }


    /**
     * Discovery is cancelled first because a running inquiry slows RFCOMM connections; the connect
     * spinner then replaces the scan spinner.
     */
    override fun connect(item: BtDevices) {
        mBTAdapter?.cancelDiscovery()

        if (mBTAdapter!!.isEnabled) {

            mBluetoothStatus.text = getString(R.string.connecting2)
            isVisibleProgress(false)
            progress_connect.visibility = View.VISIBLE
            // Spawn a new thread to avoid blocking the GUI one
            object : Thread() {
                override fun run() {
                    // Set by either failure path. MainDeviceActivity is started only when both
                    // socket creation and connect() succeed; a failed creation ends the thread.
                    // Views are changed on the main thread only.
                    var fail = false
                    try {
                        // The socket is kept in App.MBTSocket, outside this activity, so it stays
                        // reachable after MainDeviceActivity starts.
                        App.MBTSocket = createBluetoothSocket(item.device)
                    } catch (e: IOException) {
                        fail = true
                        runOnUiThread {
                            showMessage("Socket creation failed")
                            progress_connect.visibility = View.GONE
                        }
                        return
                    } // Establish the Bluetooth socket connection.
                    // connect() blocks, which is why this runs off the main thread. On failure the
                    // socket is closed and CONNECTING_STATUS with arg1 -1 is posted so the UI update
                    // happens on the main looper.
                    try {
                        App.MBTSocket!!.connect()
                    } catch (e: IOException) {
                        // If close itself throws, the handler message is skipped and the failure
                        // is shown through runOnUiThread instead.
                        try {
                            fail = true
                            App.MBTSocket!!.close()
                            mHandler!!.obtainMessage(ConnectedThread.CONNECTING_STATUS, -1, -1).sendToTarget()
                        } catch (e2: IOException)
                        {
                            runOnUiThread {
                                showMessage("Socket creation failed")
                                progress_connect.visibility = View.GONE
                            }
                        }
                    }
                    if (!fail) {
                        // filterDevice rejects null names, so listed items normally carry the name
                        // that the !! relies on. startActivity is called from the worker thread.
                        val intent = MainDeviceActivity.instance(
                            this@ChooseBtDeviceActivity,
                            item.mac,
                            item.name!!
                        )
                        this@ChooseBtDeviceActivity.startActivity(
                            intent
                        )
                    }
                }
            }.start()
        } else showSnackBtTurnOn()

    }

    companion object {
        /**
         * Fragments that filterDevice accepts anywhere in a device name, not only at its start.
         */
        val FILTER_NAME = listOf(
            "SKT_",
            "INT_",
            "EBIKE_",
            "ARN5_",
            "INT4_",
            "217_", "218_", "219_", "220_", "221_", "222_", "223_", "\u04105_", "L3_"
        )
    }
}
