/*
 * Turns a discovered BLE device's GATT service list into a Sensor that carries the characteristics
 * it recognises. The companion's instance method resets outParams and asks displayGattServices to
 * walk every service and characteristic, which lets determineType set the device type along the
 * way. It then flattens the per-service groups into one list and attaches it to the sensor built
 * by fabricType. The companion also holds process-wide state shared by every Sensor: cached fuel
 * and thermal readings, name, version, authorization flag and confirmed password. Each instance
 * keeps its own parameter rows plus a string-keyed map of raw byte payloads.
 */
package com.lorvizo.deviceconfigurator.entity

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import com.lorvizo.deviceconfigurator.ui.datasensor.FuelSensorData
import com.lorvizo.deviceconfigurator.ui.datasensor.FuelSensorInfo
import com.lorvizo.deviceconfigurator.ui.datasensor.FuelSensorSettings
import com.lorvizo.deviceconfigurator.ui.datasensor.ThermSensorData
import com.lorvizo.deviceconfigurator.ui.datasensor.ThermSensorInfo
import com.lorvizo.deviceconfigurator.ui.datasensor.ThermSensorSettings
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.RxBleDeviceServices

abstract class Sensor {

    /**
     * Companion properties exist once per process, so a value written through one sensor is seen
     * by every other sensor and by code that holds none.
     */
    companion object {

        var sensorVersion: String? = null
        var sensorName: String? = null
        var sensorAuthorized: Boolean = false
        var fuelCacheData: FuelSensorData? = null
        var fuelCacheInfo: FuelSensorInfo? = null
        var fuelCacheSettings: FuelSensorSettings? = null
        var thermCacheData: ThermSensorData? = null
        var thermCacheInfo: ThermSensorInfo? = null
        var thermCacheSettings: ThermSensorSettings? = null
        var confirmedPass:  String = "00000000"

        private var devType: DeviceType = DeviceType.UNKNOWN

        private lateinit var outClass: Sensor
        var outParams: MutableList<HashMap<String, String>> = mutableListOf()

        /**
         * outParams starts a new list on each call, so the returned sensor's params hold only this
         * device's rows.
         */
        fun instance(dev: RxBleDeviceServices): Sensor {
            outParams = mutableListOf()
            val gattGroups = displayGattServices(dev.bluetoothGattServices)

            // Groups arrive one per service in discovery order, and flattening keeps that order,
            // so params lists characteristics service by service.
            gattGroups.forEach { items ->
                if (items.isNotEmpty()) {
                    items.forEach { outParams.add(it) }
                }
            }
            // devType keeps its value from any earlier scan, and is UNKNOWN until a scanned service
            // UUID contains "5243".
            outClass = fabricType(devType)
            outClass.params = outParams
            return outClass
        }

        /**
         * Returns one list per service, each holding a LIST_NAME/LIST_UUID map for every
         * characteristic whose UUID maps to a known name.
         */
        private fun displayGattServices(gattServices: List<BluetoothGattService>): List<ArrayList<HashMap<String, String>>> {
            val LIST_NAME = "LIST_NAME"
            val LIST_UUID = "LIST_UUID"


            val gattServiceData: MutableList<HashMap<String, String>> = mutableListOf()
            val gattCharacteristicData: MutableList<ArrayList<HashMap<String, String>>> =
                mutableListOf()
            val mGattCharacteristics: MutableList<BluetoothGattCharacteristic> = mutableListOf()


            // Loops through available GATT Services.
            for (gattService in gattServices) {
                val currentServiceData: HashMap<String, String> = HashMap()
                val serviceUuid = gattService.uuid.toString()
                // This runs for each service before its characteristics are read, so a single
                // matching service anywhere in the list is enough to switch devType to
                // FUEL_SENSOR.
                determineType(serviceUuid)
                currentServiceData[LIST_NAME] = getNameForUuid(serviceUuid)
                currentServiceData[LIST_UUID] = serviceUuid
                gattServiceData.add(currentServiceData)
                val gattCharacteristicGroupData = ArrayList<HashMap<String, String>>()
                val gattCharacteristics = gattService.characteristics
                val charas = ArrayList<BluetoothGattCharacteristic>()

                // Loops through available Characteristics.
                for (gattCharacteristic in gattCharacteristics) {
                    charas.add(gattCharacteristic)
                    val currentCharaData = HashMap<String, String>()
                    val charUuid = gattCharacteristic.uuid.toString()
                    // A characteristic whose UUID contains none of the five patterns gets no row;
                    // for example, one containing 2de2 yields a row named PASSWORD.
                    if(getNameForUuid(charUuid) != ""){
                        currentCharaData[LIST_NAME] = getNameForUuid(charUuid)
                        currentCharaData[LIST_UUID] = charUuid
                        gattCharacteristicGroupData.add(currentCharaData)
                    }

                }
                mGattCharacteristics.addAll(charas)
                // This is added even when the group is empty, so the result always has exactly one
                // entry per service.
                gattCharacteristicData.add(gattCharacteristicGroupData)
            }
            return gattCharacteristicData
        }

        private fun determineType(uuid: String) {
            // This is a plain substring test, so the digits can match at any position in the UUID
            // string.
            if (uuid.contains("5243")) {
                devType = DeviceType.FUEL_SENSOR
            }
        }

        /**
         * Every branch constructs a FuelSensor, so the chosen device type does not change the
         * class that is returned.
         */
        private fun fabricType(devType: DeviceType): Sensor {
            when (devType) {
                DeviceType.FUEL_SENSOR -> return FuelSensor()
                DeviceType.UNKNOWN -> return FuelSensor()
                else -> {
                    return FuelSensor()
                }
            }

        }

        /**
         * The first matching pattern wins, so a UUID containing both 2de0 and 2de3 maps to DATA.
         * UUID.toString gives lowercase hex, which suits these lowercase patterns. Each result is
         * the enum constant's name, for example "SETTINGS".
         */
        private fun getNameForUuid(uuid: String): String {
            when {
                uuid.contains("2de0") -> return Params.DATA.toString()
                uuid.contains("2de1") -> return Params.INFO.toString()
                uuid.contains("2de2") -> return Params.PASSWORD.toString()
                uuid.contains("2de3") -> return Params.SETTINGS.toString()
                uuid.contains("2de4") -> return Params.COMMAND.toString()

                else -> return ""
            }


        }
    }


    private var mac: String? = null
    /**
     * Reading this before it has been assigned throws UninitializedPropertyAccessException.
     */
    lateinit var device: RxBleDevice
    var params: MutableList<HashMap<String, String>> =  mutableListOf()
    private val byteMapData: MutableMap<String, ByteArray> = mutableMapOf()


    fun getDeviceMAC(): String? {
        return mac
    }


    enum class Params(string: String) {
        DATA("DATA"),
        INFO("INFO"),
        PASSWORD("PASSWORD"),
        SETTINGS("SETTINGS"),
        COMMAND("COMMAND"),
        ANY("ANY");
    }

    enum class DeviceType {
        FUEL_SENSOR, UNKNOWN
    }


    fun addData(pair: Pair<String, ByteArray>) {
        // A repeated key replaces the earlier byte array rather than keeping both.
        byteMapData[pair.first] = pair.second
    }

    fun getData(key: String ) {
        byteMapData[key]
    }


}
