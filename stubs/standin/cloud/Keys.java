// Stand-in cloud: the keys an owner shares (one-time or for a time window), who received them,
// and their use: the first report that a key opened its lock is kept as an open in Records.
package standin.cloud;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Keys {

    static final int VALID = 0;
    static final int USED = 1;

    /** A shared key, serialised as the app's KeyItem. */
    static final class Key {
        long qrcodeSn;
        String deviceSn;
        String deviceName;
        String mac;
        String fromUserId;
        String fromUserName;
        String authInfo;
        int validityPeriodType;
        String effectiveStartDate;
        String effectiveEndDate;
        String userId;
        String receiveTime;
        int validStatus;
        String createTime;
    }

    final Map<Long, Key> keys = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private Keys() {
    }

    private static String time(String millis) {
        return millis == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(Long.parseLong(millis)));
    }

    /** Past its end: a timed key whose end is before now. */
    static boolean expired(Key k) {
        try {
            return k.validityPeriodType == 2 && k.effectiveEndDate != null
                    && new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(k.effectiveEndDate).before(new Date());
        } catch (ParseException e) {
            return true;
        }
    }

    private Key key(String qrCodeSn, LockCloud.User receiver) throws LockCloud.Failure {
        Key k = keys.get(Long.parseLong(qrCodeSn));
        if (k == null || receiver != null && k.userId != null && !k.userId.equals(String.valueOf(receiver.userId))) {
            throw new LockCloud.Failure(30, "no such key");
        }
        return k;
    }

    private static boolean holds(Devices devices, LockCloud.User user, String sn) {
        try {
            devices.binding(user, sn);
            return true;
        } catch (LockCloud.Failure none) {
            return false;
        }
    }

    static Keys register(final LockCloud cloud) {
        final Keys keys = new Keys();
        cloud.route("toBApplet/saveShareKey", (user, body) -> {
            Devices.Device d = cloud.devices.devices.get(String.valueOf(LockCloud.str(body, "deviceSn")).toUpperCase(Locale.US));
            if (d == null || cloud.devices.binding(user, d.deviceSn).bindingType != 0) {
                throw new LockCloud.Failure(31, "only the lock's owner shares its keys");
            }
            Key k = new Key();
            do {
                k.qrcodeSn = 100000000000L + (long) (keys.random.nextDouble() * 900000000000L);
            } while (keys.keys.containsKey(k.qrcodeSn));
            k.deviceSn = d.deviceSn;
            k.deviceName = d.deviceName;
            k.mac = d.mac;
            k.fromUserId = String.valueOf(user.userId);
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
        cloud.route("toBApplet/receiveKey", (user, body) -> {
            Key k = keys.key(LockCloud.str(body, "qrCodeSn"), user);
            if (k.validityPeriodType == 1 && k.validStatus == USED) {
                throw new LockCloud.Failure(32, "this key has been used");
            }
            if (expired(k)) {
                throw new LockCloud.Failure(33, "this key has expired");
            }
            if (k.userId == null) {
                k.userId = String.valueOf(user.userId);
                k.receiveTime = Devices.now();
                cloud.me.message(user, Me.SHARE, k.fromUserName + " shared a key of " + k.deviceName + " with you.");
                if (k.validityPeriodType == 2 && !holds(cloud.devices, user, k.deviceSn)) {
                    for (LockCloud.User from : cloud.users.values()) {
                        if (String.valueOf(from.userId).equals(k.fromUserId)) {
                            DeviceSettings.share(cloud.devices, from, k.deviceSn, user);
                        }
                    }
                }
            }
            return k;
        });
        cloud.route("toBApplet/updateKeyStatus", (user, body) -> {
            Key k = keys.key(LockCloud.str(body, "qrCodeSn"), user);
            int status = LockCloud.num(body, "validStatus", k.validStatus);
            // the first report that a key opened its lock is an open by the reporting user
            if (status == USED && k.validStatus != USED) {
                cloud.records.opened(k.deviceSn, Records.TYPE_APP, null, null, user.name, String.valueOf(k.qrcodeSn));
            }
            k.validStatus = status;
            return null;
        });
        cloud.route("toBApplet/getKeyList", (user, body) -> {
            List<Object> mine = new ArrayList<>();
            int effective = 0;
            for (Key k : keys.keys.values()) {
                if (String.valueOf(user.userId).equals(k.userId)) {
                    mine.add(k);
                    effective += k.validStatus == VALID && !expired(k) ? 1 : 0;
                }
            }
            LockCloud.Top top = new LockCloud.Top(LockCloud.tree(LockCloud.page(mine, body)));
            top.top.addProperty("count", String.valueOf(mine.size()));
            top.top.addProperty("effectiveCount", String.valueOf(effective));
            top.top.addProperty("loseEffectiveCount", String.valueOf(mine.size() - effective));
            return top;
        });
        cloud.route("toBApplet/delGetedKey", (user, body) -> {
            keys.keys.remove(keys.key(LockCloud.str(body, "qrCodeSn"), user).qrcodeSn);
            return null;
        });
        return keys;
    }
}
