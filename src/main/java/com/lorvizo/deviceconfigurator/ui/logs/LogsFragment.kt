/*
 * Shows the device log as a live list and lets the user send commands to the connected device. Log
 * entries and online state come as LiveData from ArnaviDevice.instance() and are observed with the
 * view's lifecycle. Every command goes through the hosting activity, cast to MainDeviceActivity,
 * so the fragment works only inside that activity. The view model is created in onCreateView, and
 * the observers and listeners are wired in onActivityCreated, once the view exists.
 */
package com.lorvizo.deviceconfigurator.ui.logs

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.lorvizo.deviceconfigurator.R
import com.lorvizo.deviceconfigurator.entity.ArnaviDevice
import com.lorvizo.deviceconfigurator.entity.ItemLogs
import com.lorvizo.deviceconfigurator.ui.MainDeviceActivity
import com.lorvizo.deviceconfigurator.util.Command
import com.google.android.material.appbar.MaterialToolbar

class LogsFragment : Fragment(), LogsAdapter.OnItemClickListener {

    private lateinit var viewModel: LogsViewModel
    private lateinit var device: ArnaviDevice

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // ViewModelProviders scopes the model to this fragment, so the same instance is returned
        // after a configuration change.
        viewModel =
                ViewModelProviders.of(this).get(LogsViewModel::class.java)
        return inflater.inflate(R.layout.fragment_logs, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        device = ArnaviDevice.instance()
        val adapter = LogsAdapter(this)
        requireView().findViewById<RecyclerView>(R.id.recycler_logs).adapter = adapter

        // viewLifecycleOwner removes this observer when the view is destroyed, so requireView
        // inside it doesn't run against a destroyed view.
        device.listLogs.observe(viewLifecycleOwner) {
            adapter.setItems(it)
            // Counts all entries received, e.g. the label followed by " 25" when the list holds 25
            // entries.
            requireView().findViewById<TextView>(R.id.text_rx).text = getString(R.string.resived_val) + " " + it.size

            // Scrolls to the newest entry only when there are more than ten entries and the
            // checkbox is ticked; with 11 entries it scrolls to position 10.
            if (it.size > 10) {
                if (requireView().findViewById<CheckBox>(R.id.checkbox_list).isChecked) {
                    requireView().findViewById<RecyclerView>(R.id.recycler_logs).scrollToPosition(it.size - 1)
                }
            }
        }

        // Sends the typed text exactly as entered; an empty field passes an empty string.
        requireView().findViewById<ImageButton>(R.id.button_send).setOnClickListener {
            (activity as MainDeviceActivity).sendCommand(requireView().findViewById<EditText>(R.id.text_command).text.toString())
        }

        requireView().findViewById<ImageButton>(R.id.button_clear).setOnClickListener {
            device.clearLog()
        }

        requireView().findViewById<ImageButton>(R.id.button_copy).setOnClickListener {
            // Copies the text returned by device.getLogs(), not the adapter's rows.
            copyToClipBoard(device.getLogs())
        }

        // Each command item sends one Command constant through the activity and returns true to
        // mark the click handled; unknown items return false, leaving the click unhandled.
        requireView().findViewById<MaterialToolbar>(R.id.topAppBar).setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.command_upload_saved_memory -> {
                    (activity as MainDeviceActivity).sendCommand(Command.COMMAND_UPLOAD_SAVED_MEMORY)
                    true
                }

                R.id.command_upload_all_memory -> {
                    (activity as MainDeviceActivity).sendCommand(Command.COMMAND_UPLOAD_ALL_MEMORY)
                    true
                }

                R.id.command_update_config_web -> {
                    (activity as MainDeviceActivity).sendCommand(Command.COMMAND_UPDATE_CONFIG_WEB)
                    true
                }

                R.id.command_update_sw_local -> {
                    (activity as MainDeviceActivity).sendCommand(Command.COMMAND_UPDATE_SW_LOCAL)
                    true
                }

                R.id.command_update_sw_web -> {
                    (activity as MainDeviceActivity).sendCommand(Command.COMMAND_UPDATE_SW_WEB)
                    true
                }

                R.id.command_clear_memory -> {
                    (activity as MainDeviceActivity).sendCommand(Command.COMMAND_CLEAR_MEMORY)
                    true
                }

                R.id.command_restart -> {
                    (activity as MainDeviceActivity).sendCommand(Command.COMMAND_RESTART)
                    true
                }

                R.id.command_get_first_params -> {
                    (activity as MainDeviceActivity).sendCommand(Command.COMMAND_GET_FIRST_PARAMS)
                    true
                }

                R.id.command_get_all_params -> {
                    (activity as MainDeviceActivity).sendCommand(Command.GET_CONFIG)
                    true
                }

                R.id.command_get_coordinates -> {
                    (activity as MainDeviceActivity).sendCommand(Command.COMMAND_GET_COORDINATES)
                    true
                }

                // Calls changeDevice on the activity instead of sending a command.
                R.id.exit -> {
                    (activity as MainDeviceActivity).changeDevice()
                    true
                }
                else -> false
            }
        }

        // The disconnect banner shows while the device reports offline; when online it is set to
        // GONE, so it takes no layout space.
        device.isOnline.observe(viewLifecycleOwner) {
            if (!it) {
                requireView().findViewById<LinearLayout>(R.id.disconnect).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.disconnect).visibility = View.GONE
            }
        }
    }

    private fun copyToClipBoard(string: String) {
        // The safe cast gives null when the fragment has no context, and then setPrimaryClip is
        // skipped.
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText("label", string)
        clipboard?.setPrimaryClip(clip)
        Toast.makeText(context, "Copied to ClipBoard", Toast.LENGTH_SHORT).show()
    }

    override fun edit(item: ItemLogs) {
        TODO("Not yet implemented")
    }
}
