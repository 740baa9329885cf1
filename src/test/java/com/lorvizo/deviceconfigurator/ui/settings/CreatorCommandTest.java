/*
 * Decodes the commands CreatorCommand builds for each kind of config item and checks the frame
 * header, the CRC and the encoded value bytes. This pins the byte layout of a write for every item
 * type.
 */
package com.lorvizo.deviceconfigurator.ui.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvizo.deviceconfigurator.entity.ArnaviConfigItem;
import com.lorvizo.deviceconfigurator.entity.ArnaviConfigItemDictionary;
import com.lorvizo.deviceconfigurator.entity.ArnaviConfigItemFlag;
import com.lorvizo.deviceconfigurator.entity.ArnaviConfigItemInt;
import com.lorvizo.deviceconfigurator.entity.ArnaviConfigItemString;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Base64;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreatorCommandTest {

    /** The frame after "password*CONF*", checked against Crc; returns its payload after id and size. */
    private static byte[] payload(ArnaviConfigItem item, int id) {
        // The prefix "123456*CONF*" is 12 characters long. The rest is URL-safe Base64 of a frame:
        // an unsigned big-endian 16-bit size, a 16-bit CRC of the body, then the body (0, '#', id,
        // value length, value). The body[3] check compares a signed byte, so it holds for values
        // shorter than 128 bytes.
        String command = new CreatorCommand(item, "123456").create();
        assertTrue(command.startsWith("123456*CONF*"));
        ByteBuffer frame = ByteBuffer.wrap(Base64.getUrlDecoder().decode(command.substring(12)));
        int size = frame.getChar();
        int crc = frame.getChar();
        byte[] body = new byte[size];
        frame.get(body);
        assertEquals(Crc.crc16(body), crc);
        assertArrayEquals(new byte[] {0, '#', (byte) id}, Arrays.copyOf(body, 3));
        assertEquals(size - 4, body[3]);
        return Arrays.copyOfRange(body, 4, size);
    }

    @Test
    public void framesCarryEachKindOfValue() {
        ArnaviConfigItemInt number = new ArnaviConfigItemInt();
        number.setId(11);
        number.setLength(4);
        number.setNewConfigValue(-2);
        // Ints are big-endian two's complement in the item's length: -2 in 4 bytes is FF FF FF FE,
        // and 300 in 2 bytes is 0x012C, that is {1, 44}.
        assertArrayEquals(new byte[] {-1, -1, -1, -2}, payload(number, 11));
        number.setLength(2);
        number.setNewConfigValue(300);
        assertArrayEquals(new byte[] {1, 44}, payload(number, 11));

        ArnaviConfigItemString text = new ArnaviConfigItemString();
        text.setId(3);
        text.setNewConfigValue("abc");
        // Strings travel as their bytes alone, with no length byte or terminator inside the value.
        assertArrayEquals("abc".getBytes(), payload(text, 3));

        ArnaviConfigItemFlag flag = new ArnaviConfigItemFlag();
        flag.setId(30);
        flag.setLength(1);
        flag.setDefaultArray(new byte[] {1});
        flag.setNumberBit(1);
        flag.setNewConfigValue(true);
        // Flags start from the default bytes and set or clear one bit, counted from bit 0 of byte
        // 0. Default {1} with bit 1 set gives 1 | 2 = 3. Default {1, 1} with bit 8 cleared clears
        // bit 0 of byte 1, giving {1, 0}.
        assertArrayEquals(new byte[] {3}, payload(flag, 30));
        flag.setLength(2);
        flag.setDefaultArray(new byte[] {1, 1});
        flag.setNumberBit(8);
        flag.setNewConfigValue(false);
        assertArrayEquals(new byte[] {1, 0}, payload(flag, 30));

        ArnaviConfigItemDictionary dictionary = new ArnaviConfigItemDictionary();
        dictionary.setId(31);
        dictionary.setLength(2);
        dictionary.setNewConfigValue(2);
        // Dictionary values go least significant byte first, unlike ints: 2 in 2 bytes is {2, 0}.
        assertArrayEquals(new byte[] {2, 0}, payload(dictionary, 31));
    }
}
