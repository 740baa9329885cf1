/*
 * Lets the user pick one value for a dictionary-type configuration item from a spinner, then
 * returns the item with newConfigValue set. newInstance stores the item in the arguments, and
 * onCreateView restores it into editingItem. onActivityCreated fills the spinner from the values
 * of listItems, preselects the label for the current configValue, and wires the buttons. On OK the
 * selected label is mapped back to its key, and the same item object goes to the callback. Cancel
 * only dismisses.
 */
package com.lorvizo.deviceconfigurator.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.DialogFragment
import com.lorvizo.deviceconfigurator.R
import com.lorvizo.deviceconfigurator.entity.ArnaviConfigItemDictionary

/**
 * Has the same string value as EDITABLE_ITEM_FLAG; each dialog reads only its own arguments
 * Bundle.
 */
internal const val EDITABLE_ITEM_DICTIONARY = "EDITABLE_ITEM"

class EditDictionaryParamsDialog : DialogFragment() {

    lateinit var editingItem: ArnaviConfigItemDictionary
    private lateinit var callback: Callback
    /**
     * Spinner labels in the map's iteration order; getSelected looks positions up here, so the
     * list must be filled before setSelection.
     */
    private val adapterItemsList = mutableListOf<String>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.edit_dictionary_params_dialog, container, false)

        arguments?.getParcelable<ArnaviConfigItemDictionary>(EDITABLE_ITEM_DICTIONARY)?.let {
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
        // When listItems is null or empty, the spinner gets no adapter and stays empty.
        editingItem.listItems?.values?.toList()?.let {
            if (it.isNullOrEmpty().not()) {
                adapterItemsList.addAll(it)
                val adapter = ArrayAdapter(requireContext(), R.layout.spiner_item, adapterItemsList)
                requireView().findViewById<AppCompatSpinner>(R.id.value_set).adapter = adapter

                // getSelected dereferences configValue with !!, so a null current value throws
                // here.
                requireView().findViewById<AppCompatSpinner>(R.id.value_set).setSelection(getSelected())
            }
        }

        requireView().findViewById<AppCompatButton>(R.id.button_cancel).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<AppCompatButton>(R.id.button_ok).setOnClickListener {
            // apply changes editingItem in place; configValue keeps the old key and newConfigValue
            // gets the chosen one.
            callback.editDictionaryParams(editingItem.apply {
                newConfigValue = (
                    getNewValueParameter(
                        requireView().findViewById<AppCompatSpinner>(
                            R.id.value_set
                        ).selectedItem.toString()
                    )
                )
            })
            dismiss()
        }
    }

    /**
     * Turns the current key into a spinner position: with listItems {0:"Off", 1:"On"} and
     * configValue 1, the label is "On" and the result is 1. A key missing from the map gives
     * indexOf(null), which is -1.
     */
    private fun getSelected(): Int {
        val selected: Int = editingItem.configValue!!
        val itemsMap = editingItem.listItems!!
        val valueSelected = itemsMap[selected]

        return adapterItemsList.indexOf(valueSelected)
    }

    // Key of the first list entry whose text matches the selected spinner item
    private fun getNewValueParameter(selectedText: String): Int {
        // The 0 fallback applies only when listItems returns null. If no entry matches,
        // first() throws.
        return editingItem.listItems?.filter {
            // If several keys share a label, for example {2:"A", 5:"A"}, filter keeps both in map
            // order and first() returns 2.
            it.value == selectedText
        }?.keys?.first() ?: 0
    }

    /**
     * Must be called before OK is pressed, because the OK handler reads the lateinit callback.
     */
    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    interface Callback {
        fun editDictionaryParams(data: ArnaviConfigItemDictionary)
    }

    companion object {
        /**
         * The only path that supplies editingItem, since onActivityCreated reads it
         * unconditionally.
         */
        fun newInstance(dataSetDevice: ArnaviConfigItemDictionary): EditDictionaryParamsDialog {
            return EditDictionaryParamsDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(EDITABLE_ITEM_DICTIONARY, dataSetDevice)
                }
            }
        }
    }
}
