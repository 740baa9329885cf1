/*
 * Start screen where the user picks how to reach the device: Bluetooth opens the device chooser,
 * and USB opens the main device screen directly. Both paths show a progress indicator before
 * starting the next activity, and onResume hides it when the user returns. The version label
 * doubles as a hidden trigger: after enough taps it plays a confetti animation.
 */
package com.lorvizo.deviceconfigurator.ui.usb

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.lorvizo.deviceconfigurator.R
import com.lorvizo.deviceconfigurator.databinding.ActivitySelectTypeDeviceBinding
import com.lorvizo.deviceconfigurator.ui.MainDeviceActivity
import com.lorvizo.deviceconfigurator.ui.base.DataBindingActivity
import com.lorvizo.deviceconfigurator.ui.choose.ChooseBtDeviceActivity
import com.google.android.material.snackbar.Snackbar
import com.plattysoft.leonids.ParticleSystem
import kotlinx.android.synthetic.main.activity_select_type_device.*

class SelectTypeDeviceActivity : DataBindingActivity<SelectTypeDeviceViewModel, ActivitySelectTypeDeviceBinding>() {

    private val TAG: String = SelectTypeDeviceActivity::class.java.simpleName

    // clicks on the version label left before the confetti is shown
    private var clickCounter = 20

    // Scoped to this activity through the base class factory, so the same view model instance
    // survives configuration changes.
    override fun provideViewModel(): SelectTypeDeviceViewModel =
        ViewModelProvider(this, viewModelFactory).get(SelectTypeDeviceViewModel::class.java)

    override fun provideLayoutId(): Int = R.layout.activity_select_type_device

    override fun provideLifecycleOwner() = this

    override fun getTAG() = TAG


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The version label shows the app's versionName from the package manager on a second line.
        text_version.text = "version\n" + packageManager.getPackageInfo(packageName, 0).versionName

        // Trace: taps 1 to 21 count 20 down to -1, and from the 22nd tap on, every tap fires the
        // confetti because the counter stays at -1.
        text_version.setOnClickListener {
            if (clickCounter < 0)
                fireShow()
            else clickCounter--
        }

    }

    private fun fireShow() {
        // At most 80 particles live at once, each for 10000 ms, and imageView5 emits them at 8 per
        // second.
        ParticleSystem(this, 80, R.drawable.animated_confetti, 10000)
            .setSpeedModuleAndAngleRange(0f, 0.3f, 90, 0)
            .setRotationSpeed(0f)
            .setAcceleration(0.00005f, 90)
            .emit(imageView5, 8)
    }

    // Shows a short Snackbar anchored to the container view.
    private fun showMessage(message: String){
        Snackbar.make(container,  message, Snackbar.LENGTH_SHORT)
            .show()
    }


    // The indicator shown here stays visible until onResume runs again for this screen.
    fun startBluetooth(view: View) {
        progress_connect.visibility = View.VISIBLE
        val intent = Intent(this, ChooseBtDeviceActivity::class.java)
        startActivity(intent)
    }


    fun startUSB(view: View) {
        progress_connect.visibility = View.VISIBLE
        // The intent is built through MainDeviceActivity's own factory rather than an explicit
        // Intent, as the Bluetooth path does.
        val intent = MainDeviceActivity.instance(this, null, null, true)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // This also runs on first start, so the indicator begins hidden.
        progress_connect.visibility = View.GONE
    }
}
