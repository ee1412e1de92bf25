// Stand-in server endpoints: knowledge points (three levels, search, saved points) and words (textbooks, units, search, the word book).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.StandInServer.str;

final class KnowledgeEndpoints {

    static void register(StandInServer s) {
        String m = "/dataCenter-service/manage/", t = "/newhp-service/teaching/v1/", b = "/newhp-service/teachingbook/v1/";
        // Seeded word-book entries say how many days ago the word was added.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        for (JsonElement e : s.list("wordNotebook")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("daysAgo")) o.addProperty("createDate", day.format(new Date(System.currentTimeMillis() - o.remove("daysAgo").getAsLong() * 86400000L)));
        }

        s.res(m + "v3/findFirstLevel.do", c -> points(s, c, "1", null));
        s.res(m + "v3/findSecLevel.do", c -> points(s, c, "2", c.str("knowledgepointId")));
        s.res(m + "v3/findThirdLevel.do", c -> points(s, c, "3", c.str("knowledgepointId")));
        s.res(m + "v3/findFuzzyKnowledgepoints.do", c -> {
            String key = c.str("keyword").trim().toLowerCase(Locale.ROOT);
            if (key.isEmpty()) throw new StandInServer.Fail("00301", "请输入要查找的知识点");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : points(s, c, "3", null)) if (str(p, "kpName").toLowerCase(Locale.ROOT).contains(key)) found.add(p);
            JsonObject page = s.page(c, found, "items");
            page.remove("totalPageCount");
            return page;
        });
        s.res(m + "v3/findThirdInfo.do", c -> {
            JsonObject p = point(s, c.str("knowledgepointId")).deepCopy();
            p.remove("parentId");
            JsonArray examples = p.has("classVideoList") ? p.getAsJsonArray("classVideoList") : new JsonArray();
            p.addProperty("isHaveQuestion", examples.size() > 0 ? "1" : "0");
            p.addProperty("isHaveAdd", saved(s, c, str(p, "knowledgepointId")) == null ? "0" : "1");
            return p;
        });
        s.res(m + "v3/findsavedKnowledgepoints.do", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : s.where("savedKnowledgepoints", "userId", owner(c))) out.add(brief(point(s, str(o, "knowledgepointId"))));
            return out;
        });
        s.res(m + "v2/saveKnowledgepoint.do", c -> {
            String id = str(point(s, c.str("knowledgepointId")), "knowledgepointId");
            if (saved(s, c, id) != null) throw new StandInServer.Fail("00302", "该知识点已收藏");
            JsonObject o = new JsonObject();
            o.addProperty("userId", owner(c));
            o.addProperty("knowledgepointId", id);
            s.list("savedKnowledgepoints").add(o);
            return null;
        });
        s.res(m + "v3/delKnowledgepoint.do", c -> {
            JsonArray ids = c.in.has("knowledgepointIds") ? c.in.getAsJsonArray("knowledgepointIds") : new JsonArray();
            if (ids.size() == 0) throw new StandInServer.Fail("00303", "请选择要移出的知识点");
            for (JsonElement id : ids) s.list("savedKnowledgepoints").remove(saved(s, c, id.getAsString()));
            return null;
        });

        s.res(b + "getVocabularyBook.do", c -> {
            JsonObject cls = s.one("classes", "classId", c.str("classId"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : s.list("vocabularyBooks")) {
                JsonObject book = book(s, e.getAsJsonObject());
                if (str(book, "bookId").equals(str(cls, "bookId"))) out.add(0, book); else out.add(book);
            }
            return out;
        });
        s.res(b + "getVocabularyMoreBook.do", c -> {
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (JsonElement e : s.list("vocabularyBooks"))
                groups.computeIfAbsent(str(e.getAsJsonObject(), "group"), k -> new JsonArray()).add(book(s, e.getAsJsonObject()));
            JsonArray out = new JsonArray();
            for (JsonArray list : groups.values()) {
                JsonObject g = new JsonObject();
                g.add("bookList", list);
                out.add(g);
            }
            return out;
        });
        s.res(t + "getVocabularyByBookCount.do", c -> {
            JsonObject book = s.one("vocabularyBooks", "bookId", c.str("materialId"));
            if (book == null) throw new StandInServer.Fail("00304", "没有这本教材");
            JsonArray out = new JsonArray();
            for (JsonElement e : book.getAsJsonArray("units")) {
                JsonObject u = e.getAsJsonObject().deepCopy();
                u.addProperty("count", u.remove("vocabularyIds").getAsJsonArray().size());
                out.add(u);
            }
            return out;
        });
        s.res(t + "getBookVocabularyByPage.do", c -> {
            JsonObject unit = null;
            for (JsonElement bk : s.list("vocabularyBooks"))
                for (JsonElement u : bk.getAsJsonObject().getAsJsonArray("units"))
                    if (str(u.getAsJsonObject(), "uintId").equals(c.str("unitId"))) unit = u.getAsJsonObject();
            if (unit == null) throw new StandInServer.Fail("00305", "没有这个单元");
            List<JsonObject> words = new ArrayList<>();
            for (JsonElement id : unit.getAsJsonArray("vocabularyIds")) words.add(word(s, c, id.getAsString(), null));
            return s.page(c, words, "vocabularyList");
        });
        // keyword "-1": the user's word book (of one day when createDate is given); else the words whose name or meaning holds it.
        s.res(t + "searchTerm.do", c -> {
            String key = c.str("keyword").trim().toLowerCase(Locale.ROOT), date = c.str("createDate");
            List<JsonObject> words = new ArrayList<>();
            if (key.equals("-1")) {
                for (JsonObject n : notebook(s, c)) if (date.isEmpty() || date.equals(str(n, "createDate"))) words.add(word(s, c, str(n, "vocabularyId"), n));
            } else if (key.isEmpty()) {
                throw new StandInServer.Fail("00306", "请输入想要搜索的单词");
            } else {
                for (JsonElement e : s.list("words")) {
                    JsonObject w = e.getAsJsonObject();
                    if (str(w, "vocabularyName").toLowerCase(Locale.ROOT).contains(key) || str(w, "analysis").contains(key)) words.add(word(s, c, str(w, "vocabularyId"), null));
                }
            }
            return s.page(c, words, "vocabularyList");
        });
        // The word book grouped by day, newest day first; a page is pageSize days.
        s.res(t + "getVocabularyNoteBookByDate.do", c -> {
            Map<String, JsonArray> days = new LinkedHashMap<>();
            List<JsonObject> book = notebook(s, c);
            book.sort((x, y) -> str(y, "createDate").compareTo(str(x, "createDate")));
            for (JsonObject n : book) days.computeIfAbsent(str(n, "createDate"), k -> new JsonArray()).add(word(s, c, str(n, "vocabularyId"), n));
            List<JsonObject> groups = new ArrayList<>();
            for (Map.Entry<String, JsonArray> e : days.entrySet()) {
                JsonObject g = new JsonObject();
                g.addProperty("createDate", e.getKey());
                g.add("vocabularyList", e.getValue());
                groups.add(g);
            }
            return s.page(c, groups, "vocabularyList");
        });
        // The days of one month (date "yyyyMM") on which the user added words.
        s.res(t + "addVocabularyNoteBookDate.do", c -> {
            String month = c.str("date");
            if (!month.matches("\\d{6}")) throw new StandInServer.Fail("00310", "参数错误");
            JsonArray out = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject n : notebook(s, c)) {
                String d = str(n, "createDate");
                if (d.replace("-", "").startsWith(month) && !seen.contains(d)) {
                    seen.add(d);
                    JsonObject o = new JsonObject();
                    o.addProperty("createDate", d);
                    out.add(o);
                }
            }
            return out;
        });
    }

    /** The user a knowledge-point request is for: stuTeaId, else the session's user. */
    static String owner(StandInServer.Call c) {
        return c.str("stuTeaId").isEmpty() ? str(c.user(), "userId") : c.str("stuTeaId");
    }

    static JsonObject point(StandInServer s, String id) {
        JsonObject p = s.one("knowledgePoints", "knowledgepointId", id);
        if (p == null) throw new StandInServer.Fail("00300", "没有这个知识点");
        return p;
    }

    /** The points of a level (under a parent when given), as the level lists show them. */
    static List<JsonObject> points(StandInServer s, StandInServer.Call c, String level, String parent) {
        if (parent != null) point(s, parent);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : s.where("knowledgePoints", "kpLevel", level))
            if (parent == null || parent.equals(str(p, "parentId"))) out.add(brief(p));
        return out;
    }

    static JsonObject brief(JsonObject p) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"knowledgepointId", "kpName", "kpLevel"}) o.add(k, p.get(k));
        return o;
    }

    static JsonObject saved(StandInServer s, StandInServer.Call c, String id) {
        for (JsonObject o : s.where("savedKnowledgepoints", "userId", owner(c))) if (str(o, "knowledgepointId").equals(id)) return o;
        return null;
    }

    /** A textbook as the book lists read it: id, name and cover (from the class textbooks where the entry has none). */
    static JsonObject book(StandInServer s, JsonObject v) {
        JsonObject from = v.has("bookName") ? v : s.one("books", "bookId", str(v, "bookId")), o = new JsonObject();
        o.addProperty("bookId", str(v, "bookId"));
        o.addProperty("bookName", str(from, "bookName"));
        o.addProperty("img", str(from, "img"));
        return o;
    }

    static List<JsonObject> notebook(StandInServer s, StandInServer.Call c) {
        return s.where("wordNotebook", "userId", str(c.user(), "userId"));
    }

    /** A word as the word screens read it; exist "1" while it is not in the user's word book. */
    static JsonObject word(StandInServer s, StandInServer.Call c, String id, JsonObject entry) {
        JsonObject w = s.one("words", "vocabularyId", id), o = new JsonObject();
        if (entry == null) for (JsonObject n : notebook(s, c)) if (str(n, "vocabularyId").equals(id)) entry = n;
        o.addProperty("vocabularyId", id);
        o.addProperty("name", str(w, "vocabularyName"));
        o.addProperty("symbol", str(w, "phoneticSymbol"));
        for (String k : new String[]{"phoneticSymbol", "partOfSpeech", "analysis", "audio", "img", "videoId"}) o.addProperty(k, str(w, k));
        o.addProperty("exist", entry == null ? "1" : "0");
        JsonArray parts = new JsonArray();
        if (w.has("items")) for (JsonElement e : w.getAsJsonArray("items")) {
            JsonObject p = new JsonObject();
            p.addProperty("name", str(e.getAsJsonObject(), "vocabularySyllableName"));
            p.addProperty("audio", str(e.getAsJsonObject(), "audio"));
            parts.add(p);
        }
        o.add("videoList", parts);
        return o;
    }
}
