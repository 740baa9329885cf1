/*
 * Checks that a settings line becomes a map from record id to raw bytes, which ByteDecoder reads
 * by type name, byte size and optional bit index. Malformed lines must fail while the separator is
 * being constructed.
 */
package com.lorvizo.deviceconfigurator.entity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.lorvizo.deviceconfigurator.Session;
import com.lorvizo.deviceconfigurator.standin.TrackerStandIn;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceConfigSeparatorTest {

    @Test
    public void settingsLineSplitsIntoRecordsAndKeepsThePassword() {
        Session.resetDevice();
        TrackerStandIn tracker = new TrackerStandIn();
        tracker.setString(5, "secret12");
        tracker.setNumber(11, 4, -2);
        // TrackerStandIn answers the full-settings request with records 5 and 11 overridden; trim
        // drops the line ending before separating.
        String line = tracker.answer(">D 15;0").trim();

        Map<Integer, byte[]> config = new DeviceConfigSeparator(line).separate().getMapConfig();

        // Separating has a side effect on the shared device: record 5 becomes its password, which
        // is why the device is reset first.
        assertEquals("secret12", ArnaviDevice.Companion.instance().getPassword());
        assertArrayEquals(new byte[] {60, 0}, config.get(10));
        assertEquals(-2, ByteDecoder.INSTANCE.decode(config.get(11), "int", 4, null));
        assertEquals("tracker.local", ByteDecoder.INSTANCE.decode(config.get(20), "string", 32, null));
        // One flag byte is read per bit index: bit 0 is set and bit 1 is clear.
        assertEquals(true, ByteDecoder.INSTANCE.decode(config.get(30), "flag", 1, 0));
        assertEquals(false, ByteDecoder.INSTANCE.decode(config.get(30), "flag", 1, 1));
        assertEquals(1, ByteDecoder.INSTANCE.decode(config.get(31), "dictionary", 1, null));
        // The exact count makes any extra or missing record fail the test.
        assertEquals(8, config.size());
    }

    @Test
    public void brokenLineThrowsDecodeException() {
        // The constructor itself throws, before separate() is ever called.
        assertThrows(DeviceConfigSeparator.DecodeException.class, () -> new DeviceConfigSeparator(">SF=AAE"));
        assertThrows(DeviceConfigSeparator.DecodeException.class, () -> new DeviceConfigSeparator(">SF=@@@"));
    }
}
