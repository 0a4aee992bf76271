/*
 * Part of the stand-in backend (see StubServer): log in, register, SMS codes, find and reset a
 * password. The SMS gateway is a stand-in: a code is made up per request and written to the log.
 */
package caidou.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers the account routes on the server, each a lambda over the shared Store. A code from
 * /Verifycode is kept in CODES under the type followed by the mobile, replacing any earlier one.
 * codeMatches compares against that entry, and register and resetpassword drop it with forgetCode
 * once they succeed. /Getpass/00 leaves the code in place, so resetpassword can check the same
 * getpass code afterwards. A GET to login looks the user up by access-token; any other method
 * checks username and password and issues a new token.
 */
public class AccountApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** Codes sent, by type + mobile. */
    private static final Map<String, String> CODES = new HashMap<>();

    static void register(StubServer s) {
        Store store = s.store;
        s.route("/user/account/login", r -> {
            if ("GET".equals(r.method)) {
                JsonObject user = store.userByToken(r.param("access-token"));
                return user == null ? StubServer.fail(401, "登录已过期") : StubServer.ok(loginData(r.param("access-token"), user));
            }
            JsonObject user = store.userByMobile(r.param("username"));
            if (user == null || !r.param("password").equals(Store.str(user, "password"))) {
                return StubServer.fail(1001, "账号或密码错误");
            }
            return StubServer.ok(loginData(store.issueToken(user), user));
        });
        s.route("/Verifycode", r -> {
            String mobile = r.param("mobile");
            String type = r.param("type");
            boolean registered = store.userByMobile(mobile) != null;
            // A new account or a new mobile must be free; finding a password needs a bound one.
            boolean needsFree = "reg".equals(type) || "changeMobile".equals(type);
            if (needsFree && registered) {
                return result(false, "该手机号已注册");
            }
            if (!needsFree && !registered) {
                return result(false, "该手机号未注册");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            synchronized (CODES) {
                CODES.put(type + mobile, code);
            }
            System.out.println("SMS to " + mobile + " (" + type + "): " + code);
            return result(true, "验证码已发送");
        });
        s.route("/Getpass/00", r -> {
            if (!codeMatches(r.param("type"), r.param("mobile"), r.param("verifycode"))) {
                return result(false, "验证码错误");
            }
            Map<String, Object> reply = result(true, "ok");
            if ("getpass".equals(r.param("type"))) {
                JsonObject user = store.userByMobile(r.param("mobile"));
                reply.put("data", StubServer.obj("token", store.issueToken(user),
                        "userInfo", StubServer.obj("id", Store.str(user, "id"))));
            }
            return reply;
        });
        s.route("/user/info/checkbindmobile", r -> store.userByMobile(r.param("mobile")) == null
                ? StubServer.fail(1002, "该手机号未绑定账号") : StubServer.ok("ic_success"));
        s.route("/user/account/register", r -> {
            String mobile = r.param("mobile");
            if (!codeMatches("reg", mobile, r.param("verifycode"))) {
                return StubServer.fail(1003, "验证码错误");
            }
            synchronized (store) {
                if (store.userByMobile(mobile) != null) {
                    return StubServer.fail(1004, "该手机号已注册");
                }
                JsonObject user = new JsonObject();
                String id = String.valueOf(3000 + store.users.size());
                user.addProperty("id", id);
                user.addProperty("user_id", id);
                user.addProperty("student_id", id);
                user.addProperty("username", mobile);
                user.addProperty("mobile", mobile);
                user.addProperty("password", r.param("password"));
                user.addProperty("role", r.param("role"));
                user.addProperty("is_vip", 0);
                store.users.add(user);
            }
            forgetCode("reg", mobile);
            return StubServer.ok("ic_success");
        });
        s.route("/user/info/resetpassword", r -> {
            String mobile = r.param("mobile");
            JsonObject user = store.userByMobile(mobile);
            if (user == null || !codeMatches("getpass", mobile, r.param("verifycode"))) {
                return StubServer.fail(1003, "验证码错误");
            }
            if (!r.param("password").equals(r.param("repassword"))) {
                return StubServer.fail(1005, "两次密码不一致");
            }
            synchronized (store) {
                user.addProperty("password", r.param("password"));
            }
            forgetCode("getpass", mobile);
            return StubServer.ok("ic_success");
        });
    }

    /** The login reply: token, the user's account info and the student's role info. */
    static JsonObject loginData(String token, JsonObject user) {
        JsonObject userInfo = Store.userInfo(user);
        JsonObject roleInfo = StubServer.obj("user_id", Store.str(user, "user_id"), "id", Store.str(user, "id"),
                "school_id", Store.str(user, "school_id"), "class_id", Store.str(user, "class_id"),
                "grade_id", Store.str(user, "grade_id"), "school_name", Store.str(user, "school_name"),
                "class_name", Store.str(user, "class_name"));
        return StubServer.obj("access_token", token, "user_info", userInfo, "role_info", roleInfo);
    }

    static boolean codeMatches(String type, String mobile, String code) {
        synchronized (CODES) {
            return !code.isEmpty() && code.equals(CODES.get(type + mobile));
        }
    }

    static void forgetCode(String type, String mobile) {
        synchronized (CODES) {
            CODES.remove(type + mobile);
        }
    }

    private static Map<String, Object> result(boolean ok, String msg) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("result", ok);
        reply.put("msg", msg);
        return reply;
    }

    /** The code last sent to a mobile for a type (what the SMS log shows). */
    public static String lastCode(String type, String mobile) {
        synchronized (CODES) {
            return CODES.get(type + mobile);
        }
    }
}
