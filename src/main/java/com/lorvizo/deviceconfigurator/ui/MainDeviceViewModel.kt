/*
 * Holds the state shared by the device screens. It loads the UI description for a device type from
 * the server, falls back to JSON stored from an earlier response, and turns it into the tab list.
 * Raw configuration text from the device is decoded into a map that fills the UI config and
 * ArnaviDevice.listConfigItem. allDataReaded is posted once both the tabs and the device map are
 * non-empty, and a timer started in init posts ArnaviDevice.isOnline every minute.
 */
package com.lorvizo.deviceconfigurator.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.lorvizo.deviceconfigurator.di.net.ServiceNetwork
import com.lorvizo.deviceconfigurator.di.net.response.ResponseDeviceType
import com.lorvizo.deviceconfigurator.entity.ArnaviConfigSections
import com.lorvizo.deviceconfigurator.entity.ArnaviDevice
import com.lorvizo.deviceconfigurator.entity.DeviceConfigSeparator
import com.lorvizo.deviceconfigurator.entity.JsonConfig
import com.lorvizo.deviceconfigurator.entity.JsonConfigDb
import com.lorvizo.deviceconfigurator.entity.UIConfig
import com.lorvizo.deviceconfigurator.entity.ui.ArnaviConfigTabsUI
import com.lorvizo.deviceconfigurator.ui.base.BaseViewModel
import com.google.gson.Gson
import io.reactivex.Observable
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Время без обновлений от устройства (мс), после которого оно считается отключенным
 */
const val differenceTimeDisconnect = 5000L

/**
 * Scoped as a singleton, so its LiveData and uiConfig are shared across injections; changeDevice
 * resets them with postValue.
 */
@Singleton
class MainDeviceViewModel @Inject constructor(private val serviceNetwork: ServiceNetwork) : BaseViewModel() {

    /**
     * Set by loadUIConfigFromServer and used only for the clipboard and toast in copyToClipBoard.
     * While it is null, copying is skipped.
     */
    private var context: Context? = null
    private val TAG: String = javaClass.simpleName

    /**
     * Built from the latest server or stored response. Until it is set, processDeviceConfig
     * returns without decoding and getListParamsForConfigTabs posts null.
     */
    private var uiConfig: UIConfig? = null

    /**
     * Показать ошибку если json не декодировался
     */
    val errorDecodeConfig = MutableLiveData<String>()

    /**
     * Показать Snackbar декодированных данных
     */
    val messageDecodeSnackBar = MutableLiveData<String>()

    /**
     * Список табов для показа
     */
    val uiListTabsConfig = MutableLiveData<List<ArnaviConfigTabsUI>?>()


    /**
     * Список параметров для определенного таба
     */
    val uiListParamsForTabs = MutableLiveData<List<ArnaviConfigSections>?>()

    /**
     * Канал для информирования UI об окончании чтения данных з сервера и устройства
     */
    val allDataReaded = MutableLiveData<Boolean>()

    /**
     * Текущий язык телефона
     */
    val lang = Locale.getDefault().language

    /**
     * Инициализация шины девайсов
     */
    val device = ArnaviDevice.instance()

    init {
        timerConnection()
    }

    override fun getTAG(): String = TAG

    /**
     * Проверка состояния соединения с устройством
     *
     */
    fun timerConnection() {
        //проверяем соединение 1 раз в минуту
        val timer = Observable.interval(60, TimeUnit.SECONDS)
                .subscribe({

                    val currentMillis = Calendar.getInstance().timeInMillis
                    // Example: a last update 7000 ms ago exceeds the 5000 ms limit and posts
                    // false, while 3000 ms ago posts true. postValue is used because interval
                    // emits off the main thread.
                    if ((currentMillis - device.lastTimeUpdate) > differenceTimeDisconnect) {
                        device.isOnline.postValue(false)
                    } else {
                        device.isOnline.postValue(true)
                    }
                },
                        { throwable -> Log.e("RSSI ", throwable.message.toString()) })



        compositeDisposable.add(timer)
    }

    /**
     * Загрузка конфига с сервера по ИД типа устройства
     *
     */

    fun loadUIConfigFromServer(typeId: Int, context: Context) {
        // The activity passes its application context, which is kept for later clipboard use.
        this.context = context

        compositeDisposable.add(
                serviceNetwork.getConfiguration(typeId).subscribe(
                        { responseDeviceType ->
                            val jsonStr = responseDeviceType.toString()
                            val deviceType: ResponseDeviceType? = Gson().fromJson(jsonStr, ResponseDeviceType::class.java)
                            if (deviceType != null) {
                                // A missing data field throws here. RxJava routes an exception
                                // from this handler to the error handler, which loads the stored
                                // JSON, so a response is stored only below, once it has parsed.
                                uiConfig = UIConfig(deviceType.data!!, lang)
                                uiListTabsConfig.postValue(uiConfig?.getUISections())
                            }
                            // Kept so loadLocalJson can fall back to it when a later request
                            // fails.
                            JsonConfigDb.saveJson(JsonConfig(typeId, jsonStr))
                            // Covers a device map that arrived first: if it is already non-empty,
                            // this posts allDataReaded.
                            checkReadedDataFromDevice()


                        }
                ) { throwable ->
                    Log.e(TAG, "loadParamsFromServer", throwable)
                    loadLocalJson(typeId)
                }
        )
    }


    fun checkReadedDataFromDevice() {
        val uiListTabsConfig = this.uiListTabsConfig.value
        val uiConfigLoaded: Boolean = uiListTabsConfig != null && uiListTabsConfig.isNotEmpty()

        val deviceConfig = device.listConfigItem.value
        val mapConfig = deviceConfig?.mapConfig
        val configDataLoaded = mapConfig != null && mapConfig.isNotEmpty()



        // allDataReaded is only ever set to true here; changeDevice resets it to false.
        if (uiConfigLoaded && configDataLoaded) {
            allDataReaded.postValue(true)
        }
    }

    /**
     * Получаем список секций для показа в табе
     *
     */
    fun getListParamsForConfigTabs(tabID: String) {
        val listParams: List<ArnaviConfigSections>? = uiConfig?.getParamsListSettings(tabID)
        uiListParamsForTabs.postValue(listParams)
    }

    fun processDeviceConfig(rawConfigFromDevice: String, typeId: Int) {
        Log.d(TAG, typeId.toString())
        Log.d(TAG, rawConfigFromDevice)
        Log.d(TAG, "Начинаю читать даннеы об устройстве с сервера")

        // Device text that arrives while uiConfig or its json is null is neither decoded nor kept.
        if (uiConfig?.json != null) {
            try {
                // A null result leaves uiConfig and listConfigItem unchanged. value is set
                // directly because the activity calls this from a LiveData observer on the main
                // thread.
                var config = DeviceConfigSeparator(rawConfigFromDevice).separate()
                if (config != null) {
                    uiConfig?.setConfigFromDevice(config.mapConfig)
                    device.listConfigItem.value = config
                }
                checkReadedDataFromDevice()
                Log.d(TAG,"Параметры данных получены с сервера")
            } catch (e: DeviceConfigSeparator.DecodeException) {
                // A decode failure copies the message to the clipboard with a toast instead of
                // posting errorDecodeConfig.
                copyToClipBoard(e.message.toString())
            }

        }
    }

    private fun copyToClipBoard(msg: String) {
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText("mac", msg)
        clipboard?.setPrimaryClip(clip)
        Toast.makeText(context, "Ошибка декодирования настроек. Ошибка скопирована в буфер обмена", Toast.LENGTH_SHORT).show()
    }

    private fun loadLocalJson(typeId: Int) {
        val localJson: String? = JsonConfigDb.getJsonConfigById(typeId)
        // Gson returns null for a null string, so a type with no stored JSON ends in
        // errorDecodeConfig, which the activity shows as a dialog.
        val deviceType: ResponseDeviceType? = Gson().fromJson(localJson, ResponseDeviceType::class.java)
        if (deviceType != null) {
            try {
                uiConfig = UIConfig(deviceType.data!!, lang)
                uiListTabsConfig.postValue(uiConfig?.getUISections())
                checkReadedDataFromDevice()
            } catch (e: DeviceConfigSeparator.DecodeException) {
                copyToClipBoard(e.message.toString())
            }
        } else {
            errorDecodeConfig.postValue("Ошибка загрузки локальной конфигурации")
        }
    }
}
