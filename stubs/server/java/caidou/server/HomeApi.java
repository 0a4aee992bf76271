/*
 * Part of the stand-in backend (see StubServer): the home screen's paths - the latest app version
 * per platform (seeded from data/versions.json) and changing the user's class (the classes from
 * data/classes.json).
 */
package caidou.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

class HomeApi {

    static void register(StubServer s) throws IOException {
        JsonObject versions = s.readData("versions.json").getAsJsonObject();
        Iterable<JsonElement> classes = s.readData("classes.json").getAsJsonArray();
        s.route("/system/version/latest", r -> {
            JsonObject reply = versions.getAsJsonObject(r.param("mobil_sys")).deepCopy();
            reply.addProperty("down_url", s.baseUrl() + "download/caidou-" + Store.str(reply, "latest_version") + ".apk");
            return StubServer.ok(reply);
        });
        s.route("/student/info/changeclass", r -> {
            JsonObject user = s.store.userByToken(r.param("access-token"));
            if (user == null) {
                return StubServer.fail(401, "登录已过期");
            }
            for (JsonElement c : classes) {
                if (r.param("class_id").equals(Store.str(c.getAsJsonObject(), "class_id"))) {
                    synchronized (s.store) {
                        for (Map.Entry<String, JsonElement> field : c.getAsJsonObject().entrySet()) {
                            user.add(field.getKey(), field.getValue());
                        }
                        return StubServer.ok(Store.userInfo(user));
                    }
                }
            }
            return StubServer.fail(1010, "班级不存在");
        });
    }
}
