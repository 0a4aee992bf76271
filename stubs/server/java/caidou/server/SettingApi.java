/*
 * Part of the stand-in backend (see StubServer): the settings screens' paths - name, mobile (with
 * the SMS code AccountApi sent), password, avatar upload (the image is then served at its path)
 * and feedback (kept in FEEDBACK).
 */
package caidou.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SettingApi {

    /** Feedback received: user id and content. */
    public static final List<String[]> FEEDBACK = new ArrayList<>();

    static void register(StubServer s) {
        Store store = s.store;
        s.route("/student/info/setname", r -> {
            JsonObject user = store.userByToken(r.param("access-token"));
            if (user == null) {
                return StubServer.fail(401, "登录已过期");
            }
            synchronized (store) {
                user.addProperty("truename", r.param("truename"));
                return StubServer.ok(Store.userInfo(user));
            }
        });
        s.route("/student/info/changephone", r -> {
            JsonObject user = store.userByToken(r.param("access-token"));
            String mobile = r.param("mobile");
            if (user == null) {
                return StubServer.fail(401, "登录已过期");
            }
            if (!AccountApi.codeMatches("changeMobile", mobile, r.param("verifycode"))) {
                return StubServer.fail(1003, "验证码错误");
            }
            synchronized (store) {
                if (store.userByMobile(mobile) != null) {
                    return StubServer.fail(1004, "该手机号已注册");
                }
                user.addProperty("mobile", mobile);
                AccountApi.forgetCode("changeMobile", mobile);
                return StubServer.ok(Store.userInfo(user));
            }
        });
        s.route("/user/info/updatePass", r -> {
            JsonObject user = store.userByToken(r.param("access-token"));
            if (user == null) {
                return StubServer.fail(401, "登录已过期");
            }
            if (!r.param("oldpassword").equals(Store.str(user, "password"))) {
                return StubServer.fail(1021, "原密码错误");
            }
            synchronized (store) {
                user.addProperty("password", r.param("password"));
            }
            return StubServer.ok("ic_success");
        });
        s.route("/user/info/avatar", r -> {
            JsonObject user = store.userByToken(r.param("access-token"));
            byte[] image = part(r, "User[avatar]");
            if (user == null) {
                return StubServer.fail(401, "登录已过期");
            }
            String path;
            synchronized (store) {
                path = "/avatar/" + Store.str(user, "id") + "-" + System.nanoTime() + ".png";
                // The reply is the path (the app puts its image host before it); user info holds an address it loads.
                user.addProperty("avatar", s.baseUrl() + path.substring(1));
            }
            s.route(path, get -> image);
            return StubServer.ok(StubServer.obj("result", path));
        });
        s.route("/Feedback", r -> {
            JsonObject user = store.userByToken(r.param("httpToken"));
            Map<String, Object> reply = StubServer.fail(401, "登录已过期");
            if (user != null) {
                synchronized (FEEDBACK) {
                    FEEDBACK.add(new String[]{Store.str(user, "user_id"), r.param("content")});
                }
                reply = StubServer.ok("ic_success");
            }
            // The app reads this reply by "status" on one path and by "result" on the other.
            reply.put("result", user != null);
            return reply;
        });
    }

    /** The bytes of one multipart/form-data part. */
    static byte[] part(StubServer.Request r, String name) {
        String boundary = "--" + r.contentType.substring(r.contentType.indexOf("boundary=") + 9);
        // ISO-8859-1 maps each byte to one char, so string positions are byte positions.
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        int start = body.indexOf("\r\n\r\n", body.indexOf("name=\"" + name + "\"")) + 4;
        int end = body.indexOf("\r\n" + boundary, start);
        return body.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
    }
}
