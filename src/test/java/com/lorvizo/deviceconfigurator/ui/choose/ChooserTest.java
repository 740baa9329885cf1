/*
 * Checks the Bluetooth device chooser under Robolectric. Each test starts from one bonded tracker
 * on an enabled adapter, opens ChooseBtDeviceActivity through its lifecycle and reads back the
 * views it fills. Discovered devices are injected as ACTION_FOUND broadcasts that carry a name, a
 * type and an RSSI, and the lists are read from the rows bound in the RecyclerViews. Other tests
 * turn Bluetooth, the adapter or GPS off before opening, to check the message shown in each case.
 */
package com.lorvizo.deviceconfigurator.ui.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.snackbar.Snackbar;
import com.lorvizo.deviceconfigurator.R;
import com.lorvizo.deviceconfigurator.Session;
import com.lorvizo.deviceconfigurator.standin.BluetoothTracker;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ChooserTest {

    /**
     * The default adapter, fetched after bonding so that tests see the enabled state
     * BluetoothTracker.bond set.
     */
    private BluetoothAdapter adapter;

    @Before
    public void bondTracker() {
        // Clears device state left by an earlier test before bonding, so every test starts with
        // exactly one paired device, named "217_000001".
        Session.resetDevice();
        BluetoothTracker.bond(Session.MAC, "217_000001");
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    private ChooseBtDeviceActivity open() {
        // setup() drives the activity through create, start and resume before returning it, so
        // anything those callbacks start has already begun.
        return Robolectric.buildActivity(ChooseBtDeviceActivity.class).setup().get();
    }

    private static List<String> names(RecyclerView list) {
        // Lays the list out first so that its bound children exist; only rows attached as children
        // are read, in display order.
        Session.layout(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private void found(ChooseBtDeviceActivity activity, String mac, String name, int type, short rssi) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setType(type);
        // The receiver gets the same extras a platform scan result carries; the RSSI is put in as
        // a short because that is the extra's type.
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_RSSI, rssi));
        // Idling the main looper delivers the broadcast before the caller asserts anything.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void grantedPermissionsListPairedAndFoundTrackersBySignal() {
        ChooseBtDeviceActivity activity = open();
        // Waits for discovery, which the activity starts on its own once it is open.
        Session.waitUntil(adapter::isDiscovering);

        // The paired list shows "217_000001" as "ID  000001 [217]": the part after the underscore
        // follows "ID  ", and the prefix goes in brackets.
        assertEquals(List.of("ID  000001 [217]"), names(activity.findViewById(R.id.rv_device_connected)));

        found(activity, "00:00:00:00:00:01", "218_000003", BluetoothDevice.DEVICE_TYPE_CLASSIC, (short) -80);
        found(activity, "00:00:00:00:00:02", "INT4_000002", BluetoothDevice.DEVICE_TYPE_DUAL, (short) -40);
        found(activity, "00:00:00:00:00:03", "Phone", BluetoothDevice.DEVICE_TYPE_CLASSIC, (short) -30);
        found(activity, "00:00:00:00:00:04", "217_000009", BluetoothDevice.DEVICE_TYPE_LE, (short) -20);
        // Only two of the four found devices are expected. "Phone" fails the name filter, and the
        // LE-only device is left out. The other two are ordered strongest RSSI first, so INT4 at
        // -40 comes before 218 at -80.
        assertEquals(List.of("ID  000002 [INT4]", "ID  000003 [218]"), names(activity.findViewById(R.id.rv_device)));

        adapter.cancelDiscovery();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh);
        // The refresh listener is read from SwipeRefreshLayout's private field and called
        // directly, in place of a pull gesture; discovery, cancelled just before, must be running
        // again afterwards.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        assertTrue(adapter.isDiscovering());
    }

    @Test
    public void filterAcceptsTrackerNamesOnly() {
        ChooseBtDeviceActivity activity = open();
        // One device object is reused and only its name changes between checks; each name is also
        // the assertion message, so a failure shows which name broke the rule.
        String[] accepted = {"217_000001", "INT4_12", "SKT_1", "L3_7", "\u04105_2", "123_456789"};
        String[] rejected = {"Phone", "12_4567890", "1234567890", "abc_456789", "217000001"};
        for (String name : accepted) {
            BluetoothDevice device = adapter.getRemoteDevice("00:00:00:00:01:00");
            shadowOf(device).setName(name);
            assertTrue(name, activity.filterDevice(device));
        }
        for (String name : rejected) {
            BluetoothDevice device = adapter.getRemoteDevice("00:00:00:00:01:00");
            shadowOf(device).setName(name);
            assertFalse(name, activity.filterDevice(device));
        }
    }

    @Test
    public void bluetoothOffOffersToTurnItOn() {
        // Must come after the setup bond, which enables the adapter.
        shadowOf(adapter).setEnabled(false);
        ChooseBtDeviceActivity activity = open();
        // After the title click and a looper idle, the snackbar must read "Bluetooth not on", and
        // its action must request enabling through startActivityForResult.
        activity.findViewById(R.id.text_title).performClick();
        ShadowLooper.idleMainLooper();

        TextView snackbarText = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Bluetooth not on", snackbarText.getText().toString());
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void noAdapterShowsBluetoothNotFound() {
        // Marks Bluetooth as unsupported before the activity opens, so the status text must become
        // bluetooth_not_found.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        ChooseBtDeviceActivity activity = open();
        activity.findViewById(R.id.text_title).performClick();

        assertEquals(activity.getString(R.string.bluetooth_not_found),
                ((TextView) activity.findViewById(R.id.mBluetoothStatus)).getText().toString());
    }

    @Test
    public void gpsOffAsksToTurnItOn() {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        // The GPS provider is disabled before opening, so opening alone must raise a dialog whose
        // message is disabled_gps.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        open();

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.disabled_gps), message.getText().toString());
    }
}
