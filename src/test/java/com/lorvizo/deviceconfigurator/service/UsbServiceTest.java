/*
 * Runs the device screen in USB mode against a UsbService built by Robolectric. The service's
 * binder is registered before the activity starts, so the activity binds to it even though it is
 * created later. One test attaches an emulated tracker and expects the identity request and a
 * parsed id; the other has no USB device and expects the warning dialog.
 */
package com.lorvizo.deviceconfigurator.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.widget.TextView;
import com.lorvizo.deviceconfigurator.R;
import com.lorvizo.deviceconfigurator.Session;
import com.lorvizo.deviceconfigurator.entity.ArnaviDevice;
import com.lorvizo.deviceconfigurator.standin.TrackerStandIn;
import com.lorvizo.deviceconfigurator.standin.UsbTracker;
import com.lorvizo.deviceconfigurator.ui.MainDeviceActivity;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UsbServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<UsbService> service;
    private MainDeviceActivity activity;

    /** The device screen in USB mode, bound to a UsbService that is not yet created. */
    @Before
    public void openDeviceScreenInUsbMode() {
        Session.resetDevice();
        service = Robolectric.buildService(UsbService.class);
        // Must precede building the activity: its bindService call only receives this binder if it
        // is registered first.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, UsbService.class), service.get().onBind(new Intent()));
        activity = Robolectric.buildActivity(MainDeviceActivity.class,
                MainDeviceActivity.Companion.instance(app, null, null, true)).setup().get();
    }

    @Test
    public void attachedTrackerIsReadyAndTalksToTheDevice() {
        UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        // The device is added with permission granted (true) before create(), so the service finds
        // it while starting.
        shadowOf(usb).addOrUpdateUsbDevice(UsbTracker.device(), true);
        service.create();
        ShadowLooper.idleMainLooper();
        assertTrue(UsbService.Companion.getSERVICE_CONNECTED());
        assertEquals(app.getString(R.string.usb_ready),
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());

        TrackerStandIn tracker = new TrackerStandIn();
        // The service keeps its USB connection in a private field, so reflection is used to wire
        // the tracker to it.
        UsbTracker.attach(tracker, ReflectionHelpers.<UsbDeviceConnection>getField(service.get(), "connection"));
        // Advances the main looper by three seconds so delayed work runs and the first request
        // reaches the tracker.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ArnaviDevice device = ArnaviDevice.Companion.instance();
        Session.waitUntil(() -> "000001".equals(device.getId().getValue()));
        assertEquals(">I 0", tracker.received().get(0));
        service.destroy();
    }

    @Test
    public void noDeviceShowsNoUsbDialog() {
        // No USB device was added, so starting the service ends in the dialog titled with the
        // no-USB text.
        service.create();
        ShadowLooper.idleMainLooper();

        assertEquals(app.getString(R.string.no_USB_connected),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        service.destroy();
    }
}
