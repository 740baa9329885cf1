package com.lorvizo.deviceconfigurator.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain stand-in for the GPS tracker, a device this machine lacks. It reads the text commands the
 * app writes and answers from the state it holds: ">I 0" with its status lines, ">D 15;0" with
 * ">SF=" carrying its settings, and "password*CONF*frame" by storing the setting and answering
 * ">SR=1", or ">SR=0" for a bad CRC or a wrong password. It works on plain streams.
 *
 * A setting travels as a record "id, length, value bytes, '#'": numbers big-endian, text as it
 * reads. ">SF=" is Base64 of a five-byte header (records' length, their CRC, their count) and the
 * records. A write frame is URL-safe Base64 of "length, CRC, 0x00 '#' id length value".
 */
public class TrackerStandIn {

    private final Map<String, String> status = new LinkedHashMap<>();
    private final Map<Integer, byte[]> settings = new LinkedHashMap<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean running = true;

    public TrackerStandIn() {
        status.put("DN", "000001");
        status.put("DI", "217;2;5");
        status.put("GK", "55.751244;37.618423");
        status.put("GS", "9;42;150;12;270");
        status.put("TW", "1765000000;3725");
        status.put("TM", "0;120");
        status.put("PB", "12500;4100");
        status.put("ML", "23;250;01");
        status.put("MN", "861234567890123");
        status.put("MO", "MTS;1");
        status.put("MW", "30;60");
        status.put("DS2", "6");
        status.put("DF", "0;2");
        status.put("RW1", "50;200;1000;0");
        status.put("FS1", "300;300;1000;0");
        status.put("SID0", "8970101234567890123");
        status.put("CA", "123456");
        status.put("CJ", "60");
        status.put("ID1", "1");
        status.put("OA2", "1250");
        status.put("LLS", "1;2;1234;200;500");
        status.put("BTS", "1;33;21;1");
        status.put("BLE", "AA:BB:CC:DD:EE:FF;TH-1;-60");
        status.put("BTM", "00:11:22:AA:BB:CC");
        setString(3, "TRACKER-1");
        setString(5, "123456");
        setNumber(10, 2, 60);
        setNumber(11, 4, 300);
        setString(20, "tracker.local");
        setNumber(21, 2, 8080);
        setNumber(30, 1, 1);
        setNumber(31, 1, 1);
    }

    public void setStatus(String key, String value) {
        status.put(key, value);
    }

    public void setString(int id, String value) {
        settings.put(id, value.getBytes(StandardCharsets.UTF_8));
    }

    public void setNumber(int id, int length, long value) {
        byte[] bytes = new byte[length];
        for (int i = length - 1; i >= 0; i--, value >>= 8) bytes[i] = (byte) value;
        settings.put(id, bytes);
    }

    public byte[] setting(int id) {
        return settings.get(id);
    }

    /** Every command received so far, as written, without its line end. */
    public List<String> received() {
        return new ArrayList<>(received);
    }

    /** The reply to one command line, or null when the tracker gives none. */
    public synchronized String answer(String command) {
        String line = command.trim();
        received.add(line);
        if (line.equals(">I 0")) {
            StringBuilder out = new StringBuilder();
            for (Map.Entry<String, String> e : status.entrySet()) {
                out.append('>').append(e.getKey()).append('=').append(e.getValue()).append("\r\n");
            }
            return out.toString();
        }
        if (line.equals(">D 15;0")) return ">SF=" + Base64.getEncoder().encodeToString(settingsFrame()) + "\r\n";
        int conf = line.indexOf("*CONF*");
        if (conf >= 0) return ">SR=" + (write(line.substring(0, conf), line.substring(conf + 6)) ? 1 : 0) + "\r\n";
        return null;
    }

    private byte[] settingsFrame() {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        for (Map.Entry<Integer, byte[]> e : settings.entrySet()) {
            records.write(e.getKey());
            records.write(e.getValue().length);
            records.write(e.getValue(), 0, e.getValue().length);
            records.write('#');
        }
        byte[] body = records.toByteArray();
        return ByteBuffer.allocate(5 + body.length).putShort((short) body.length)
                .putShort((short) crc16(body)).put((byte) settings.size()).put(body).array();
    }

    private boolean write(String password, String encoded) {
        byte[] frame;
        try {
            frame = Base64.getUrlDecoder().decode(encoded.trim());
        } catch (IllegalArgumentException e) {
            return false;
        }
        ByteBuffer in = ByteBuffer.wrap(frame);
        if (frame.length < 8) return false;
        int length = in.getShort() & 0xFFFF;
        int crc = in.getShort() & 0xFFFF;
        if (length != frame.length - 4) return false;
        byte[] body = new byte[length];
        in.get(body);
        String current = new String(settings.get(5), StandardCharsets.UTF_8);
        if (crc != crc16(body) || !password.equals(current) || body[0] != 0 || body[1] != '#') return false;
        int id = body[2] & 0xFF;
        byte[] value = new byte[body[3] & 0xFF];
        System.arraycopy(body, 4, value, 0, Math.min(value.length, body.length - 4));
        // A flag with every bit clear arrives with no bytes: it is stored as zeros of its length.
        byte[] old = settings.get(id);
        if (value.length == 0 && old != null) value = new byte[old.length];
        settings.put(id, value);
        return true;
    }

    /** CRC-16, polynomial 0x1021, start 0xFFFF, no final XOR. */
    static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc = ((crc << 8) | (crc >>> 8)) & 0xFFFF;
            crc ^= b & 0xFF;
            crc ^= (crc & 0xFF) >> 4;
            crc ^= (crc << 12) & 0xFFFF;
            crc ^= ((crc & 0xFF) << 5) & 0xFFFF;
        }
        return crc & 0xFFFF;
    }

    /**
     * Answers each line read from the app until stop(). It reads only what is available, so a
     * pipe whose writing thread has ended does not break it.
     */
    public Thread serve(InputStream fromApp, OutputStream toApp) {
        Thread thread = new Thread(() -> {
            StringBuilder line = new StringBuilder();
            try {
                while (running) {
                    if (fromApp.available() == 0) {
                        Thread.sleep(20);
                        continue;
                    }
                    int c = fromApp.read();
                    if (c < 0) break;
                    if (c != '\n') {
                        line.append((char) c);
                        continue;
                    }
                    String reply = answer(line.toString());
                    line.setLength(0);
                    if (reply != null) {
                        toApp.write(reply.getBytes(StandardCharsets.UTF_8));
                        toApp.flush();
                    }
                }
            } catch (IOException | InterruptedException e) {
                running = false;
            }
        }, "tracker-stand-in");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    public void stop() {
        running = false;
    }
}
