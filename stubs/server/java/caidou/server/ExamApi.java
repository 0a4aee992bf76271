/*
 * Part of the stand-in backend (see StubServer): mock exams. Papers, areas and some users' earlier
 * tasks are seeded from data/mockexam.json, each paper's question tree and answer key from its own
 * file; their audio is among the media files DevApi serves (data/files).
 * A task keeps the answers submitted to it; a paper's score is computed from them against the key.
 */
package caidou.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the mock-exam routes from one instance that register builds and keeps in the static last,
 * which the static answers and time accessors search. Tasks sit in a list in creation order with
 * ids of 7000 plus their index, so the seeded tasks come first. publish hands back a user's open
 * task of a paper before making another, and submit merges answers and marks completion. Scores
 * are worked out on each request by comparing the stored answers with the paper file's keys.
 */
public class ExamApi {

    private static final int PAGE_SIZE = 5;

    /** One user's answering of one paper. */
    static class Task {
        String id;
        String owner;
        String pagerId;
        long time;
        String end;
        String finished = "";
        boolean completed;
        final Map<String, String> answers = new LinkedHashMap<>();
    }

    private static ExamApi last;

    private final StubServer s;
    private final JsonObject seed;
    private final List<Task> tasks = new ArrayList<>();

    private ExamApi(StubServer s) throws IOException {
        this.s = s;
        seed = s.readData("mockexam.json").getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            Task task = newTask(Store.str(t, "owner"), Store.str(t, "pager_id"));
            task.time = t.get("time").getAsLong();
            task.completed = t.get("completed").getAsBoolean();
            task.finished = Store.str(t, "finished");
            for (Map.Entry<String, JsonElement> a : t.getAsJsonObject("answers").entrySet()) {
                task.answers.put(a.getKey(), a.getValue().getAsString());
            }
        }
    }

    static void register(StubServer s) throws IOException {
        ExamApi api = new ExamApi(s);
        last = api;
        s.route("/examination/pager/screening", r -> api.user(r) == null ? expired()
                : StubServer.ok(StubServer.obj("area", api.seed.get("areas"))));
        s.route("/examination/pager/filter", api::filter);
        s.route("/examination/pager/summary", api::summary);
        s.route("/examination/pager/view", api::view);
        s.route("/examination/task/publish", api::publish);
        s.route("/examination/task/start", api::start);
        s.route("/examination/task", api::submit);
        s.route("/examination/pager/completedPaper", r -> api.records(r, true));
        s.route("/examination/pager/unfinishedPaper", r -> api.records(r, false));
        s.route("/examination/pager/transcript", api::transcript);
    }

    /** The answers the server holds for a user's latest task of a paper (tests read them). */
    public static synchronized Map<String, String> answers(String mobile, String pagerId) {
        Task task = latest(mobile, pagerId);
        return task == null ? null : task.answers;
    }

    /** The time left the server holds for a user's latest task of a paper (tests read it). */
    public static synchronized long time(String mobile, String pagerId) {
        Task task = latest(mobile, pagerId);
        return task == null ? -1 : task.time;
    }

    private static Task latest(String mobile, String pagerId) {
        Task latest = null;
        for (Task task : last.tasks) {
            if (task.owner.equals(mobile) && task.pagerId.equals(pagerId)) {
                latest = task;
            }
        }
        return latest;
    }

    private static Object expired() {
        return StubServer.fail(401, "登录已过期");
    }

    private String user(StubServer.Request r) {
        JsonObject user = s.store.userByToken(r.param("access-token"));
        return user == null ? null : Store.str(user, "mobile");
    }

    private JsonObject paper(String id) {
        for (JsonElement e : seed.getAsJsonArray("papers")) {
            if (id.equals(Store.str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The paper's file: {"paper": question tree, "keys": {problem id: {"answer", "score"}}}. */
    private JsonObject content(JsonObject paper) throws IOException {
        return s.readData("mockexam/" + Store.str(paper, "file")).getAsJsonObject();
    }

    private Task newTask(String owner, String pagerId) {
        Task task = new Task();
        task.id = String.valueOf(7000 + tasks.size());
        task.owner = owner;
        task.pagerId = pagerId;
        task.time = paper(pagerId).get("time").getAsLong();
        task.end = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 7 * 86400000L));
        tasks.add(task);
        return task;
    }

    private Task task(String owner, String id) {
        for (Task task : tasks) {
            if (task.owner.equals(owner) && task.id.equals(id)) {
                return task;
            }
        }
        return null;
    }

    private Task task(String owner, String pagerId, boolean completed) {
        for (Task task : tasks) {
            if (task.owner.equals(owner) && task.pagerId.equals(pagerId) && task.completed == completed) {
                return task;
            }
        }
        return null;
    }

    private synchronized Object filter(StubServer.Request r) {
        JsonObject user = s.store.userByToken(r.param("access-token"));
        if (user == null) {
            return expired();
        }
        String owner = Store.str(user, "mobile");
        List<JsonObject> matching = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("papers")) {
            JsonObject p = e.getAsJsonObject();
            if (r.param("area").isEmpty() || r.param("area").equals(Store.str(p, "area"))) {
                matching.add(p);
            }
        }
        int page = Math.max(1, Integer.parseInt(r.param("page")));
        List<Object> rows = new ArrayList<>();
        // Page 2 with PAGE_SIZE 5 gives rows 5 to 9, a page past the end gives an empty list, and
        // page 0 or less is read as 1.
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, matching.size()); i++) {
            JsonObject p = matching.get(i);
            rows.add(StubServer.obj("id", Store.str(p, "id"), "aname", Store.str(p, "aname"), "tag", Store.str(p, "tag"),
                    "free", p.get("free").getAsInt(), "completed", task(owner, Store.str(p, "id"), true) != null ? "1" : "0"));
        }
        boolean unfinished = false;
        for (Task task : tasks) {
            unfinished |= task.owner.equals(owner) && !task.completed;
        }
        return StubServer.ok(StubServer.obj("paper", rows, "isVip", user.get("is_vip").getAsInt(), "has_unfinished", unfinished ? 1 : 0));
    }

    /** Questions and full marks of a paper: choice questions carry a key with their score. */
    private Object summary(StubServer.Request r) throws IOException {
        JsonObject paper = paper(r.param("pager_id"));
        if (user(r) == null) {
            return expired();
        }
        if (paper == null) {
            return StubServer.fail(1002, "试卷不存在");
        }
        JsonObject content = content(paper);
        return StubServer.ok(StubServer.obj("aname", Store.str(paper, "aname"),
                "time", paper.get("time").getAsLong(), "number", content.get("number").getAsInt(), "totalScore", total(content)));
    }

    private Object view(StubServer.Request r) throws IOException {
        JsonObject paper = paper(r.param("pager_id"));
        if (user(r) == null) {
            return expired();
        }
        return paper == null ? StubServer.fail(1002, "试卷不存在") : StubServer.ok(content(paper).get("paper"));
    }

    /** An open task of this paper is handed back; otherwise a new one is made. */
    private synchronized Object publish(StubServer.Request r) {
        String owner = user(r);
        if (owner == null) {
            return expired();
        }
        if (paper(r.param("pager_id")) == null) {
            return StubServer.fail(1002, "试卷不存在");
        }
        Task task = task(owner, r.param("pager_id"), false);
        return StubServer.ok(StubServer.obj("taskId", (task == null ? newTask(owner, r.param("pager_id")) : task).id));
    }

    private synchronized Object start(StubServer.Request r) {
        String owner = user(r);
        Task task = owner == null ? null : task(owner, r.param("task_id"));
        if (task == null || task.completed) {
            return owner == null ? expired() : StubServer.fail(1003, "任务不存在或已完成");
        }
        // The answers map keeps insertion order, so this is the problem first answered last;
        // answering a problem again keeps its first place. With no answers the value stays "0".
        String last = "0";
        for (String id : task.answers.keySet()) {
            last = id;
        }
        return StubServer.ok(StubServer.obj("time", task.time, "endDate", task.end, "askPapersId", last));
    }

    /** One part of the answers: answers[i][problem_id] with its answers[i][result]. */
    private synchronized Object submit(StubServer.Request r) {
        String owner = user(r);
        Task task = owner == null ? null : task(owner, r.param("task_id"));
        if (task == null || task.completed) {
            return owner == null ? expired() : StubServer.fail(1003, "任务不存在或已完成");
        }
        // Reads answers[0], answers[1] and so on, and stops at the first missing index, so with
        // entries 0, 1 and 3 only two are stored. A later answer for the same problem replaces the
        // earlier one.
        for (int i = 0; r.params.containsKey("answers[" + i + "][problem_id]"); i++) {
            task.answers.put(r.param("answers[" + i + "][problem_id]"), r.param("answers[" + i + "][result]"));
        }
        task.time = Long.parseLong(r.param("time"));
        if ("1".equals(r.param("completed"))) {
            task.completed = true;
            task.finished = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        }
        return StubServer.ok("");
    }

    private synchronized Object records(StubServer.Request r, boolean completed) throws IOException {
        String owner = user(r);
        if (owner == null) {
            return expired();
        }
        List<Task> mine = new ArrayList<>();
        for (Task task : tasks) {
            if (task.owner.equals(owner) && task.completed == completed) {
                mine.add(task);
            }
        }
        int page = Math.max(1, Integer.parseInt(r.param("page")));
        List<Object> rows = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, mine.size()); i++) {
            Task task = mine.get(i);
            JsonObject paper = paper(task.pagerId);
            JsonObject row = StubServer.obj("id", task.id, "pagerId", task.pagerId, "astring", Store.str(paper, "aname"),
                    "exaEnddate", completed ? task.finished : task.end);
            if (completed) {
                JsonObject content = content(paper);
                row.addProperty("score", String.valueOf(score(content, task)));
                row.addProperty("scoreStatus", 1);
                row.addProperty("totalScore", total(content));
            }
            rows.add(row);
        }
        return StubServer.ok(rows);
    }

    private synchronized Object transcript(StubServer.Request r) throws IOException {
        String owner = user(r);
        Task task = owner == null ? null : task(owner, r.param("task_id"));
        if (task == null || !task.completed) {
            return owner == null ? expired() : StubServer.fail(1003, "没有这次模考的成绩");
        }
        JsonObject paper = paper(task.pagerId);
        JsonObject content = content(paper);
        return StubServer.ok(StubServer.obj("aname", Store.str(paper, "aname"),
                "score", String.valueOf(score(content, task)), "totalScore", total(content)));
    }

    private static int total(JsonObject content) {
        int total = 0;
        for (Map.Entry<String, JsonElement> key : content.getAsJsonObject("keys").entrySet()) {
            total += key.getValue().getAsJsonObject().get("score").getAsInt();
        }
        return total;
    }

    /** The score of each question whose submitted answer is its key. */
    private static int score(JsonObject content, Task task) {
        int score = 0;
        for (Map.Entry<String, JsonElement> key : content.getAsJsonObject("keys").entrySet()) {
            JsonObject k = key.getValue().getAsJsonObject();
            if (Store.str(k, "answer").equals(task.answers.get(key.getKey()))) {
                score += k.get("score").getAsInt();
            }
        }
        return score;
    }
}
