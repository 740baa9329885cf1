/*
 * Shows a live status screen for a connected device. Once the activity is created, the fragment
 * takes the device object from ArnaviDevice.instance() and subscribes to its LiveData fields,
 * writing each new value into a view looked up by id. Five lists (CAN, IO, DUT, thermal,
 * bluetooth) feed RecyclerView adapters, and the first four also reveal their collapsible panels
 * when a non-empty list arrives. Scalar fields become text, colours or a progress level, and
 * fields that hold string resource ids are resolved through resources. The toolbar menu forwards
 * commands to MainDeviceActivity, while the view model supplies connection-state toasts and text
 * lines kept in a buffer.
 */
package com.lorvizo.deviceconfigurator.ui.home

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.lorvizo.deviceconfigurator.R
import com.lorvizo.deviceconfigurator.databinding.FragmentStatusBinding
import com.lorvizo.deviceconfigurator.entity.ArnaviDevice
import com.lorvizo.deviceconfigurator.ui.MainDeviceActivity
import com.lorvizo.deviceconfigurator.ui.base.DataBindingFragment
import com.lorvizo.deviceconfigurator.ui.settings.MonitoringItemAdapter
import com.lorvizo.deviceconfigurator.ui.settings.MonitoringItemIOAdapter
import com.lorvizo.deviceconfigurator.ui.settings.MonitoringItemStringAdapter
import com.lorvizo.deviceconfigurator.util.Command
import com.github.florent37.expansionpanel.ExpansionHeader
import com.github.florent37.expansionpanel.ExpansionLayout
import com.google.android.material.appbar.MaterialToolbar

class StatusFragment: DataBindingFragment<StatusViewModel, FragmentStatusBinding>() {

    /**
     * Holds the simple class name, "StatusFragment", which getTAG hands to the base class.
     */
    private val TAG = StatusFragment::class.java.simpleName

    /**
     * Uses the fragment as the ViewModelProvider owner, so the view model is scoped to this
     * fragment. It is built by the viewModelFactory that the base class provides.
     */
    override fun provideViewModel(): StatusViewModel =
        ViewModelProvider(
            this,
            viewModelFactory
        ).get(StatusViewModel::class.java)

    override fun provideLayoutId(): Int = R.layout.fragment_status

    /**
     * Gives the fragment itself, not its view lifecycle owner, to whatever the base class does
     * with a lifecycle owner.
     */
    override fun provideLifecycleOwner(): StatusFragment = this

    override fun getTAG(): String {
        return TAG
    }

    /**
     * Assigned in onActivityCreated. Any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var device: ArnaviDevice

    /**
     * Each adapter is created in onActivityCreated before the observer that calls setItems on it.
     * Subscribing first would risk touching an uninitialized lateinit property.
     */
    private lateinit var monitoringItemAdapter: MonitoringItemAdapter
    private lateinit var monitoringItemIOAdapter: MonitoringItemIOAdapter
    private lateinit var monitoringItemStringAdapter: MonitoringItemStringAdapter
    /**
     * The thermal and bluetooth lists reuse the string adapter type, each with its own instance,
     * so their item sets stay separate.
     */
    private lateinit var monitoringItemThermalAdapter: MonitoringItemStringAdapter
    private lateinit var monitoringItemBluetoothAdapter: MonitoringItemStringAdapter

    /**
     * Collects every non-empty uiString value from the view model, each followed by a newline. For
     * example, "A" then "" then "B" gives "A\nB\n".
     */
    private val buffer : StringBuilder = StringBuilder()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Must run before any device.* observer below, since they all dereference this property.
        device = ArnaviDevice.instance()

        // Observing with viewLifecycleOwner means each callback in this method runs only while the
        // view's lifecycle is at least STARTED. That is why requireView() inside the callbacks has
        // a view to return.
        viewModel.uiString.observe(viewLifecycleOwner, Observer {
            if(it.isNotEmpty()) {
                buffer.append(it).append("\n")
            }
        })

        monitoringItemAdapter = MonitoringItemAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler_can).adapter = monitoringItemAdapter

        device.displayListCan.observe(viewLifecycleOwner, Observer {
            // An empty list is ignored rather than cleared. The adapter keeps its previous items
            // and the panels stay visible once shown, so the first non-empty CAN list is what
            // reveals the header and expansion layout.
            if(it.isNotEmpty()){
                requireView().findViewById<ExpansionHeader>(R.id.headerCan).visibility = View.VISIBLE
                requireView().findViewById<ExpansionLayout>(R.id.expansionCan).visibility = View.VISIBLE
                monitoringItemAdapter.setItems(it)
            }
        })

        // Unlike the other adapters, the IO adapter is given the context at construction.
        monitoringItemIOAdapter = MonitoringItemIOAdapter(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recycler_io).adapter = monitoringItemIOAdapter

        device.displayListIO.observe(viewLifecycleOwner, Observer {
            if(it.isNotEmpty()){
                requireView().findViewById<ExpansionHeader>(R.id.headerIO).visibility = View.VISIBLE
                requireView().findViewById<ExpansionLayout>(R.id.expansionIO).visibility = View.VISIBLE
                monitoringItemIOAdapter.setItems(it)
            }
        })

        monitoringItemStringAdapter = MonitoringItemStringAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler_dut).adapter = monitoringItemStringAdapter

        device.displayListDUT.observe(viewLifecycleOwner, Observer {
            if(it.isNotEmpty()){
                requireView().findViewById<ExpansionHeader>(R.id.headerDUT).visibility = View.VISIBLE
                requireView().findViewById<ExpansionLayout>(R.id.expansionDUT).visibility = View.VISIBLE
                monitoringItemStringAdapter.setItems(it)
            }
        })

        monitoringItemThermalAdapter = MonitoringItemStringAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler_thermal).adapter = monitoringItemThermalAdapter

        device.displayListTerm.observe(viewLifecycleOwner, Observer {
            if(it.isNotEmpty()){
                requireView().findViewById<ExpansionHeader>(R.id.headerThermal).visibility = View.VISIBLE
                requireView().findViewById<ExpansionLayout>(R.id.expansionThermal).visibility = View.VISIBLE
                monitoringItemThermalAdapter.setItems(it)
            }
        })

        monitoringItemBluetoothAdapter = MonitoringItemStringAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler_bluetooth).adapter = monitoringItemBluetoothAdapter

        device.displayListBluetooth.observe(viewLifecycleOwner, Observer {
            // This observer changes no view visibility, so the bluetooth section keeps whatever
            // visibility the layout sets. An empty list is still skipped.
            if(it.isNotEmpty()){
                monitoringItemBluetoothAdapter.setItems(it)
            }
        })

        device.lat.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.value_gps_lat).text = it.toString()
        })

        device.lon.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.value_gps_lon).text = it.toString()
        })

        device.satCount.observe(viewLifecycleOwner, Observer {
            // Only the satellite count guards against null. A null value leaves the previous count
            // on screen.
            if(it != null) requireView().findViewById<TextView>(R.id.value_gps_sat_counter).text = it.toString()
        })

        device.satSpeed.observe(viewLifecycleOwner, Observer {
            // The speed value is passed as the format argument of the R.string.speed resource, so
            // units and precision come from that resource.
            requireView().findViewById<TextView>(R.id.value_gps_speed).text = resources.getString(
                R.string.speed,
                it
            )
        })

        device.satHeight.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.value_gps_height).text = resources.getString(
                R.string.heigh,
                it
            )
        })

        device.satHDOP.observe(viewLifecycleOwner, Observer {
            // The raw HDOP is stored in tenths. For example, 15 becomes 15.0 / 10 = 1.5 and is
            // shown as "1.5".
            requireView().findViewById<TextView>(R.id.value_gps_hdop).text = (it.toDouble() / 10).toString()
        })

        device.satAzimuth.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.value_gps_azimut).text =
                resources.getString(
                    R.string.deegrise,
                    it
                )
        })

        device.id.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.value_id).text = it.toString()
        })

        // statusServer1 holds a string resource id, not text, so the id must exist or getString
        // throws Resources.NotFoundException. The same holds for every observer below that passes
        // its value straight to resources.getString.
        device.statusServer1.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.value_status_server_1).text =
                resources.getString(
                    it
                )
        })

        // Each pair carries the display text in first and a good/bad flag in second. true paints
        // the text with colorValuesMonitoring and false with colorValuesBadMonitoring.
        device.sendDataServer1.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.value_send_data_s1).text = it.first
            if(it.second){
                requireView().findViewById<TextView>(R.id.value_send_data_s1).setTextColor(resources.getColor(R.color.colorValuesMonitoring))
            }else{
                requireView().findViewById<TextView>(R.id.value_send_data_s1).setTextColor(resources.getColor(R.color.colorValuesBadMonitoring))
            }
        })

        // Same pair rule as sendDataServer1, applied to the file-sending field of server 1.
        device.sendFilesServer1.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.value_send_files_s1).text = it.first
            if(it.second){
                requireView().findViewById<TextView>(R.id.value_send_files_s1).setTextColor(resources.getColor(R.color.colorValuesMonitoring))
            }else{
                requireView().findViewById<TextView>(R.id.value_send_files_s1).setTextColor(resources.getColor(R.color.colorValuesBadMonitoring))
            }
        })

        device.statusServer2.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.value_status_server_2).text =
                resources.getString(
                    it
                )
        })

        // Same pair rule as for server 1, applied to server 2's data field.
        device.sendDataServer2.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.value_send_data_s2).text = it.first
            if(it.second){
                requireView().findViewById<TextView>(R.id.value_send_data_s2).setTextColor(resources.getColor(R.color.colorValuesMonitoring))
            }else{
                requireView().findViewById<TextView>(R.id.value_send_data_s2).setTextColor(resources.getColor(R.color.colorValuesBadMonitoring))
            }
        })

        // Same pair rule, applied to server 2's file-sending field.
        device.sendFilesServer2.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.value_send_files_s2).text = it.first
            if(it.second){
                requireView().findViewById<TextView>(R.id.value_send_files_s2).setTextColor(resources.getColor(R.color.colorValuesMonitoring))
            }else{
                requireView().findViewById<TextView>(R.id.value_send_files_s2).setTextColor(resources.getColor(R.color.colorValuesBadMonitoring))
            }
        })

        device.statusWebServer.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.value_status_server_web).text =
                resources.getString(
                    it
                )
        })

        // The configuration and software flags are shown as resource-id strings, like the server
        // statuses.
        device.deviceFlagsConfig.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.value_status_config).text =
                resources.getString(
                    it
                )
        })

        device.deviceFlagsSW.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.value_status_software).text =
                resources.getString(
                    it
                )
        })

        device.modemIMEI.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.value_imei).text = it
        })

        device.versionSW.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.value_software_version).text = it.toString()
        })

        // Both voltages are formatted through the same R.string.voltage resource, so they share
        // one format.
        device.internalVoltage.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.value_internal_voltage).text = resources.getString(
                R.string.voltage,
                it
            )
        })

        device.externalVoltage.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.value_external_voltage).text = resources.getString(
                R.string.voltage,
                it
            )
        })

        device.currentTime.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.value_current_time).text = it
        })

        device.timeUp.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.value_time_up).text = it
        })

        // The modem level goes straight into the ProgressBar, which clamps it to the bar's own
        // min/max range.
        device.modemLevel.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<ProgressBar>(R.id.value_modem_signal_level).progress = it
        })

        device.modemStatusSim1.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.value_modem_sim_1).text =
                resources.getString(
                    it
                )
        })

        device.modemStatusSim2.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.value_modem_sim_2).text =
                resources.getString(
                    it
                )
        })

        // ICCID fields are assigned as-is, so a null value shows an empty TextView.
        device.modemICCID0.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.value_modem_iccid_0).text = it
        })

        device.modemICCID1.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.value_modem_iccid_1).text = it
        })

        // toString() on a null operator code would show the text "null".
        device.modemOperatorCode.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.value_modem_operator).text = it.toString()
        })

        device.modemStatus.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.value_modem_status).text = resources.getString(
                it
            )
        })

        device.bluetoothStatus.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.value_bluetooth_status).text =
                resources.getString(
                    it
                )
        })

        device.bluetoothMAC.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.value_bluetooth_mac).text = it.toString()

        })

        device.gpsStatus.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.value_gps_status).text = resources.getString(it)
        })

        device.accelerometerStatus.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.value_accelerometer_status).text =
                resources.getString(
                    it
                )
        })

        // Connection states: 0 disconnected, 1 connecting, 2 connected, 3 disconnecting
        viewModel.uiState.observe(viewLifecycleOwner, Observer {
            // Only states 0 to 3 produce a toast. Any other state value falls through the when
            // with no message.
            when(it.state){
                0 -> showMessage("STATE DISCONNECTED")
                1 -> showMessage("STATE CONNECTING")
                2 -> showMessage("STATE CONNECTED")
                3 -> showMessage("STATE DISCONNECTING")
            }
        })

        // Every branch except restart forwards a single Command to MainDeviceActivity. The cast
        // assumes the host activity is MainDeviceActivity and throws ClassCastException otherwise.
        requireView().findViewById<MaterialToolbar>(R.id.topAppBar).setOnMenuItemClickListener { item ->
            when(item.itemId){
                // changeDevice is called on its own here, with no command sent first.
                R.id.exit -> (activity as MainDeviceActivity).changeDevice()
                R.id.command_update_config_web -> (activity as MainDeviceActivity).sendCommand(Command.COMMAND_UPDATE_CONFIG_WEB)
                R.id.command_get_first_params -> (activity as MainDeviceActivity).sendCommand(Command.COMMAND_GET_FIRST_PARAMS)
                // The "all params" menu item maps to Command.GET_CONFIG rather than a
                // COMMAND_-prefixed constant.
                R.id.command_get_all_params -> (activity as MainDeviceActivity).sendCommand(Command.GET_CONFIG)
                R.id.command_get_coordinates -> (activity as MainDeviceActivity).sendCommand(Command.COMMAND_GET_COORDINATES)
                R.id.command_update_sw_web -> (activity as MainDeviceActivity).sendCommand(Command.COMMAND_UPDATE_SW_WEB)
                R.id.command_update_sw_local -> (activity as MainDeviceActivity).sendCommand(Command.COMMAND_UPDATE_SW_LOCAL)
                R.id.command_upload_all_memory -> (activity as MainDeviceActivity).sendCommand(Command.COMMAND_UPLOAD_ALL_MEMORY)
                R.id.command_upload_saved_memory -> (activity as MainDeviceActivity).sendCommand(Command.COMMAND_UPLOAD_SAVED_MEMORY)
                // Restart sends COMMAND_RESTART first and only then calls changeDevice, so the
                // command goes out before the activity switches device.
                R.id.command_restart -> {
                    (activity as MainDeviceActivity).sendCommand(Command.COMMAND_RESTART)
                    (activity as MainDeviceActivity).changeDevice()
                }
                R.id.command_clear_memory -> (activity as MainDeviceActivity).sendCommand(Command.COMMAND_CLEAR_MEMORY)
                else -> return@setOnMenuItemClickListener false
            }
            // Reached by every handled branch, marking the click as consumed.
            true
        }

        // When the device is offline, the disconnect layout is shown. When it is online, the
        // layout is set to GONE rather than INVISIBLE, so it takes no space.
        device.isOnline.observe(viewLifecycleOwner, Observer {
            val disconnect = requireView().findViewById<LinearLayout>(R.id.disconnect)
            if(!it) disconnect.visibility = View.VISIBLE else disconnect.visibility = View.GONE
        })

    }

    /**
     * Uses requireContext(), which throws IllegalStateException if the fragment is not attached to
     * a context.
     */
    fun showMessage(message: String){
        Toast.makeText(
            this.requireContext(),
            message,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Stores the string as plain text under the clip label "mac", then shows a toast of the copied
     * text followed by the R.string.copyed resource. If context is null, the clipboard lookup
     * yields null and setPrimaryClip is skipped through the safe call.
     */
    private fun copyToClipBoard(string: String){
        val clipboard =
            context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText("mac", string)
        clipboard?.setPrimaryClip(clip)
        Toast.makeText(context, string + " " + resources.getString(R.string.copyed), Toast.LENGTH_SHORT).show()
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    override fun onResume() {
        super.onResume()
    }

}
