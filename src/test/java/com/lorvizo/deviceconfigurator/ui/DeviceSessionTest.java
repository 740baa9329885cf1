/*
 * Runs whole sessions over a shadowed Bluetooth socket. Session.connect pairs the device screen
 * with a tracker and a config-server stub, and closes them when the try block ends. The tests
 * follow the polls and config download, split reads, type detection from the device name, fallback
 * to a stored config, decode errors, the status screen, menu commands, back-press disconnect, the
 * log console and the periodic offline check. They share the device singleton and App's socket, so
 * each step waits on Session.waitUntil or idles the looper before asserting.
 */
package com.lorvizo.deviceconfigurator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorvizo.deviceconfigurator.R;
import com.lorvizo.deviceconfigurator.Session;
import com.lorvizo.deviceconfigurator.entity.ArnaviDevice;
import com.lorvizo.deviceconfigurator.entity.ByteDecoder;
import com.lorvizo.deviceconfigurator.entity.JsonConfig;
import com.lorvizo.deviceconfigurator.entity.JsonConfigDb;
import com.lorvizo.deviceconfigurator.standin.ConfigServerStandIn;
import com.lorvizo.deviceconfigurator.ui.usb.SelectTypeDeviceActivity;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceSessionTest {

    @After
    public void resetSchedulers() {
        // Undoes the computation-scheduler override from the offline test so the TestScheduler
        // cannot stall later tests.
        RxJavaPlugins.reset();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static ArnaviDevice device() {
        return ArnaviDevice.Companion.instance();
    }

    /**
     * Waits for id "000001" to prove the status answer was parsed, then idles the looper so
     * screens bound to the device have drawn it.
     */
    private static Session statusRead(Session session) {
        session.firstPoll();
        Session.waitUntil(() -> "000001".equals(device().getId().getValue()));
        ShadowLooper.idleMainLooper();
        return session;
    }

    @Test
    public void pollsStatusThenConfigAndReadsBoth() throws Exception {
        try (Session session = Session.connect("217_000001", true)) {
            session.firstPoll();
            Session.waitUntil(() -> Boolean.TRUE.equals(session.activity.getViewModel().getAllDataReaded().getValue()));

            // Order matters: the status request goes before the full-settings request, and the
            // config document is fetched once, for the type in the name prefix.
            assertEquals(List.of(">I 0", ">D 15;0"), session.tracker.received());
            assertEquals(List.of("/217.json"), session.server.requested());
            // Record 3 holds the device name as a 16-byte string.
            assertEquals("TRACKER-1", ByteDecoder.INSTANCE.decode(
                    device().getListConfigItem().getValue().getMapConfig().get(3), "string", 16, null));
            assertEquals(session.activity.getString(R.string.config_from_device_read),
                    text(session.activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
        }
    }

    @Test
    public void textSplitOverReadsReachesTheDeviceWhole() throws Exception {
        try (Session session = Session.connect("217_000001", false)) {
            // Writes straight into the socket's input. The first write lacks its CRLF; after a 400
            // ms pause and a looper idle, the rest follows. The id reads "000042" only if the
            // reader joins both halves into one line.
            var feeder = shadowOf(App.Companion.getMBTSocket()).getInputStreamFeeder();
            feeder.write(">DN=0000".getBytes(StandardCharsets.UTF_8));
            Thread.sleep(400);
            ShadowLooper.idleMainLooper();
            feeder.write("42\r\n".getBytes(StandardCharsets.UTF_8));
            Session.waitUntil(() -> "000042".equals(device().getId().getValue()));
        }
    }

    @Test
    public void typeIdComesFromTheNameOrFromDeviceInfo() throws Exception {
        // Insertion order fixes the order in which each name prefix is checked against the
        // document path it should request.
        Map<String, String> paths = new LinkedHashMap<>();
        paths.put("ARN5_000001", "/5.json");
        paths.put("INT4_000001", "/217.json");
        paths.put("SKT_000001", "/216.json");
        paths.put("L3_000001", "/223.json");
        paths.put("219_000001", "/219.json");
        try (Session session = Session.connect("EBIKE_000001", true)) {
            // Before any poll, the name "EBIKE" alone leads to no request; the type comes only
            // once DeviceInfo reports 218.
            assertTrue(session.server.requested().isEmpty());
            session.tracker.setStatus("DI", "218;1;1");
            session.firstPoll();
            Session.waitUntil(() -> session.server.requested().contains("/218.json"));
            for (Map.Entry<String, String> name : paths.entrySet()) {
                // Each extra activity gets a new shadow socket, because App holds just one.
                App.Companion.setMBTSocket(Shadow.newInstanceOf(BluetoothSocket.class));
                Robolectric.buildActivity(MainDeviceActivity.class, MainDeviceActivity.Companion.instance(
                        session.activity, Session.MAC, name.getKey(), false)).setup();
                Session.waitUntil(() -> session.server.requested().contains(name.getValue()));
            }
        }
    }

    @Test
    public void storedConfigServesWhenTheServerFailsAndItsAbsenceIsReported() throws Exception {
        String document = new String(Files.readAllBytes(Paths.get("stubs", "config-server", "217.json")), StandardCharsets.UTF_8);
        // Phase one: for type 219, with nothing stored locally, the screen reports the
        // local-config load error in a dialog.
        try (Session session = Session.connect("219_000001", false)) {
            Session.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("Ошибка загрузки локальной конфигурации",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        // Re-serialising through Gson gives a compact string, so the final equality compares
        // against exactly what was stored.
        String stored = new com.google.gson.JsonParser().parse(document).toString();
        JsonConfigDb.INSTANCE.saveJson(new JsonConfig(217, stored));
        try (Session session = Session.connect("217_000001", false)) {
            Session.waitUntil(() -> session.activity.getViewModel().getUiListTabsConfig().getValue() != null);
            assertEquals("Main", session.activity.getViewModel().getUiListTabsConfig().getValue().get(0).getDescription());
        }

        Path noData = Files.createTempDirectory("config");
        Files.write(noData.resolve("217.json"), "{}".getBytes(StandardCharsets.UTF_8));
        // Phase three: a second server stub answers "{}" at the configured URL. The screen is
        // still built from the stored document, the server is asked once, and the stored copy is
        // left unchanged.
        ConfigServerStandIn server = new ConfigServerStandIn(RuntimeEnvironment.getApplication().getString(R.string.config_server_url), noData);
        try (Session session = Session.connect("217_000001", false)) {
            Session.waitUntil(() -> session.activity.getViewModel().getUiListTabsConfig().getValue() != null);
            assertEquals("Main", session.activity.getViewModel().getUiListTabsConfig().getValue().get(0).getDescription());
            assertEquals(List.of("/217.json"), server.requested());
            assertEquals(stored, JsonConfigDb.INSTANCE.getJsonConfigById(217));
        } finally {
            // Stopped in finally so the stub does not outlive a failed assertion.
            server.stop();
        }
    }

    @Test
    public void brokenSettingsLineShowsItsError() throws Exception {
        try (Session session = Session.connect("217_000001", true)) {
            Session.waitUntil(() -> session.activity.getViewModel().getUiListTabsConfig().getValue() != null);
            device().setData(">SF=AAE\r\n");
            ShadowLooper.idleMainLooper();
            assertEquals("Ошибка декодирования настроек. Ошибка скопирована в буфер обмена", ShadowToast.getTextOfLatestToast());
            ClipboardManager clipboard = (ClipboardManager) session.activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The copied text is the fixed prefix followed by the offending line.
            assertEquals("Error decode string: >SF=AAE", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }
    }

    @Test
    public void statusScreenShowsWhatTheTrackerSends() throws Exception {
        try (Session session = statusRead(Session.connect("217_000001", false))) {
            View screen = session.activity.findViewById(R.id.nav_host_fragment);
            assertEquals("55.751244", text(screen, R.id.value_gps_lat));
            assertEquals("42 км/ч", text(screen, R.id.value_gps_speed));
            assertEquals("1.2", text(screen, R.id.value_gps_hdop));
            assertEquals("217.2.05", text(screen, R.id.value_software_version));
            assertEquals("12.50 В", text(screen, R.id.value_external_voltage));
            assertEquals("01:02:05", text(screen, R.id.value_time_up));
            assertEquals("Russia, MTS (МТС)", text(screen, R.id.value_modem_operator));
            assertEquals("8970101234567890123", text(screen, R.id.value_modem_iccid_0));
            // Server 1 has sent a quarter of its data, so the row is drawn in the bad-value
            // colour.
            assertEquals("25.00 %", text(screen, R.id.value_send_data_s1));
            assertEquals(session.activity.getColor(R.color.colorValuesBadMonitoring),
                    ((TextView) screen.findViewById(R.id.value_send_data_s1)).getCurrentTextColor());
            assertEquals("100 %", text(screen, R.id.value_send_files_s1));
            assertEquals("Поиск спутников", text(screen, R.id.value_gps_status));
            assertEquals("Стоянка", text(screen, R.id.value_accelerometer_status));
            assertEquals("Подтверждение", text(screen, R.id.value_status_software));
            assertEquals("00:11:22:AA:BB:CC", text(screen, R.id.value_bluetooth_mac));
            // Each row holds a header id, its list id and the expected row count. Every header
            // must be visible and its list must hold that many rows.
            int[][] sections = {{R.id.headerCan, R.id.recycler_can, 2}, {R.id.headerIO, R.id.recycler_io, 2},
                    {R.id.headerDUT, R.id.recycler_dut, 1}, {R.id.headerThermal, R.id.recycler_thermal, 1}};
            for (int[] section : sections) {
                assertEquals(View.VISIBLE, screen.findViewById(section[0]).getVisibility());
                assertEquals(section[2], ((RecyclerView) screen.findViewById(section[1])).getAdapter().getItemCount());
            }
            assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recycler_bluetooth)).getAdapter().getItemCount());
        }
    }

    @Test
    public void statusMenuSendsEachCommandAndRestartLeaves() throws Exception {
        try (Session session = Session.connect("217_000001", false)) {
            ArnaviDevice connected = device();
            MaterialToolbar toolbar = session.activity.findViewById(R.id.topAppBar);
            int[] items = {R.id.command_get_first_params, R.id.command_get_all_params, R.id.command_get_coordinates,
                    R.id.command_update_config_web, R.id.command_update_sw_web, R.id.command_update_sw_local,
                    R.id.command_upload_all_memory, R.id.command_clear_memory, R.id.command_restart};
            // Menu items and expected commands pair up by position, from the identity request for
            // the first item to ">D 1" for restart.
            for (int item : items) toolbar.getMenu().performIdentifierAction(item, 0);

            List<String> sent = List.of(">I 0", ">D 15;0", ">D 4;1", ">D 0;0", ">D 2;0", ">D 3;0", ">D 18;0", ">D 8;0", ">D 1");
            Session.waitUntil(() -> session.tracker.received().size() >= sent.size());
            // Exact equality after waiting for nine lines also proves nothing else was sent by
            // then.
            assertEquals(sent, session.tracker.received());
            assertDisconnected(connected);
        }
    }

    /**
     * A disconnect means three things: the connection-choice screen starts next, the device
     * singleton is replaced, and the socket eventually closes.
     */
    private static void assertDisconnected(ArnaviDevice connected) {
        Session.nextStarted(SelectTypeDeviceActivity.class);
        assertNotSame(connected, device());
        Session.waitUntil(() -> !App.Companion.getMBTSocket().isConnected());
    }

    @Test
    public void backTwiceOnStatusDisconnectsAndOnceOnlyWarns() throws Exception {
        try (Session session = Session.connect("217_000001", false)) {
            ArnaviDevice connected = device();
            session.activity.onBackPressed();
            // The first back press only warns, and the socket stays open; the second one
            // disconnects.
            assertEquals("При повторном нажатии подключение будет разорвано", ShadowToast.getTextOfLatestToast());
            assertTrue(App.Companion.getMBTSocket().isConnected());

            session.activity.onBackPressed();
            assertDisconnected(connected);
        }
    }

    @Test
    public void logConsoleShowsCountsSendsClearsAndCopies() throws Exception {
        try (Session session = statusRead(Session.connect("217_000001", false))) {
            ((BottomNavigationView) session.activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_logs);
            ShadowLooper.idleMainLooper();
            View screen = session.activity.findViewById(R.id.nav_host_fragment);
            int lines = device().getTempListLog().size();
            // The received counter equals the number of log entries, and the list shows each of
            // them.
            assertEquals("Принято: " + lines, text(screen, R.id.text_rx));
            RecyclerView list = screen.findViewById(R.id.recycler_logs);
            assertEquals(lines, list.getAdapter().getItemCount());

            ((EditText) screen.findViewById(R.id.text_command)).setText(">D 4;1");
            screen.findViewById(R.id.button_send).performClick();
            Session.waitUntil(() -> session.tracker.received().contains(">D 4;1"));
            // A sent command is logged at the next index, with a space before its CRLF.
            assertEquals(">D 4;1 \r\n", device().getTempListLog().get(lines).getText());

            screen.findViewById(R.id.button_copy).performClick();
            ClipboardManager clipboard = (ClipboardManager) session.activity.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals(device().getLogs(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            screen.findViewById(R.id.button_clear).performClick();
            device().setData(">DN=000001");
            ShadowLooper.idleMainLooper();
            // After clearing, one incoming line restarts the counter at 1.
            assertEquals("Принято: 1", text(screen, R.id.text_rx));
        }
    }

    @Test
    public void minuteCheckMarksOfflineAfterFiveSilentSecondsAndOnlineWhenLinesCome() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Installed before connecting so the periodic check is scheduled on virtual time advanced
        // by hand.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try (Session session = statusRead(Session.connect("217_000001", false))) {
            View banner = session.activity.findViewById(R.id.disconnect);
            // Backdates the last update by six seconds, so the next 60-second tick finds the
            // device silent and shows the banner.
            device().setLastTimeUpdate(System.currentTimeMillis() - 6000);
            clock.advanceTimeBy(60, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
            assertEquals(View.VISIBLE, banner.getVisibility());

            device().setData(">DN=000001\r\n");
            clock.advanceTimeBy(60, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
            assertEquals(View.GONE, banner.getVisibility());
            // Passes for true or null; only an explicit false fails.
            assertFalse(Boolean.FALSE.equals(device().isOnline().getValue()));
        }
    }
}
