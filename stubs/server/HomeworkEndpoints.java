// Stand-in server endpoints: a homework package's tasks, a task's submissions, written tasks, multimedia submissions and classmates' ones.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import static server.CourseEndpoints.arr;
import static server.CourseEndpoints.now;
import static server.StandInServer.str;

/**
 * A submission is an examination (CourseEndpoints' "exams"): a paper's is scored there, a multimedia
 * task's (insertSubmitTask) keeps what the student sent under "media" (text, Qiniu keys of photos and
 * voices, the video id and its cover). Teachers' comments are seeded on the examination: "teacherRateList"
 * on papers, "teacherRate" on multimedia work.
 */
final class HomeworkEndpoints {
    static final String W = "/newhp-service/classwork/v2/", C = "/newhp-service/classTask/v1/";

    static void register(StandInServer s) {
        // The tasks of a package, each with the user's state and the class's progress.
        s.res(W + "classWorkDetailsList.do", c -> {
            JsonObject user = c.user(), pack = s.one("packages", "packageId", c.str("packageId"));
            if (pack == null) throw new StandInServer.Fail("00401", "作业包不存在");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject hw : s.where("homework", "packageId", str(pack, "packageId"))) rows.add(row(s, user, pack, hw));
            int size = c.num("pageSize", 0) > 0 ? c.num("pageSize", 0) : 10, no = Math.max(1, c.num("pageNo", 1));
            JsonArray page = new JsonArray();
            for (int i = (no - 1) * size; i < Math.min(rows.size(), no * size); i++) page.add(rows.get(i));
            return page;
        });
        // The user's (or inquirer's) submissions of a class task, newest first, with the teacher's word.
        s.res(W + "classWorkCommitHistory.do", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject e : mine(s, who(c), c.str("classTaskId"))) {
                JsonObject h = new JsonObject();
                h.addProperty("examinationId", str(e, "examinationId"));
                h.addProperty("score", e.get("score").getAsInt());
                h.addProperty("overTime", str(e, "overTime"));
                h.addProperty("commitTime", str(e, "finishTime"));
                h.addProperty("rate", str(teacherRate(e), "rate"));
                out.add(h);
            }
            return out;
        });
        // A written (or preview) task: the teacher's text and media.
        s.res(C + "getWrittenWork.do", c -> {
            c.user();
            JsonObject hw = s.one("homework", "classTaskId", c.str("classTaskId"));
            if (hw == null) throw new StandInServer.Fail("00402", "任务不存在");
            JsonObject w = hw.has("written") ? hw.getAsJsonObject("written").deepCopy() : new JsonObject();
            for (String k : new String[]{"imageList", "audioList"})
                if (w.has(k)) for (JsonElement m : w.getAsJsonArray(k)) m.getAsJsonObject().addProperty("resourceUrl", url(s, str(m.getAsJsonObject(), "resourceUrl")));
            if (w.has("video")) w.getAsJsonObject("video").addProperty("videoImage", url(s, str(w.getAsJsonObject("video"), "videoImage")));
            for (String k : new String[]{"classTaskId", "taskId", "classId"}) w.addProperty(k, str(hw, k));
            w.addProperty("isWrittenWork", str(hw, "checked"));
            return w;
        });
        // A multimedia submission: uploaded photos and voices (Qiniu keys), the video's id and cover, the text.
        s.res(C + "insertSubmitTask.do", c -> {
            JsonObject user = c.user(), hw = s.one("homework", "classTaskId", c.str("classTaskId")), media = new JsonObject();
            if (hw == null) throw new StandInServer.Fail("00402", "任务不存在");
            String text = c.in.has("text") && c.in.get("text").isJsonObject() ? str(c.in.getAsJsonObject("text"), "content") : "";
            JsonArray images = list(c, "imageList"), audios = list(c, "audioList");
            JsonObject video = c.in.has("video") && c.in.get("video").isJsonObject() ? c.in.getAsJsonObject("video") : null;
            if (text.trim().isEmpty() && images.size() == 0 && audios.size() == 0 && video == null) throw new StandInServer.Fail("00403", "请填写作业内容");
            if (text.length() > 500) throw new StandInServer.Fail("00404", "文字不能超过500字");
            if (images.size() > 9 || audios.size() > 5) throw new StandInServer.Fail("00405", "附件数量超出限制");
            for (JsonElement m : concat(images, audios))
                if (s.file(str(m.getAsJsonObject(), "resource")) == null) throw new StandInServer.Fail("00406", "文件未上传");
            if (video != null && (str(video, "resource").isEmpty() || s.file(str(video, "videoImage")) == null)) throw new StandInServer.Fail("00406", "视频未上传");
            media.addProperty("text", text);
            media.add("imageList", images);
            media.add("audioList", audios);
            if (video != null) media.add("video", video);
            JsonObject e = new JsonObject();
            e.addProperty("examinationId", "ex-" + UUID.randomUUID().toString().substring(0, 8));
            e.addProperty("userId", str(user, "userId"));
            for (String k : new String[]{"taskId", "classId", "classTaskId", "bookId"}) e.addProperty(k, str(hw, k));
            e.addProperty("type", c.str("taskType"));
            e.add("questions", new JsonArray());
            e.add("answers", new JsonObject());
            e.add("likes", new JsonArray());
            e.addProperty("submitted", true);
            e.addProperty("score", 0);
            e.addProperty("overTime", c.num("overTime", 0));
            e.addProperty("finishTime", now());
            e.add("media", media);
            arr(s, "exams").add(e);
            JsonObject o = new JsonObject();
            for (String k : new String[]{"classTaskId", "classId", "taskId"}) o.addProperty(k, str(hw, k));
            o.addProperty("studentExaminationId", str(e, "examinationId"));
            o.addProperty("finishDate", str(e, "finishTime"));
            o.addProperty("taskName", str(hw, "taskName"));
            o.addProperty("userName", str(user, "name"));
            o.addProperty("userId", str(user, "userId"));
            o.addProperty("isMultimedia", "1");
            o.addProperty("onTime", CourseEndpoints.onTime(s, str(hw, "classTaskId")) ? "1" : "0");
            return o;
        });
        // One multimedia submission as the student sent it, with the teacher's comment and the likes.
        s.res(C + "historyMultimediaTaskResult.do", c -> {
            c.user();
            JsonObject e = s.one("exams", "examinationId", c.str("examinationId"));
            if (e == null) {
                List<JsonObject> l = mine(s, who(c), c.str("classTaskId"));
                e = l.isEmpty() ? null : l.get(0);
            }
            if (e == null || !e.has("media")) throw new StandInServer.Fail("00407", "没有提交记录");
            JsonObject hw = s.one("homework", "classTaskId", str(e, "classTaskId")), m = e.getAsJsonObject("media"), o = new JsonObject();
            for (String k : new String[]{"classTaskId", "classId", "taskId"}) o.addProperty(k, str(e, k));
            o.addProperty("studentExaminationId", str(e, "examinationId"));
            o.addProperty("finishDate", str(e, "finishTime"));
            o.addProperty("taskName", hw != null && hw.has("written") ? str(hw.getAsJsonObject("written"), "writtenWork") : str(hw, "title"));
            o.addProperty("userName", str(s.one("users", "userId", str(e, "userId")), "name"));
            o.addProperty("isMultimedia", "1");
            o.addProperty("onTime", CourseEndpoints.onTime(s, str(e, "classTaskId")) ? "1" : "0");
            o.addProperty("topTen", "0");
            if (!str(m, "text").isEmpty()) o.add("text", shown(s, "4", m));
            if (m.has("video")) o.add("video", shown(s, "3", m));
            for (String k : new String[]{"imageList", "audioList"}) {
                JsonArray l = new JsonArray();
                for (JsonElement x : m.getAsJsonArray(k)) {
                    JsonObject r = new JsonObject();
                    r.addProperty("resourceUrl", url(s, str(x.getAsJsonObject(), "resource")));
                    r.addProperty("resourceTime", x.getAsJsonObject().has("duration") ? Integer.parseInt(str(x.getAsJsonObject(), "duration")) : 0);
                    l.add(r);
                }
                o.add(k, l);
            }
            o.add("attendanceList", e.getAsJsonArray("likes"));
            if (e.has("teacherRate")) o.add("teacherRate", audioUrls(s, e.getAsJsonObject("teacherRate").deepCopy()));
            return o;
        });
        // Classmates' multimedia submissions of a class task, newest first, page by page.
        s.res(C + "getClassmateMultimediaTask.do", c -> {
            String me = str(c.user(), "userId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement x : arr(s, "exams")) {
                JsonObject e = x.getAsJsonObject();
                if (!e.has("media") || str(e, "userId").equals(me) || !str(e, "classTaskId").equals(c.str("classTaskId"))) continue;
                JsonObject m = e.getAsJsonObject("media"), u = s.one("users", "userId", str(e, "userId")), r = new JsonObject();
                String type = m.has("video") ? "3" : !str(m, "text").isEmpty() ? "4" : m.getAsJsonArray("imageList").size() > 0 ? "1" : "2";
                r.addProperty("headKey", str(u, "picUrl"));
                r.addProperty("userName", str(u, "name"));
                r.addProperty("userId", str(u, "userId"));
                r.addProperty("createDate", str(e, "finishTime"));
                r.addProperty("examinationId", str(e, "examinationId"));
                r.addProperty("type", type);
                r.add("videoOrText", shown(s, type, m));
                rows.add(r);
            }
            rows.sort(Comparator.comparing((JsonObject r) -> str(r, "createDate")).reversed());
            return s.page(c, rows, "classmateTaskList");
        });
    }

    /** A task row of a package (HomeworkBean) for this user. */
    static JsonObject row(StandInServer s, JsonObject user, JsonObject pack, JsonObject hw) {
        JsonObject o = new JsonObject(), k = s.one("classes", "classId", str(hw, "classId"));
        List<JsonObject> mine = mine(s, str(user, "userId"), str(hw, "classTaskId"));
        for (String f : new String[]{"classTaskId", "taskId", "classId", "teacherId", "bookId", "taskName", "title", "content", "multiple", "checked", "backWorkTaskType", "isPaperSubmit", "isOnlineSubmit"})
            o.addProperty(f, str(hw, f));
        if ("0".equals(str(hw, "backWorkTaskType"))) // written return lesson: handed in on paper once photos are saved
            o.addProperty("isPaperSubmit", ReturnLessonEndpoints.paper(s, user, str(hw, "classTaskId")) != null ? "1" : "0");
        o.addProperty("clue", hw.has("clue") ? str(hw, "clue") : "1");
        o.addProperty("packageType", hw.has("packageType") ? str(hw, "packageType") : str(pack, "packageType"));
        o.addProperty("exercise", str(hw, "paperId").isEmpty() ? "0" : "1");
        o.addProperty("className", str(k, "className"));
        o.addProperty("endTime", str(hw, "endDateTime"));
        o.addProperty("due", str(hw, "endDateTime").compareTo(now()) < 0 ? "1" : "0");
        o.addProperty("finishState", mine.isEmpty() && !ReturnLessonEndpoints.handedIn(s, user, hw) ? "0" : "1");
        int scored = 0; // a written task's work is seen through its history, not as a score
        for (JsonObject e : mine) if (!e.has("media")) scored++;
        o.addProperty("historyCount", scored);
        o.addProperty("totalScore", "100");
        int best = 0, comments = 0;
        for (JsonObject e : mine) {
            best = Math.max(best, e.get("score").getAsInt());
            comments += e.has("teacherRateList") ? e.getAsJsonArray("teacherRateList").size() : e.has("teacherRate") ? 1 : 0;
        }
        o.addProperty("highScore", String.valueOf(best));
        o.addProperty("commentCount", comments);
        if (!mine.isEmpty()) {
            o.addProperty("examinationId", str(mine.get(0), "examinationId"));
            o.addProperty("finishDate", str(mine.get(0), "finishTime"));
        }
        int members = 0, done = 0;
        for (JsonElement x : s.list("users")) {
            JsonObject u = x.getAsJsonObject();
            if ("1".equals(str(u, "userRole")) || !u.has("classIds") || !u.getAsJsonArray("classIds").toString().contains("\"" + str(hw, "classId") + "\"")) continue;
            members++;
            if (!mine(s, str(u, "userId"), str(hw, "classTaskId")).isEmpty() || ReturnLessonEndpoints.handedIn(s, u, hw)) done++;
        }
        o.addProperty("workCount", members);
        o.addProperty("finishWorkCount", done);
        return o;
    }

    /** A user's submitted examinations of a class task, newest first. */
    static List<JsonObject> mine(StandInServer s, String userId, String classTaskId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement x : arr(s, "exams")) {
            JsonObject e = x.getAsJsonObject();
            if (str(e, "userId").equals(userId) && str(e, "classTaskId").equals(classTaskId) && e.get("submitted").getAsBoolean()) l.add(e);
        }
        l.sort(Comparator.comparing((JsonObject e) -> str(e, "finishTime")).reversed());
        return l;
    }

    static String who(StandInServer.Call c) {
        return c.str("inquirerId").isEmpty() ? str(c.user(), "userId") : c.str("inquirerId");
    }

    static JsonObject teacherRate(JsonObject e) {
        if (e.has("teacherRate")) return e.getAsJsonObject("teacherRate");
        JsonArray l = e.has("teacherRateList") ? e.getAsJsonArray("teacherRateList") : new JsonArray();
        return l.size() == 0 ? null : l.get(0).getAsJsonObject();
    }

    /** One part of a multimedia submission as the screens read it: {resourceUrl[, videoImage, duration]} (type 1 photo, 2 voice, 3 video, 4 text). */
    static JsonObject shown(StandInServer s, String type, JsonObject m) {
        JsonObject o = new JsonObject();
        if ("4".equals(type)) o.addProperty("resourceUrl", str(m, "text"));
        else if ("3".equals(type)) {
            JsonObject v = m.getAsJsonObject("video");
            o.addProperty("resourceUrl", str(v, "resource"));
            o.addProperty("videoImage", url(s, str(v, "videoImage")));
            o.addProperty("duration", str(v, "duration"));
        } else o.addProperty("resourceUrl", url(s, str(m.getAsJsonArray("1".equals(type) ? "imageList" : "audioList").get(0).getAsJsonObject(), "resource")));
        return o;
    }

    /** A teacher's comment with its audio keys made addresses on this server. */
    static JsonObject audioUrls(StandInServer s, JsonObject rate) {
        if (rate.has("audioList")) for (JsonElement a : rate.getAsJsonArray("audioList")) a.getAsJsonObject().addProperty("audioKey", url(s, str(a.getAsJsonObject(), "audioKey")));
        return rate;
    }

    /** Where this server serves a kept file (a Qiniu key); an address stays as it is. */
    static String url(StandInServer s, String key) {
        return key.isEmpty() || key.contains("://") ? key : s.url() + "/files/" + key;
    }

    static JsonArray list(StandInServer.Call c, String k) {
        return c.in.has(k) && c.in.get(k).isJsonArray() ? c.in.getAsJsonArray(k) : new JsonArray();
    }

    static JsonArray concat(JsonArray a, JsonArray b) {
        JsonArray l = a.deepCopy();
        l.addAll(b);
        return l;
    }
}
