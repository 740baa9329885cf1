/*
 * Lists four motion states: MOVE, NOT_MOVE, PARK and STOP.
 */
package com.lorvizo.deviceconfigurator.entity

enum class Motion {
    MOVE,
    NOT_MOVE,
    PARK,
    STOP,
}
