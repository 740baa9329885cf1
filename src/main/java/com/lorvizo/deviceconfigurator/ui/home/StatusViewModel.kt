/*
 * Holds the home status screen's UI state as public MutableLiveData fields that a view can observe
 * and post to, and receives a ServiceNetwork through constructor injection. The fields cover a
 * progress flag, a text message, the latest bond state event and a device ID.
 */
package com.lorvizo.deviceconfigurator.ui.home

import androidx.lifecycle.MutableLiveData

import com.lorvizo.deviceconfigurator.di.net.ServiceNetwork
import com.lorvizo.deviceconfigurator.ui.base.BaseViewModel
import com.github.ivbaranov.rxbluetooth.BluetoothConnection
import com.github.ivbaranov.rxbluetooth.events.BondStateEvent

import javax.inject.Inject

const val MTU_THERMOMETER: Int = 200
const val WORKER_TAG_THERMOMETER = "DataWorker"

class StatusViewModel @Inject constructor(
        private val serviceNetwork: ServiceNetwork
) : BaseViewModel() {


    override fun getTAG(): String =
        this::class.java.simpleName

    /**
     * Must be assigned from outside before any read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bluetoothConnection: BluetoothConnection

    val uiProgressLiveData = MutableLiveData<Boolean>()
    val uiString = MutableLiveData<String>()
    val uiState = MutableLiveData<BondStateEvent>()
    val deviceID = MutableLiveData<String>()

    init {
        getState()
    }

    private fun getState() {

    }
}
