// Stand-in for RxBluetooth (com.github.ivbaranov.rxbluetooth), which no registry here serves.
// The app only declares a field of this type.
package com.github.ivbaranov.rxbluetooth

import android.bluetooth.BluetoothSocket

class BluetoothConnection(val socket: BluetoothSocket)
