/*
 * Asks for a device password in a dialog and reports the result through a Callback. newInstance
 * puts a Password into the fragment arguments, and onCreateView reads it back. If the password is
 * already checked, or matches the default, onCreateView reports success and dismisses without
 * showing any input. Otherwise onActivityCreated wires the buttons: OK compares the typed text
 * with devicePassword, and Cancel reports passwordWrong. The callback is lateinit and may be used
 * as early as onCreateView, so setCallback has to run before the dialog is shown.
 */
package com.lorvizo.deviceconfigurator.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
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
import kotlinx.parcelize.Parcelize

/**
 * Bundle key that newInstance writes and onCreateView reads; the two must stay the same.
 */
internal const val ARGS_PASSWORD = "ARGS_PASSWORD"

class CheckPasswordDialog : DialogFragment() {

    private lateinit var callback: Callback
    /**
     * Set only from the arguments in onCreateView, and read again by the OK handler, so the dialog
     * must be built through newInstance.
     */
    lateinit var password: Password

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.check_password_dialog, container, false)

        // Skipped when the fragment is not hosted as a dialog; requestFeature has to run before
        // the dialog's content is set, and onCreateView runs early enough for that.
        if (dialog != null && dialog!!.window != null) {
            dialog!!.setCanceledOnTouchOutside(false)
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        }

        arguments?.getParcelable<Password>(ARGS_PASSWORD)?.let {
            password = it

            // No prompt needed if already verified or the device still uses the default password
            if (it.isChecked) {
                callback.passwordOk()
                dismiss()
            } else if (it.defaultPassword == it.devicePassword) {
                callback.passwordOk()
                dismiss()
            }
        }

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<AppCompatButton>(R.id.button_ok).setOnClickListener {
            val passw = requireView().findViewById<EditText>(R.id.value_password).text.toString()
            // Exact, case-sensitive string match: with devicePassword "1234", typing "1234 " fails
            // and shows the error text.
            if (passw == password.devicePassword) {
                callback.passwordOk()
                dismiss()
            } else {
                requireView().findViewById<TextView>(R.id.text_wrong_password).visibility =
                    View.VISIBLE
            }
        }

        requireView().findViewById<AppCompatButton>(R.id.button_cancel).setOnClickListener {
            callback.passwordWrong()
            dismiss()
        }

        requireView().findViewById<EditText>(R.id.value_password)
            .addTextChangedListener(object : TextWatcher {
                // Hides the error on any edit, so the message only ever refers to the last
                // attempt.
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    requireView().findViewById<TextView>(R.id.text_wrong_password).visibility =
                        View.GONE
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                override fun afterTextChanged(p0: Editable?) {}
            })
    }

    /**
     * Call before showing the dialog, because onCreateView may already invoke passwordOk.
     */
    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    interface Callback {
        fun passwordOk()
        fun passwordWrong()
    }

    companion object {
        fun newInstance(password: Password): CheckPasswordDialog {
            return CheckPasswordDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(ARGS_PASSWORD, password)
                }
            }
        }
    }

    @Parcelize
    class Password(
        val isChecked: Boolean,
        val devicePassword: String,
        val defaultPassword: String
    ) : Parcelable
}
