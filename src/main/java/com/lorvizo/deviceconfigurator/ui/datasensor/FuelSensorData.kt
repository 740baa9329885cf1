package com.lorvizo.deviceconfigurator.ui.datasensor

/**
 * Refresh interval in milliseconds: 15000 is 15 seconds.
 */
const val differentTime: Long = 15000//таймер для обновления в мс

/**
 * Raw bytes of a fuel sensor's data characteristic.
 */
class FuelSensorData(val byteArray: ByteArray)
