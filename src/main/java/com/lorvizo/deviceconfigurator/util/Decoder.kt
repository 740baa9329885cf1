package com.lorvizo.deviceconfigurator.util

import android.annotation.SuppressLint
import android.text.format.DateFormat
import androidx.annotation.StringRes
import com.lorvizo.deviceconfigurator.R
import java.util.Calendar
import java.util.Locale

/**
 * Turns raw device status values into readable text: GSM operator names from country and operator
 * codes, epoch seconds into a date, seconds into uptime, and numeric status codes into Android
 * string resource ids or fixed Russian text. All members are stateless functions on a singleton
 * object, so they can be called in any order. Unmatched codes fall back to an empty string, an
 * unknown-value resource or fixed text rather than throwing, except decodeDate on non-numeric
 * input.
 */
object Decoder {
    /**
     * Matches the country code exactly but tests the operator with a substring contains, top to
     * bottom, so the first listed code found anywhere in the operator string wins. For example,
     * country "250" with operator "120" contains both "12" and "20" and returns Baykal, because
     * "12" is checked first. An unknown country or no match returns an empty string.
     */
    fun decodeGsmOperator(country: String, operator: String): String =
        when (country) {
            "250" -> when {
                operator.contains("01") -> "Russia, MTS (МТС)"
                operator.contains("02") -> "Russia, MegaFon (Мегафон)"
                operator.contains("03") -> "Russia, NCC"
                operator.contains("05") -> "Russia, ETK"
                operator.contains("06") -> "Russia, Skylink (Скайлинк)"
                operator.contains("07") -> "Russia, SMARTS"
                operator.contains("09") -> "Russia, Skylink (Скайлинк)"
                operator.contains("10") -> "Russia, DTC"
                operator.contains("11") -> "Russia, Yota"
                operator.contains("12") -> "Russia, Baykal (Байкал)"
                operator.contains("13") -> "Russia, KUGSM"
                operator.contains("15") -> "Russia, SMARTS"
                operator.contains("16") -> "Russia, NTC"
                operator.contains("17") -> "Russia, Utel"
                operator.contains("19") -> "Russia, Indigo"
                operator.contains("20") -> "Russia, Tele2 (Теле2)"
                operator.contains("23") -> "Russia, Mobicom"
                operator.contains("28") -> "Russia, Beeline (Билайн)"
                operator.contains("32") -> "Russia, Win Mobile"
                operator.contains("35") -> "Russia, MOTIV"
                operator.contains("37") -> "Russia, ZAO Kodotel"
                operator.contains("38") -> "Russia, Tambov GSM "
                operator.contains("39") -> "Russia, Utel"
                operator.contains("44") -> "Russia, Stuvtelesot"
                operator.contains("50") -> "Russia, MTS (МТС)"
                operator.contains("92") -> "Russia, MTS - Primtelefon"
            operator.contains("93") -> "Russia, Telecom XXI "
            operator.contains("99") -> "Russia, Beeline (Билайн)"
                else -> ""
            }
            "255" -> when {
                operator.contains("01") -> "Ukraine, Vodafone"
                operator.contains("02") -> "Ukraine, Beeline"
                operator.contains("03") -> "Ukraine, Kyivstar"
                operator.contains("04") -> "Ukraine, Intertelecom"
                operator.contains("05") -> "Ukraine, Golden Telecom"
                operator.contains("06") -> "Ukraine, life:)"
                operator.contains("07") -> "Ukraine, Ukrtelecom"
                operator.contains("21") -> "Ukraine, PEOPLEnet"
                operator.contains("23") -> "Ukraine, ITC"
                operator.contains("25") -> "Ukraine, Newtone"
                operator.contains("39") -> "Ukraine, Golden Telecom GSM"
                operator.contains("50") -> "Ukraine, Ukrainian Mobile Communications"
                operator.contains("67") -> "Ukraine, Kyivstar"
            operator.contains("68") -> "Ukraine, Wellcom"
                else -> ""
            }
            "257" -> when {
                // Must stay ahead of "01": "501" also contains "01", so moving this line lower
                // would make "501" return Velcom.
                operator.contains("501") -> "Belarus, BelCel JV"
                operator.contains("01") -> "Belarus, Velcom"
                operator.contains("02") -> "Belarus, MTS"
                operator.contains("03") -> "Belarus, DIALLOG"
                operator.contains("04") -> "Belarus, life :)"
                else -> ""
            }
            else -> ""
        }

    /**
     * Treats the string as Unix epoch seconds and scales it to milliseconds, so "60" becomes
     * 60000. toLong throws NumberFormatException on non-numeric input. The calendar uses the
     * default time zone, so the same input prints differently on devices set to other zones.
     */
    fun decodeDate(time: String): String {
        val c = Calendar.getInstance(Locale.ENGLISH)
        c.timeInMillis = (time.toLong()) * 1000
        return DateFormat.format("dd.MM.yyyy HH:mm:ss", c).toString()
    }

    @SuppressLint("DefaultLocale")
    fun decodeUpTime(totalSecs: String): String? {
        // Returns null for input that is not an Int. Hours are not wrapped at 24, so 3725 gives
        // 01:02:05 and 90000 gives 25:00:00.
        val totalSeconds = totalSecs.toIntOrNull() ?: return null
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

    /**
     * Unlike the Int-based decoders below, this takes the status as a string and returns fixed
     * Russian text rather than a resource id, so the text is not localised. Any other string gives
     * the generic unknown text.
     */
    fun decodeModemStatus(status: String): String =
        when (status) {
            "0" -> "неизвестное состояние"
            "1" -> "поиск сети"
            "2" -> "зарегистрирован в сети"
            "3" -> "проверка GPRS сервиса"
            "4" -> "GPRS сервис активирован"
            "5" -> "соединение с сервером"
            "6" -> "на связи с сервером"
            "7" -> "есть подтверждение пакетов"
            "8" -> "резерв"
            else -> "неизвестно"
        }

    /**
     * Returns a string resource id for the caller to resolve. Codes 4 and 7 both map to the
     * reserve text, and anything outside 0 to 7 maps to unknown.
     */
    fun decodeSimStatus(status: Int) =
        when (status) {
            0 -> R.string.value_no_sim_card
            1 -> R.string.value_registration
            2 -> R.string.value_network_search
            3 -> R.string.value_registration_rejected
            4 -> R.string.value_reserve
            5 -> R.string.value_roaming_registration
            6 -> R.string.value_pin_error
            7 -> R.string.value_reserve
            else -> R.string.value_unknown
        }

    fun decodeGPS(status: Int) =
        when (status) {
            0 -> R.string.value_off
            1 -> R.string.value_on
            2 -> R.string.value_satellite_search
            3 -> R.string.value_3d_fix
            else -> R.string.value_unknown
        }

    fun decodeStatusServer(status: Int) =
        when (status) {
            0 -> R.string.value_not_used
            1 -> R.string.value_connection_establishing
            2 -> R.string.value_establish_connection
            3 -> R.string.value_reserve
            else -> R.string.value_unknown
        }

    fun decodeStatusGSM(status: Int) =
        when (status) {
            0 -> R.string.value_off
            1 -> R.string.value_on
            2 -> R.string.value_at_ok
            3 -> R.string.value_gprs_activation
            4 -> R.string.value_gprs_ok
            else -> R.string.value_unknown
        }

    fun decodeBluetooth(status: Int) =
        when (status) {
            0 -> R.string.value_off
            1 -> R.string.value_on
            else -> R.string.value_unknown
        }

    fun decodeAccelerometer(status: Int) =
        when (status) {
            0 -> R.string.value_parking
            1 -> R.string.value_movement
            2 -> R.string.value_error
            3 -> R.string.value_self_test_error
            else -> R.string.value_unknown
        }

    /**
     * The only decoder taking a nullable code: null falls to the else branch and yields the
     * unknown text.
     */
    @StringRes
    fun decodeStatusConfig(status: Int?): Int =
        when (status) {
            0 -> R.string.value_no_jobs
            1 -> R.string.value_require
            2 -> R.string.value_confirmation
            3 -> R.string.value_send_to_web
            else -> R.string.value_unknown
        }
}
