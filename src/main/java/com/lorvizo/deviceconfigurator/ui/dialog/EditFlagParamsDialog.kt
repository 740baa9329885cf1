/*
 * Edits a boolean configuration item with a single checkbox and returns the item with
 * newConfigValue set. The item travels through the fragment arguments, from newInstance to
 * onCreateView, which stores it in editingItem. onActivityCreated shows textBefore as the title,
 * sets the checkbox from configValue and wires the buttons. OK copies the checkbox state into the
 * same item object and passes it to the callback before dismissing. Cancel dismisses without
 * calling back.
 */
package com.lorvizo.deviceconfigurator.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import com.lorvizo.deviceconfigurator.R
import com.lorvizo.deviceconfigurator.entity.ArnaviConfigItemFlag

/**
 * Has the same string value as EDITABLE_ITEM_DICTIONARY; the two dialogs never share an arguments
 * Bundle.
 */
internal const val EDITABLE_ITEM_FLAG = "EDITABLE_ITEM"

class EditFlagParamsDialog : DialogFragment() {

    /**
     * Filled only from the arguments; onActivityCreated reads it, so the dialog must come from
     * newInstance.
     */
    lateinit var editingItem: ArnaviConfigItemFlag
    private lateinit var callback: Callback

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.edit_flag_params_dialog, container, false)

        arguments?.getParcelable<ArnaviConfigItemFlag>(EDITABLE_ITEM_FLAG)?.let {
            editingItem = it
        }

        if (dialog != null && dialog!!.window != null) {
            dialog!!.setCanceledOnTouchOutside(false)
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        }

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<TextView>(R.id.text_title).text = editingItem.textBefore ?: ""
        // A null configValue leaves the checkbox in the state the layout gives it.
        editingItem.configValue?.let {
            requireView().findViewById<CheckBox>(R.id.value_set).isChecked = it
        }

        requireView().findViewById<AppCompatButton>(R.id.button_cancel).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<AppCompatButton>(R.id.button_ok).setOnClickListener {
            // Changes the item in place, so the receiver sees the untouched configValue next to
            // the new newConfigValue.
            callback.editFlagParams(editingItem.apply {
                newConfigValue = (
                    requireView().findViewById<CheckBox>(R.id.value_set)
                        .isChecked
                )
            })
            dismiss()
        }
    }

    /**
     * Must be set before OK is pressed, or reading the lateinit callback throws.
     */
    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    interface Callback {
        fun editFlagParams(data: ArnaviConfigItemFlag)
    }

    companion object {
        fun newInstance(dataSetDevice: ArnaviConfigItemFlag): EditFlagParamsDialog {
            return EditFlagParamsDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(EDITABLE_ITEM_FLAG, dataSetDevice)
                }
            }
        }
    }
}
