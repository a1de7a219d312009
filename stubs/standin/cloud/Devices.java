// Stand-in cloud: the locks (devices) and who holds them (bindings), as the Home list shows them.
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Devices {

    static final class Device {
        String deviceSn;
        String deviceName;
        String model;
        String deviceType = "";
        String customerCode = "";
        String communicationMethod;
        int isBluetooth;
        String electric = "";
        String mac = "";
        String seSn = "";
        String hardwareVersion = "";
        String hardwareSoftware = "";
        String hwInfo = "";
        String createTime;
    }

    static final class Binding {
        int userId;
        String deviceSn;
        int bindingType;
        int isTopping;
        long order;
        /** who shared the lock with this user (0 for its owner), and when it was bound */
        int empowerUserId;
        String createTime;
    }

    /**
     * The vendor's record of the locks it made: serial, communication method, Bluetooth or not,
     * model, admin password and, optionally, customer code.
     */
    static final String CATALOGUE = "valrevia.cloud.catalogue";
    static final String DEFAULT_CATALOGUE = "NB00000000000001:1:1:V7:12345678,WL00000000000001:0:1:V7:12345678,"
            + "OF00000000000001:4:1:H1:,BL00000000000001:4:0:V5::0A";

    final Map<String, Device> devices = new LinkedHashMap<>();
    final List<Binding> bindings = new ArrayList<>();
    private long nextOrder;

    private Devices() {
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    Binding binding(LockCloud.User user, String sn) throws LockCloud.Failure {
        for (Binding b : bindings) {
            if (b.userId == user.userId && b.deviceSn.equalsIgnoreCase(String.valueOf(sn))) {
                return b;
            }
        }
        throw new LockCloud.Failure(20, "no such device");
    }

    /** The catalogue entry of a serial: [sn, method, isBluetooth, model, admin password, customer code], or null. */
    static String[] made(String sn) {
        for (String entry : System.getProperty(CATALOGUE, DEFAULT_CATALOGUE).split(",")) {
            String[] f = Arrays.copyOf((entry + " ").split(":"), 6);
            if (f[0].equalsIgnoreCase(String.valueOf(sn).trim())) {
                f[4] = f[4].trim();
                f[5] = f[5] == null ? "" : f[5].trim();
                return f;
            }
        }
        return null;
    }

    static String[] known(JsonObject body) throws LockCloud.Failure {
        String[] made = made(LockCloud.str(body, "deviceSn"));
        if (made == null) {
            throw new LockCloud.Failure(23, "unknown device");
        }
        return made;
    }

    /** Binds a new lock to the user as its owner; a lock has one owner. */
    Device add(LockCloud.User user, JsonObject body, String method, int isBluetooth) throws LockCloud.Failure {
        String sn = LockCloud.str(body, "deviceSn");
        if (sn == null || sn.isEmpty()) {
            throw new LockCloud.Failure(21, "no serial number");
        }
        sn = sn.toUpperCase(Locale.US);
        if (devices.containsKey(sn)) {
            throw new LockCloud.Failure(22, "this device is already bound");
        }
        Device d = new Device();
        d.deviceSn = sn;
        d.deviceName = LockCloud.str(body, "deviceName");
        d.communicationMethod = method;
        d.isBluetooth = isBluetooth;
        String[] made = made(sn);
        d.customerCode = made == null ? "" : made[5];
        d.createTime = now();
        devices.put(sn, d);
        bind(user, d, 0);
        return d;
    }

    void bind(LockCloud.User user, Device d, int bindingType) {
        Binding b = new Binding();
        b.userId = user.userId;
        b.deviceSn = d.deviceSn;
        b.bindingType = bindingType;
        b.order = nextOrder++;
        b.createTime = now();
        bindings.add(b);
    }

    /**
     * The user with the counts of the locks bound to it: a lock without a network link
     * (communication method 4) counts as no-network, any other as online, since no networked lock
     * loses its link to this cloud (there is no such lock here); offline stays 0.
     */
    LockCloud.User counted(LockCloud.User user) {
        user.onlineDev = 0;
        user.offlineDev = 0;
        user.noNetworkDev = 0;
        for (Binding b : bindings) {
            if (b.userId == user.userId) {
                if ("4".equals(devices.get(b.deviceSn).communicationMethod)) {
                    user.noNetworkDev++;
                } else {
                    user.onlineDev++;
                }
            }
        }
        return user;
    }

    /** The user's locks as LockInfo rows: pinned first, then in the order they were bound. */
    JsonArray rows(LockCloud.User user, String name) {
        List<Binding> mine = new ArrayList<>();
        for (Binding b : bindings) {
            Device d = devices.get(b.deviceSn);
            if (b.userId == user.userId && (name == null || String.valueOf(d.deviceName).contains(name))) {
                mine.add(b);
            }
        }
        mine.sort((a, b) -> a.isTopping != b.isTopping ? b.isTopping - a.isTopping : Long.compare(a.order, b.order));
        JsonArray rows = new JsonArray();
        for (Binding b : mine) {
            JsonObject row = LockCloud.tree(devices.get(b.deviceSn)).getAsJsonObject();
            row.addProperty("bindingType", b.bindingType);
            row.addProperty("isTopping", b.isTopping);
            rows.add(row);
        }
        return rows;
    }

    static Devices register(final LockCloud cloud) {
        final Devices devices = new Devices();
        cloud.route("applet/device/getDeviceList", (user, body) -> {
            JsonArray all = devices.rows(user, LockCloud.str(body, "deviceName"));
            List<Object> list = new ArrayList<>();
            all.forEach(list::add);
            LockCloud.Top top = new LockCloud.Top(LockCloud.tree(LockCloud.page(list, body)));
            top.total = all.size();
            return top;
        });
        cloud.route("applet/device/deviceTopping", (user, body) -> {
            devices.binding(user, LockCloud.str(body, "deviceSn")).isTopping = LockCloud.num(body, "isTopping", 0);
            return null;
        });
        cloud.route("applet/device/addBluetoothDevice", (user, body) -> {
            Device d = devices.add(user, body, "4", 0);
            cloud.me.lockAdded(user, d);
            d.model = LockCloud.str(body, "deviceModel");
            d.seSn = LockCloud.str(body, "seSn");
            d.mac = LockCloud.str(body, "mac");
            d.electric = LockCloud.str(body, "electric");
            d.hardwareVersion = LockCloud.str(body, "hardwareVersion");
            d.hardwareSoftware = LockCloud.str(body, "hardwareSoftware");
            d.hwInfo = LockCloud.str(body, "hwInfo");
            return null;
        });
        cloud.route("toBApplet/deviceType", (user, body) -> {
            String[] made = known(body);
            LockCloud.Top top = new LockCloud.Top(null);
            top.top.addProperty("deviceSn", made[0]);
            top.top.addProperty("communicationMethod", Integer.parseInt(made[1]));
            top.top.addProperty("isBluetooth", Integer.parseInt(made[2]));
            return top;
        });
        cloud.route("applet/device/checkManagerPwd", (user, body) -> {
            String[] made = known(body);
            if (!made[4].equals(LockCloud.str(body, "managerPwd"))) {
                throw new LockCloud.Failure(24, "wrong admin password");
            }
            Device d = devices.add(user, body, made[1], Integer.parseInt(made[2]));
            d.model = made[3];
            cloud.me.lockAdded(user, d);
            return null;
        });
        cloud.route("applet/device/addOfflineDevice", (user, body) -> {
            String[] made = made(LockCloud.str(body, "deviceSn"));
            Device d = devices.add(user, body, "4", 1);
            d.model = made == null ? null : made[3];
            cloud.me.lockAdded(user, d);
            return null;
        });
        return devices;
    }
}
