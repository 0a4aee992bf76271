/*
 * Part of the stand-in backend (see StubServer): video dubbing. Videos, their subtitle lines and their
 * media (a tiny clip, its dry sound, covers) are seeded from data/dubbing; dubbing records are kept per
 * user in memory. The cloud storage the app uploads a dubbing to is this server too: it issues STS
 * credentials and answers the Aliyun OSS PutObject (path style, bucket/key) that the OSS SDK sends.
 */
package caidou.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class DubbingApi {

    static final String BUCKET = "caidou-dub";
    private static final int LINE_MS = 1100;

    private final StubServer s;
    private final JsonObject seed;
    private final Map<String, List<JsonObject>> records = new HashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> credentials = new ConcurrentHashMap<>();
    private int nextRecordId = 1;

    private DubbingApi(StubServer s) throws IOException {
        this.s = s;
        seed = s.readData("dubbing/videos.json").getAsJsonObject();
    }

    static void register(StubServer s) throws IOException {
        DubbingApi api = new DubbingApi(s);
        s.route("/dubbing/media/*", r -> Files.readAllBytes(s.dataDir.resolve("dubbing").resolve(Paths.get(r.path).getFileName())));
        s.route("/videodub/video/get-query", r -> api.user(r) == null ? expired() : StubServer.ok(
                StubServer.obj("periods", api.seed.get("periods"), "types", api.seed.get("types"))));
        s.route("/videodub/video/today-recomm", r -> api.videos(r, "1", "0", "0", true));
        s.route("/videodub/video/index", r -> api.videos(r, "0", r.param("period"), r.param("type"), false));
        s.route("/videodub/video/related", api::related);
        s.route("/videodub/video/content", api::content);
        s.route("/videodub/dubbing/content", api::dubbingContent);
        s.route("/videodub/dubrecord/index", api::recordIndex);
        s.route("/videodub/dubrecord/content", api::recordContent);
        s.route("/videodub/upload/getcloudstoragelist", api::storageList);
        s.route("/videodub/upload/getcloudstoragetoken", api::storageToken);
        s.route("/" + BUCKET + "/*", api::object);
        s.route("/videodub/dubbing/save", api::save);
    }

    private static Object expired() {
        return StubServer.fail(401, "登录已过期");
    }

    private JsonObject user(StubServer.Request r) {
        return s.store.userByToken(r.param("access-token"));
    }

    private String media(String file) {
        return s.baseUrl() + "dubbing/media/" + file;
    }

    private JsonObject video(String key) {
        for (JsonElement v : seed.getAsJsonArray("videos")) {
            if (Store.str(v.getAsJsonObject(), "video_key").equals(key)) {
                return v.getAsJsonObject();
            }
        }
        return null;
    }

    /** A video as the lists show it; done_mark tells whether this user has dubbed it. */
    private synchronized JsonObject item(JsonObject v, JsonObject user) {
        String key = Store.str(v, "video_key");
        int done = 0;
        for (JsonObject record : records.getOrDefault(Store.str(user, "id"), new ArrayList<>())) {
            done = Store.str(record, "video_key").equals(key) ? 1 : done;
        }
        return StubServer.obj("video_key", key, "title", Store.str(v, "title"), "duration", "3000",
                "imgpath", media(Store.str(v, "cover")), "done_mark", done, "free", v.get("free").getAsInt());
    }

    /** Today's recommendations (a list) or one page of the filtered list; "0" or nothing is any. */
    private Object videos(StubServer.Request r, String recomm, String period, String type, boolean all) {
        JsonObject user = user(r);
        if (user == null) {
            return expired();
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            if (matches(recomm, Store.str(v, "recomm")) && matches(period, Store.str(v, "period"))
                    && matches(type, Store.str(v, "type"))) {
                found.add(item(v, user));
            }
        }
        if (all) {
            return StubServer.ok(found);
        }
        List<JsonObject> page = page(r, found);
        boolean more = found.size() > Integer.parseInt(r.param("page")) * Integer.parseInt(r.param("num"));
        return StubServer.ok(StubServer.obj("video_list", page, "next_page", more ? "1" : "0",
                "no_data", page.isEmpty() ? "1" : "0"));
    }

    /** The page asked for: page counts from 1, num items a page. */
    private static <T> List<T> page(StubServer.Request r, List<T> all) {
        int num = Integer.parseInt(r.param("num"));
        int from = Math.min((Integer.parseInt(r.param("page")) - 1) * num, all.size());
        return all.subList(from, Math.min(from + num, all.size()));
    }

    /** A line's start in the clip, in ms; each lasts LINE_MS. */
    private static int begin(int line) {
        return 200 + line * 1400;
    }

    private static boolean matches(String wanted, String value) {
        return wanted.isEmpty() || wanted.equals("0") || wanted.equals(value);
    }

    private Object related(StubServer.Request r) {
        JsonObject user = user(r);
        JsonObject v = video(r.param("video_key"));
        if (user == null || v == null) {
            return user == null ? expired() : StubServer.fail(404, "视频不存在");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("videos")) {
            JsonObject other = e.getAsJsonObject();
            if (other != v && Store.str(other, "type").equals(Store.str(v, "type"))) {
                found.add(item(other, user));
            }
        }
        return StubServer.ok(found);
    }

    private Object content(StubServer.Request r) {
        JsonObject user = user(r);
        JsonObject v = video(r.param("video_key"));
        if (user == null || v == null) {
            return user == null ? expired() : StubServer.fail(404, "视频不存在");
        }
        JsonArray topics = new JsonArray();
        for (JsonElement t : v.getAsJsonArray("topics")) {
            topics.add(StubServer.obj("topic1", t.getAsString(), "topic2", ""));
        }
        JsonObject info = item(v, user);
        info.addProperty("video_desc", Store.str(v, "video_desc"));
        info.add("topic_list", topics);
        info.addProperty("speed", "1");
        info.addProperty("org_path", media("clip.mp4"));
        return StubServer.ok(info);
    }

    /** What the user dubs: the clip, its dry sound and the lines with their times. VIP only unless free. */
    private Object dubbingContent(StubServer.Request r) {
        JsonObject user = user(r);
        JsonObject v = video(r.param("video_key"));
        if (user == null || v == null) {
            return user == null ? expired() : StubServer.fail(404, "视频不存在");
        }
        if (v.get("free").getAsInt() != 1 && user.get("is_vip").getAsInt() != 1) {
            return StubServer.fail(403, "开通会员后才能配音");
        }
        JsonObject c = item(v, user);
        c.addProperty("org_path", media("clip.mp4"));
        c.addProperty("vocalremove_path", media("dry.wav"));
        c.addProperty("audio_path", media("dry.wav"));
        JsonArray lines = new JsonArray();
        JsonArray seeded = v.getAsJsonArray("lines");
        for (int i = 0; i < seeded.size(); i++) {
            JsonArray line = seeded.get(i).getAsJsonArray();
            lines.add(StubServer.obj("vsubtitle_id", Store.str(v, "video_key") + "-" + (i + 1),
                    "eng_text", line.get(0).getAsString(), "check_text", line.get(0).getAsString(),
                    "ch_text", line.get(1).getAsString(), "begin_time", begin(i),
                    "end_time", begin(i) + LINE_MS, "test_result", ""));
        }
        c.add("video_subtitle_list", lines);
        return StubServer.ok(c);
    }

    private synchronized Object recordIndex(StubServer.Request r) {
        JsonObject user = user(r);
        if (user == null) {
            return expired();
        }
        List<JsonObject> mine = records.getOrDefault(Store.str(user, "id"), new ArrayList<>());
        JsonArray list = new JsonArray();
        for (JsonObject record : page(r, mine)) {
            list.add(StubServer.obj("id", Store.str(record, "id"), "title", Store.str(record, "title"),
                    "average", Store.str(record, "average"), "created", Store.str(record, "created")));
        }
        return StubServer.ok(StubServer.obj("dubbing_list", list));
    }

    private synchronized Object recordContent(StubServer.Request r) {
        JsonObject user = user(r);
        if (user == null) {
            return expired();
        }
        for (JsonObject record : records.getOrDefault(Store.str(user, "id"), new ArrayList<>())) {
            if (Store.str(record, "id").equals(r.param("id"))) {
                return StubServer.ok(record);
            }
        }
        return StubServer.fail(404, "配音记录不存在");
    }

    private Object storageList(StubServer.Request r) {
        if (user(r) == null) {
            return expired();
        }
        String endpoint = s.baseUrl().substring(0, s.baseUrl().length() - 1);
        return StubServer.ok(java.util.Collections.singletonList(StubServer.obj("cloud_weight", 1,
                "cloud_endpoint", endpoint, "cloud_storage_bucket", BUCKET, "cloud_max_retry", 2,
                "cloud_storage_filekey_rule", "app_id/date/md5/uuid", "cloud_type", "aliyun")));
    }

    /** Temporary credentials for one user, good for an hour. */
    private Object storageToken(StubServer.Request r) {
        JsonObject user = user(r);
        if (user == null) {
            return expired();
        }
        if (!"aliyun".equals(r.param("cloud_type"))) {
            return StubServer.fail(400, "不支持的存储类型");
        }
        String token = UUID.randomUUID().toString();
        // The Expiration string uses the JVM's default time zone even though it ends in a literal
        // Z. STS gives it in UTC, so on a server not set to UTC the app reads a shifted expiry.
        JsonObject c = StubServer.obj("AccessKeyId", "STS." + UUID.randomUUID().toString().substring(0, 8),
                "AccessKeySecret", UUID.randomUUID().toString(), "SecurityToken", token,
                "Expiration", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").format(new Date(System.currentTimeMillis() + 3600000)));
        // STS returns no expires field in Credentials. It is added here, in epoch milliseconds, so
        // that object() can refuse an upload made with an expired token.
        c.addProperty("expires", System.currentTimeMillis() + 3600000);
        credentials.put(token, c);
        return StubServer.ok(StubServer.obj("RequestId", UUID.randomUUID().toString(),
                "AssumedRoleUser", StubServer.obj("AssumedRoleId", Store.str(user, "id"), "Arn", "acs:ram::dubbing/" + Store.str(user, "id")),
                "Credentials", c));
    }

    /** OSS PutObject (with the STS token the upload was signed with; refused: an error status) and GetObject. */
    private Object object(StubServer.Request r) {
        String name = r.path.substring(1);
        if (r.method.equals("GET")) {
            return objects.containsKey(name) ? objects.get(name) : StubServer.fail(404, "NoSuchKey");
        }
        // A PUT is accepted when the security token is one issued here, it has not expired, and
        // the Authorization header names its AccessKeyId. The signature after the colon is not
        // verified, unlike OSS, which recomputes it from the AccessKeySecret and rejects a
        // mismatch.
        JsonObject c = credentials.get(String.valueOf(r.headers.getFirst("x-oss-security-token")));
        String auth = String.valueOf(r.headers.getFirst("Authorization"));
        if (c == null || c.get("expires").getAsLong() < System.currentTimeMillis()
                || !auth.startsWith("OSS " + Store.str(c, "AccessKeyId") + ":")) {
            throw new SecurityException("AccessDenied");
        }
        objects.put(name, r.body);
        return "";
    }

    /** The dubbing is saved once its track is in storage; the average is the mean of the line scores. */
    private synchronized Object save(StubServer.Request r) {
        JsonObject user = user(r);
        JsonObject v = video(r.param("video_key"));
        if (user == null || v == null) {
            return user == null ? expired() : StubServer.fail(404, "视频不存在");
        }
        String prefix = "http://" + BUCKET + "." + s.baseUrl();
        String key = r.param("dub_file_key").startsWith(prefix) ? r.param("dub_file_key").substring(prefix.length()) : "";
        if (!objects.containsKey(BUCKET + "/" + key)) {
            return StubServer.fail(400, "配音文件未上传");
        }
        JsonArray scores = JsonParser.parseString(r.param("dub_subtitle_score")).getAsJsonArray();
        JsonArray lines = new JsonArray();
        JsonArray seeded = v.getAsJsonArray("lines");
        double sum = 0;
        for (int i = 0; i < scores.size(); i++) {
            JsonObject score = scores.get(i).getAsJsonObject();
            String value = Store.str(score, "score").isEmpty() ? "0" : Store.str(score, "score");
            sum += Double.parseDouble(value);
            JsonArray line = seeded.get(i).getAsJsonArray();
            lines.add(StubServer.obj("id", Store.str(score, "vsubtitle_id"), "average", value, "score", value,
                    "test_result", Store.str(score, "test_result"), "eng_text", line.get(0).getAsString(),
                    "ch_text", line.get(1).getAsString(), "begin_time", String.valueOf(begin(i)),
                    "end_time", String.valueOf(begin(i) + LINE_MS)));
        }
        JsonObject record = item(v, user);
        record.addProperty("id", String.valueOf(nextRecordId++));
        record.addProperty("user_id", Store.str(user, "id"));
        record.addProperty("average", String.valueOf(scores.size() == 0 ? 0 : (int) (sum / scores.size())));
        record.addProperty("created", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        record.addProperty("dub_path", s.baseUrl() + BUCKET + "/" + key);
        record.addProperty("org_path", media("clip.mp4"));
        record.addProperty("vocalremove_path", media("dry.wav"));
        record.addProperty("audio_path", media("dry.wav"));
        record.add("dubbing_subtitle_list", lines);
        records.computeIfAbsent(Store.str(user, "id"), k -> new ArrayList<>()).add(0, record);
        return StubServer.ok("");
    }
}
