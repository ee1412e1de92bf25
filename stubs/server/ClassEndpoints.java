// Stand-in server endpoints: class life (behaviour comments and medals, rankings, patrol posts, members, groups, messages).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static server.StandInServer.str;

/**
 * Comments, patrol posts and their dates are seeded as "daysAgo" (+ "time"), made into dates
 * counted back from today, so the period filters (type 1 this week from Monday, 2 this month,
 * else all) keep finding them. A comment carries a score and a text, or a medal (97 progress,
 * 98 copper, 99 silver, 100 gold) with the teacher's comment and remark.
 */
final class ClassEndpoints {
    static void register(StandInServer s) {
        String room = "/newhp-service/classroom/v1/", t = "/newhp-service/teaching/v1/";
        for (JsonObject p : StandInServer.objects(s.list("patrolPosts"))) { // the pictures of a picture post (cl1 1), else the video's screenshot
            if ("1".equals(str(p, "cl1"))) for (JsonElement k : p.getAsJsonArray("cckey")) s.picture(k.getAsString());
            else s.picture(str(p, "screenShot"));
        }

        s.res(room + "findHistoryComments.do", c -> {
            JsonObject me = c.user(), o = new JsonObject();
            List<JsonObject> ranked = ranking(s, c);
            int[] m = medals(s, c, str(me, "userId"));
            int plus = 0, minus = 0;
            for (JsonObject k : comments(s, c, str(me, "userId"))) {
                int score = k.has("score") ? k.get("score").getAsInt() : 0;
                if (score > 0) plus += score; else minus -= score;
            }
            o.addProperty("sum", plus - minus);
            o.addProperty("positive", plus);
            o.addProperty("negative", minus);
            o.addProperty("ranking", place(ranked, str(me, "userId")));
            o.addProperty("gold", m[3]);
            o.addProperty("silver", m[2]);
            o.addProperty("copper", m[1]);
            o.addProperty("progress", m[0]);
            return o;
        });
        // The student's days, newest first; a day lists each teacher's score total and best medal.
        s.res(room + "commentParticulars.do", c -> {
            Map<String, Map<String, int[]>> days = new TreeMap<>(Comparator.reverseOrder());
            for (JsonObject k : comments(s, c, str(c.user(), "userId"))) {
                int[] v = days.computeIfAbsent(date(k), d -> new LinkedHashMap<>()).computeIfAbsent(str(k, "teacherId"), x -> new int[2]);
                v[0] += k.has("score") ? k.get("score").getAsInt() : 0;
                v[1] = Math.max(v[1], k.has("medal") ? k.get("medal").getAsInt() : 0);
            }
            List<JsonObject> list = new ArrayList<>();
            for (Map.Entry<String, Map<String, int[]>> d : days.entrySet()) {
                JsonObject day = new JsonObject();
                JsonArray parts = new JsonArray();
                for (Map.Entry<String, int[]> e : d.getValue().entrySet()) {
                    JsonObject p = new JsonObject();
                    p.addProperty("teacherId", e.getKey());
                    p.addProperty("teacherName", str(s.one("users", "userId", e.getKey()), "name"));
                    p.addProperty("score", e.getValue()[0]);
                    p.addProperty("medal", e.getValue()[1]);
                    parts.add(p);
                }
                day.addProperty("date", d.getKey());
                day.add("particularsList", parts);
                list.add(day);
            }
            return s.page(c, list, "commentList");
        });
        // One teacher's comments on the student on one day; the medal's comment and remark when there is one.
        s.res(room + "teachParticularsByDay.do", c -> {
            JsonObject o = new JsonObject();
            JsonArray parts = new JsonArray();
            for (JsonObject k : comments(s, c, str(c.user(), "userId"))) {
                if (!date(k).equals(c.str("createDate")) || !str(k, "teacherId").equals(c.str("teacherId"))) continue;
                if (k.has("medal")) {
                    if (!str(k, "medal").equals(c.str("medal"))) continue;
                    o.addProperty("comment", str(k, "comment"));
                    o.addProperty("remark", str(k, "remark"));
                } else {
                    JsonObject p = new JsonObject();
                    p.addProperty("descrip", str(k, "descrip"));
                    p.addProperty("commentDate", date(k) + " " + str(k, "time"));
                    p.addProperty("score", k.get("score").getAsInt());
                    parts.add(p);
                }
            }
            o.add("particularsList", parts);
            return o;
        });
        s.res(room + "studentClassRank.do", c -> {
            JsonObject me = c.user(), o = new JsonObject(), user = new JsonObject();
            List<JsonObject> ranked = ranking(s, c);
            for (JsonObject r : ranked) if (str(r, "id").equals(str(me, "userId"))) user.add("score", r.get("score"));
            user.addProperty("ranking", place(ranked, str(me, "userId")));
            user.addProperty("userName", str(me, "name"));
            user.addProperty("headKey", str(me, "picUrl"));
            o.add("user", user);
            o.add("page", s.page(c, ranked, "rakingList"));
            return o;
        });
        s.res(room + "selectClassGroupRank.do", c -> {
            JsonObject me = c.user(), o = new JsonObject();
            Map<String, Integer> scores = new LinkedHashMap<>();
            for (JsonObject r : ranking(s, c)) scores.put(str(r, "id"), r.get("score").getAsInt());
            List<JsonObject> groups = new ArrayList<>();
            for (JsonObject g : s.where("groups", "classId", c.str("classId"))) {
                JsonObject v = new JsonObject();
                int sum = 0;
                for (JsonElement id : g.getAsJsonArray("stuIds")) sum += scores.getOrDefault(id.getAsString(), 0);
                v.addProperty("groupName", str(g, "groupName"));
                v.addProperty("groupLogo", str(g, "logo"));
                v.addProperty("groupScore", sum);
                v.add("stuIds", g.get("stuIds"));
                groups.add(v);
            }
            groups.sort((a, b) -> b.get("groupScore").getAsInt() - a.get("groupScore").getAsInt());
            JsonArray list = new JsonArray();
            for (JsonObject g : groups) {
                if (g.remove("stuIds").getAsJsonArray().contains(me.get("userId"))) {
                    o.addProperty("myGroupName", str(g, "groupName"));
                    o.addProperty("myGroupLogo", str(g, "groupLogo"));
                    o.add("myGroupScore", g.get("groupScore"));
                    o.addProperty("myGroupRank", list.size() + 1);
                }
                list.add(g);
            }
            o.add("groupRankVOList", list);
            return o;
        });

        // Patrol posts of the class in the period, newest first, as the user sees them.
        s.res(t + "attendanceChartList.do", c -> {
            JsonObject me = c.user();
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject p : s.where("patrolPosts", "classId", c.str("classId"))) {
                if (!inPeriod(date(p), c.str("type"))) continue;
                JsonObject teacher = s.one("users", "userId", str(p, "teacherId")), i = new JsonObject();
                i.addProperty("attendanceChartId", str(p, "postId"));
                i.addProperty("teacherName", str(teacher, "name"));
                i.addProperty("headKey", str(teacher, "picUrl"));
                i.addProperty("createDate", date(p) + " " + str(p, "time"));
                boolean pictures = "1".equals(str(p, "cl1"));
                for (String f : new String[]{"descrip", "cl1"}) i.addProperty(f, str(p, f));
                i.addProperty("screenShot", HomeworkEndpoints.url(s, str(p, "screenShot")));
                JsonArray keys = new JsonArray();
                for (JsonElement k : p.getAsJsonArray("cckey")) keys.add(pictures ? HomeworkEndpoints.url(s, k.getAsString()) : k.getAsString());
                i.add("cckey", keys);
                i.addProperty("isHaveUpvote", p.getAsJsonArray("likes").contains(me.get("userId")) ? "1" : "0");
                i.add("likeList", names(s, p.getAsJsonArray("likes")));
                JsonArray comments = new JsonArray();
                for (JsonElement e : p.getAsJsonArray("comments")) {
                    JsonObject k = e.getAsJsonObject().deepCopy();
                    k.addProperty("name", str(s.one("users", "userId", str(k, "observerId")), "name"));
                    k.addProperty("receiveName", str(s.one("users", "userId", str(k, "receiveId")), "name"));
                    comments.add(k);
                }
                i.add("commentList", comments);
                items.add(i);
            }
            items.sort((a, b) -> str(b, "createDate").compareTo(str(a, "createDate")));
            return s.page(c, items, "items");
        });
        s.res(t + "upvote.do", c -> {
            JsonArray likes = post(s, c).getAsJsonArray("likes");
            if (!likes.contains(c.user().get("userId"))) likes.add(c.user().get("userId"));
            JsonObject o = new JsonObject();
            o.add("stus", names(s, likes));
            return o;
        });
        s.res(t + "publishComment.do", c -> {
            JsonObject p = post(s, c), k = new JsonObject();
            String by = c.str("observerId").isEmpty() ? str(c.user(), "userId") : c.str("observerId");
            if (s.one("users", "userId", by) == null) throw new StandInServer.Fail("00233", "登录已失效，请重新登录");
            if (c.str("content").trim().isEmpty()) throw new StandInServer.Fail("00401", "评论内容不能为空");
            k.addProperty("observerId", by);
            k.addProperty("receiveId", c.str("receiveId").isEmpty() ? "-1" : c.str("receiveId"));
            k.addProperty("content", c.str("content").trim());
            p.getAsJsonArray("comments").add(k);
            return null;
        });

        s.res(t + "getClassStudentList.do", c -> {
            JsonObject o = new JsonObject();
            JsonArray stus = new JsonArray(), teachers = new JsonArray();
            for (JsonObject u : members(s, c.str("classId"))) {
                JsonObject m = new JsonObject();
                m.addProperty("headKey", str(u, "picUrl"));
                if ("3".equals(str(u, "userType"))) {
                    m.addProperty("userName", str(u, "name"));
                    teachers.add(m);
                } else {
                    m.addProperty("stuId", str(u, "userId"));
                    m.addProperty("name", str(u, "name"));
                    stus.add(m);
                }
            }
            o.add("stuList", stus);
            o.add("tearList", teachers);
            return o;
        });
        // The student leaves the class and its group.
        s.res(t + "leaveClass.do", c -> {
            JsonObject me = c.user();
            if (!me.getAsJsonArray("classIds").remove(new JsonPrimitive(c.str("classId"))))
                throw new StandInServer.Fail("00301", "你不在这个班级");
            for (JsonObject g : s.where("groups", "classId", c.str("classId"))) g.getAsJsonArray("stuIds").remove(me.get("userId"));
            return null;
        });
        s.res(t + "getClassMembersAndGroups.do", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject g : s.where("groups", "classId", c.str("classId"))) {
                JsonObject v = new JsonObject();
                JsonArray stus = new JsonArray();
                for (JsonElement id : g.getAsJsonArray("stuIds")) {
                    JsonObject u = s.one("users", "userId", id.getAsString()), m = new JsonObject();
                    m.addProperty("stuId", id.getAsString());
                    m.addProperty("stuName", str(u, "name"));
                    m.addProperty("url", str(u, "picUrl"));
                    stus.add(m);
                }
                v.addProperty("groupId", str(g, "groupId"));
                v.addProperty("groupName", str(g, "groupName"));
                v.addProperty("count", stus.size());
                v.add("stuList", stus);
                list.add(v);
            }
            JsonObject o = new JsonObject();
            o.add("groupList", list);
            return o;
        });
        s.res("/newhp-service/classmessage/v1/getClassMessageList.do", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : s.where("classMessages", "classId", c.str("classId"))) {
                JsonObject sender = s.one("users", "userId", str(m, "teacherId")), v = new JsonObject();
                v.addProperty("createDate", str(m, "createDate"));
                v.addProperty("content", str(m, "content"));
                v.addProperty("sendUserName", str(sender, "name"));
                v.addProperty("headUrl", str(sender, "picUrl"));
                list.add(v);
            }
            list.sort((a, b) -> str(b, "createDate").compareTo(str(a, "createDate")));
            return s.page(c, list, "classMessage");
        });
    }

    static String date(JsonObject o) {
        return LocalDate.now().minusDays(o.get("daysAgo").getAsInt()).toString();
    }

    static boolean inPeriod(String date, String type) {
        LocalDate now = LocalDate.now(), d = LocalDate.parse(date);
        if ("1".equals(type)) return !d.isBefore(now.minusDays(now.getDayOfWeek().getValue() - 1));
        return !"2".equals(type) || !d.isBefore(now.withDayOfMonth(1));
    }

    /** The user's comments in the request's class and period. */
    static List<JsonObject> comments(StandInServer s, StandInServer.Call c, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject k : s.where("comments", "studentId", userId))
            if (str(k, "classId").equals(c.str("classId")) && inPeriod(date(k), c.str("type"))) out.add(k);
        return out;
    }

    /** Medal counts: progress, copper, silver, gold. */
    static int[] medals(StandInServer s, StandInServer.Call c, String userId) {
        int[] m = new int[4];
        for (JsonObject k : comments(s, c, userId)) if (k.has("medal")) m[k.get("medal").getAsInt() - 97]++;
        return m;
    }

    /** The class's students by score in the period, highest first. */
    static List<JsonObject> ranking(StandInServer s, StandInServer.Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : members(s, c.str("classId"))) {
            if ("3".equals(str(u, "userType"))) continue;
            int score = 0;
            for (JsonObject k : comments(s, c, str(u, "userId"))) score += k.has("score") ? k.get("score").getAsInt() : 0;
            int[] m = medals(s, c, str(u, "userId"));
            JsonObject r = new JsonObject();
            r.addProperty("id", str(u, "userId"));
            r.addProperty("name", str(u, "name"));
            r.addProperty("head", str(u, "picUrl"));
            r.addProperty("score", score);
            r.addProperty("gold", m[3]);
            r.addProperty("silver", m[2]);
            r.addProperty("copper", m[1]);
            r.addProperty("progress", m[0]);
            out.add(r);
        }
        out.sort((a, b) -> b.get("score").getAsInt() - a.get("score").getAsInt());
        return out;
    }

    /** 1-based place in a ranking; equal scores share a place; 0 when not ranked. */
    static int place(List<JsonObject> ranked, String userId) {
        for (JsonObject r : ranked) {
            if (!str(r, "id").equals(userId)) continue;
            int place = 1;
            for (JsonObject o : ranked) if (o.get("score").getAsInt() > r.get("score").getAsInt()) place++;
            return place;
        }
        return 0;
    }

    static List<JsonObject> members(StandInServer s, String classId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("users")) {
            JsonArray ids = e.getAsJsonObject().getAsJsonArray("classIds");
            if (ids != null && ids.contains(new JsonPrimitive(classId))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    static JsonObject post(StandInServer s, StandInServer.Call c) {
        JsonObject p = s.one("patrolPosts", "postId", c.str("attendanceChartId"));
        if (p == null) throw new StandInServer.Fail("00402", "巡课记录不存在");
        return p;
    }

    static JsonArray names(StandInServer s, JsonArray userIds) {
        JsonArray out = new JsonArray();
        for (JsonElement id : userIds) {
            JsonObject n = new JsonObject();
            n.addProperty("userName", str(s.one("users", "userId", id.getAsString()), "name"));
            out.add(n);
        }
        return out;
    }
}
