/*
 * Part of the stand-in backend (see StubServer): redeem codes (seeded from data/redeem_codes.json).
 * A code can be used once; it makes the token's user a VIP and moves the end date on by its days.
 */
package caidou.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

class VipApi {

    static void register(StubServer s) throws IOException {
        Map<String, JsonObject> codes = new HashMap<>();
        for (JsonElement code : s.readData("redeem_codes.json").getAsJsonArray()) {
            codes.put(Store.str(code.getAsJsonObject(), "code"), code.getAsJsonObject());
        }
        s.route("/user/redeemCode/execute", r -> {
            JsonObject user = s.store.userByToken(r.param("access-token"));
            if (user == null) {
                return StubServer.fail(401, "登录已过期");
            }
            synchronized (s.store) {
                JsonObject code = codes.get(r.param("code"));
                if (code == null) {
                    return StubServer.fail(1001, "兑换码不存在");
                }
                if (code.has("used_by")) {
                    return StubServer.fail(1002, "兑换码已被使用");
                }
                code.addProperty("used_by", Store.str(user, "id"));
                LocalDate from = LocalDate.now();
                String end = Store.str(user, "vip_endtime");
                if (!end.isEmpty() && LocalDate.parse(end).isAfter(from)) {
                    from = LocalDate.parse(end);
                }
                user.addProperty("is_vip", 1);
                user.addProperty("vip_endtime", from.plusDays(code.get("days").getAsInt()).toString());
                return StubServer.ok(Store.userInfo(user));
            }
        });
    }
}
