/*
 * Lists the six status states a device can report, ONLINE through UNKNOWN.
 */
package com.lorvizo.deviceconfigurator.ui.home

enum class Status {

    ONLINE,
    OFFLINE,
    STABILISATION,
    STABLY,
    NEED_CALIBRATION,
    UNKNOWN

}
