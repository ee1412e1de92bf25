// Stand-in server endpoints: the spoken-language (listening) course: books, my books, weeks, tasks, dialogues.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static server.StandInServer.objects;
import static server.StandInServer.str;

/**
 * "spokenBooks": books of weeks of tasks, each task a dialogue. "spokenMine": who added which
 * book and the week each is at, the book studied last at the end (the user's current book).
 */
final class ListenEndpoints {
    static void register(StandInServer s) {
        String p = "/newhp-service/spokenlanguage/v1/";
        s.res(p + "getHotMaterial.do", c -> {
            List<JsonObject> books = objects(s.list("spokenBooks"));
            books.sort((a, b) -> count(s, b) - count(s, a)); // most added first; ties keep their order
            JsonArray out = new JsonArray();
            for (JsonObject b : books.subList(0, Math.min(3, books.size()))) out.add(row(s, b, uid(c)));
            return out;
        });
        s.res(p + "getLearningBook.do", c -> {
            List<JsonObject> mine = mine(s, uid(c));
            if (mine.isEmpty()) throw new StandInServer.Fail("00501", "还没有添加课程");
            return row(s, book(s, str(mine.get(0), "bookId")), uid(c));
        });
        s.res(p + "selectMySpokenLanguageBook.do", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : mine(s, uid(c))) out.add(row(s, book(s, str(m, "bookId")), uid(c)));
            return out;
        });
        s.res(p + "updateSpokenLanguageBook.do", c -> { // type 1 adds the book (materialId), 2 deletes it
            JsonObject b = book(s, c.str("materialId")), m = entry(s, uid(c), str(b, "bookId"));
            if ("1".equals(c.str("type"))) {
                if (m != null) throw new StandInServer.Fail("00502", "已添加过该课程");
                m = new JsonObject();
                m.addProperty("userId", uid(c));
                m.addProperty("bookId", str(b, "bookId"));
                JsonArray weeks = b.getAsJsonArray("weeks");
                m.addProperty("weekId", weeks.size() == 0 ? "" : str(weeks.get(0).getAsJsonObject(), "weekId"));
                s.list("spokenMine").add(m);
            } else if ("2".equals(c.str("type"))) {
                if (m == null) throw new StandInServer.Fail("00503", "该课程不在我的课程中");
                s.list("spokenMine").remove(m);
            } else throw new StandInServer.Fail("00504", "未知操作");
            return null;
        });
        s.res(p + "searchSpokenLanguageBook.do", c -> { // keyword "-1": all books
            String k = c.str("keyword").toLowerCase(Locale.ROOT);
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject b : objects(s.list("spokenBooks")))
                if ("-1".equals(k) || str(b, "bookName").toLowerCase(Locale.ROOT).contains(k)) hits.add(row(s, b, uid(c)));
            return s.page(c, hits, "spokenlanguagebookList");
        });
        s.res(p + "course.do", c -> { // my books (the one opened isStudy) and the weeks of the book opened
            JsonObject b = book(s, c.str("bookId")), m = study(s, uid(c), b), o = new JsonObject();
            JsonArray books = new JsonArray();
            for (JsonObject mb : mine(s, uid(c))) {
                JsonObject r = row(s, book(s, str(mb, "bookId")), uid(c));
                r.addProperty("isStudy", mb == m ? "1" : "0");
                books.add(r);
            }
            o.add("myBooks", books);
            o.add("weeks", weeks(b, c.str("weekId").isEmpty() ? str(m, "weekId") : c.str("weekId")));
            return o;
        });
        s.res(p + "weekList.do", c -> {
            JsonObject b = book(s, c.str("bookId")), o = new JsonObject();
            o.add("weeks", weeks(b, str(study(s, uid(c), b), "weekId")));
            return o;
        });
        s.res(p + "taskList.do", c -> {
            for (JsonElement w : book(s, c.str("bookId")).getAsJsonArray("weeks"))
                if (str(w.getAsJsonObject(), "weekId").equals(c.str("weekId"))) {
                    JsonObject o = new JsonObject();
                    o.add("tasks", tasks(w.getAsJsonObject()));
                    return o;
                }
            throw new StandInServer.Fail("00506", "该周不存在");
        });
        s.res(p + "getSpokenLanguageTaskResource.do", c -> { // the dialogue; the user's book moves to its week
            for (JsonObject b : objects(s.list("spokenBooks")))
                for (JsonElement w : b.getAsJsonArray("weeks"))
                    for (JsonElement t : w.getAsJsonObject().getAsJsonArray("tasks")) {
                        if (!str(t.getAsJsonObject(), "taskId").equals(c.str("taskId"))) continue;
                        JsonObject m = study(s, uid(c), b), o = new JsonObject();
                        if (m != null) m.addProperty("weekId", str(w.getAsJsonObject(), "weekId"));
                        JsonArray lines = t.getAsJsonObject().getAsJsonArray("discourseList").deepCopy();
                        for (JsonElement l : lines) l.getAsJsonObject().addProperty("audio", s.url() + str(l.getAsJsonObject(), "audio"));
                        o.add("discourseList", lines);
                        return o;
                    }
            throw new StandInServer.Fail("00507", "任务不存在");
        });
    }

    static String uid(StandInServer.Call c) { return str(c.user(), "userId"); }

    static JsonObject book(StandInServer s, String id) {
        JsonObject b = s.one("spokenBooks", "bookId", id);
        if (b == null) throw new StandInServer.Fail("00505", "课程不存在");
        return b;
    }

    static int count(StandInServer s, JsonObject b) { return s.where("spokenMine", "bookId", str(b, "bookId")).size(); }

    /** The user's entries, the current book first. */
    static List<JsonObject> mine(StandInServer s, String uid) {
        List<JsonObject> l = s.where("spokenMine", "userId", uid);
        Collections.reverse(l);
        return l;
    }

    static JsonObject entry(StandInServer s, String uid, String bookId) {
        for (JsonObject m : mine(s, uid)) if (str(m, "bookId").equals(bookId)) return m;
        return null;
    }

    /** Makes the book (when the user has it) the current one; its entry or null. */
    static JsonObject study(StandInServer s, String uid, JsonObject b) {
        JsonObject m = entry(s, uid, str(b, "bookId"));
        if (m != null) {
            s.list("spokenMine").remove(m);
            s.list("spokenMine").add(m);
        }
        return m;
    }

    /** A book as CurLearningBean/MyBook read it, for this user. */
    static JsonObject row(StandInServer s, JsonObject b, String uid) {
        JsonObject r = new JsonObject(), m = entry(s, uid, str(b, "bookId"));
        JsonArray weeks = b.getAsJsonArray("weeks");
        String week = m != null ? str(m, "weekId") : weeks.size() == 0 ? "" : str(weeks.get(0).getAsJsonObject(), "weekId");
        for (String k : new String[]{"bookId", "bookName", "imgId"}) r.addProperty(k, str(b, k));
        r.addProperty("weekNum", weeks.size());
        r.addProperty("weekId", week);
        for (int i = 0; i < weeks.size(); i++)
            if (str(weeks.get(i).getAsJsonObject(), "weekId").equals(week)) r.addProperty("learningWeek", "第" + (i + 1) + "周");
        r.addProperty("addCount", count(s, b));
        r.addProperty("isAdd", m != null ? "1" : "0");
        return r;
    }

    /** The weeks as Week reads them; the week given is isStudy and comes with its tasks. */
    static JsonArray weeks(JsonObject b, String weekId) {
        JsonArray out = new JsonArray();
        JsonArray weeks = b.getAsJsonArray("weeks");
        for (int i = 0; i < weeks.size(); i++) {
            JsonObject w = weeks.get(i).getAsJsonObject(), o = new JsonObject();
            boolean cur = str(w, "weekId").equals(weekId);
            o.addProperty("weekIndex", i + 1);
            o.addProperty("weekId", str(w, "weekId"));
            o.addProperty("weekName", str(w, "weekName"));
            o.addProperty("isStudy", cur ? "1" : "0");
            o.add("tasks", cur ? tasks(w) : new JsonArray());
            out.add(o);
        }
        return out;
    }

    static JsonArray tasks(JsonObject week) {
        JsonArray out = new JsonArray();
        for (JsonElement t : week.getAsJsonArray("tasks")) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"taskId", "taskName", "targetType"}) o.addProperty(k, str(t.getAsJsonObject(), k));
            out.add(o);
        }
        return out;
    }
}
