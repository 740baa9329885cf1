/*
 * Settings screen that lists the configuration categories of the current device. It shows them
 * only after all device data has been read and the password check has passed. The categories come
 * from a tab list observer nested inside the allDataReaded observer. If the shared device's
 * password is not yet checked, a dialog must succeed before the list appears. A button and the
 * toolbar menu send device commands through the hosting MainDeviceActivity. A banner shows while
 * the device is offline, and selecting a category navigates to its item list.
 */
package com.lorvizo.deviceconfigurator.ui.settings

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.lorvizo.deviceconfigurator.R
import com.lorvizo.deviceconfigurator.entity.ArnaviDevice
import com.lorvizo.deviceconfigurator.entity.ui.ArnaviConfigTabsUI
import com.lorvizo.deviceconfigurator.ui.MainDeviceActivity
import com.lorvizo.deviceconfigurator.ui.MainDeviceViewModel
import com.lorvizo.deviceconfigurator.ui.base.DataBindingFragment
import com.lorvizo.deviceconfigurator.ui.dialog.CheckPasswordDialog
import com.google.android.material.appbar.MaterialToolbar

import com.lorvizo.deviceconfigurator.databinding.FragmentSettingsCategoryBinding
import com.lorvizo.deviceconfigurator.util.Command

class SettingsCategoryFragment :
    DataBindingFragment<MainDeviceViewModel, FragmentSettingsCategoryBinding>() ,
    CategoryUIAdapter.OnItemClickListener {

    private val TAG: String = SettingsCategoryFragment::class.java.simpleName
    /**
     * Assigned in onViewCreated. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var device: ArnaviDevice

    override fun provideViewModel(): MainDeviceViewModel =
        ViewModelProvider(this, viewModelFactory)[MainDeviceViewModel::class.java]

    override fun provideLayoutId(): Int = R.layout.fragment_settings_category
    override fun provideLifecycleOwner(): SettingsCategoryFragment = this
    override fun getTAG(): String = TAG

    lateinit var adapter: CategoryUIAdapter


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)


        // The device object is shared. Its passwordIsChecked flag therefore outlives this screen,
        // and once it is set, later lists are shown without a dialog.
        device = ArnaviDevice.instance()


        val recyclerView: RecyclerView = requireView().findViewById(R.id.rv_category)

        // Setting the listener to this routes category clicks to selectItem.
        val adapter = CategoryUIAdapter()
        recyclerView.adapter = adapter
        adapter.listener = this

        // The tab list is only observed after allDataReaded turns true, so categories never show
        // before the full read. Each time it turns true the earlier tab list observer is dropped
        // first, so only one is left.
        viewModel.allDataReaded.observe(viewLifecycleOwner) {
            if (it) {
                viewModel.uiListTabsConfig.removeObservers(viewLifecycleOwner)
                viewModel.uiListTabsConfig.observe(viewLifecycleOwner) { list ->
                    if (list != null && list.isNotEmpty()) {
                        if (device.passwordIsChecked) {
                            adapter.setItems(list)
                            requireView().findViewById<AppCompatButton>(R.id.button_get_config).visibility = View.GONE
                        } else {

                            // The dialog receives the device's check flag, its password and its
                            // default password.
                            val pass = CheckPasswordDialog.Password(device.passwordIsChecked, device.password, device.passwordDefaultDevice)
                            val dialog = CheckPasswordDialog.newInstance(pass)

                            dialog.setCallback(object : CheckPasswordDialog.Callback {
                                override fun passwordOk() {
                                    // The flag is set on the shared device first, so later
                                    // emissions of the list skip the dialog.
                                    device.passwordIsChecked = true

                                    adapter.setItems(list)
                                    requireView().findViewById<AppCompatButton>(R.id.button_get_config).visibility = View.GONE
                                }

                                // A wrong password leaves the list empty and the button visible.
                                // Each new emission of the list while the flag is still false
                                // opens another dialog.
                                override fun passwordWrong() {
                                }
                            })
                            dialog.show(childFragmentManager, "password")
                        }
                    }
                }
            }
        }



        // Sends two commands in a fixed order: first params, then config.
        requireView().findViewById<AppCompatButton>(R.id.button_get_config).setOnClickListener {
            (activity as MainDeviceActivity).sendCommand(Command.COMMAND_GET_FIRST_PARAMS)
            (activity as MainDeviceActivity).sendCommand(Command.GET_CONFIG)
        }


        // Every handled menu id sends its command through the activity and returns true. Unknown
        // ids return false so that other handlers can act. The cast throws ClassCastException if
        // the fragment is hosted by another activity.
        requireView().findViewById<MaterialToolbar>(R.id.topAppBar).setOnMenuItemClickListener { menuItem ->

            when (menuItem.itemId) {
                R.id.command_clear_memory -> {
                    (activity as MainDeviceActivity).sendCommand(Command.COMMAND_CLEAR_MEMORY)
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
                R.id.command_get_first_params -> {
                    (activity as MainDeviceActivity).sendCommand(Command.COMMAND_GET_FIRST_PARAMS)
                    true
                }

                // The restart command is sent before changeDevice is called, so it goes to the
                // current device.
                R.id.command_restart -> {
                    (activity as MainDeviceActivity).sendCommand(Command.COMMAND_RESTART)
                    (activity as MainDeviceActivity).changeDevice()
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

                R.id.command_upload_all_memory -> {
                    (activity as MainDeviceActivity).sendCommand(Command.COMMAND_UPLOAD_ALL_MEMORY)
                    true
                }

                R.id.command_upload_saved_memory -> {
                    (activity as MainDeviceActivity).sendCommand(Command.COMMAND_UPLOAD_SAVED_MEMORY)
                    true
                }

                // Exit only calls changeDevice and sends no command.
                R.id.exit -> {
                    (activity as MainDeviceActivity).changeDevice()
                    true
                }
                else -> false
            }

        }



        // isOnline is observed with the view's lifecycle. false shows the disconnect banner and
        // true hides it.
        device.isOnline.observe(viewLifecycleOwner) {
            if (!it) {
                requireView().findViewById<LinearLayout>(R.id.disconnect_l).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.disconnect_l).visibility = View.GONE
            }
        }





    }

    /**
     * bundleOf accepts only types a Bundle can hold, such as Parcelable or Serializable, and
     * throws otherwise. The target screen reads the tab from the ITEM_SETTINGS key.
     */
    override fun selectItem(item: ArnaviConfigTabsUI) {
            val bundle = bundleOf(SettingsListItemsFragment.ITEM_SETTINGS to item)

            // The bundle becomes the destination's arguments for this navigation action.
            findNavController().navigate(R.id.action_navigation_settings_to_settingsListItemsFragment, bundle)
    }

}
