// Stand-in cloud: a lock's settings as its holders change them: its name and battery level,
// unbinding it (the owner unbinding removes the lock and everyone's binding of it), and the users
// it is shared with (the bindings of users other than its owner).
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Iterator;

final class DeviceSettings {

    private DeviceSettings() {
    }

    /** The user now holds the lock too, shared by its holder from. */
    static void share(Devices devices, LockCloud.User from, String sn, LockCloud.User to) throws LockCloud.Failure {
        devices.bind(to, devices.devices.get(devices.binding(from, sn).deviceSn), 1);
        devices.bindings.get(devices.bindings.size() - 1).empowerUserId = from.userId;
    }

    static void register(final LockCloud cloud) {
        final Devices devices = cloud.devices;
        cloud.route("toBApplet/modifyDevice", (user, body) -> {
            Devices.Binding b = devices.binding(user, LockCloud.str(body, "deviceSn"));
            Devices.Device d = devices.devices.get(b.deviceSn);
            String name = LockCloud.str(body, "deviceName");
            if (name != null && name.trim().isEmpty()) {
                throw new LockCloud.Failure(25, "no device name");
            }
            if (name != null) {
                d.deviceName = name;
            }
            if (body.has("electric")) {
                d.electric = LockCloud.str(body, "electric");
            }
            return null;
        });
        cloud.route("applet/device/deviceUnbinding", (user, body) -> {
            Devices.Binding mine = devices.binding(user, LockCloud.str(body, "deviceSn"));
            for (Iterator<Devices.Binding> it = devices.bindings.iterator(); it.hasNext(); ) {
                Devices.Binding b = it.next();
                if (b == mine || mine.bindingType == 0 && b.deviceSn.equals(mine.deviceSn)) {
                    it.remove();
                }
            }
            if (mine.bindingType == 0) {
                devices.devices.remove(mine.deviceSn);
            }
            return null;
        });
        cloud.route("applet/device/shareUserList", (user, body) -> {
            Devices.Binding mine = devices.binding(user, LockCloud.str(body, "deviceSn"));
            JsonArray rows = new JsonArray();
            for (Devices.Binding b : devices.bindings) {
                if (b.deviceSn.equals(mine.deviceSn) && b.bindingType != 0) {
                    for (LockCloud.User u : cloud.users.values()) {
                        if (u.userId == b.userId) {
                            JsonObject row = LockCloud.tree(u).getAsJsonObject();
                            row.remove("token");
                            row.addProperty("bindingType", b.bindingType);
                            row.addProperty("empowerUserId", b.empowerUserId);
                            row.addProperty("createTime", b.createTime);
                            rows.add(row);
                        }
                    }
                }
            }
            return rows;
        });
    }
}
