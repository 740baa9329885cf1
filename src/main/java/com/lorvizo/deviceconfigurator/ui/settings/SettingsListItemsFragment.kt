/*
 * Shows the parameters of one configuration tab as a list, and handles editing them and saving
 * them to the device. The tab passed in the arguments sets the toolbar title and asks the view
 * model for its parameter sections. Each time those sections arrive, the adapter rows are rebuilt.
 * Tapping a row opens the editor for that item's type. The editor's result goes through a password
 * check, then a command string is built, the item is stored on the device object, and the command
 * is sent through the host activity. The device's save result later applies the item's new value,
 * its online flag toggles a disconnect banner, and the toolbar menu sends fixed commands.
 */
package com.lorvizo.deviceconfigurator.ui.settings

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.lorvizo.deviceconfigurator.R
import com.lorvizo.deviceconfigurator.databinding.FragmentSettingsListitemsBinding
import com.lorvizo.deviceconfigurator.entity.ArnaviConfigItem
import com.lorvizo.deviceconfigurator.entity.ArnaviConfigItemDictionary
import com.lorvizo.deviceconfigurator.entity.ArnaviConfigItemFlag
import com.lorvizo.deviceconfigurator.entity.ArnaviConfigItemInt
import com.lorvizo.deviceconfigurator.entity.ArnaviConfigItemSeparator
import com.lorvizo.deviceconfigurator.entity.ArnaviConfigItemString
import com.lorvizo.deviceconfigurator.entity.ArnaviDevice
import com.lorvizo.deviceconfigurator.entity.ui.ArnaviConfigTabsUI
import com.lorvizo.deviceconfigurator.ui.MainDeviceActivity
import com.lorvizo.deviceconfigurator.ui.MainDeviceViewModel
import com.lorvizo.deviceconfigurator.ui.base.DataBindingFragment
import com.lorvizo.deviceconfigurator.ui.dialog.CheckPasswordDialog
import com.lorvizo.deviceconfigurator.ui.dialog.EditDictionaryParamsDialog
import com.lorvizo.deviceconfigurator.ui.dialog.EditFlagParamsDialog
import com.lorvizo.deviceconfigurator.ui.dialog.EditIntParamsDialog
import com.lorvizo.deviceconfigurator.ui.dialog.EditStringParamsDialog
import com.lorvizo.deviceconfigurator.ui.settings.list.SetItemDictionary
import com.lorvizo.deviceconfigurator.ui.settings.list.SetItemFlag
import com.lorvizo.deviceconfigurator.ui.settings.list.SetItemInt
import com.lorvizo.deviceconfigurator.ui.settings.list.SetItemSeparator
import com.lorvizo.deviceconfigurator.ui.settings.list.SetItemString
import com.lorvizo.deviceconfigurator.util.Command
import com.lorvizo.deviceconfigurator.util.OnSwipeTouchListener
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.snackbar.Snackbar
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

class SettingsListItemsFragment :
    DataBindingFragment<MainDeviceViewModel, FragmentSettingsListitemsBinding>(),
    EditStringParamsDialog.Callback, EditIntParamsDialog.Callback,
    EditFlagParamsDialog.Callback, EditDictionaryParamsDialog.Callback {

    /**
     * Returned by getTAG for the base fragment.
     */
    private val TAG = SettingsListItemsFragment::class.java.simpleName

    /**
     * Created in onActivityCreated; reading it before that throws
     * UninitializedPropertyAccessException, so the observers and click handlers must be wired
     * after it is set.
     */
    lateinit var adapter: GroupAdapter<GroupieViewHolder>
    /**
     * Holds the object from ArnaviDevice.instance(), which supplies the password state, the online
     * flag, and the pending and saved item used by the save flow.
     */
    lateinit var device: ArnaviDevice

    /**
     * The provider is owned by this fragment, so the view model is scoped to the fragment rather
     * than shared with the activity.
     */
    override fun provideViewModel(): MainDeviceViewModel =
        ViewModelProvider(this, viewModelFactory)[MainDeviceViewModel::class.java]

    override fun provideLayoutId() = R.layout.fragment_settings_listitems

    override fun provideLifecycleOwner() = this

    override fun getTAG(): String = TAG

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Set first because the observers, the password dialog and the command sending below all
        // read it.
        device = ArnaviDevice.instance()
        adapter = GroupAdapter<GroupieViewHolder>()
        // If the arguments or the parcelable are missing, no title is set and no list is
        // requested, so the list stays empty.
        arguments?.apply {
            getParcelable<ArnaviConfigTabsUI>(ITEM_SETTINGS)?.run {
                requireView().findViewById<MaterialToolbar>(R.id.topAppBar)
                    .title = description
                // The tab's id selects which parameter sections the view model publishes to
                // uiListParamsForTabs.
                viewModel.getListParamsForConfigTabs(id)
            }
        }

        // Observed with the view lifecycle so a recreated view gets a fresh observer and rows are
        // not added to a destroyed view.
        viewModel.uiListParamsForTabs.observe(viewLifecycleOwner) {
            // Cleared on every emission so the rows are replaced rather than appended to. For
            // example, two sections with three and two items give exactly seven rows.
            adapter.clear()
            // A null emission leaves the list empty after the clear.
            it?.forEach { itemSection ->
                adapter.add(SetItemSeparator(ArnaviConfigItemSeparator().apply { textBefore = itemSection.description }))
                // Config items of any type other than the four matched below get no row.
                itemSection.listConfig.forEach { itemSet ->
                    when (itemSet) {
                        is ArnaviConfigItemString -> {
                            adapter.add(SetItemString(itemSet))
                        }
                        is ArnaviConfigItemInt -> {
                            adapter.add(SetItemInt(itemSet))
                        }
                        is ArnaviConfigItemFlag -> {
                            adapter.add(SetItemFlag(itemSet))
                        }
                        is ArnaviConfigItemDictionary -> {
                            adapter.add(SetItemDictionary(itemSet))
                        }
                        else -> {}
                    }
                }
            }
        }
        // The adapter is attached after the observer is registered; LiveData delivers the current
        // value once the view is started, so rows may fill in after this point.
        requireView().findViewById<RecyclerView>(R.id.rv_params).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rv_params).addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )
        // Only the four editable row types react to taps; separator rows fall through all checks
        // and do nothing.
        adapter.setOnItemClickListener { item, view ->
            if (item is SetItemString) editItem(item.item)
            if (item is SetItemInt) editItem(item.item)
            if (item is SetItemFlag) editItem(item.item)
            if (item is SetItemDictionary) editItem(item.item)
        }

        // Swipes on the list only show a short toast naming the direction.
        requireView().findViewById<RecyclerView>(R.id.rv_params).setOnTouchListener(
            object :
                OnSwipeTouchListener(requireView().findViewById<RecyclerView>(R.id.rv_params).context) {
                override fun onSwipeRight() {
                    Toast.makeText(
                        requireContext(),
                        "onSwipeRight",
                        Toast.LENGTH_SHORT
                    ).show()
                }

                override fun onSwipeLeft() {
                    Toast.makeText(
                        requireContext(),
                        "onSwipeLeft",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })

        // A null from getContentIfNotHandled skips the update; otherwise the returned item has its
        // pending value applied.
        device.liveItemForSavedConfig.observe(viewLifecycleOwner, {
            it.getContentIfNotHandled()?.apply { updateForSavingResult(this) }
        })

        // false shows the disconnect banner and true hides it, so the banner follows every change
        // of the flag.
        device.isOnline.observe(viewLifecycleOwner) {
            if (it.not()) {
                requireView().findViewById<LinearLayout>(R.id.disconnect).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.disconnect).visibility = View.GONE
            }
        }
        // Called last, once the view and toolbar exist.
        initMenu()
    }

    /**
     * Each menu id maps to one Command constant sent through the host activity. The cast throws
     * ClassCastException if the fragment is hosted by another activity. Handled ids return true;
     * any other id returns false so the click can be handled elsewhere.
     */
    private fun initMenu() {
        requireView().findViewById<MaterialToolbar>(R.id.topAppBar).setOnMenuItemClickListener {
            when (it.itemId) {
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
                // Restart sends the command first and then switches device, in that order.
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
                // Exit switches device without sending any command.
                R.id.exit -> {
                    (activity as MainDeviceActivity).changeDevice()
                    true
                }
                else -> false
            }
        }
    }


    /**
     * The pending value is applied to the item the save result carries, which need not be the one
     * open in the editor now. All rows are then redrawn because the changed row's position is not
     * known here.
     */
    private fun updateForSavingResult(it: ArnaviConfigItem) {
        // Types other than the four leave all values unchanged, but the list is still redrawn.
        when(it) {
            is ArnaviConfigItemString -> it.applyNewValue()
            is ArnaviConfigItemInt -> it.applyNewValue()
            is ArnaviConfigItemFlag -> it.applyNewValue()
            is ArnaviConfigItemDictionary -> it.applyNewValue()
            else -> {}
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * All four editors use the same fragment tag.
     */
    private fun editItem(it: ArnaviConfigItem) {
        // Items of any other type open no dialog.
        if (it is ArnaviConfigItemString) {
            EditStringParamsDialog.newInstance(it).apply {
                setCallback(this@SettingsListItemsFragment)
            }.show(childFragmentManager, "editParams")

        } else if (it is ArnaviConfigItemInt) {
            EditIntParamsDialog.newInstance(it).apply {
                setCallback(this@SettingsListItemsFragment)
            }.show(childFragmentManager, "editParams")
        } else if (it is ArnaviConfigItemFlag) {
            EditFlagParamsDialog.newInstance(it).apply {
                setCallback(this@SettingsListItemsFragment)
            }.show(childFragmentManager, "editParams")
        } else if (it is ArnaviConfigItemDictionary) {
            EditDictionaryParamsDialog.newInstance(it).apply {
                setCallback(this@SettingsListItemsFragment)
            }.show(childFragmentManager, "editParams")
        }
    }

    /**
     * None of the four editor callbacks sends anything directly; each goes through the password
     * check first.
     */
    override fun editStringParams(data: ArnaviConfigItemString) {
        showPasswordDialog(data)
    }

    override fun editIntParams(data: ArnaviConfigItemInt) {
        showPasswordDialog(data)
    }

    override fun editFlagParams(data: ArnaviConfigItemFlag) {
        showPasswordDialog(data)
    }

    override fun editDictionaryParams(data: ArnaviConfigItemDictionary) {
        showPasswordDialog(data)
    }

    /**
     * The dialog gets the device's checked flag, its stored password and its default password, and
     * it alone decides whether passwordOk or passwordWrong is called.
     */
    private fun showPasswordDialog(data: ArnaviConfigItem) {
        val p = CheckPasswordDialog.Password(
            device.passwordIsChecked,
            device.password,
            device.passwordDefaultDevice
        )
        val dialog = CheckPasswordDialog.newInstance(password = p).apply {
            setCallback(
                object : CheckPasswordDialog.Callback {
                    override fun passwordOk() {
                        // Set before sending, so later Password objects built here carry a true
                        // checked flag.
                        device.passwordIsChecked = true
                        createCommandAndSend(data)
                    }

                    // Nothing is sent on a wrong password, and the item's value is not updated.
                    override fun passwordWrong() {
                        Snackbar.make(
                            this@SettingsListItemsFragment.requireView().findViewById<RecyclerView>(R.id.rv_params),
                            R.string.cant_save,
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }

                }
            )
        }
        // Uses a different tag from the editors' "editParams".
        dialog.show(childFragmentManager, "password")
    }

    private fun createCommandAndSend(data: ArnaviConfigItem) {
        // The command string is built from the edited item and the password currently stored on
        // the device.
        val creator = CreatorCommand(data, device.password)
        val sendCommand = creator.create()
        runSendCommand(data, sendCommand)
    }

    private fun runSendCommand(data: ArnaviConfigItem, command: String) {
        // Recorded before sending; it is a single field, so starting a second save before the
        // first result arrives replaces the first item.
        device.itemForSavedConfig = data
        (activity as MainDeviceActivity).sendCommand(command)
    }


    companion object {
        /**
         * Argument key for the ArnaviConfigTabsUI that onActivityCreated reads.
         */
        const val ITEM_SETTINGS: String = "item"
    }

}
