/*
 * Checks Decoder's mappings from raw tracker fields to text or string resources, including unknown
 * codes and malformed input.
 */
package com.lorvizo.deviceconfigurator.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorvizo.deviceconfigurator.R;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DecoderTest {

    private final Decoder decoder = Decoder.INSTANCE;

    @Test
    public void operatorsTimesAndStates() {
        assertEquals("Russia, Beeline (Билайн)", decoder.decodeGsmOperator("250", "99"));
        assertEquals("Belarus, MTS", decoder.decodeGsmOperator("257", "02"));
        // An unknown operator pair decodes to an empty string.
        assertEquals("", decoder.decodeGsmOperator("310", "01"));
        // decodeDate formats in the default time zone, so the zone is pinned to UTC to make the
        // expected text hold.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        assertEquals("01.01.2021 00:00:05", decoder.decodeDate("1609459205"));
        // Uptime is seconds shown with hours running past 24: 100000 s is 27 h (97200 s), 46 min
        // (2760 s) and 40 s. Non-numeric input gives null.
        assertEquals("27:46:40", decoder.decodeUpTime("100000"));
        assertNull(decoder.decodeUpTime("x"));
        assertEquals("на связи с сервером", decoder.decodeModemStatus("6"));
        // These return string resource ids; code 4 for server status and a null config status both
        // give value_unknown.
        assertEquals(R.string.value_pin_error, decoder.decodeSimStatus(6));
        assertEquals(R.string.value_unknown, decoder.decodeStatusServer(4));
        assertEquals(R.string.value_self_test_error, decoder.decodeAccelerometer(3));
        assertEquals(R.string.value_unknown, decoder.decodeStatusConfig(null));
    }
}
