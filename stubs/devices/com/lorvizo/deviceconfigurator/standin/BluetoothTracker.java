package com.lorvizo.deviceconfigurator.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import java.util.Collections;
import org.robolectric.shadows.ShadowBluetoothSocket;

/**
 * Makes the tracker stand-in one of Robolectric's Bluetooth devices: a bonded device with the
 * tracker's name on an enabled adapter, and, once the app has opened its RFCOMM socket, the
 * stand-in answering on that socket's streams.
 */
public final class BluetoothTracker {

    private BluetoothTracker() {}

    public static BluetoothDevice bond(String mac, String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        return device;
    }

    public static Thread attach(TrackerStandIn tracker, BluetoothSocket socket) {
        ShadowBluetoothSocket shadow = shadowOf(socket);
        return tracker.serve(shadow.getOutputStreamSink(), shadow.getInputStreamFeeder());
    }
}
