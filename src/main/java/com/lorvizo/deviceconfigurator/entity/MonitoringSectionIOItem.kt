/*
 * Holds one monitoring entry as id, inputOutput and type characters plus a string value.
 */
package com.lorvizo.deviceconfigurator.entity

class MonitoringSectionIOItem(val id: Char, val inputOutput: Char, val type: Char, val value: String)
