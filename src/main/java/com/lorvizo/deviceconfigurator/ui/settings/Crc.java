package com.lorvizo.deviceconfigurator.ui.settings;

/**
 * An empty buffer skips the loop and returns 0xFFFF; a null buffer throws on buffer.length.
 */
public class Crc {
    // CRC-16/CCITT (polynomial 0x1021, initial value 0xFFFF), computed bytewise without a table.
    static int crc16(final byte[] buffer) {

        int crc = 0xFFFF;

        for (int j = 0; j < buffer.length; j++) {
            crc = ((crc << 8) | (crc >>> 8)) & 0xffff;
            // Masking with 0xff stops negative bytes from sign-extending into the high bits.
            crc ^= (buffer[j] & 0xff);
            crc ^= ((crc & 0xff) >> 4);
            crc ^= (crc << 12) & 0xffff;
            crc ^= ((crc & 0xFF) << 5) & 0xffff;
        }
        crc &= 0xffff;

        return crc;
    }
}
