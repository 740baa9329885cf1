package com.lorvizo.deviceconfigurator.util

import android.content.Context
import java.io.IOException

class Util {

    /**
     * Text of an asset file, or null when there is no such asset.
     */
    fun getJsonFromAssets(context: Context, fileName: String): String? = try {
        context.assets.open(fileName).bufferedReader().use { it.readText() }
    } catch (e: IOException) {
        null
    }
}
