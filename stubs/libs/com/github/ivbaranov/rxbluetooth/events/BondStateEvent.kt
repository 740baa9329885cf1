// Stand-in for RxBluetooth (com.github.ivbaranov.rxbluetooth), which no registry here serves.
// A bond state change of a Bluetooth device; the app reads its state.
package com.github.ivbaranov.rxbluetooth.events

class BondStateEvent(val state: Int)
