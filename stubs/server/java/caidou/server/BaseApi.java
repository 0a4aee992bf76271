/*
 * Part of the stand-in backend (see StubServer): the app's base info (its hosts, all pointing at
 * this server) and the logged-in user's info.
 */
package caidou.server;

import com.google.gson.JsonObject;

import java.util.Collections;

class BaseApi {

    static void register(StubServer s) {
        s.route("/system/appbase/baseinfo", r -> StubServer.ok(baseInfo(s, r)));
        s.route("/business/app/baseInfo", r -> StubServer.ok(Collections.singletonList(baseInfo(s, r))));
        s.route("/student/info/getinfo", r -> {
            JsonObject user = s.store.userByToken(r.param("access-token"));
            return user == null ? StubServer.fail(401, "登录已过期") : StubServer.ok(Store.userInfo(user));
        });
    }

    private static JsonObject baseInfo(StubServer s, StubServer.Request r) throws Exception {
        JsonObject info = s.readData("baseinfo.json").getAsJsonObject();
        info.addProperty("app_id", r.param("app_id"));
        info.add("url", StubServer.obj("m", s.baseUrl() + "h5", "api", s.baseUrl(), "api2", s.baseUrl()));
        return info;
    }
}
