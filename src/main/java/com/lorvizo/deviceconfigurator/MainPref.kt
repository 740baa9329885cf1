/*
 * Keeps the app's settings in shared preferences through Kotpref delegates, so each property reads
 * and writes its stored value, falling back to its default until set.
 */
package com.lorvizo.deviceconfigurator

import com.chibatching.kotpref.KotprefModel
import java.util.TreeSet

object MainPref : KotprefModel() {
    var deviceMac by stringPref("00:11:22:33:44:55")
    var stepFuel by intPref(10)
    var tatirovkaValue by stringPref()
    var comment by stringPref("")
    var json216 by stringPref()
    var json217 by stringPref()
    var json218 by stringPref()
    var json219 by stringPref()
    var json220 by stringPref()
    var json221 by stringPref()
    var json222 by stringPref()
    var json223 by stringPref()
    var json5 by stringPref()
    /**
     * Being a val, this set is changed in place rather than reassigned; it starts as an empty
     * TreeSet.
     */
    val jsonConfigList by stringSetPref { TreeSet<String>() }
}
