/*
 * Shows a modal dialog for editing one integer configuration item and reports the edited item back
 * through a Callback. newInstance packs the item into a Bundle. onCreateView unpacks it into
 * editingItem and styles the window. onActivityCreated fills the fields and wires the buttons and
 * a text watcher, which runs checkMinMax on each parseable entry to toggle the OK button and the
 * error label. setCallback must be called before the user presses OK, because the click handler
 * reads the lateinit callback.
 */
package com.lorvizo.deviceconfigurator.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment

import com.lorvizo.deviceconfigurator.R
import com.lorvizo.deviceconfigurator.entity.ArnaviConfigItemInt

/**
 * Bundle key for the item. It has the same string value as EDITABLE_ITEM_STRING, which does not
 * clash because each dialog reads only its own arguments.
 */
const val EDITABLE_ITEM_INT = "EDITABLE_ITEM"

class EditIntParamsDialog : DialogFragment() {
    private lateinit var callback: Callback
    /**
     * Set in onCreateView from the arguments. If no item was stored there, the first read in
     * onActivityCreated throws, because the property is lateinit.
     */
    lateinit var editingItem: ArnaviConfigItemInt

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.edit_int_params_dialog, container, false)
        if (arguments != null) {
            requireArguments().getParcelable<ArnaviConfigItemInt>(EDITABLE_ITEM_INT)?.let { editingItem = it }
        }
        // Window styling applies only when the fragment is shown as a dialog.
        // Window.requestFeature has to run before the window's content is set, so it is done here
        // rather than in onActivityCreated.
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
        // Null texts from the item are shown as empty strings.
        requireView().findViewById<TextView>(R.id.text_title).text = editingItem.textBefore ?: ""
        requireView().findViewById<TextView>(R.id.text_title_value).text =
            editingItem.textAfter ?: ""
        // A null current value leaves the input field empty.
        editingItem.configValue?.let {
            requireView().findViewById<EditText>(R.id.value_set)
                .setText(it.toString())
        }
        requireView().findViewById<AppCompatButton>(R.id.button_cancel).setOnClickListener { dismiss() }
        requireView().findViewById<AppCompatButton>(R.id.button_ok).setOnClickListener {
            // Text that is empty, non-numeric or outside the Int range gives null. In that case
            // the dialog stays open and nothing is reported.
            val newValue = requireView().findViewById<EditText>(R.id.value_set).text.toString().toIntOrNull()
            if (newValue != null){
                // The chosen value goes into newConfigValue while configValue keeps the previous
                // one. The same item object is then passed to the callback.
                editingItem.newConfigValue = newValue
                callback.editIntParams(editingItem)
                dismiss()
            } else if (requireView()
                    .findViewById<EditText>(R.id.value_set).hint == "Введите корректное значение"
            ){

            }
        }

        // Validation runs after each edit. Text that does not parse skips checkMinMax, so the OK
        // button keeps whatever state the last valid number left it in.
        requireView().findViewById<EditText>(R.id.value_set).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().toIntOrNull() != null) {
                    checkMinMax(s.toString().toInt())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Example with min 1 and max 10: 0 disables OK and shows the minimum message, 15 disables OK
     * and shows the maximum message, and 5 hides the error and enables OK. The maximum is read
     * only after a minimum exists and the value has passed it.
     */
    private fun checkMinMax(value: Int){
        val minValue = editingItem.properties?.min
        if (minValue != null){
            if (value < minValue){
                requireView().findViewById<AppCompatButton>(R.id.button_ok).isEnabled = false
                requireView().findViewById<TextView>(R.id.value_error).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.value_error).text =
                    resources.getString(R.string.error_nin_value, minValue)
            } else {
                val maxValue = editingItem.properties!!.max!!
                if (value > maxValue){
                    requireView().findViewById<TextView>(R.id.value_error).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.value_error).text =
                        resources.getString(R.string.error_nax_value, editingItem.properties!!.max)
                    requireView().findViewById<AppCompatButton>(R.id.button_ok).isEnabled = false
                } else {
                    requireView().findViewById<TextView>(R.id.value_error).visibility = View.GONE
                    requireView().findViewById<AppCompatButton>(R.id.button_ok).isEnabled = true
                }
            }
        } else {
            // Without a minimum no bounds are checked. OK is enabled, but the error label's
            // visibility is left as it was.
            requireView().findViewById<AppCompatButton>(R.id.button_ok).isEnabled = true
        }
    }

    companion object {
        /**
         * The item travels in the arguments Bundle, so it is available again when the fragment is
         * recreated.
         */
        fun newInstance(dataSetDevice: ArnaviConfigItemInt): EditIntParamsDialog {
            val editIntParamsDialog = EditIntParamsDialog()
            val args = Bundle()
            args.putParcelable(EDITABLE_ITEM_INT, dataSetDevice)
            editIntParamsDialog.arguments = args
            return editIntParamsDialog
        }
    }

    /**
     * Must be called before OK is tapped, since the callback is not kept in the arguments.
     */
    fun setCallback(callback: EditIntParamsDialog.Callback){
        this.callback = callback
    }

    interface Callback {
        fun editIntParams(data: ArnaviConfigItemInt)
    }
}
