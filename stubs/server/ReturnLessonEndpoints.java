// Stand-in server endpoints: return lessons (homework handed back): oral recitation of words and texts, written work in photos.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import static server.CourseEndpoints.arr;
import static server.CourseEndpoints.now;
import static server.CourseEndpoints.today;
import static server.StandInServer.str;

/**
 * "oralResults": a student's last recitation of one resource type (2 words, 3 sentence patterns,
 * 4 passages) of a return lesson (classTaskId), each item read with its uploaded audio and the
 * scores the app's speech engine gave. "paperResults": the written work handed in as photos, with
 * the teacher's score, comment and corrected photos once marked.
 */
final class ReturnLessonEndpoints {
    static void register(StandInServer s) {
        String p = "/newhp-service/classwork/v2/";
        for (JsonElement r : arr(s, "paperResults")) for (String list : new String[]{"imgs", "correctionImgs"})
            for (JsonElement e : r.getAsJsonObject().getAsJsonArray(list)) s.picture(str(e.getAsJsonObject(), "key"));
        // Texts come as OralTextRequestBody (details, duration), words as RequestBody (wordList, overTime).
        s.res(p + "saveBackWorkOralResult.do", c -> {
            JsonObject user = c.user(), hw = homework(s, c.str("backWorkTaskId"));
            JsonArray items = c.in.has("details") ? c.in.getAsJsonArray("details") : c.in.getAsJsonArray("wordList");
            if (items == null || items.size() == 0) throw new StandInServer.Fail("00402", "没有背诵内容");
            for (JsonElement e : items)
                if (s.file(str(e.getAsJsonObject(), "audioKey")) == null) throw new StandInServer.Fail("00403", "录音还没有上传");
            JsonObject r = oral(s, user, c.str("backWorkTaskId"), c.str("resourceType"));
            if (r != null) arr(s, "oralResults").remove(r);
            r = new JsonObject();
            r.addProperty("userId", str(user, "userId"));
            r.addProperty("classTaskId", str(hw, "classTaskId"));
            r.addProperty("taskId", str(hw, "taskId"));
            r.addProperty("resourceType", c.str("resourceType"));
            r.addProperty("duration", Math.max(c.num("duration", 0), c.num("overTime", 0)));
            r.addProperty("finishDate", now());
            r.add("details", items);
            arr(s, "oralResults").add(r);
            return "";
        });
        s.res(p + "oralTextResult.do", c -> {
            JsonObject r = recitation(s, c, c.str("resourceType")), o = head(r);
            JsonObject[] t = CourseEndpoints.task(s, str(r, "taskId"));
            JsonArray list = new JsonArray();
            for (JsonElement e : r.getAsJsonArray("details")) {
                JsonObject d = e.getAsJsonObject(), v = new JsonObject();
                String[] text = text(t[2], str(d, "resourceId"));
                v.addProperty("name", text[0]);
                v.addProperty("text", text[1]);
                v.addProperty("audioKey", s.url() + "/files/" + str(d, "audioKey"));
                for (String k : new String[]{"score", "pronScore", "integrityScore", "fluencyScore"}) v.addProperty(k, str(d, k));
                v.add("textScoreList", d.has("textScoreList") ? d.get("textScoreList") : new JsonArray());
                list.add(v);
            }
            o.add("detailsVOS", list);
            return o;
        });
        s.res(p + "oralVocabularyResult.do", c -> {
            JsonObject r = recitation(s, c, "2"), o = head(r);
            JsonArray list = new JsonArray();
            int right = 0;
            for (JsonElement e : r.getAsJsonArray("details")) {
                JsonObject d = e.getAsJsonObject(), v = new JsonObject(), w = s.one("words", "vocabularyId", str(d, "resourceId"));
                v.addProperty("name", str(w, "vocabularyName"));
                v.addProperty("descrip", (str(w, "partOfSpeech") + " " + str(w, "analysis")).trim());
                v.addProperty("originalAudio", str(w, "audio"));
                v.addProperty("audio", s.url() + "/files/" + str(d, "audioKey"));
                v.addProperty("audioKey", str(d, "audioKey"));
                v.addProperty("isRight", d.get("isRight").getAsInt());
                v.addProperty("score", str(d, "score"));
                right += d.get("isRight").getAsInt();
                list.add(v);
            }
            o.addProperty("rightVocabularyNum", right);
            o.add("detailsVOS", list);
            return o;
        });
        // The word poster: days with a word recitation, words recited in all and today.
        s.res(p + "oralVocabularyResultShare.do", c -> {
            JsonObject user = c.user(), school = s.db.getAsJsonObject("school"), o = new JsonObject();
            Set<String> days = new HashSet<>(), all = new HashSet<>(), todays = new HashSet<>();
            for (JsonObject r : CourseEndpoints.where(s, "oralResults", "userId", str(user, "userId"))) {
                if (!"2".equals(str(r, "resourceType"))) continue;
                days.add(str(r, "finishDate").substring(0, 10));
                for (JsonElement e : r.getAsJsonArray("details")) {
                    all.add(str(e.getAsJsonObject(), "resourceId"));
                    if (str(r, "finishDate").startsWith(today())) todays.add(str(e.getAsJsonObject(), "resourceId"));
                }
            }
            o.addProperty("statisticsDate", today());
            o.addProperty("dayNum", days.size());
            o.addProperty("totalVocabularyNum", all.size());
            o.addProperty("todayVocabularyNum", todays.size());
            o.addProperty("userId", str(user, "userId"));
            o.addProperty("userName", str(user, "name"));
            o.addProperty("headKey", str(user, "picUrl"));
            for (String k : new String[]{"schoolName", "schoolSlogan", "schoolLogo"}) o.addProperty(k, str(school, k));
            o.addProperty("schoolAddress", str(school, "province") + str(school, "city"));
            return o;
        });

        // ---- written work: photos (uploaded keys, in order) and a note; the teacher marks it later
        s.res(p + "savePaperResult.do", c -> {
            JsonObject user = c.user(), hw = homework(s, c.str("backWorkTaskId"));
            JsonArray imgs = c.in.has("imgs") && c.in.get("imgs").isJsonArray() ? c.in.getAsJsonArray("imgs") : new JsonArray();
            if (imgs.size() == 0) throw new StandInServer.Fail("00405", "请至少上传1张图片");
            if (imgs.size() > 9) throw new StandInServer.Fail("00406", "最多上传9张图片");
            List<JsonObject> ordered = new ArrayList<>();
            for (JsonElement e : imgs) {
                if (s.file(str(e.getAsJsonObject(), "netKey")) == null) throw new StandInServer.Fail("00403", "图片还没有上传");
                ordered.add(e.getAsJsonObject());
            }
            ordered.sort((a, b) -> a.get("order").getAsInt() - b.get("order").getAsInt());
            JsonObject r = paper(s, user, str(hw, "classTaskId"));
            if (r != null) arr(s, "paperResults").remove(r);
            r = new JsonObject();
            r.addProperty("userId", str(user, "userId"));
            r.addProperty("classTaskId", str(hw, "classTaskId"));
            r.addProperty("comment", c.str("comment"));
            r.addProperty("finishDate", now());
            r.addProperty("score", "");
            r.addProperty("studentComment", "");
            JsonArray mine = new JsonArray();
            for (JsonObject e : ordered) {
                JsonObject img = new JsonObject();
                img.addProperty("imgId", "img-" + UUID.randomUUID().toString().substring(0, 8));
                img.addProperty("key", str(e, "netKey"));
                mine.add(img);
            }
            r.add("imgs", mine);
            r.add("correctionImgs", new JsonArray());
            arr(s, "paperResults").add(r);
            return "";
        });
        s.res(p + "paperresult.do", c -> {
            JsonObject r = paper(s, c.user(), c.str("backWorkTaskId")), o = new JsonObject();
            if (r == null) throw new StandInServer.Fail("00404", "还没有上传作业");
            for (String k : new String[]{"studentComment", "score", "finishDate", "examinationId"}) o.addProperty(k, str(r, k));
            for (String list : new String[]{"imgs", "correctionImgs"}) {
                JsonArray out = new JsonArray();
                for (JsonElement e : r.getAsJsonArray(list)) {
                    JsonObject img = e.getAsJsonObject().deepCopy();
                    img.addProperty("imgUrl", s.url() + "/files/" + str(img, "key"));
                    img.remove("key");
                    out.add(img);
                }
                o.add(list, out);
            }
            return o;
        });
    }

    /** Whether the request's user has recited this resource type of the return lesson (classTaskId). */
    static boolean recited(StandInServer s, StandInServer.Call c, String type) {
        JsonObject user = c.userOrNull();
        return user != null && oral(s, user, c.str("classTaskId"), type) != null;
    }

    /** Whether the user has handed a return lesson in: its photos saved, or every recitable type (2, 3, 4) of its task recited. */
    static boolean handedIn(StandInServer s, JsonObject user, JsonObject hw) {
        String id = str(hw, "classTaskId"), back = str(hw, "backWorkTaskType");
        if ("0".equals(back)) return paper(s, user, id) != null;
        JsonObject[] t = CourseEndpoints.task(s, str(hw, "taskId"));
        if (!"1".equals(back) || t == null || !t[2].has("items")) return false;
        for (JsonElement e : t[2].getAsJsonArray("items")) {
            String type = str(e.getAsJsonObject(), "taskType");
            if (type.matches("[234]") && oral(s, user, id, type) == null) return false;
        }
        return true;
    }

    static JsonObject homework(StandInServer s, String classTaskId) {
        JsonObject hw = s.one("homework", "classTaskId", classTaskId);
        if (hw == null) throw new StandInServer.Fail("00401", "没有这个还课任务");
        return hw;
    }

    static JsonObject oral(StandInServer s, JsonObject user, String classTaskId, String type) {
        for (JsonObject r : CourseEndpoints.where(s, "oralResults", "userId", str(user, "userId")))
            if (str(r, "classTaskId").equals(classTaskId) && str(r, "resourceType").equals(type)) return r;
        return null;
    }

    static JsonObject recitation(StandInServer s, StandInServer.Call c, String type) {
        JsonObject r = oral(s, c.user(), c.str("backWorkTaskId"), type);
        if (r == null) throw new StandInServer.Fail("00404", "还没有背诵记录");
        return r;
    }

    /** OralResultBean's head: time spent, the teacher's mark (once given), when it was done. */
    static JsonObject head(JsonObject r) {
        JsonObject o = new JsonObject();
        o.addProperty("duration", r.get("duration").getAsInt());
        o.addProperty("teacherScore", str(r, "teacherScore"));
        o.addProperty("finishDate", str(r, "finishDate"));
        return o;
    }

    /** {name, text} of a recited item of a task: its passage (targetId task-d) or sentence pattern (task-sN). */
    static String[] text(JsonObject task, String targetId) {
        String id = str(task, "taskId");
        for (JsonElement e : task.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            if (item.has("passage") && targetId.equals(id + "-d"))
                return new String[]{str(item.getAsJsonObject("passage"), "title"), str(item.getAsJsonObject("passage"), "text")};
            if (item.has("sentences") && targetId.startsWith(id + "-s")) {
                String english = str(item.getAsJsonArray("sentences").get(Integer.parseInt(targetId.substring(id.length() + 2))).getAsJsonObject(), "english");
                return new String[]{english, english};
            }
        }
        return new String[]{"", ""};
    }

    static JsonObject paper(StandInServer s, JsonObject user, String classTaskId) {
        for (JsonObject r : CourseEndpoints.where(s, "paperResults", "userId", str(user, "userId")))
            if (str(r, "classTaskId").equals(classTaskId)) return r;
        return null;
    }
}
