// Stand-in for a Bluetooth lock (a device that can't be had here). The stand-in BluetoothClient
// holds one per setting (see fromSettings) and hands it every frame the app writes; the lock
// answers from its own state, through the same CipherUtil the app uses: the auth request is
// checked against its admin password and starts a session key, every later command is decrypted
// with that key and answered [command | 0x80][result][data], encrypted the same way.
package standin.lock;

import java.io.ByteArrayOutputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import common.crypto.util.CipherUtil;

public final class LockDevice {

    /** Record lists the lock keeps: opens, users added, and alarms. */
    public static final int LOG_OPEN = 0;
    public static final int LOG_USER = 1;
    public static final int LOG_ALARM = 2;
    /** The alarm (its mode) of an auth request that the admin password does not give. */
    public static final int ALARM_WRONG_KEY = 1;
    /** Unlocking mode of an open made over Bluetooth, as the record list shows it. */
    public static final int MODE_BLUETOOTH = 3;
    private static final int TIMED_USER = 5;
    private static final int MAX_USERS = 100;
    private static final int PAGE = 8;
    private static final int CHUNK = 128;
    /** voice, language, open type, anti-prying, dynamic password, direction, ble, net, open time */
    private static final byte[] DEFAULT_PARAMS = {1, 0, 0, 1, 0, 0, 1, 1, 5};

    public final String sn;
    public final String mac;
    private final String model;
    private final String name;
    private final String adminDigest;
    private final byte[] server;
    private final String hw = "1.0";
    private final String bleRevision = "1.0.0";
    private final int customer = 1;
    private final int battery = 80;
    private String fw = "1.0";

    public final List<User> users = new ArrayList<>();
    public final List<Record> records = new ArrayList<>();
    private final List<Record> outbox = new ArrayList<>();
    private int nextUser = 1;
    private byte[] params = DEFAULT_PARAMS.clone();
    private final byte[] powerSave = {0, 0, 1, 0};
    private byte[] holdOpen;
    private String wifi;
    private String scene;
    private long clockOffset;
    private byte[] imageHead;
    private byte[] image;
    private int received;
    private boolean dfu;
    private boolean open;
    /** the session key of the link that opened the lock */
    private String openedBy;

    private final List<byte[]> frames = new ArrayList<>();
    private String key;

    /** A user added: its number, type and validity (start, end, week as hex; all ff for always). */
    public static final class User {
        public final int no;
        public final int type;
        public final String validity;

        User(int no, int type, String validity) {
            this.no = no;
            this.type = type;
            this.validity = validity;
        }
    }

    public static final class Record {
        public final int log;
        public final int mode;
        public final int user;
        final byte[] time;

        Record(int log, int mode, int user, byte[] time) {
            this.log = log;
            this.mode = mode;
            this.user = user;
            this.time = time;
        }

        /** yy MM dd HH mm ss, mode, user (2), state, second user (2, none), log, 3 spare bytes. */
        byte[] bytes() {
            byte[] b = Arrays.copyOf(time, 16);
            b[6] = (byte) mode;
            b[7] = (byte) (user >> 8);
            b[8] = (byte) user;
            b[10] = b[11] = (byte) 0xff;
            b[12] = (byte) log;
            return b;
        }
    }

    /**
     * The locks of the settings valrevia.lock.sn, .mac, .name, .model, .admin (the admin
     * password), .server (host:port the lock's data goes to) and .holdOpen (its hold-open
     * schedule). Each is a comma-separated list, one entry per lock; a missing entry takes its
     * default.
     */
    public static List<LockDevice> fromSettings() {
        List<LockDevice> locks = new ArrayList<>();
        String[] serials = System.getProperty("valrevia.lock.sn", "VL20240001").split(",");
        for (int i = 0; i < serials.length; i++) {
            LockDevice lock = new LockDevice(serials[i].trim(),
                    setting("mac", i, String.format("C0:DE:00:00:00:%02X", i + 1)).toUpperCase(),
                    setting("name", i, "VL_LOCK"), setting("model", i, "F1"),
                    setting("admin", i, "123456"), setting("server", i, "127.0.0.1:9001"));
            // a schedule set at the lock itself: type, start and end (yyyyMMddHHmmss), week, as hex
            String hold = setting("holdOpen", i, "");
            lock.holdOpen = hold.isEmpty() ? null : CipherUtil.hexToBytes(hold);
            locks.add(lock);
        }
        return locks;
    }

    private static String setting(String name, int i, String def) {
        String[] values = System.getProperty("valrevia.lock." + name, "").split(",");
        return i < values.length && !values[i].trim().isEmpty() ? values[i].trim() : def;
    }

    LockDevice(String sn, String mac, String name, String model, String adminPwd, String server) {
        this.sn = sn;
        this.mac = mac;
        this.name = name;
        this.model = model;
        this.adminDigest = CipherUtil.md5(adminPwd);
        String[] hostPort = server.split("[.:]");
        this.server = new byte[6];
        for (int i = 0; i < 4; i++) {
            this.server[i] = (byte) Integer.parseInt(hostPort[i]);
        }
        int port = Integer.parseInt(hostPort[4]);
        this.server[4] = (byte) (port >> 8);
        this.server[5] = (byte) port;
    }

    /** The Wi-Fi network the lock was told to join, or null. */
    public synchronized String wifi() {
        return wifi;
    }

    /** The advertised name; in DFU mode (after the Bluetooth upgrade command) it is NZ_DFU. */
    public String name() {
        return dfu ? "NZ_DFU" : name;
    }

    /** The Device Information service's firmware revision, as text. */
    public byte[] firmwareRevision() {
        return bleRevision.getBytes();
    }

    /** The numbers of the users the lock holds, oldest first. */
    public synchronized List<Integer> userNumbers() {
        List<Integer> numbers = new ArrayList<>();
        for (User u : users) {
            numbers.add(u.no);
        }
        return numbers;
    }

    /** How long the lock stays open: its open time parameter, in seconds; -1 when it is locked. */
    public synchronized long openMillis() {
        return open ? Math.max(1, params[8]) * 1000L : -1;
    }

    /**
     * The open time is up: the lock locks again and says so (82 00) over the link that opened it,
     * while that link is up; a later link hears nothing of it.
     */
    public synchronized List<byte[]> relock() {
        List<byte[]> out = new ArrayList<>();
        if (open && key != null && key.equals(openedBy)) {
            reply(out, 0x02, 0);
        }
        open = false;
        return out;
    }

    /** The link went down: the session and any half-sent request are gone. */
    public synchronized void disconnect() {
        frames.clear();
        key = null;
    }

    /**
     * Takes one frame the app wrote. When it ends a request (bit 7 of byte 0 clear), gives back
     * the frames of every answer, in order; otherwise none.
     */
    public synchronized List<byte[]> write(byte[] frame) {
        frames.add(frame);
        if ((frame[0] & 0x80) != 0) {
            return Collections.emptyList();
        }
        List<String> request = new ArrayList<>();
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        for (byte[] f : frames) {
            request.add(CipherUtil.bytesToHex(f));
            payload.write(f, 2, f.length - 2);
        }
        int type = frames.get(0)[1];
        frames.clear();
        List<byte[]> out = new ArrayList<>();
        if (type == 2) {
            auth(request, type, payload.toByteArray(), out);
        } else if (key != null) {
            String plain = CipherUtil.decrypt(CipherUtil.bytesToHex(payload.toByteArray()), key);
            if (plain != null) {
                command(CipherUtil.hexToBytes(plain), out);
            }
        }
        return out;
    }

    /** Checks the request against the one the admin password gives; answers in plain text. */
    private void auth(List<String> request, int type, byte[] payload, List<byte[]> out) {
        String sessionKey = CipherUtil.bytesToHex(Arrays.copyOfRange(payload, 2, 10));
        boolean ok = request.equals(CipherUtil.buildAuthPackets(adminDigest, type, Arrays.copyOf(payload, 2), sessionKey));
        String random = ok ? CipherUtil.generateRandom() : "0000000000000000";
        key = ok ? CipherUtil.deriveKey(adminDigest, sessionKey, random) : null;
        if (!ok) {
            record(LOG_ALARM, ALARM_WRONG_KEY, 0);
        }
        // header, MAC, op, result, the lock's random, a 16-bit sum of the bytes before it
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        reply.write(0);
        reply.write(type);
        reply.writeBytes(CipherUtil.hexToBytes(mac.replace(":", "")));
        reply.write(0x80);
        reply.write(ok ? 0 : 1);
        reply.writeBytes(CipherUtil.hexToBytes(random));
        int sum = 0;
        for (byte b : reply.toByteArray()) {
            sum += b & 0xff;
        }
        reply.write(sum >> 8);
        reply.write(sum);
        out.add(reply.toByteArray());
    }

    private void command(byte[] plain, List<byte[]> out) {
        int cmd = plain[0] & 0xff;
        byte[] data = Arrays.copyOfRange(plain, 1, plain.length);
        switch (cmd) {
            case 0x02: // open
                System.out.println("[lock " + sn + "] opened");
                open = true;
                openedBy = key;
                record(LOG_OPEN, MODE_BLUETOOTH, 0);
                reply(out, cmd, 2);
                break;
            case 0x01: // add a user of type data[0], validity start(7) end(7) week
                addUser(data[0] & 0xff, Arrays.copyOfRange(data, 1, data.length), out);
                break;
            case 0x03: // battery: level 0-4, percent
                reply(out, cmd, 0, battery / 25, battery);
                break;
            case 0x04: // version: serial, model, hardware, firmware
                reply(out, cmd, 0, concat(ascii(sn, 16), ascii(model, 8), ascii(hw, 4), ascii(fw, 4)));
                break;
            case 0x05: // power save: four values, ff leaves one as it is
                for (int i = 0; i < data.length && data.length == powerSave.length; i++) {
                    if (data[i] != (byte) 0xff) {
                        powerSave[i] = data[i];
                    }
                }
                reply(out, cmd, data.length == powerSave.length ? 0 : 1);
                break;
            case 0x1B:
                reply(out, cmd, 0, Arrays.copyOf(powerSave, 3));
                break;
            case 0x07: // delete user n, FFFF all, FFFA all but the admins
                deleteUsers(data.length == 2 ? ((data[0] & 0xff) << 8) | (data[1] & 0xff) : -1, cmd, out);
                break;
            case 0x08: // write the parameters
                if (data.length == params.length) {
                    params = data;
                }
                reply(out, cmd, data.length == params.length ? 0 : 1);
                break;
            case 0x09:
                reply(out, cmd, 0, concat(new byte[]{0, (byte) params.length}, params));
                break;
            case 0x0B: // time, digits yyyyMMddHHmmss (DateUtils.LOCK_TIME_PATTERN) first
                reply(out, cmd, setTime(CipherUtil.bytesToHex(data)) ? 0 : 1);
                break;
            case 0x0C: // factory settings
                reset();
                reply(out, cmd, 0);
                break;
            case 0x0D: // network: 00, ssid length, ssid, password length, password
                reply(out, cmd, setWifi(data) ? 0 : 3);
                break;
            case 0x0F: // Bluetooth upgrade: the lock restarts as a DFU target
                dfu = true;
                reply(out, cmd, 0);
                break;
            case 0x10:
                checkFirmware(data, out);
                break;
            case 0xC1:
                firmwareData(data, out);
                break;
            case 0xC2:
                image = null;
                reply(out, cmd, 0);
                break;
            case 0x12: // records of log data[0], page data[1]
                records(data[0], data[1] & 0xff, out);
                break;
            case 0x15: // network status: type, power, SNR, EARFCN, PCI; off when the net parameter is
                if (params[7] == 0) {
                    reply(out, cmd, 3);
                } else {
                    reply(out, cmd, 0, wifi == null ? 0 : 1, 60, 10, 0x09, 0xca, 0, 100);
                }
                break;
            case 0x17: // diagnosis: one bit per faulty module
                reply(out, cmd, 0, 0);
                break;
            case 0x18:
                scene = CipherUtil.bytesToHex(data);
                reply(out, cmd, 0);
                break;
            case 0x19: // the server's answer to the last upload: that record is delivered
                if (!outbox.isEmpty()) {
                    outbox.remove(0);
                }
                reply(out, cmd, 0, concat(server, new byte[2]));
                break;
            case 0x1A: // upload: the oldest record not yet delivered, and where to send it
                // a datagram: the lock's serial (16 ASCII bytes), then the record
                byte[] next = outbox.isEmpty() ? new byte[0] : concat(ascii(sn, 16), outbox.get(0).bytes());
                reply(out, cmd, next.length > 0 ? 1 : 0, concat(new byte[]{(byte) outbox.size(), 1}, server,
                        new byte[]{0, (byte) next.length}, next));
                break;
            case 0x1E: // hold open: type, start(7), end(7), week; or type and week
                boolean hold = data.length == 16 || data.length == 2;
                if (hold) {
                    holdOpen = new byte[16];
                    holdOpen[0] = data[0];
                    System.arraycopy(data, 1, holdOpen, 1, data.length - 2);
                    holdOpen[15] = data[data.length - 1];
                }
                reply(out, cmd, hold ? 0 : 1);
                break;
            case 0x1F:
                reply(out, cmd, holdOpen == null ? 0 : 2, holdOpen == null ? new byte[16] : holdOpen);
                break;
            default:
                reply(out, cmd, 1);
        }
    }

    private void addUser(int type, byte[] validity, List<byte[]> out) {
        boolean always = validity.length == 15;
        for (byte b : validity) {
            always &= b == (byte) 0xff;
        }
        if (validity.length != 15 || always && type == TIMED_USER) {
            reply(out, 0x01, 2);
        } else if (users.size() >= MAX_USERS) {
            reply(out, 0x01, 3);
        } else {
            // the person at the lock enters the new password at once
            reply(out, 0x01, 0);
            User user = new User(nextUser++, type, CipherUtil.bytesToHex(validity));
            users.add(user);
            System.out.println("[lock " + sn + "] user " + user.no + " added: type " + type + ", validity " + user.validity);
            record(LOG_USER, type, user.no);
            send(out, new byte[]{0x40, (byte) (user.no >> 8), (byte) user.no, 0});
        }
    }

    private void deleteUsers(int no, int cmd, List<byte[]> out) {
        int before = users.size();
        if (no == 0xffff) {
            users.clear();
        } else if (no == 0xfffa) {
            users.removeIf(u -> u.type != 0);
        } else {
            users.removeIf(u -> u.no == no);
        }
        reply(out, cmd, no == 0xffff || no == 0xfffa || users.size() < before ? 0 : 1);
    }

    private void records(int log, int page, List<byte[]> out) {
        ByteArrayOutputStream list = new ByteArrayOutputStream();
        list.write(page);
        int shown = 0;
        for (int i = records.size() - 1; i >= 0 && shown < (page + 1) * PAGE; i--) {
            if (records.get(i).log == log && shown++ >= page * PAGE) {
                list.writeBytes(records.get(i).bytes());
            }
        }
        if (shown < (page + 1) * PAGE) {
            byte[] end = new byte[16];
            Arrays.fill(end, (byte) 0xff);
            list.writeBytes(end);
        }
        reply(out, 0x12, 0, list.toByteArray());
    }

    private void record(int log, int mode, int user) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(clock());
        Record r = new Record(log, mode, user, new byte[]{(byte) (c.get(Calendar.YEAR) % 100),
                (byte) (c.get(Calendar.MONTH) + 1), (byte) c.get(Calendar.DAY_OF_MONTH),
                (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND)});
        records.add(r);
        outbox.add(r);
    }

    /** The lock's clock, in milliseconds. */
    public long clock() {
        return System.currentTimeMillis() + clockOffset;
    }

    private boolean setTime(String digits) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        format.setLenient(false);
        ParsePosition at = new ParsePosition(0);
        Date time = digits.length() < 14 ? null : format.parse(digits.substring(0, 14), at);
        if (time == null || at.getIndex() != 14) {
            return false;
        }
        clockOffset = time.getTime() - System.currentTimeMillis();
        return true;
    }

    private boolean setWifi(byte[] data) {
        if (data.length < 3 || data[0] != 0) {
            return false;
        }
        int ssid = data[1] & 0xff;
        if (2 + ssid >= data.length || 3 + ssid + (data[2 + ssid] & 0xff) != data.length) {
            return false;
        }
        wifi = new String(data, 2, ssid);
        return true;
    }

    private void reset() {
        users.clear();
        records.clear();
        outbox.clear();
        params = DEFAULT_PARAMS.clone();
        System.arraycopy(new byte[]{0, 0, 1, 0}, 0, powerSave, 0, 4);
        holdOpen = null;
        wifi = null;
        scene = null;
    }

    /** model(8) hardware(4) firmware(4) size(4) CRC(2) customer(2) of the offered image. */
    private void checkFirmware(byte[] data, List<byte[]> out) {
        int result = data.length != 24 ? 2
                : !text(data, 0, 8).equals(model) ? 4
                : !text(data, 8, 4).equals(hw) ? 5
                : text(data, 12, 4).equals(fw) ? 6
                : (((data[22] & 0xff) << 8) | (data[23] & 0xff)) != customer ? 7 : 0;
        reply(out, 0x10, result);
        if (result == 0) {
            imageHead = data;
            image = new byte[(int) number(data, 16, 4)];
            received = 0;
            askChunk(out);
        }
    }

    /** address(4), length(2), data, CRC(2) of one piece of the image. */
    private void firmwareData(byte[] data, List<byte[]> out) {
        if (image == null || data.length < 8) {
            send(out, concat(new byte[]{0x42}, new byte[24], new byte[]{3}));
            return;
        }
        int addr = (int) number(data, 0, 4);
        int len = (int) number(data, 4, 2);
        byte[] piece = Arrays.copyOfRange(data, 6, 6 + len);
        if (addr == received && data.length == 8 + len && addr + len <= image.length
                && crc16(piece) == number(data, 6 + len, 2)) {
            System.arraycopy(piece, 0, image, addr, len);
            received += len;
        }
        if (received < image.length) {
            askChunk(out);
            return;
        }
        int err = crc16(image) == number(imageHead, 20, 2) ? 0 : 8;
        if (err == 0) {
            fw = text(imageHead, 12, 4);
        }
        send(out, concat(new byte[]{0x42}, imageHead, new byte[]{(byte) err}));
    }

    private void askChunk(List<byte[]> out) {
        int len = Math.min(CHUNK, image.length - received);
        send(out, concat(new byte[]{0x41}, imageHead, new byte[]{(byte) (received >> 24), (byte) (received >> 16),
                (byte) (received >> 8), (byte) received, (byte) (len >> 8), (byte) len}));
    }

    private void reply(List<byte[]> out, int cmd, int result, int... data) {
        byte[] bytes = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            bytes[i] = (byte) data[i];
        }
        reply(out, cmd, result, bytes);
    }

    private void reply(List<byte[]> out, int cmd, int result, byte[] data) {
        send(out, concat(new byte[]{(byte) (cmd | 0x80), (byte) result}, data));
    }

    private void send(List<byte[]> out, byte[] plain) {
        for (String frame : CipherUtil.buildCommandPackets(0, plain, null, key)) {
            out.add(CipherUtil.hexToBytes(frame));
        }
    }

    /** CRC-16 with polynomial 0x8005, initial 0, most significant bit first. */
    private static int crc16(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 0xff) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x8005 : crc << 1;
            }
        }
        return crc & 0xffff;
    }

    private static long number(byte[] b, int at, int len) {
        long n = 0;
        for (int i = at; i < at + len; i++) {
            n = (n << 8) | (b[i] & 0xff);
        }
        return n;
    }

    private static String text(byte[] b, int at, int len) {
        return new String(b, at, len).replace("\0", "");
    }

    private static byte[] ascii(String s, int len) {
        return Arrays.copyOf(s.getBytes(), len);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            all.writeBytes(part);
        }
        return all.toByteArray();
    }
}
