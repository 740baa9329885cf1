package com.lorvizo.deviceconfigurator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.lorvizo.deviceconfigurator.entity.ArnaviDevice;
import com.lorvizo.deviceconfigurator.standin.BluetoothTracker;
import com.lorvizo.deviceconfigurator.standin.ConfigServerStandIn;
import com.lorvizo.deviceconfigurator.standin.TrackerStandIn;
import com.lorvizo.deviceconfigurator.ui.App;
import com.lorvizo.deviceconfigurator.ui.MainDeviceActivity;
import com.lorvizo.deviceconfigurator.ui.choose.ChooseBtDeviceActivity;
import com.lorvizo.deviceconfigurator.ui.usb.SelectTypeDeviceActivity;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Test helper: the app connected over Bluetooth to the tracker stand-in, with the config server stand-in up. */
public final class Session implements AutoCloseable {

    public static final String MAC = "00:11:22:33:44:55";

    public final TrackerStandIn tracker = new TrackerStandIn();
    public ConfigServerStandIn server;
    public SelectTypeDeviceActivity launcher;
    public ChooseBtDeviceActivity chooser;
    public MainDeviceActivity activity;

    /** Runs the main looper until the condition holds, failing after 20 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clears the shared device state and grants the chooser's permissions, so Dexter answers at once. */
    public static void resetDevice() {
        ArnaviDevice.Companion.instance().clearSettings();
        App.Companion.setMBTSocket(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH);
    }

    /** From the launcher's Bluetooth button: opens the chooser, refreshes, taps the bonded tracker and opens the device screen it starts. */
    public static Session connect(String name, boolean withServer) throws Exception {
        resetDevice();
        Session session = new Session();
        if (withServer) {
            session.server = new ConfigServerStandIn(RuntimeEnvironment.getApplication().getString(R.string.config_server_url));
        }
        try {
            session.open(name);
        } catch (RuntimeException | Error e) {
            session.close();
            throw e;
        }
        return session;
    }

    private void open(String name) {
        BluetoothTracker.bond(MAC, name);
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launcher = Robolectric.buildActivity(SelectTypeDeviceActivity.class, launch).setup().get();
        launcher.findViewById(R.id.button_bluetooth).performClick();
        chooser = Robolectric.buildActivity(ChooseBtDeviceActivity.class, nextStarted(ChooseBtDeviceActivity.class)).setup().get();
        chooser.findViewById(R.id.text_title).performClick();
        RecyclerView paired = chooser.findViewById(R.id.rv_device_connected);
        layout(paired);
        paired.getChildAt(0).performClick();
        Intent started = nextStarted(MainDeviceActivity.class);
        BluetoothTracker.attach(tracker, App.Companion.getMBTSocket());
        activity = Robolectric.buildActivity(MainDeviceActivity.class, started).setup().get();
    }

    /** Waits for the app to start an activity of the given class, skipping any other it starts. */
    public static Intent nextStarted(Class<?> activity) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(activity.getName()));
        return started[0];
    }

    /** Lets the activity's first poll go out: its ">I 0" follows 3 s after start. */
    public void firstPoll() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    public static void layout(android.view.View view) {
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Override
    public void close() {
        tracker.stop();
        if (server != null) server.stop();
    }
}
