// Stand-in cloud: the locks' records, opens and alarms, kept per lock in the order the calls that
// bring them append them: a shared key's use (updateKeyStatus, see Keys) and the lock data a data
// sync relays (opened and alarm, the one place for it). getOpenRecord and getAlarmRecord list a
// lock's records, newest first, to whoever holds the lock.
package standin.cloud;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Records {

    /** An open's type as the record list names it: 0 fingerprint, 1 password, 2 card, 3 app. */
    public static final String TYPE_APP = "3";

    /** What every record has: the lock, its name then, and when. */
    static class Entry {
        String deviceSn;
        String deviceName;
        String createTime;
    }

    static final class Open extends Entry {
        String type;
        Integer unlockingMode;
        String deviceUser;
        String tokenAlias;
        String tokenContent;
    }

    static final class Alarm extends Entry {
        String event;
    }

    private final LockCloud cloud;
    private final List<Open> opens = new ArrayList<>();
    private final List<Alarm> alarms = new ArrayList<>();

    private Records(LockCloud cloud) {
        this.cloud = cloud;
    }

    /**
     * An open of the lock: its type (see TYPE_APP), the unlocking mode of a password open, the
     * lock's user number, and the credential's alias and content, each may be null.
     */
    public void opened(String deviceSn, String type, Integer unlockingMode, String deviceUser, String tokenAlias,
                       String tokenContent) {
        synchronized (cloud) {
            Open o = new Open();
            o.deviceSn = deviceSn;
            o.deviceName = nameOf(deviceSn);
            o.type = type;
            o.unlockingMode = unlockingMode;
            o.deviceUser = deviceUser;
            o.tokenAlias = tokenAlias;
            o.tokenContent = tokenContent;
            o.createTime = Devices.now();
            opens.add(o);
        }
    }

    /** An alarm the lock raised, with the text of its event. */
    public void alarm(String deviceSn, String event) {
        synchronized (cloud) {
            Alarm a = new Alarm();
            a.deviceSn = deviceSn;
            a.deviceName = nameOf(deviceSn);
            a.event = event;
            a.createTime = Devices.now();
            alarms.add(a);
        }
    }

    private String nameOf(String deviceSn) {
        Devices.Device d = cloud.devices.devices.get(String.valueOf(deviceSn).toUpperCase(Locale.US));
        return d == null ? null : d.deviceName;
    }

    /** The lock's records in the list, newest first, a page of them. */
    private static LockCloud.Top newest(List<? extends Entry> all, String sn, JsonObject body) {
        List<Entry> mine = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).deviceSn.equalsIgnoreCase(sn)) {
                mine.add(all.get(i));
            }
        }
        LockCloud.Top top = new LockCloud.Top(LockCloud.tree(LockCloud.page(mine, body)));
        top.total = mine.size();
        return top;
    }

    static Records register(final LockCloud cloud) {
        final Records records = new Records(cloud);
        cloud.route("applet/device/getOpenRecord", (user, body) ->
                newest(records.opens, cloud.devices.binding(user, LockCloud.str(body, "deviceSn")).deviceSn, body));
        cloud.route("toBApplet/getAlarmRecord", (user, body) ->
                newest(records.alarms, cloud.devices.binding(user, LockCloud.str(body, "deviceSn")).deviceSn, body));
        return records;
    }
}
