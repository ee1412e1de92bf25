// Stand-in server endpoints: the main shell (home page, classes, sign-in, guest data, weekly report, homework packages, every-day tasks, devices).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static server.CourseEndpoints.now;
import static server.CourseEndpoints.today;
import static server.StandInServer.str;

final class MainEndpoints {
    static final int SIGN_POWER = 5;

    static void register(StandInServer s) {
        String h = "/newhp-service/", t = h + "teaching/", e = h + "evertask/";

        s.res(h + "index/v1/indexMessage/v5.do", c -> home(s, c.user()));
        s.res(h + "index/v1/renovateIndexMessage.do", c -> {
            JsonObject user = c.user(), o = new JsonObject();
            String cls = c.str("classId").isEmpty() ? classOf(s, user) : c.str("classId");
            o.addProperty("power", power(user));
            o.addProperty("sysMessagesCount", sysMessages(s, user));
            o.addProperty("classManifestationCount", commentsToday(s, user, cls));
            o.addProperty("classMessageCount", s.where("classMessages", "classId", cls).size());
            o.addProperty("newTaskCount", openPackages(s, user, cls));
            o.addProperty("newChallengeCount", 0);
            o.addProperty("notObtained", notObtained(s, user));
            return o;
        });
        s.res(t + "v1/changeClass.do", c -> {
            JsonObject user = c.user(), o = new JsonObject();
            if (!classIds(user).contains(c.str("classId"))) throw new StandInServer.Fail("00201", "不在该班级中");
            user.addProperty("currentClassId", c.str("classId"));
            o.add("UIlist", menu(s, user, c.str("classId")));
            return o;
        });
        // Once a day: the energy rises and the sign-in task becomes claimable.
        s.res(t + "v2/signInV3.do", c -> {
            JsonObject user = c.user(), o = new JsonObject();
            boolean first = !today().equals(str(user, "signDate"));
            if (first) {
                user.addProperty("signDate", today());
                user.addProperty("power", power(user) + SIGN_POWER);
            }
            o.addProperty("state", first ? "1" : "0");
            o.addProperty("message", first ? "签到成功，能量块+" + SIGN_POWER : "今天已经签过到了");
            o.addProperty("power", power(user));
            return o;
        });
        s.res(t + "v3/org/conf.do", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("homePage", s.db.getAsJsonObject("school").has("homePage") ? s.db.getAsJsonObject("school").get("homePage").getAsInt() : 0);
            o.addProperty("appLogo", 0);
            return o;
        });
        // The books the device recorded (their week ids) against the books now: those with new weeks.
        s.res(h + "teachingbook/v1/getrenewalbookList.do", c -> {
            JsonArray out = new JsonArray();
            JsonElement books = c.in.get("books");
            if (books != null && books.isJsonArray()) for (JsonElement b : books.getAsJsonArray()) {
                JsonObject known = b.getAsJsonObject(), book = s.one("books", "bookId", str(known, "bookId"));
                if (book == null) continue;
                JsonArray added = new JsonArray();
                for (JsonElement w : book.getAsJsonArray("weeks"))
                    if (!known.has("weekIds") || !known.getAsJsonArray("weekIds").contains(w.getAsJsonObject().get("weekId"))) added.add(w.getAsJsonObject().get("weekId"));
                if (added.size() == 0) continue;
                JsonObject r = new JsonObject();
                r.add("weekIds", added);
                r.addProperty("bookId", str(book, "bookId"));
                r.addProperty("bookName", str(book, "bookName"));
                out.add(r);
            }
            return out;
        });
        // A guest sees the first class of the school: its home page, its homework and a report.
        s.res(h + "visitor/v1/visitor.do", c -> {
            JsonObject guest = new JsonObject(), o = new JsonObject();
            JsonArray ids = new JsonArray();
            ids.add(str(s.list("classes").get(0).getAsJsonObject(), "classId"));
            guest.addProperty("name", "游客");
            guest.add("classIds", ids);
            o.add("index", home(s, guest));
            o.add("notFinished", packages(s, c, guest, false));
            o.add("finished", packages(s, c, guest, true));
            o.add("reportForms", report(s, guest));
            return o;
        });
        s.res(t + "v1/getStudyStatement.do", c -> report(s, c.user()));
        s.res(e + "v1/choiceOfStatus.do", c -> { c.user().addProperty("identity", c.str("type")); return ""; });
        // A device binds for push with the user's account, or with none for a guest.
        s.res(h + "user/v1/bindingDevice.do", c -> { bind(c.userOrNull(), true); return null; });
        s.res(h + "user/v1/unbindingDevice.do", c -> { bind(c.userOrNull(), false); return null; });
        // Homework packages of the current class by day: type "0" those the user has not finished, "1" the finished.
        s.res(h + "classwork/v2/classWorkPackageList.do", c -> packages(s, c, c.user(), "1".equals(c.str("type"))));

        s.res(e + "v2/getEveryTaskList.do", c -> {
            JsonObject user = c.user(), o = new JsonObject();
            JsonArray list = new JsonArray();
            int total = 0, got = 0, open = 0;
            for (JsonElement el : s.list("everyTasks")) {
                JsonObject task = el.getAsJsonObject(), row = new JsonObject();
                int type = task.get("type").getAsInt(), p = task.get("power").getAsInt();
                boolean done = taskDone(s, user, type), claimed = claimed(user, type);
                for (String k : new String[]{"name", "content"}) row.addProperty(k, str(task, k));
                row.addProperty("type", type);
                row.addProperty("power", p);
                row.addProperty("finish", done ? "1" : "0");
                row.addProperty("obtain", claimed ? "1" : "0");
                list.add(row);
                total += p;
                if (claimed) got += p;
                if (done && !claimed) open++;
            }
            o.addProperty("notObtained", open);
            o.addProperty("obtainPower", got);
            o.addProperty("obtainedProportion", got + "/" + total);
            o.addProperty("myPower", String.valueOf(power(user)));
            o.add("stuEveryTaskList", list);
            o.addProperty("totalPower", total);
            o.addProperty("finishOther", "0");
            return o;
        });
        // Claims a finished task's energy once a day; the answer is the user's energy now.
        s.res(e + "v2/insertEveryTaskPower.do", c -> {
            JsonObject user = c.user(), task = s.one("everyTasks", "type", c.str("type"));
            if (task == null) throw new StandInServer.Fail("00501", "没有这项任务");
            int type = task.get("type").getAsInt();
            if (!taskDone(s, user, type)) throw new StandInServer.Fail("00502", "任务还未完成");
            if (claimed(user, type)) throw new StandInServer.Fail("00503", "奖励已领取，明日再来吧！");
            claim(user, type);
            user.addProperty("power", power(user) + task.get("power").getAsInt());
            return String.valueOf(power(user));
        });
    }

    // ---- helpers (RewardEndpoints uses them too)

    static void bind(JsonObject user, boolean bound) {
        if (user != null) user.addProperty("deviceBound", bound);
    }

    static int power(JsonObject user) { return user.has("power") ? user.get("power").getAsInt() : 0; }

    static JsonArray list(StandInServer s, String key) {
        if (!s.db.has(key)) s.db.add(key, new JsonArray());
        return s.db.getAsJsonArray(key);
    }

    static List<String> classIds(JsonObject user) {
        List<String> out = new ArrayList<>();
        if (user.has("classIds")) for (JsonElement e : user.getAsJsonArray("classIds")) out.add(e.getAsString());
        return out;
    }

    /** The user's current class: the one switched to, else the first. */
    static String classOf(StandInServer s, JsonObject user) {
        List<String> ids = classIds(user);
        return ids.contains(str(user, "currentClassId")) ? str(user, "currentClassId") : ids.isEmpty() ? "" : ids.get(0);
    }

    static JsonObject home(StandInServer s, JsonObject user) {
        JsonObject school = s.db.getAsJsonObject("school"), o = new JsonObject();
        String cls = classOf(s, user);
        o.addProperty("name", str(user, "name"));
        o.addProperty("head", str(user, "picUrl"));
        for (String k : new String[]{"schoolName", "schoolSlogan", "schoolLogo"}) o.addProperty(k, str(school, k));
        if (school.has("news")) o.addProperty("message", str(school, "news"));
        o.addProperty("power", power(user));
        o.addProperty("signState", today().equals(str(user, "signDate")) ? 1 : 0);
        o.addProperty("sysMessage", sysMessages(s, user));
        o.addProperty("notObtained", notObtained(s, user));
        o.addProperty("newTaskCount", openPackages(s, user, cls));
        o.addProperty("newChallengeCount", 0);
        JsonArray classes = new JsonArray();
        for (String id : classIds(user)) {
            JsonObject k = s.one("classes", "classId", id), row = new JsonObject();
            if (k == null) continue;
            for (String f : new String[]{"classId", "className", "appId", "schoolId", "classMode"}) row.addProperty(f, str(k, f));
            row.addProperty("nowStuding", id.equals(cls) ? "1" : "0");
            classes.add(row);
        }
        o.add("classList", classes);
        o.add("UIlist", menu(s, user, cls));
        return o;
    }

    /** The class menu: the course tile names the class's book; behaviour and messages carry their counts. */
    static JsonArray menu(StandInServer s, JsonObject user, String cls) {
        JsonArray out = new JsonArray();
        JsonObject k = s.one("classes", "classId", cls), book = k == null ? null : s.one("books", "bookId", str(k, "bookId"));
        for (JsonElement e : s.list("menu")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            int seq = m.get("seqNo").getAsInt();
            if (seq == 2) m.addProperty("subhead", book == null ? "-1" : str(book, "bookName"));
            if (seq == 3) m.addProperty("newMessage", String.valueOf(commentsToday(s, user, cls)));
            if (seq == 4) m.addProperty("newMessage", String.valueOf(s.where("classMessages", "classId", cls).size()));
            out.add(m);
        }
        return out;
    }

    static int sysMessages(StandInServer s, JsonObject user) {
        int n = 0;
        for (JsonElement e : s.list("sysMessages")) {
            String to = str(e.getAsJsonObject(), "userId");
            if (to.isEmpty() || to.equals(str(user, "userId"))) n++;
        }
        return n;
    }

    static int commentsToday(StandInServer s, JsonObject user, String cls) {
        int n = 0;
        for (JsonElement e : list(s, "comments")) {
            JsonObject m = e.getAsJsonObject();
            if (str(m, "studentId").equals(str(user, "userId")) && str(m, "classId").equals(cls) && "0".equals(str(m, "daysAgo"))) n++;
        }
        return n;
    }

    /** The homework tasks of a package the user has handed in (a submitted examination of the class task, or a return lesson handed in). */
    static int handedIn(StandInServer s, JsonObject user, List<JsonObject> tasks) {
        int n = 0;
        for (JsonObject task : tasks)
            if (ReturnLessonEndpoints.handedIn(s, user, task)) n++;
            else for (JsonElement e : list(s, "exams")) {
                JsonObject x = e.getAsJsonObject();
                if (str(x, "userId").equals(str(user, "userId")) && str(x, "classTaskId").equals(str(task, "classTaskId"))
                        && x.has("submitted") && x.get("submitted").getAsBoolean()) { n++; break; }
            }
        return n;
    }

    static int openPackages(StandInServer s, JsonObject user, String cls) {
        int n = 0;
        for (JsonObject p : s.where("packages", "classId", cls)) {
            List<JsonObject> tasks = s.where("homework", "packageId", str(p, "packageId"));
            if (handedIn(s, user, tasks) < tasks.size()) n++;
        }
        return n;
    }

    static JsonObject packages(StandInServer s, StandInServer.Call c, JsonObject user, boolean finished) {
        String cls = classOf(s, user);
        List<String> members = new ArrayList<>();
        for (JsonElement e : s.list("users")) if (classIds(e.getAsJsonObject()).contains(cls) && !"1".equals(str(e.getAsJsonObject(), "userRole"))) members.add(str(e.getAsJsonObject(), "userId"));
        Map<String, JsonArray> byDay = new TreeMap<>((a, b) -> b.compareTo(a));
        for (JsonObject p : s.where("packages", "classId", cls)) {
            List<JsonObject> tasks = s.where("homework", "packageId", str(p, "packageId"));
            int mine = handedIn(s, user, tasks), classDone = 0;
            if ((mine == tasks.size()) != finished) continue;
            for (String m : members) if (handedIn(s, s.one("users", "userId", m), tasks) == tasks.size()) classDone++;
            String day = "";
            for (JsonObject task : tasks) if (day.isEmpty() || str(task, "createdDateTime").compareTo(day) < 0) day = str(task, "createdDateTime");
            JsonObject item = new JsonObject(), teacher = s.one("users", "userId", str(p, "teacherId"));
            for (String k : new String[]{"packageId", "title", "teacherId", "endDate", "classId", "packageType"}) item.addProperty(k, str(p, k));
            item.addProperty("teacherName", str(teacher, "name"));
            item.addProperty("packageWork", String.valueOf(tasks.size()));
            item.addProperty("overWorkCount", mine);
            item.addProperty("classFinishCount", classDone);
            item.addProperty("classWorkCount", members.size());
            item.addProperty("due", str(p, "endDate").compareTo(now()) < 0 ? "1" : "0");
            item.addProperty("commonType", 0);
            byDay.computeIfAbsent(day.length() >= 10 ? day.substring(0, 10) : day, k -> new JsonArray()).add(item);
        }
        List<JsonObject> days = new ArrayList<>();
        for (Map.Entry<String, JsonArray> d : byDay.entrySet()) {
            JsonObject g = new JsonObject();
            g.addProperty("date", d.getKey());
            g.add("classWorkPackageList", d.getValue());
            days.add(g);
        }
        return s.page(c, days, "classWorkPackageList");
    }

    /** The weekly report: the class's book and week, this week's behaviour points, homework to do, wrong questions. */
    static JsonObject report(StandInServer s, JsonObject user) {
        String cls = classOf(s, user);
        JsonObject k = s.one("classes", "classId", cls), o = new JsonObject(), book = new JsonObject();
        JsonObject b = k == null ? null : s.one("books", "bookId", str(k, "bookId"));
        o.addProperty("classId", cls);
        o.addProperty("classType", str(k, "appId"));
        if (b != null) {
            book.addProperty("bookName", str(b, "bookName"));
            book.addProperty("weekName", str(b.getAsJsonArray("weeks").get(0).getAsJsonObject(), "unitName"));
            o.add("book", book);
        }
        int plus = 0, minus = 0, wrong = 0;
        for (JsonElement e : list(s, "comments")) {
            JsonObject m = e.getAsJsonObject();
            if (!str(m, "studentId").equals(str(user, "userId")) || !str(m, "classId").equals(cls) || !m.has("score") || m.get("daysAgo").getAsInt() >= 7) continue;
            int v = m.get("score").getAsInt();
            if (v > 0) plus += v; else minus += v;
        }
        for (JsonElement e : list(s, "wrongBook")) if (str(e.getAsJsonObject(), "userId").equals(str(user, "userId"))) wrong++;
        List<JsonObject> tasks = s.where("homework", "classId", cls);
        o.addProperty("positive", String.valueOf(plus));
        o.addProperty("negative", String.valueOf(minus));
        o.addProperty("workCount", String.valueOf(tasks.size()));
        o.addProperty("unfinishedWorkCount", String.valueOf(tasks.size() - handedIn(s, user, tasks)));
        o.addProperty("errorCount", String.valueOf(wrong));
        o.addProperty("day", today());
        return o;
    }

    /** A task counts as done when the user did today what its 去完成 opens: signed in (1), studied a course task's content (2, 3:
     *  its energy gained), handed in a paper (4), a follow-reading (5), a practice of the hub (6: a paper, a theatre or follow-reading). */
    static boolean taskDone(StandInServer s, JsonObject user, int type) {
        if (type == 1) return today().equals(str(user, "signDate"));
        if (type == 2 || type == 3) return doneToday(s, user, "powerGains", "date", "");
        if (type == 5) return doneToday(s, user, "readingPackages", "createDate", PictureBookEndpoints.FOLLOW);
        return (type == 4 || type == 6) && doneToday(s, user, "exams", "finishTime", "") || type == 6 && doneToday(s, user, "readingPackages", "createDate", "");
    }

    /** Whether one of the user's records under key (of this kind, when one is given) is dated today. */
    static boolean doneToday(StandInServer s, JsonObject user, String key, String date, String kind) {
        for (JsonObject x : CourseEndpoints.where(s, key, "userId", str(user, "userId")))
            if (str(x, date).startsWith(today()) && (kind.isEmpty() || kind.equals(str(x, "kind")))) return true;
        return false;
    }

    /** Whether the user claimed this task type's energy today. */
    static boolean claimed(JsonObject user, int type) {
        return today().equals(str(user, "claimDate")) && user.getAsJsonArray("claimedTypes").contains(new JsonPrimitive(type));
    }

    static void claim(JsonObject user, int type) {
        if (!today().equals(str(user, "claimDate"))) {
            user.addProperty("claimDate", today());
            user.add("claimedTypes", new JsonArray());
        }
        user.getAsJsonArray("claimedTypes").add(type);
    }

    static int notObtained(StandInServer s, JsonObject user) {
        int n = 0;
        for (JsonElement e : s.list("everyTasks")) {
            int type = e.getAsJsonObject().get("type").getAsInt();
            if (taskDone(s, user, type) && !claimed(user, type)) n++;
        }
        return n;
    }
}
