// Stand-in cloud: the account calls (verification codes, register, login, reset, profile); the
// profile carries the counts of the user's locks.
package standin.cloud;

final class Accounts {

    private Accounts() {
    }

    static void register(final LockCloud cloud) {
        cloud.routeOpen("toBApplet/sendVerifyCode", (user, body) -> {
            String mobile = LockCloud.str(body, "mobile");
            int type = LockCloud.num(body, "type", 0);
            boolean known = cloud.users.containsKey(mobile);
            if (type == 1 && known) {
                throw new LockCloud.Failure(12, "this phone is already registered");
            }
            if (type != 1 && !known) {
                throw new LockCloud.Failure(11, "this phone is not registered");
            }
            cloud.sendCode(mobile, type);
            return null;
        });
        cloud.routeOpen("toBApplet/register", (user, body) -> {
            String mobile = LockCloud.str(body, "mobile");
            if (cloud.users.containsKey(mobile)) {
                throw new LockCloud.Failure(12, "this phone is already registered");
            }
            cloud.checkCode(mobile, 1, LockCloud.str(body, "verifyCode"));
            LockCloud.User u = cloud.newUser(mobile, LockCloud.str(body, "pwd"));
            cloud.me.message(u, Me.SYSTEM, "Welcome! The account " + mobile + " is registered.");
            return null;
        });
        cloud.routeOpen("applet/user/login", (user, body) -> {
            LockCloud.User u = cloud.users.get(LockCloud.str(body, "userName"));
            if (LockCloud.num(body, "loginType", 1) == 2) {
                if (u == null) {
                    throw new LockCloud.Failure(11, "this phone is not registered");
                }
                cloud.checkCode(u.mobile, 2, LockCloud.str(body, "verifyCode"));
            } else if (u == null || !u.pwd.equals(LockCloud.str(body, "pwd"))) {
                throw new LockCloud.Failure(13, "wrong phone or password");
            }
            cloud.login(u);
            return cloud.devices.counted(u);
        });
        cloud.routeOpen("toBApplet/forgetPwd", (user, body) -> {
            LockCloud.User u = cloud.users.get(LockCloud.str(body, "mobile"));
            if (u == null) {
                throw new LockCloud.Failure(11, "this phone is not registered");
            }
            cloud.checkCode(u.mobile, 3, LockCloud.str(body, "verifyCode"));
            u.pwd = LockCloud.str(body, "pwd");
            return null;
        });
        cloud.route("toBApplet/queryPersonalInfo", (user, body) -> cloud.devices.counted(user));
    }
}
