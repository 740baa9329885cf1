/*
 * Checks the step from the chooser to the device screen. A successful connect must open the device
 * activity with the tracker's name and MAC as extras and leave App's shared socket connected. A
 * failed connect must show conncetion_failed, hide the progress view and start no device activity.
 */
package com.lorvizo.deviceconfigurator.ui.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.lorvizo.deviceconfigurator.R;
import com.lorvizo.deviceconfigurator.Session;
import com.lorvizo.deviceconfigurator.standin.BluetoothTracker;
import com.lorvizo.deviceconfigurator.ui.App;
import com.lorvizo.deviceconfigurator.ui.MainDeviceActivityKt;
import java.util.UUID;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    @Test
    public void tappingTrackerOpensItsSocketAndTheDeviceScreenWithNameAndMac() throws Exception {
        // try-with-resources closes the session even when an assertion fails.
        try (Session session = Session.connect("217_000001", false)) {
            Intent intent = session.activity.getIntent();
            assertEquals("217_000001", intent.getStringExtra(MainDeviceActivityKt.EXTRA_NAME));
            assertEquals(Session.MAC, intent.getStringExtra(MainDeviceActivityKt.EXTRA_MAC));
            assertTrue(App.Companion.getMBTSocket().isConnected());
        }
    }

    @Test
    public void failedConnectShowsConnectionFailed() throws Exception {
        Session.resetDevice();
        BluetoothDevice tracker = BluetoothTracker.bond(Session.MAC, "217_000001");
        // A socket to the tracker is created and closed before the chooser runs; the test then
        // expects the app's own connect to fail.
        tracker.createRfcommSocketToServiceRecord(UUID.randomUUID()).close();
        ChooseBtDeviceActivity chooser = Robolectric.buildActivity(ChooseBtDeviceActivity.class).setup().get();
        chooser.findViewById(R.id.text_title).performClick();
        RecyclerView paired = chooser.findViewById(R.id.rv_device_connected);
        Session.layout(paired);
        // Taps the only paired row, which starts the connect attempt.
        paired.getChildAt(0).performClick();

        TextView status = chooser.findViewById(R.id.mBluetoothStatus);
        // The failure arrives asynchronously, so the test polls for the status text instead of
        // asserting at once.
        Session.waitUntil(() -> status.getText().toString().equals(chooser.getString(R.string.conncetion_failed)));
        assertEquals(View.GONE, chooser.findViewById(R.id.progress_connect).getVisibility());
        Intent started;
        // Drains every activity started on the application, since getNextStartedActivity removes
        // each one from the queue; an intent without a component cannot be the device screen.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertTrue(started.getComponent() == null || !started.getComponent().getClassName().endsWith("MainDeviceActivity"));
        }
    }
}
