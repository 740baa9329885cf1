/*
 * Shows a modal dialog for editing one text configuration item and hands the result to a Callback,
 * with no validation of the entered text. newInstance stores the item in the arguments, and
 * onCreateView restores it and styles the window. onActivityCreated then fills the field and wires
 * the buttons. setCallback must be called before OK is pressed, because the click handler reads
 * the lateinit callback.
 */
package com.lorvizo.deviceconfigurator.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.DialogFragment

import com.lorvizo.deviceconfigurator.R
import com.lorvizo.deviceconfigurator.entity.ArnaviConfigItemString

const val EDITABLE_ITEM_STRING = "EDITABLE_ITEM"

class EditStringParamsDialog : DialogFragment() {
    private lateinit var callback: Callback
    /**
     * Restored from the arguments in onCreateView. onActivityCreated relies on that having
     * happened, or the lateinit read throws.
     */
    lateinit var editingItem: ArnaviConfigItemString

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.edit_string_params_dialog, container, false)
        if (arguments != null) {
            requireArguments().getParcelable<ArnaviConfigItemString>(EDITABLE_ITEM_STRING)?.let { editingItem = it }
        }
        // requestFeature must run before the window's content is set, which is why the window is
        // styled during onCreateView.
        if (dialog != null) {
            if (dialog!!.window != null) {
                dialog!!.setCanceledOnTouchOutside(false)
                dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)

            }
        }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<TextView>(R.id.text_title).text = editingItem.textBefore
        // A null current value is shown as an empty field.
        requireView().findViewById<AppCompatEditText>(R.id.value_set).setText(editingItem.configValue ?: "")
        // Only the item whose id equals 5 gets the enter_new_password hint. Every other item keeps
        // the hint from the layout.
        if (editingItem.id == 5){
            requireView().findViewById<AppCompatEditText>(R.id.value_set).setHint(R.string.enter_new_password)
        }
        requireView().findViewById<AppCompatButton>(R.id.button_cancel).setOnClickListener { dismiss() }
        requireView().findViewById<AppCompatButton>(R.id.button_ok).setOnClickListener {
            // Whatever is in the field, including an empty string, is stored as newConfigValue,
            // while configValue keeps the old value.
            editingItem.newConfigValue = requireView().findViewById<AppCompatEditText>(R.id.value_set).text.toString()
            callback.editStringParams(editingItem)
            dismiss()
        }
    }

    companion object {
        /**
         * Stores the item under EDITABLE_ITEM_STRING so that onCreateView can read it back.
         */
        fun newInstance(dataSetDevice: ArnaviConfigItemString): EditStringParamsDialog {
            val editStringParamsDialog = EditStringParamsDialog()
            val args = Bundle()
            args.putParcelable(EDITABLE_ITEM_STRING, dataSetDevice)
            editStringParamsDialog.arguments = args
            return editStringParamsDialog
        }
    }

    fun setCallback(callback: EditStringParamsDialog.Callback){
        this.callback = callback
    }

    interface Callback {
        fun editStringParams(data: ArnaviConfigItemString)
    }
}
