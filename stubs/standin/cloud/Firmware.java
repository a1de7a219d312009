// Stand-in cloud: the upgrades it offers. The lock firmware zip (fileType 0) and the Bluetooth
// module's zip (fileType 1) are the files the settings valrevia.cloud.firmware and
// valrevia.cloud.bleFirmware name; it serves them at /firmware/<file name>. Where a setting is
// unset it offers none (an empty fileUrl: "no upgrade").
package standin.cloud;

import com.google.gson.JsonObject;

import java.io.File;

final class Firmware {

    static final String PATH = "/firmware/";
    private static final String[] SETTINGS = {"valrevia.cloud.firmware", "valrevia.cloud.bleFirmware"};

    private Firmware() {
    }

    /** The zip offered for the file type, or null. */
    private static File offered(int fileType) {
        String path = fileType == 0 || fileType == 1 ? System.getProperty(SETTINGS[fileType], "") : "";
        File zip = new File(path);
        return !path.isEmpty() && zip.isFile() ? zip : null;
    }

    /** The offered zip served at the path, or null. */
    static File file(String path) {
        for (int type = 0; type < SETTINGS.length; type++) {
            File zip = offered(type);
            if (zip != null && path.equals(PATH + zip.getName())) {
                return zip;
            }
        }
        return null;
    }

    static void register(final LockCloud cloud) {
        cloud.route("applet/device/isOtaUpgrade", (user, body) -> {
            cloud.devices.binding(user, LockCloud.str(body, "deviceSn"));
            File zip = offered(LockCloud.num(body, "fileType", -1));
            JsonObject data = new JsonObject();
            data.addProperty("fileUrl", zip == null ? "" : cloud.base() + PATH + zip.getName());
            return data;
        });
    }
}
