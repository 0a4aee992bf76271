/*
 * Part of the stand-in backend (see StubServer): the in-memory users and their login tokens,
 * seeded from data/users.json.
 */
package caidou.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {

    public final List<JsonObject> users = new ArrayList<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();

    Store(StubServer server) throws IOException {
        for (JsonElement user : server.readData("users.json").getAsJsonArray()) {
            users.add(user.getAsJsonObject());
        }
    }

    public synchronized JsonObject userByMobile(String mobile) {
        for (JsonObject user : users) {
            if (mobile.equals(str(user, "mobile")) || mobile.equals(str(user, "username"))) {
                return user;
            }
        }
        return null;
    }

    /** The user a token was issued to, or null. */
    public synchronized JsonObject userByToken(String token) {
        return tokens.get(token);
    }

    public synchronized String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The user as the app's user-info entity reads it; the password stays on the server. */
    public static JsonObject userInfo(JsonObject user) {
        JsonObject info = user.deepCopy();
        info.remove("password");
        return info;
    }
}
