/*
 * Injected view model for the selection screen, holding a LiveData for config decode error
 * messages and the device from ArnaviDevice.instance().
 */
package com.lorvizo.deviceconfigurator.ui.usb

import androidx.lifecycle.MutableLiveData
import com.lorvizo.deviceconfigurator.entity.ArnaviDevice
import com.lorvizo.deviceconfigurator.ui.base.BaseViewModel
import javax.inject.Inject

class SelectTypeDeviceViewModel @Inject constructor(): BaseViewModel() {

    private val TAG: String = SelectTypeDeviceViewModel::class.java.simpleName

    override fun getTAG() = TAG

    val errorDecodeConfig = MutableLiveData<String>()


    val device = ArnaviDevice.instance()


}
