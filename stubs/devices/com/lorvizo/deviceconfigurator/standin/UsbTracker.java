package com.lorvizo.deviceconfigurator.standin;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbInterface;
import java.io.OutputStream;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

/**
 * Makes the tracker stand-in a USB serial device for Robolectric: one interface with a bulk IN and
 * a bulk OUT endpoint, and, once the app has opened it, the stand-in answering on the connection.
 * Robolectric fills a USB request only when all its bytes have come, so the IN endpoint's packets
 * are one byte long.
 */
public final class UsbTracker {

    private UsbTracker() {}

    public static UsbDevice device() {
        UsbInterface serial = new UsbInterface(0, 0, "serial", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        serial.setEndpoints(new UsbEndpoint[] {
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 1, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "serial", 0, 50);
        configuration.setInterfaces(new UsbInterface[] {serial});
        return new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0483, 0x5740, 0, 0, 0, "stand-in",
                "tracker", "1.0", new UsbConfiguration[] {configuration}, "000001",
                false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "000001";
                    }
                });
    }

    public static Thread attach(TrackerStandIn tracker, UsbDeviceConnection connection) {
        ShadowUsbDeviceConnection shadow = shadowOf(connection);
        OutputStream toApp = new OutputStream() {
            @Override
            public void write(int b) {
                shadow.writeIncomingData(new byte[] {(byte) b});
            }
        };
        return tracker.serve(shadow.getOutgoingDataStream(), toApp);
    }
}
