// Stand-in cloud: the keys the holders of locks share (saveShareKey, answered with the key's new
// number) and the report of a key's use (updateKeyStatus): the first report that a key was used
// to open (status 1) is an open of its lock by the reporting user, kept in Records.
package standin.cloud;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class Keys {

    /** validStatus: 0 valid, 1 used, 2 set on the lock as a user. */
    static final int USED = 1;

    static final class ShareKey {
        long qrcodeSn;
        String deviceSn;
        String deviceName;
        int fromUserId;
        String fromUserName;
        String authInfo;
        int validityPeriodType;
        String effectiveStartDate;
        String effectiveEndDate;
        int validStatus;
        String createTime;
    }

    private final Map<Long, ShareKey> keys = new HashMap<>();
    private long nextNumber = 100000000001L;

    private Keys() {
    }

    /** A time given in milliseconds, as the keys show it; null for none. */
    private static String time(String millis) {
        return millis == null || millis.isEmpty() ? null
                : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(Long.parseLong(millis)));
    }

    static Keys register(final LockCloud cloud) {
        final Keys keys = new Keys();
        cloud.route("toBApplet/saveShareKey", (user, body) -> {
            Devices.Binding b = cloud.devices.binding(user, LockCloud.str(body, "deviceSn"));
            ShareKey k = new ShareKey();
            k.qrcodeSn = keys.nextNumber++;
            k.deviceSn = b.deviceSn;
            k.deviceName = cloud.devices.devices.get(b.deviceSn).deviceName;
            k.fromUserId = user.userId;
            k.fromUserName = LockCloud.str(body, "fromUserName");
            k.authInfo = LockCloud.str(body, "authInfo");
            k.validityPeriodType = LockCloud.num(body, "validityPeriodType", 1);
            k.effectiveStartDate = time(LockCloud.str(body, "effectiveStartDate"));
            k.effectiveEndDate = time(LockCloud.str(body, "effectiveEndDate"));
            k.createTime = Devices.now();
            keys.keys.put(k.qrcodeSn, k);
            LockCloud.Top top = new LockCloud.Top(null);
            top.top.addProperty("qrCodeSn", k.qrcodeSn);
            return top;
        });
        cloud.route("toBApplet/updateKeyStatus", (user, body) -> {
            String number = LockCloud.str(body, "qrCodeSn");
            ShareKey k = number == null ? null : keys.keys.get(Long.parseLong(number));
            if (k == null) {
                throw new LockCloud.Failure(40, "no such key");
            }
            int status = LockCloud.num(body, "validStatus", k.validStatus);
            if (status == USED && k.validStatus != USED) {
                cloud.records.opened(k.deviceSn, Records.TYPE_APP, null, null, user.name, String.valueOf(k.qrcodeSn));
            }
            k.validStatus = status;
            return null;
        });
        return keys;
    }
}
