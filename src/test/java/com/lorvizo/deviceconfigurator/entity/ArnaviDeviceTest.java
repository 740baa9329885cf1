/*
 * Drives the device model's text parser directly: each test takes the session's device, pushes
 * ">KEY=value" records through setData, drains the main looper and reads the observable getters.
 * The tests cover the packed status word, send and file progress, sensor and thermometer rows,
 * identity, CAN and pin lines, and the save-result handshake with its one-shot event.
 */
package com.lorvizo.deviceconfigurator.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorvizo.deviceconfigurator.R;
import com.lorvizo.deviceconfigurator.Session;
import java.util.List;
import kotlin.Pair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ArnaviDeviceTest {

    private ArnaviDevice device;

    @Before
    public void freshDevice() {
        // The reset runs before instance() so the field refers to the device that exists after the
        // reset, not one filled by an earlier test.
        Session.resetDevice();
        device = ArnaviDevice.Companion.instance();
    }

    /**
     * Joins the records with CRLF into one payload, then idles the main looper so values posted
     * there are visible to getValue(). For example, lines("a", "b") sends "a\r\nb": the last
     * record has no terminator, and the tests still expect it to be parsed.
     */
    private void lines(String... lines) {
        device.setData(String.join("\r\n", lines));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void statusWordSplitsIntoSubsystems() {
        // GPS 3 (bits 0-1), GSM 4 (2-4), SIM1 1 (6-8), SIM2 5 (9-11), web 2, server1 1, server2 3,
        // accelerometer 1 (20-21), Bluetooth 1 (25)
        int word = 3 | 4 << 2 | 1 << 6 | 5 << 9 | 2 << 12 | 1 << 14 | 3 << 16 | 1 << 20 | 1 << 25;
        lines(">DS2=" + word);

        assertEquals(R.string.value_3d_fix, (int) device.getGpsStatus().getValue());
        assertEquals(R.string.value_gprs_ok, (int) device.getModemStatus().getValue());
        assertEquals(R.string.value_registration, (int) device.getModemStatusSim1().getValue());
        assertEquals(R.string.value_roaming_registration, (int) device.getModemStatusSim2().getValue());
        assertEquals(R.string.value_establish_connection, (int) device.getStatusWebServer().getValue());
        assertEquals(R.string.value_connection_establishing, (int) device.getStatusServer1().getValue());
        assertEquals(R.string.value_reserve, (int) device.getStatusServer2().getValue());
        assertEquals(R.string.value_movement, (int) device.getAccelerometerStatus().getValue());
        assertEquals(R.string.value_on, (int) device.getBluetoothStatus().getValue());

        // A non-numeric word does not keep the previous reading; GPS falls back to the off text.
        lines(">DS2=x");
        assertEquals(R.string.value_off, (int) device.getGpsStatus().getValue());
    }

    @Test
    public void serverSendAndFileProgress() {
        // Only the 100 % case yields literal text with a true flag. The other expected texts use
        // String.format, so their decimal separator follows the default locale.
        lines(">RW1=300;300;1000;0", ">RW2=50;200;1000;0");
        assertEquals(new Pair<>("100 %", true), device.getSendDataServer1().getValue());
        assertEquals(new Pair<>(String.format("%.2f %%", 25.0), false), device.getSendDataServer2().getValue());
        lines(">RW1=900;100;1000;0", ">FS1=100;300;1000;0", ">FS2=900;100;1000;0");
        assertEquals(new Pair<>(String.format("%.2f %%", 80.0), false), device.getSendDataServer1().getValue());
        assertEquals(new Pair<>(String.format("%.2f %%", 80.0), false), device.getSendFilesServer1().getValue());
        assertEquals(new Pair<>(String.format("%.2f %%", 80.0), false), device.getSendFilesServer2().getValue());
        // A record with three fields changes nothing, so server 1 still shows the earlier 80 %.
        lines(">RW1=1;2;3");
        assertEquals(new Pair<>(String.format("%.2f %%", 80.0), false), device.getSendDataServer1().getValue());
    }

    @Test
    public void sensorRowsAndTemperatures() {
        // The two LLS records keyed 1;2 share one row and the later one wins, hence two rows with
        // 1300 in the second. In the first row 36 shows as 3.6 V and 250 as -6 degrees; the BTS
        // record likewise shows 33 as 3.3 V.
        lines(">LLS=2;1;800;250;36", ">LLS=1;2;1234;20;500", ">LLS=1;2;1300;21;510", ">BTS=3;33;21;1", ">OWT=7;DS18;-5",
                ">BLE=AA:BB;TH-1;-60");
        List<MonitoringSectionStringItem> dut = device.getDisplayListDUT().getValue();
        assertEquals(2, dut.size());
        assertEquals("[BLE] Датчик 1", dut.get(0).getName());
        assertEquals("800 | 3.6 В | -6°С", dut.get(0).getValue());
        assertEquals("1300 | 510 Гц | 21°С", dut.get(1).getValue());
        List<MonitoringSectionStringItem> thermal = device.getDisplayListTerm().getValue();
        assertEquals("21°С | 3.3 В | закрыт", thermal.get(0).getValue());
        assertEquals("OWT 7 [DS18]", thermal.get(1).getName());
        assertEquals("TH-1 [-60 dBm]", device.getDisplayListBluetooth().getValue().get(0).getValue());
        // decodeTemp wraps at a signed byte: 127 stays 127 and 128 becomes -128. By the same rule,
        // 250 gives 250 - 256 = -6.
        assertEquals(127, device.decodeTemp("127"));
        assertEquals(-128, device.decodeTemp("128"));
    }

    @Test
    public void identityCanAndPins() {
        // DI gives model 12 and version "12.3.05", with the third part padded to two digits. The
        // second CA replaces the first, leaving three CAN rows ("1.0" from 100, "98.7" from CE
        // 987). Three pin records give two IO rows, the first an output. In GK the bad longitude
        // becomes null while latitude 55.5 is kept.
        lines(">DI=12;3;5", ">CA=123456", ">CE=987", ">CV=12;3", ">CA=100", ">IA1=1250", ">OA1=1", ">ID2=0", ">GK=55.5;x");
        assertEquals(Integer.valueOf(12), device.getDeviceModelID());
        assertEquals("12.3.05", device.getVersionSW().getValue());
        List<MonitoringSectionItem> can = device.getDisplayListCan().getValue();
        assertEquals(3, can.size());
        assertEquals("1.0", can.get(0).getValue());
        assertEquals("98.7", can.get(1).getValue());
        assertEquals("12/3", can.get(2).getValue());
        List<MonitoringSectionIOItem> io = device.getDisplayListIO().getValue();
        assertEquals(2, io.size());
        assertEquals('O', io.get(0).getInputOutput());
        assertEquals("1", io.get(0).getValue());
        assertEquals(Double.valueOf(55.5), device.getLat().getValue());
        assertNull(device.getLon().getValue());
    }

    @Test
    public void saveResultAppliesThePendingItemOnce() {
        // The next SR record consumes the pending item whatever its result. SR=1 reports saved and
        // hands out the same item once; SR=0 reports canceled and leaves an event already marked
        // handled. Both clear the pending slot and log the exchange.
        ArnaviConfigItemInt item = new ArnaviConfigItemInt();
        device.setItemForSavedConfig(item);
        lines(">SR=1");
        assertEquals(R.string.saved, (int) device.getStatusSaveSettings().getValue());
        assertSame(item, device.getLiveItemForSavedConfig().getValue().getContentIfNotHandled());
        assertNull(device.getItemForSavedConfig());

        device.setItemForSavedConfig(item);
        lines(">SR=0");
        assertEquals(R.string.canceled, (int) device.getStatusSaveSettings().getValue());
        assertNull(device.getItemForSavedConfig());
        assertTrue(device.getLiveItemForSavedConfig().getValue().getHasBeenHandled());
        assertFalse(device.getTempListLog().isEmpty());
    }
}
