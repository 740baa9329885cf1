/*
 * Keeps one shared in-memory model of a connected tracker device and turns its text replies into
 * observable values. Raw input enters through setData, which splits it into lines. compareValue
 * logs each line and routes it by key to a decoder, which parses the semicolon-separated value and
 * posts the results to the MutableLiveData fields that observers read. Monitoring rows (CAN, I/O,
 * sensors, thermometers, Bluetooth) build up in insertion-ordered maps, and the whole list is
 * re-posted as a snapshot on each update. Save confirmation links itemForSavedConfig, set before a
 * save, to the later "SR" reply, and the single instance comes from instance() until clearSettings
 * drops it.
 */
package com.lorvizo.deviceconfigurator.entity

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.lorvizo.deviceconfigurator.R
import com.lorvizo.deviceconfigurator.ui.App
import com.lorvizo.deviceconfigurator.util.Decoder
import com.lorvizo.deviceconfigurator.util.SingleLiveData
import java.util.BitSet
import java.util.Calendar

/**
 * Only instance() can create objects, so all state lives in one object until clearSettings drops
 * the reference.
 */
class ArnaviDevice private constructor() {

    val TAG = javaClass.simpleName
    /**
     * Epoch milliseconds of the last setData call. It stays Long.MAX_VALUE until the first call,
     * even if that call carries null.
     */
    var lastTimeUpdate: Long = Long.MAX_VALUE
    val isOnline = MutableLiveData<Boolean>()

    val lat = MutableLiveData<Double>()
    val lon = MutableLiveData<Double>()

    val satCount = MutableLiveData<Int>()
    val satSpeed = MutableLiveData<Int>()
    val satHeight = MutableLiveData<Int>()
    val satHDOP = MutableLiveData<Int>()
    val satAzimuth = MutableLiveData<Int>()

    var id = MutableLiveData<String>()
    /**
     * Plain copy of the model number from the last DI line. It is null when that field is missing
     * or not an integer, and liveDeviceModelID posts the same value.
     */
    var deviceModelID: Int? = null
    var versionSW = MutableLiveData<String>()
    var liveDeviceModelID = MutableLiveData<Int>()

    val currentTime = MutableLiveData<String>()
    val timeUp = MutableLiveData<String>()

    val motionStatus = MutableLiveData<Motion>()
    val motionTime = MutableLiveData<Long>()

    val internalVoltage = MutableLiveData<Double>()
    val externalVoltage = MutableLiveData<Double>()

    val modemLevel = MutableLiveData<Int>()
    val modemStatusSim1 = MutableLiveData<Int>()
    val modemStatusSim2 = MutableLiveData<Int>()

    val modemICCID0 = MutableLiveData<String>()
    val modemICCID1 = MutableLiveData<String>()

    val bluetoothStatus = MutableLiveData<Int>()
    val bluetoothMAC = MutableLiveData<String>()

    val modemCountryCode = MutableLiveData<Int>()
    val modemOperatorCode = MutableLiveData<String>()
    val modemIMEI = MutableLiveData<String>()
    val modemCCIDSim = MutableLiveData<Int>()
    val modemStatus = MutableLiveData<Int>()
    val gpsStatus = MutableLiveData<Int>()

    val modemOperator = MutableLiveData<String>()
    val modemTimeSend = MutableLiveData<String>()
    val modemTimeWait = MutableLiveData<String>()

    val accelerometerStatus = MutableLiveData<Int>()

    val rawDeviceConfig = MutableLiveData<String>()

    val statusServer1 = MutableLiveData<Int>()
    val sendDataServer1 = MutableLiveData<Pair<String, Boolean>>()
    val sendFilesServer1 = MutableLiveData<Pair<String, Boolean>>()

    val statusServer2 = MutableLiveData<Int>()
    val sendDataServer2 = MutableLiveData<Pair<String, Boolean>>()
    val sendFilesServer2 = MutableLiveData<Pair<String, Boolean>>()

    val statusWebServer = MutableLiveData<Int>()

    val deviceFlagsConfig = MutableLiveData<Int>()
    val deviceFlagsSW = MutableLiveData<Int>()

    val listLogs = MutableLiveData<List<ItemLogs>>()
    val statusSaveSettings = MutableLiveData<Int>()
    val listConfigItem = MutableLiveData<DeviceConfig>()

    var password = ""
    var passwordDefaultDevice = "123456"


    val displayListCan = MutableLiveData<List<MonitoringSectionItem>>()
    /**
     * Keyed by the resource id passed as the item name. The LinkedHashMap keeps the order in which
     * each key first appeared, and a repeated key replaces its value in place.
     */
    private val listSectionCAN = linkedMapOf<Int, MonitoringSectionItem>()


    val displayListIO = MutableLiveData<List<MonitoringSectionIOItem>>()
    /**
     * Keyed by the third character of the pin key; see parsePin.
     */
    private val listSectionIO = linkedMapOf<Char, MonitoringSectionIOItem>()


    val displayListDUT = MutableLiveData<List<MonitoringSectionStringItem>>()
    private val listSectionDUT = linkedMapOf<String, MonitoringSectionStringItem>()

    val displayListTerm = MutableLiveData<List<MonitoringSectionStringItem>>()
    private val listSectionTerm = linkedMapOf<String, MonitoringSectionStringItem>()

    val displayListBluetooth = MutableLiveData<List<MonitoringSectionStringItem>>()
    private val listSectionBluetooth = linkedMapOf<String, MonitoringSectionStringItem>()

    /**
     * Receives the config item only after the device confirms a save with "=1".
     */
    val liveItemForSavedConfig : MutableLiveData<SingleLiveData<ArnaviConfigItem>> = MutableLiveData()

    /**
     * Posted through listLogs as this same list, not a copy, so observers share the list that
     * later lines keep appending to.
     */
    val tempListLog = mutableListOf<ItemLogs>()

    /**
     * Maps pin keys such as "IU2" (the line key without its first character) to their latest raw
     * value. Every pin in it is published again on each update.
     */
    private val mapPin = linkedMapOf<String, String>()
    /**
     * Must be set before the save command goes out so the "SR" reply can report it.
     * reportSavedParamsForDevice clears it on both "=1" and "=0".
     */
    var itemForSavedConfig: ArnaviConfigItem? = null

    var passwordIsChecked = false
    /**
     * Set to true only when an SF line arrives; nothing here resets it except clearSettings
     * leading to a new instance.
     */
    var configIsOk = false

    /**
     * Only clears the static reference, so the next instance() builds a fresh object. Observers
     * attached to the old object's LiveData are not moved to the new one.
     */
    fun clearSettings(){
        device = null
    }

    companion object {
        private var device: ArnaviDevice? = null

        /**
         * Creates the object lazily on first use, or again after clearSettings.
         */
        fun instance(): ArnaviDevice {
            if (device == null)
                device = ArnaviDevice()

            return device!!
        }
    }

    /**
     * Lines are separated by CR LF. A trailing separator yields an empty last line, which
     * compareValue still logs but which matches no branch.
     */
    fun setData(value: String?) {
        // Updated before the null check, so even a null or empty read counts as activity.
        lastTimeUpdate = Calendar.getInstance().timeInMillis

        value?.let {
            if (it.isNotEmpty()) {
                Log.d("RAW_IN", it)
                val lines: List<String> = it.split("\r\n")
                lines.forEach {
                    compareValue(it)
                }
            }
        }
    }

    /**
     * Logs the line first, so lines that later fail to parse still appear in the log. The key is
     * the text before the first "=" and the value is the text after it; anything after a second
     * "=" is lost.
     */
    private fun compareValue(value: String) {
        saveLog(value)
        val sp = value.split("=")
        try {
            // Branches test with contains, and the when stops at the first match. A new key whose
            // text includes an earlier key would be taken by the earlier branch, so place such
            // keys above the shorter ones.
            when {

                sp[0].contains(">GK") -> setCoordinates(sp[1])

                sp[0].contains(">GS") -> setGPSStatus(sp[1])

                sp[0].contains(">DN") -> setID(sp[1])

                sp[0].contains(">DI") -> setDeviceInfo(sp[1])

                sp[0].contains(">DF") -> decodeDF(sp[1])

                sp[0].contains(">TW") -> setDeviceTime(sp[1])

                sp[0].contains(">TM") -> setDeviceMove(sp[1])

                sp[0].contains(">PB") -> setDevicePower(sp[1])

                sp[0].contains(">ML") -> setModemLevel(sp[1])

                sp[0].contains(">MN") -> setModemIMEI(sp[1])

                sp[0].contains(">MC") -> setModemCCID(sp[1])

                sp[0].contains(">DS2") -> decodeDS2(sp[1])

                sp[0].contains(">MO") -> setModemOperator(sp[1])
                sp[0].contains(">MW") -> setModemWait(sp[1])
                sp[0].contains(">RW1") -> decodeRW1(sp[1])
                sp[0].contains(">RW2") -> decodeRW2(sp[1])
                sp[0].contains(">FS1") -> decodeFS1(sp[1])
                sp[0].contains(">FS2") -> decodeFS2(sp[1])

                sp[0].contains(">CA") -> decodeCA(sp[1])
                sp[0].contains(">CB") -> decodeCB(sp[1])
                sp[0].contains(">CC") -> decodeCC(sp[1])
                sp[0].contains(">CD") -> decodeCD(sp[1])
                sp[0].contains(">CE") -> decodeCE(sp[1])
                sp[0].contains(">CF") -> decodeCF(sp[1])
                sp[0].contains(">CG") -> decodeCG(sp[1])
                sp[0].contains(">CH") -> decodeCH(sp[1])
                sp[0].contains(">CI") -> decodeCI(sp[1])
                sp[0].contains(">CJ") -> decodeCJ(sp[1])
                sp[0].contains(">CK") -> decodeCK(sp[1])
                sp[0].contains(">CL") -> decodeCL(sp[1])
                sp[0].contains(">CM") -> decodeCM(sp[1])
                sp[0].contains(">CN") -> decodeCN(sp[1])
                sp[0].contains(">CO") -> decodeCO(sp[1])
                sp[0].contains(">CP") -> decodeCP(sp[1])
                sp[0].contains(">CR") -> decodeCR(sp[1])
                sp[0].contains(">CS") -> decodeCS(sp[1])
                sp[0].contains(">CQ") -> decodeCQ(sp[1])
                sp[0].contains(">CU") -> decodeCU(sp[1])
                sp[0].contains(">CV") -> decodeCV(sp[1])

                sp[0].contains(">SID0") -> decodeSID0(sp[1])
                sp[0].contains(">SID1") -> decodeSID1(sp[1])

                sp[0].contains(">LLS") -> decodeLLS(sp[1])
                sp[0].contains(">BTS") -> decodeBTS(sp[1])
                sp[0].contains(">OWT") -> decodeOWT(sp[1])

                sp[0].contains(">BLE") -> decodeBLE(sp[1])
                sp[0].contains(">BTM") -> decodeBTM(sp[1])


                // The whole line, key included, is posted as the raw config. configIsOk stays true
                // afterwards.
                sp[0].contains(">SF") -> {
                    configIsOk = true
                    processConfig(value)
                    Log.d(TAG, "Получил с устройства настройки")
                }
                // Matches any key containing "SR", with or without ">". It hands over the whole
                // line so the "=1" or "=0" check can see the separator.
                sp[0].contains("SR") -> setSaveSettings(value)

                // All I/O pin keys share addIOPin, which also needs the key because its letters
                // and digit become the item fields.
                sp[0].contains(">IU") -> addIOPin(sp[0], sp[1])
                sp[0].contains(">ID") -> addIOPin(sp[0], sp[1])
                sp[0].contains(">II") -> addIOPin(sp[0], sp[1])
                sp[0].contains(">IF") -> addIOPin(sp[0], sp[1])
                sp[0].contains(">IA") -> addIOPin(sp[0], sp[1])
                sp[0].contains(">IO") -> addIOPin(sp[0], sp[1])
                sp[0].contains(">I1") -> addIOPin(sp[0], sp[1])
                sp[0].contains(">O1") -> addIOPin(sp[0], sp[1])
                sp[0].contains(">OU") -> addIOPin(sp[0], sp[1])
                sp[0].contains(">OD") -> addIOPin(sp[0], sp[1])
                sp[0].contains(">OI") -> addIOPin(sp[0], sp[1])
                sp[0].contains(">OF") -> addIOPin(sp[0], sp[1])
                sp[0].contains(">OA") -> addIOPin(sp[0], sp[1])
                sp[0].contains(">OO") -> addIOPin(sp[0], sp[1])


            }
        } catch (e: Exception) {
            // Lines without "=" (sp[1] out of range), non-numeric numbers and short field lists
            // end here. The line is dropped without posting, but any values already posted before
            // the failure stay.
            return
        }
    }

    private fun setWriteServer1(s: String) {

    }


    /**
     * Scaled by 100: "123456" becomes "1234.56". CA to CD use this scale.
     */
    private fun decodeCA(s: String) {
        val value: Double = s.toDouble() / 100
        addSectionCan(MonitoringSectionItem(R.string.full_engine_running_time_1, value.toString()))
    }

    private fun decodeCB(s: String) {
        val value: Double = s.toDouble() / 100
        addSectionCan(MonitoringSectionItem(R.string.full_engine_running_time_2, value.toString()))
    }

    private fun decodeCC(s: String) {
        val value: Double = s.toDouble() / 100
        addSectionCan(MonitoringSectionItem(R.string.total_vehicle_mileage_1, value.toString()))
    }

    private fun decodeCD(s: String) {
        val value: Double = s.toDouble() / 100
        addSectionCan(MonitoringSectionItem(R.string.total_vehicle_mileage_2, value.toString()))
    }

    /**
     * Scaled by 10: "455" becomes "45.5", and "450" becomes "45.0" because Double.toString keeps
     * one decimal. CE, CF, CG, CR and CQ use this scale.
     */
    private fun decodeCE(s: String) {
        val value: Double = s.toDouble() / 10
        addSectionCan(MonitoringSectionItem(R.string.total_fuel_consumption_1, value.toString()))
    }

    private fun decodeCF(s: String) {
        val value: Double = s.toDouble() / 10
        addSectionCan(MonitoringSectionItem(R.string.total_fuel_consumption_2, value.toString()))
    }

    private fun decodeCG(s: String) {
        val value: Double = s.toDouble() / 10
        addSectionCan(MonitoringSectionItem(R.string.Fuel_level_in_the_tank, value.toString()))
    }

    /**
     * Passed through unscaled, as are CI to CP, CS and CU.
     */
    private fun decodeCH(s: String) {
        addSectionCan(MonitoringSectionItem(R.string.engine_speed, s))
    }

    private fun decodeCI(s: String) {
        addSectionCan(MonitoringSectionItem(R.string.engine_temperature, s))
    }

    private fun decodeCJ(s: String) {
        addSectionCan(MonitoringSectionItem(R.string.vehicle_speed, s))
    }

    private fun decodeCK(s: String) {
        addSectionCan(MonitoringSectionItem(R.string.axle_pressure_1, s))
    }

    private fun decodeCL(s: String) {
        addSectionCan(MonitoringSectionItem(R.string.axle_pressure_2, s))
    }

    private fun decodeCM(s: String) {
        addSectionCan(MonitoringSectionItem(R.string.axle_pressure_3, s))
    }

    private fun decodeCN(s: String) {
        addSectionCan(MonitoringSectionItem(R.string.axle_pressure_4, s))
    }

    private fun decodeCO(s: String) {
        addSectionCan(MonitoringSectionItem(R.string.axle_pressure_5, s))
    }

    private fun decodeCP(s: String) {
        addSectionCan(MonitoringSectionItem(R.string.alarm_controllers, s))
    }

    private fun decodeCR(s: String) {
        val value: Double = s.toDouble() / 10
        addSectionCan(MonitoringSectionItem(R.string.fuel_level_in_tank, value.toString()))
    }

    private fun decodeCS(s: String) {
        addSectionCan(MonitoringSectionItem(R.string.security_state_flags, s))
    }

    private fun decodeCQ(s: String) {
        val value: Double = s.toDouble() / 10
        addSectionCan(MonitoringSectionItem(R.string.instant_consumption, value.toString()))
    }

    private fun decodeCU(s: String) {
        addSectionCan(MonitoringSectionItem(R.string.level_adBlue, s))
    }

    /**
     * Semicolons become slashes, so "12;3" shows as "12/3".
     */
    private fun decodeCV(s: String) {
        addSectionCan(MonitoringSectionItem(R.string.can_program_number, s.replace(";", "/")))
    }

    /**
     * Posts a fresh list copy each time, so later map changes never alter a list an observer
     * already holds. If several posts happen before the main thread runs, LiveData delivers only
     * the last one.
     */
    private fun addSectionCan(monitoringSectionItem: MonitoringSectionItem) {
        listSectionCAN.put(monitoringSectionItem.name, monitoringSectionItem)
        displayListCan.postValue(listSectionCAN.values.toList())
    }

    private fun addSectionIO(monitoringSectionIOItem: MonitoringSectionIOItem) {
        listSectionIO.put(monitoringSectionIOItem.id, monitoringSectionIOItem)
        displayListIO.postValue(listSectionIO.values.toList())
    }

    private fun addSectionDUT(monitoringSectionStringItem: MonitoringSectionStringItem) {
        listSectionDUT.put(monitoringSectionStringItem.name, monitoringSectionStringItem)
        displayListDUT.postValue(listSectionDUT.values.toList())
    }

    private fun addSectionTerm(monitoringSectionTermItem: MonitoringSectionStringItem) {
        listSectionTerm.put(monitoringSectionTermItem.name, monitoringSectionTermItem)
        displayListTerm.postValue(listSectionTerm.values.toList())
    }

    private fun addSectionBluetooth(monitoringSectionItem: MonitoringSectionStringItem) {
        listSectionBluetooth.put(monitoringSectionItem.name, monitoringSectionItem)
        displayListBluetooth.postValue(listSectionBluetooth.values.toList())
    }

    private fun setSaveSettings(value: String) {
        reportSavedParamsForDevice(value)
    }

    private fun decodeSID0(s: String) {
        modemICCID0.postValue(s)
    }

    private fun decodeSID1(s: String) {
        modemICCID1.postValue(s)
    }

    /**
     * "=1" is tested first. A line containing neither leaves itemForSavedConfig untouched, so a
     * later reply can still report it.
     */
    private fun reportSavedParamsForDevice(result: String) {
        if (result.contains("=1")) {
            statusSaveSettings.postValue(R.string.saved)
            itemForSavedConfig?.let {
                // Wrapped in SingleLiveData before posting, then cleared, so a second "=1" line
                // posts nothing further.
                liveItemForSavedConfig.postValue(SingleLiveData(it))
                itemForSavedConfig = null
            }

        } else if (result.contains("=0")) {
            statusSaveSettings.postValue(R.string.canceled)
            itemForSavedConfig = null
        }
    }

    /**
     * Fields are the interface code, sensor number, a value shown as sent, a raw temperature byte,
     * and a fifth value. The fifth value is read as tenths of a volt for BLE and otherwise shown
     * as sent with title_hz. Example: "2;5;1000;250;33" gives the name "[BLE] " + sensor title +
     * "5" and the data "1000 | 3.3" + volt title + " | -6°С".
     */
    private fun decodeLLS(s: String) {

        try {
            val sp = s.split(";")

            val strName = StringBuilder()
            val strData = StringBuilder()

            // Unknown codes give an empty interface, so the name starts with "[] ".
            val interfaceDUT = when (sp[0]) {
                "0" ->"RS232"
                "1" ->"RS485"
                "2" ->"BLE"
                else -> ""
            }

            strName.append("[")
            strName.append(interfaceDUT)
            strName.append("] ")
            // App.resources may be null, and appending a null String writes the text "null".
            strName.append(App.resources?.getString(R.string.title_sensor))
            strName.append(sp[1])

            strData.append(sp[2])
            strData.append(" | ")

            if (interfaceDUT == "BLE"){
                strData.append(sp[4].toInt().toDouble() / 10)
                strData.append(App.resources?.getString(R.string.title_v))
            }else{
                strData.append(sp[4])
                strData.append(App.resources?.getString(R.string.title_hz))
            }

            strData.append(" | ")
            strData.append(decodeTemp(sp[3]))
            strData.append("°С")


            // Keyed by the whole name, so a different interface or sensor number gets its own row,
            // while the same pair replaces its row.
            addSectionDUT(MonitoringSectionStringItem(strName.toString(), strData.toString()))
        } catch (e: Exception) {
            Log.e(TAG, "error decode LLS: $s")

        }
    }

    /**
     * Fields are the sensor number, voltage in tenths, temperature, and a state in which only "1"
     * means closed. "3;36;21;1" gives "21°С | 3.6" + volt title + " | " + closed title. The
     * temperature is shown as sent, without decodeTemp.
     */
    private fun decodeBTS(s: String) {
        try {
            val sp = s.split(";")

            val strName = StringBuilder()
            val strData = StringBuilder()

            strName.append("[")
            strName.append("BTS")
            strName.append("] ")
            strName.append(App.resources?.getString(R.string.title_sensor))
            strName.append(sp[0])


            strData.append(sp[2])
            strData.append("°С")
            strData.append(" | ")
            strData.append(sp[1].toInt().toDouble() / 10)
            strData.append(App.resources?.getString(R.string.title_v))
            strData.append(" | ")

            if (sp[3] == "1")
                strData.append(App.resources?.getString(R.string.title_closed))
            else
                strData.append(App.resources?.getString(R.string.title_open))

            addSectionTerm(MonitoringSectionStringItem(strName.toString(), strData.toString()))
        } catch (e: Exception) {
            Log.e(TAG, "error decode BTS: $s")

        }
    }

    // Values of 128 and above are negative temperatures in a signed byte
    fun decodeTemp(tempStr:String):Int{
        if(tempStr.toInt() < 128) {
            return tempStr.toInt()
        }else{
            return tempStr.toInt()-256
        }
    }

    /**
     * Fields are id, model and temperature: "7;A;23" gives the title "OWT 7 [A]" with data "23
     * °С". The row shares the Term map with BTS rows, keyed by title.
     */
    private fun decodeOWT(s: String) {
        try {
            val sp = s.split(";")

            val strData = StringBuilder()

            val id = sp[0]
            val model = sp[1]

            strData.append(sp[2])
            strData.append(" °С")

            val title = "OWT $id [$model]"
            addSectionTerm(MonitoringSectionStringItem(title, strData.toString()))

        } catch (e: Exception) {
            Log.e(TAG, "error decode OWT: $s")

        }
    }

    private fun decodeRW1(s: String) {
        decodeRW(s, sendDataServer1)
    }

    private fun decodeRW2(s: String) {
        decodeRW(s, sendDataServer2)
    }

    /**
     * Fields are the send, write and count counters; the fourth field is only checked. Equal
     * counters give "100 %" with true, and any other case gives false with a percentage. For
     * example, send 250 and write 1000 give 100 * 250 / 1000 = "25.00 %", while send 900, write
     * 100 and count 1000 give 100 * 800 / 1000 = "80.00 %".
     */
    private fun decodeRW(s: String, liveData: MutableLiveData<Pair<String, Boolean>>) {
        try {
            val sp = s.split(";")
            val send = sp[0].toDouble()
            val write = sp[1].toDouble()
            val count = sp[2].toDouble()
            // The fourth field must be present and numeric
            sp[3].toDouble()

            if (write == send) {
                liveData.postValue(Pair("100 %", true))
            } else {
                if (write > send) {
                    val out: Double = (100 * (send / write))
                    // String.format uses the default locale, so the decimal separator may be a
                    // comma.
                    val str = String.format("%.2f", out)
                    liveData.postValue(Pair("$str %", false))
                } else if (write < send) {
                    val out: Double = (100 * (send - write) / count)
                    val str = String.format("%.2f", out)
                    liveData.postValue(Pair("$str %", false))
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "error decode RW: $s")

        }
    }

    private fun decodeFS1(s: String) {
        decodeFS(s, sendFilesServer1)
    }

    private fun decodeFS2(s: String) {
        decodeFS(s, sendFilesServer2)
    }

    /**
     * Same field layout and true/false meaning as decodeRW, but the percentage here is computed
     * from the distance between the counters relative to count.
     */
    private fun decodeFS(s: String, liveData: MutableLiveData<Pair<String, Boolean>>) {
        try {
            val sp = s.split(";")
            val send = sp[0].toDouble()
            val write = sp[1].toDouble()
            val count = sp[2].toDouble()
            // The fourth field must be present and numeric
            sp[3].toDouble()

            if (write == send) {
                liveData.postValue(Pair("100 %", true))
            } else {
                if (write > send) {
                    // Example: send 100, write 300, count 1000 gives 100 * (1 - 200 / 1000) = "80.00
                    // %".
                    val out = (100 * (1 - ((write - send) / count)))
                    val str = String.format("%.2f", out)
                    liveData.postValue(Pair("$str %", false))
                } else if (write < send) {
                    // Example: send 900, write 100, count 1000 gives 100 * (1 - (100 + 100) / 1000) =
                    // "80.00 %".
                    val out = (100 * (1 - (((count - send) + write) / count)))
                    val str = String.format("%.2f", out)
                    liveData.postValue(Pair("$str %", false))
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "error decode FS: $s")

        }
    }

    /**
     * Fields are id, model and RSSI: "A1;M;-70" gives the title "BLE A1" and the text "M [-70
     * dBm]". Rows are keyed by title, so a repeated id updates its row.
     */
    private fun decodeBLE(s: String) {
        try {
            val sp = s.split(";")

            val id = sp[0]
            val model = sp[1]
            val rssi = sp[2]

            val title = "BLE $id"
            val desc = "$model [$rssi dBm]"

            addSectionBluetooth(MonitoringSectionStringItem(title, desc))
        } catch (e: Exception) {

            Log.e(TAG, "error decode BLE: $s")

        }
    }

    private fun decodeBTM(s: String) {
        bluetoothMAC.postValue(s)
    }

    /**
     * TYPE_DEFAULT marks a line received from the device; sent commands use ItemLogs.TYPE_IS_SEND.
     */
    private fun saveLog(value: String, type: Int = ItemLogs.TYPE_DEFAULT) {
        // Appends a timestamped entry and posts tempListLog itself, so the log grows for every
        // line received or command sent.
        Log.d("deviceSettings", "params:" + value)
        val date = Calendar.getInstance().time
        tempListLog.add(ItemLogs(value, date, type))
        listLogs.postValue(tempListLog)
    }

    /**
     * Clears the shared list without posting. Observers already holding that list see it empty
     * only when they next read it or on the next saveLog post.
     */
    fun clearLog() {
        tempListLog.clear()
    }

    /**
     * Uses each ItemLogs toString, one entry per line, oldest first.
     */
    fun getLogs(): String {
        val outString = StringBuilder()
        tempListLog.forEach {
            outString.append(it)
            outString.append("\n")
        }
        return outString.toString()
    }

    /**
     * Called for outgoing commands so they appear in the same log as replies.
     */
    fun saveLogsSendCommand(command: String) {
        saveLog(command, ItemLogs.TYPE_IS_SEND)
    }

    private fun processConfig(setString: String) {
        rawDeviceConfig.postValue(setString)
    }

    private fun addIOPin(pin: String, value: String) {
        // Drops only the first character, so the key must start with ">": ">IU2=5" stores "5"
        // under "IU2". Any exception thrown later by parsePin reaches compareValue's catch.
        val pinKey = pin.substring(1)
        mapPin[pinKey] = value
        parsePin()
    }

    private fun parsePin() {
        // Rebuilds an item for every stored pin on each update: from "IU2" it takes id '2' and the
        // letters 'I' and 'U'. Pins with the same third character share one listSectionIO entry,
        // and the pin later in mapPin order wins. Each item posts its own list.
        for (item in mapPin) {
            addSectionIO(MonitoringSectionIOItem(item.key[2], item.key[0], item.key[1], item.value))
        }
    }

    private fun decodeDS(str: String) {
        try {
            val strBit = Integer.toBinaryString(str.toInt()).reversed()

            val statusGSM_1 = strBit[0] == '0'
            val statusGSM_2 = strBit[1] == '0'
            val statusGSM_3 = strBit[2] == '0'
            val statusGSM_4 = strBit[3] == '0'
            val statusGSM_5 = strBit[4] == '0'
            val statusGSM_6 = strBit[5] == '0'
            val statusGSM_7 = strBit[6] == '0'
            val statusSIM_1 = strBit[7] == '0'
            val statusSIM_2 = strBit[8] == '0'
            val statusSIM_3 = strBit[9] == '0'
            val statusSIM_4 = strBit[10] == '0'
            val statusSIM_5 = strBit[11] == '0'
            val statusSIM_6 = strBit[12] == '0'
            val statusSensor_1 = strBit[13] == '0'
            val statusSensor_2 = strBit[14] == '0'
            val statusSensor_3 = strBit[15] == '0'
            val statusSensor_4 = strBit[16] == '0'
            val statusSensor_5 = strBit[17] == '0'
            val statusSensor_6 = strBit[18] == '0'


        } catch (e: Exception) {

        }
    }

    /**
     * "12;3;4" gives deviceModelID 12 and version "12.3.04", because a one-character third field
     * gets a leading zero; "12;3;15" gives "12.3.15". The second dot is always added, so a lone
     * "12" gives "12..".
     */
    private fun setDeviceInfo(str: String) {
        Log.e("deviceSettings", "Device INFO: " + str)
        val splitStr = str.split(";")
        val builder = StringBuilder()
        splitStr.getOrNull(0)?.let {
            deviceModelID = it.toIntOrNull()
            builder.append(it)
            builder.append(".")
        }
        // Posted even when the model field is absent or non-numeric; observers then receive null.
        liveDeviceModelID.postValue(deviceModelID)

        splitStr.getOrNull(1)?.let {
            builder.append(it)
        }
        builder.append(".")
        splitStr.getOrNull(2)?.let {
            if (it.length == 1) builder.append(0)
            builder.append(it)
        }

        versionSW.postValue(builder.toString())
    }

    /**
     * Each field goes through Decoder.decodeStatusConfig; a non-numeric field passes null to it.
     */
    private fun decodeDF(str: String) {
        val splitStr = str.split(";")

        splitStr.getOrNull(0)?.let {
            deviceFlagsConfig.postValue(Decoder.decodeStatusConfig(it.toIntOrNull()))
        }

        splitStr.getOrNull(1)?.let {
            deviceFlagsSW.postValue(Decoder.decodeStatusConfig(it.toIntOrNull()))
        }
    }


    /**
     * Converts millivolts to volts: "12500;4100" gives external 12.5 and internal 4.1. A
     * non-numeric field throws out to compareValue after any earlier value is already posted.
     */
    private fun setDevicePower(str: String) {
        val splitStr = str.split(";")

        splitStr.getOrNull(0)?.let {
            externalVoltage.postValue(it.toDouble() / 1000)
        }

        splitStr.getOrNull(1)?.let {
            internalVoltage.postValue(it.toDouble() / 1000)
        }
    }

    /**
     * Each field goes to its own Decoder function; a missing field leaves that value unchanged.
     */
    private fun setDeviceTime(str: String) {
        val splitStr = str.split(";")

        splitStr.getOrNull(0)?.let {
            currentTime.postValue(Decoder.decodeDate(it));
        }

        splitStr.getOrNull(1)?.let {
            timeUp.postValue(Decoder.decodeUpTime(it));
        }
    }

    /**
     * Fields are level, country code and operator code. The operator text is built from fields 1
     * and 2 together, and both exist once field 2 does.
     */
    private fun setModemLevel(str: String) {
        val splitStr = str.split(";")

        splitStr.getOrNull(0)?.let {
            modemLevel.postValue(it.toIntOrNull());
        }

        splitStr.getOrNull(1)?.let {
            modemCountryCode.postValue(it.toIntOrNull());
        }

        splitStr.getOrNull(2)?.let {
            modemOperatorCode.postValue(Decoder.decodeGsmOperator(splitStr[1], splitStr[2]));
        }
    }

    private fun setModemIMEI(str: String) {
        modemIMEI.postValue(str)
    }

    /**
     * Non-numeric text posts null.
     */
    private fun setModemCCID(str: String) {
        modemCCIDSim.postValue(str.toIntOrNull())
    }

    // Status word: each bit range below holds one subsystem state
    private fun decodeDS2(str: String) {
        // Each status starts at 0 and keeps it if parsing fails or its bits are all zero, so the
        // posts at the end always run.
        var statusGLONAS = 0
        var statusGSM = 0
        var reserve0 = 0
        var statusSIM1 = 0
        var statusSIM2 = 0
        var statusServer0 = 0
        var statusServer1 = 0
        var statusServer2 = 0
        var reserve3 = 0
        var statusAccelerometer = 0
        var reserve5 = 0
        var reserve6 = 0
        var statusBluetooth = 0
        var reserve8 = 0

        try {
            // The decimal word becomes binary text and then a BitSet in which bit i is bit i of
            // the number, counting from the least significant end.
            val strBit = Integer.toBinaryString(str.toInt())

            val statusBit: BitSet = createBitSetFromString(strBit)

            // get(from, to) copies the bits down to index 0, and toByteArray is little-endian, so
            // each range of up to three bits lands in byte 0. An all-zero range gives an empty
            // array, and the status stays 0. For example, word 5 (binary 101) gives GLONAS bits
            // {0} = 1, and GSM range 2..4 holds {2}, which shifts to {0} = 1.
            statusBit.get(0, 2).toByteArray().takeIf { it.isNotEmpty() }?.let {
                statusGLONAS = it[0].toInt()
            }

            statusBit.get(2, 5).toByteArray().takeIf { it.isNotEmpty() }?.let {
                statusGSM = it[0].toInt()
            }

            statusBit.get(5, 6).toByteArray().takeIf { it.isNotEmpty() }?.let {
                reserve0 = it[0].toInt()
            }

            statusBit.get(6, 9).toByteArray().takeIf { it.isNotEmpty() }?.let {
                statusSIM1 = it[0].toInt()
            }

            statusBit.get(9, 12).toByteArray().takeIf { it.isNotEmpty() }?.let {
                statusSIM2 = it[0].toInt()
            }

            statusBit.get(12, 14).toByteArray().takeIf { it.isNotEmpty() }?.let {
                statusServer0 = it[0].toInt()
            }

            statusBit.get(14, 16).toByteArray().takeIf { it.isNotEmpty() }?.let {
                statusServer1 = it[0].toInt()
            }

            statusBit.get(16, 18).toByteArray().takeIf { it.isNotEmpty() }?.let {
                statusServer2 = it[0].toInt()
            }

            statusBit.get(18, 20).toByteArray().takeIf { it.isNotEmpty() }?.let {
                reserve3 = it[0].toInt()
            }


            statusBit.get(20, 22).toByteArray().takeIf { it.isNotEmpty() }?.let {
                statusAccelerometer = it[0].toInt()
            }

            statusBit.get(22, 23).toByteArray().takeIf { it.isNotEmpty() }?.let {
                reserve5 = it[0].toInt()
            }

            statusBit.get(23, 25).toByteArray().takeIf { it.isNotEmpty() }?.let {
                reserve6 = it[0].toInt()
            }

            statusBit.get(25, 26).toByteArray().takeIf { it.isNotEmpty() }?.let {
                statusBluetooth = it[0].toInt()
            }

            statusBit.get(25, 28).toByteArray().takeIf { it.isNotEmpty() }?.let {
                reserve8 = it[0].toInt()
            }

        } catch (e: Exception) {
            Log.e(TAG, e.message)
        }

        // Each raw status is mapped through its Decoder function before posting.
        gpsStatus.postValue(Decoder.decodeGPS(statusGLONAS))

        modemStatusSim1.postValue(Decoder.decodeSimStatus(statusSIM1))
        modemStatusSim2.postValue(Decoder.decodeSimStatus(statusSIM2))

        modemStatus.postValue(Decoder.decodeStatusGSM(statusGSM))

        bluetoothStatus.postValue(Decoder.decodeBluetooth(statusBluetooth))

        accelerometerStatus.postValue(Decoder.decodeAccelerometer(statusAccelerometer))

        // The this. prefix is needed because the locals statusServer1 and statusServer2 shadow the
        // fields of the same name.
        this.statusServer1.postValue(Decoder.decodeStatusServer(statusServer1))
        this.statusServer2.postValue(Decoder.decodeStatusServer(statusServer2))
        statusWebServer.postValue(Decoder.decodeStatusServer(statusServer0))
    }

    // Bit 0 of the set is the last character of the binary string
    private fun createBitSetFromString(s: String): BitSet {
        // Example: "110" sets bit 1 from index 1 and bit 2 from index 0, giving {1, 2}, which is
        // the number 6.
        val bitSet = BitSet(s.length)
        var i = s.length - 1
        while (i >= 0) {
            if (s[i] == '1')
                bitSet.set(s.length - i - 1)
            i--
        }
        return bitSet
    }

    /**
     * Only the first field is used.
     */
    private fun setModemOperator(str: String) {
        str.split(";").getOrNull(0)?.let {
            modemOperator.postValue(it)
        }
    }

    /**
     * Both fields are posted as text, unparsed.
     */
    private fun setModemWait(str: String) {
        val splitStr = str.split(";")

        splitStr.getOrNull(0)?.let {
            modemTimeSend.postValue(it)
        }

        splitStr.getOrNull(1)?.let {
            modemTimeWait.postValue(it)
        }
    }

    /**
     * "2;340" posts PARK and 340; a non-numeric time posts null.
     */
    private fun setDeviceMove(str: String) {
        val splitStr = str.split(";")

        splitStr.getOrNull(0)?.let {
            motionStatus.postValue(parseMotion(it))
        }

        splitStr.getOrNull(1)?.let {
            motionTime.postValue(it.toLongOrNull())
        }
    }

    /**
     * Unknown codes fall back to NOT_MOVE, the same result as "1".
     */
    private fun parseMotion(str: String): Motion {
        when (str) {
            "0" -> return Motion.MOVE
            "1" -> return Motion.NOT_MOVE
            "2" -> return Motion.PARK
            "3" -> return Motion.STOP
            else -> return Motion.NOT_MOVE
        }
    }

    private fun setID(str: String) {
        id.postValue(str)
        Log.e("deviceSettings", "Device ID: " + str)

    }

    /**
     * Five fields, in order: count, speed, height, HDOP and azimuth. Non-numeric fields post null,
     * and missing ones leave the old value.
     */
    private fun setGPSStatus(str: String) {
        val splitStr = str.split(";")

        splitStr.getOrNull(0)?.let {
            satCount.postValue(it.toIntOrNull())
        }

        splitStr.getOrNull(1)?.let {
            satSpeed.postValue(it.toIntOrNull())
        }

        splitStr.getOrNull(2)?.let {
            satHeight.postValue(it.toIntOrNull())
        }

        splitStr.getOrNull(3)?.let {
            satHDOP.postValue(it.toIntOrNull())
        }

        splitStr.getOrNull(4)?.let {
            satAzimuth.postValue(it.toIntOrNull())
        }
    }

    /**
     * Both fields are required. lat is posted before lon is parsed, so a bad longitude still
     * leaves the new latitude posted.
     */
    private fun setCoordinates(str: String) {
        val splitStr = str.split(";")
        lat.postValue(splitStr[0].toDouble());
        lon.postValue(splitStr[1].toDouble());
    }

    /**
     * These are member extensions, usable only with this object in scope. They change the current
     * list in place and assign it through value, which LiveData allows only on the main thread.
     */
    operator fun <T> MutableLiveData<ArrayList<T>>.plusAssign(values: List<T>) {
        val value = this.value ?: arrayListOf()
        value.addAll(values)
        this.value = value
    }

    /**
     * Single-element form of the above; a null current value starts a new ArrayList.
     */
    operator fun <T> MutableLiveData<ArrayList<T>>.plusAssign(values: T) {
        val value = this.value ?: arrayListOf()
        value.add(values)
        this.value = value
    }
}
