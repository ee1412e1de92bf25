// Stand-in server endpoints: the student's wrong-question book (filled by submitted papers, see CourseEndpoints.submit): books, totals, lists, days.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static server.CourseEndpoints.T;
import static server.CourseEndpoints.question;
import static server.CourseEndpoints.stat;
import static server.CourseEndpoints.where;
import static server.CourseEndpoints.wrongBook;
import static server.StandInServer.str;

final class ErrorBookEndpoints {
    static void register(StandInServer s) {
        // The books the user has wrong questions in (ErrorBookBean).
        s.res(T + "v1/errorQuertion.do", c -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject w : where(s, "wrongBook", "userId", str(c.user(), "userId"))) counts.merge(str(w, "bookId"), 1, Integer::sum);
            JsonArray books = new JsonArray();
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                JsonObject b = s.one("books", "bookId", e.getKey()), o = new JsonObject();
                if (b == null) continue;
                for (String k : new String[]{"bookId", "bookName", "img"}) o.addProperty(k, str(b, k));
                o.addProperty("errorCount", e.getValue());
                books.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("bookList", books);
            return o;
        });
        // Totals (ErrorMainBean): all, added since Monday, added today.
        s.res(T + "v3/errorQuertionIndex.do", c -> {
            Calendar monday = Calendar.getInstance();
            monday.setFirstDayOfWeek(Calendar.MONDAY);
            monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            String week = new java.text.SimpleDateFormat("yyyy-MM-dd").format(monday.getTime()), today = CourseEndpoints.today();
            int total = 0, added = 0, todayCount = 0;
            for (JsonObject w : where(s, "wrongBook", "userId", str(c.user(), "userId"))) {
                total++;
                if (str(w, "date").compareTo(week) >= 0) added++;
                if (str(w, "date").startsWith(today)) todayCount++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("totalErrorCount", total);
            o.addProperty("addErrorCount", added);
            o.addProperty("todayErrorCount", todayCount);
            return o;
        });
        // One page of the filtered wrong questions (ExerciseBean.errorQueratList).
        s.res(T + "v3/errorQuertionParticulars.do", c -> {
            JsonObject o = s.page(c, rows(s, c), "errorQueratList");
            o.addProperty("bookId", c.str("bookId"));
            return o;
        });
        // The same for the per-book analysis list, encrypted (WrongAnalysisBean); content "-1" or a day yyyyMMdd.
        s.enc(T + "v2/errorQuertionParticularsV2.do", c -> s.page(c, rows(s, c), "errorQueratList"));
        // The days of a month (date yyyyMM) on which the book got wrong questions (ExerciseErrorDateBean).
        s.res(T + "v1/errorDate.do", c -> {
            TreeSet<String> days = new TreeSet<>();
            String month = c.str("date");
            for (JsonObject w : wrongBook(s, c, str(c.user(), "userId")))
                if (str(w, "date").substring(0, 7).replace("-", "").equals(month)) days.add(str(w, "date").substring(0, 10));
            JsonObject o = new JsonObject();
            JsonArray list = new JsonArray();
            days.forEach(list::add);
            o.add("errorDate", list);
            return o;
        });
    }

    /** The wrong questions as the list screens read them (QuestionTop / ErrorQueratListBean rows). */
    static List<JsonObject> rows(StandInServer s, StandInServer.Call c) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject w : wrongBook(s, c, str(c.user(), "userId"))) {
            JsonObject q = question(s, str(w, "questionId")), o = new JsonObject();
            if (q == null) continue;
            o.addProperty("questionId", str(q, "questionId"));
            o.addProperty("questionStemId", str(q, "questionStemId"));
            o.addProperty("questionContent", str(q, "questionContent"));
            o.addProperty("kpName", str(q, "kpName"));
            o.addProperty("questionKnowId", str(CourseEndpoints.point(s, str(q, "kpName")), "knowledgepointId"));
            o.addProperty("kind", CourseEndpoints.choice(q) ? "1" : "2");
            o.addProperty("errorTimes", stat(s, str(w, "userId"), str(q, "questionId")).get("errorTimes").getAsInt());
            o.addProperty("bookId", str(w, "bookId"));
            o.addProperty("dateTime", str(w, "date"));
            l.add(o);
        }
        return l;
    }

    /** A wrong-question paper's result lists only the questions answered wrong (JavaHelp.gotoER marks those by seqNo). */
    static JsonObject wrongOnly(JsonObject result) {
        JsonArray wrong = new JsonArray();
        for (JsonElement e : result.getAsJsonArray("errorQuestion")) if (!e.getAsJsonObject().get("res").getAsBoolean()) wrong.add(e);
        result.add("errorQuestion", wrong);
        return result;
    }
}
