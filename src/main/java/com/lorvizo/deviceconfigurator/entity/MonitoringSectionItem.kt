/*
 * Pairs an integer name with a string value for one monitoring line.
 */
package com.lorvizo.deviceconfigurator.entity

class MonitoringSectionItem(val name: Int, val value: String)
