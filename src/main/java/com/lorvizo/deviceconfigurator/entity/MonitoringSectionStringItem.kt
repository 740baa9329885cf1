package com.lorvizo.deviceconfigurator.entity

/**
 * A status row whose name is text, as built from the sensor lines.
 */
class MonitoringSectionStringItem(val name: String, val value: String)
