/*
 * Backs the device chooser screen with LiveData: a two-second timer started at construction
 * republishes the current contents of the scanned-device map to uiDeviceList, while scanDevices
 * only flags a scan and turns the progress indicator on. The map is keyed by MAC address, so a
 * device appears once however often it is seen; addDevInfo reads it and logs each service data
 * entry of a scan result.
 */
package com.lorvizo.deviceconfigurator.ui.choose

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.lorvizo.deviceconfigurator.entity.BtDevices
import com.lorvizo.deviceconfigurator.ui.base.BaseViewModel
import com.lorvizo.deviceconfigurator.ui.datasensor.Data
import com.polidea.rxandroidble2.scan.ScanResult
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.inject.Inject

private val SERIAL_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
const val LIST_NAME = "LIST_NAME"
const val LIST_UUID = "LIST_UUID"

class ChooseBtDeviceViewModel @Inject constructor() : BaseViewModel() {

    override fun getTAG(): String = javaClass.simpleName

    var isScan = false

    val uiDeviceList = MutableLiveData<List<BtDevices>>()
    val uiProgressLiveData = MutableLiveData<Boolean>()
    val uiProgressConnectLiveData = MutableLiveData<Boolean>()
    val uiIsConnected = MutableLiveData<Boolean>()

    private val setScanDevices: MutableMap<String, BtDevices> = mutableMapOf()

    fun scanDevices() {
        isScan = true
        uiProgressLiveData.postValue(true)
    }

    private fun addDevInfo(result: ScanResult) {
        val currentTimeSeconds = System.currentTimeMillis() / 1000
        // Null when the MAC has no map entry yet; the log then prints null for mac and name.
        val scanBLESensor = setScanDevices[result.bleDevice.macAddress]
        val serviceData = result.scanRecord.serviceData
        serviceData.forEach {
            it.value?.let { data ->
                val batteryLevel = Data(data).getStringValue(0).toString()
            }

            Log.e(
                "scanDevices",
                "dev:{${scanBLESensor?.mac}} name:${scanBLESensor?.name}  uuid:${it.key} data:${it.value.contentToString()}"
            )
        }
    }

    init {
        updateUI()
    }

    fun updateUI() {
        // The first tick comes two seconds after subscribing, not at once; adding the subscription
        // to compositeDisposable is the only handle kept for stopping it.
        val disposable = Observable
            .interval(2, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                uiDeviceList.postValue(setScanDevices.values.toList())
            }
        compositeDisposable.add(disposable)
    }
}
