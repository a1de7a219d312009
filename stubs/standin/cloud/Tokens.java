// Stand-in cloud: the passwords (tokens) set for the users' locks, each in a slot of its lock:
// set, listed by kind and page, renamed and deleted by the users the lock is bound to.
package standin.cloud;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class Tokens {

    /** Kind of a token as pwdMng's type filter names it: 0 fingerprint, 1 password, 2 card. */
    static final int PASSWORD = 1;
    /** State of a token the lock holds. */
    static final int DONE = 2;
    static final int COUNTED = 1;
    static final int TIME_LIMITED = 2;

    static final class Token {
        int tokenId;
        String deviceSn;
        int tokenType;
        int tokenState;
        int validityPeriodType;
        String tokenContent;
        String tokenAlias;
        String deviceUser;
        String effectiveTimes;
        String remainingEffectiveTimes;
        String startTime;
        String endTime;
        String creatorId;
        String createTime;
    }

    private final Devices devices;
    private final List<Token> tokens = new ArrayList<>();
    private int nextId = 1;

    private Tokens(Devices devices) {
        this.devices = devices;
    }

    /** The lowest slot of the lock that no token holds. */
    private String freeSlot(String sn) {
        for (int slot = 1; ; slot++) {
            boolean taken = false;
            for (Token t : tokens) {
                taken |= t.deviceSn.equals(sn) && String.valueOf(slot).equals(t.deviceUser);
            }
            if (!taken) {
                return String.valueOf(slot);
            }
        }
    }

    private static long time(JsonObject body, String key) throws LockCloud.Failure {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(String.valueOf(LockCloud.str(body, key))).getTime();
        } catch (ParseException e) {
            throw new LockCloud.Failure(31, "bad " + key);
        }
    }

    /** A token of one of the user's locks. */
    private Token mine(LockCloud.User user, int tokenId) throws LockCloud.Failure {
        for (Token t : tokens) {
            if (t.tokenId == tokenId) {
                devices.binding(user, t.deviceSn);
                return t;
            }
        }
        throw new LockCloud.Failure(32, "no such password");
    }

    private Token set(LockCloud.User user, JsonObject body) throws LockCloud.Failure {
        String sn = devices.binding(user, LockCloud.str(body, "deviceSn")).deviceSn;
        String pwd = LockCloud.str(body, "password");
        if (pwd == null || pwd.isEmpty()) {
            throw new LockCloud.Failure(30, "no password");
        }
        Token t = new Token();
        t.validityPeriodType = LockCloud.num(body, "validityPeriodType", 0);
        if (t.validityPeriodType == COUNTED) {
            int times = LockCloud.num(body, "effectiveTimes", 0);
            if (times <= 0) {
                throw new LockCloud.Failure(31, "bad effectiveTimes");
            }
            t.effectiveTimes = t.remainingEffectiveTimes = String.valueOf(times);
        } else if (t.validityPeriodType == TIME_LIMITED) {
            if (time(body, "effectiveEndDate") <= time(body, "effectiveStartDate")) {
                throw new LockCloud.Failure(33, "the end is not after the start");
            }
            t.startTime = LockCloud.str(body, "effectiveStartDate");
            t.endTime = LockCloud.str(body, "effectiveEndDate");
        } else {
            throw new LockCloud.Failure(31, "bad validityPeriodType");
        }
        t.tokenId = nextId++;
        t.deviceSn = sn;
        t.tokenType = PASSWORD;
        t.tokenState = DONE;
        t.tokenContent = pwd;
        t.deviceUser = freeSlot(sn);
        t.creatorId = String.valueOf(user.userId);
        t.createTime = Devices.now();
        tokens.add(t);
        return t;
    }

    static Tokens register(LockCloud cloud, Devices devices) {
        final Tokens store = new Tokens(devices);
        cloud.route("applet/token/setToken", store::set);
        cloud.route("applet/token/pwdMng", (user, body) -> {
            String sn = devices.binding(user, LockCloud.str(body, "deviceSn")).deviceSn;
            String type = LockCloud.str(body, "type");
            List<Token> all = new ArrayList<>();
            for (Token t : store.tokens) {
                if (t.deviceSn.equals(sn) && (type == null || type.isEmpty() || type.equals(String.valueOf(t.tokenType)))) {
                    all.add(t);
                }
            }
            LockCloud.Top top = new LockCloud.Top(LockCloud.tree(LockCloud.page(all, body)));
            top.total = all.size();
            return top;
        });
        cloud.route("applet/token/updateTokenAlias", (user, body) -> {
            Token t = store.mine(user, LockCloud.num(body, "tokenId", 0));
            if (!t.deviceSn.equalsIgnoreCase(String.valueOf(LockCloud.str(body, "deviceSn")))) {
                throw new LockCloud.Failure(32, "no such password");
            }
            t.tokenAlias = LockCloud.str(body, "tokenAlias");
            return null;
        });
        cloud.route("toBApplet/deletePwd", (user, body) -> {
            if (LockCloud.num(body, "userId", 0) != user.userId) {
                throw new LockCloud.Failure(34, "not this user");
            }
            store.tokens.remove(store.mine(user, LockCloud.num(body, "tokenId", 0)));
            return null;
        });
        return store;
    }
}
