// Stand-in server endpoints: textbooks, weeks and tasks, task content and energy, papers scored against their keys, the wrong-question book, challenges, classmates' results.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static server.StandInServer.str;

final class CourseEndpoints {
    static final String T = "/newhp-service/teaching/", C = "/newhp-service/classTask/v1/";
    static final int GAMES_A_DAY = 3, CHALLENGE_DAYS = 3;

    static void register(StandInServer s) {
        // ---- textbooks, weeks, tasks
        s.res("/newhp-service/teachingbook/v1/getCourseListV3.do", c -> {
            JsonObject user = c.user(), book = currentBook(s, user, c.str("classId")), o = new JsonObject();
            o.addProperty("status", "1");
            o.addProperty("classType", c.str("classType"));
            o.add("bookList", bookList(s, str(book, "bookId")));
            o.add("planList", plans(s, user, book, true));
            return o;
        });
        s.res(T + "v2/getChangeWeekV2.do", c -> weekTasks(s, c.user(), week(s, c.str("weekId")), false));
        s.res(T + "v2/changeCourseV2.do", c -> {
            JsonObject user = c.user(), book = s.one("books", "bookId", c.str("materialId")), o = new JsonObject();
            if (book == null) throw new StandInServer.Fail("00201", "没有这本教材");
            JsonObject choice = null;
            for (JsonObject ch : where(s, "bookChoices", "userId", str(user, "userId")))
                if (str(ch, "classId").equals(c.str("classId"))) choice = ch;
            if (choice == null) {
                choice = new JsonObject();
                choice.addProperty("userId", str(user, "userId"));
                choice.addProperty("classId", c.str("classId"));
                arr(s, "bookChoices").add(choice);
            }
            choice.addProperty("bookId", str(book, "bookId"));
            o.add("planList", plans(s, user, book, true));
            return o;
        });
        // A challenge picks a book of the class (the current one unless materialId names another) and a week; its tasks are the papers.
        s.res("/newhp-service/challenge/v1/getChallengeBook.do", c -> {
            JsonObject user = c.user(), book = c.str("materialId").isEmpty() ? currentBook(s, user, c.str("classId")) : s.one("books", "bookId", c.str("materialId"));
            if (book == null) throw new StandInServer.Fail("00201", "没有这本教材");
            JsonObject o = new JsonObject();
            o.add("bookList", bookList(s, str(book, "bookId")));
            o.add("planList", plans(s, user, book, false));
            return o;
        });
        s.res(T + "v1/getChallengeBookWeek.do", c -> weekTasks(s, c.user(), week(s, c.str("weekId")), true));
        s.res("/newhp-service/teachoneself/v1/getTeachOneselfBookWeekList.do", c -> {
            JsonObject book = s.one("books", "bookId", c.str("bookId"));
            if (book == null) throw new StandInServer.Fail("00023", "该教材暂无内容");
            return plans(s, c.user(), book, true);
        });

        // ---- a task's content, its energy, the H5 word games
        s.res("/newhp-service/cotent/v3/getContent.do", c -> {
            JsonObject[] t = task(s, c.str("taskId"));
            if (t == null) return null;
            JsonArray items = t[2].getAsJsonArray("items");
            if (items == null || items.size() == 0) return null;
            JsonObject item = items.get(0).getAsJsonObject();
            for (JsonElement e : items) if (str(e.getAsJsonObject(), "taskType").equals(c.str("targetType"))) item = e.getAsJsonObject();
            return content(s, c.user(), t[2], item);
        });
        s.res("/newhp-service/cotent/v3/getContentList.do", c -> {
            JsonObject[] t = task(s, c.str("taskId"));
            if (t == null) throw new StandInServer.Fail("00202", "没有这个任务");
            JsonObject o = new JsonObject();
            JsonArray types = new JsonArray(), vos = new JsonArray();
            for (JsonElement e : t[2].getAsJsonArray("items")) {
                String type = str(e.getAsJsonObject(), "taskType");
                types.add(type);
                JsonObject vo = new JsonObject();
                vo.addProperty("targetType", type);
                vo.addProperty("isfinish", ReturnLessonEndpoints.recited(s, c, type) ? "1" : "0");
                vos.add(vo);
            }
            o.add("targetTypeList", types);
            o.add("targetTypeVOList", vos);
            o.addProperty("exercise", str(t[2], "paperId").isEmpty() ? "0" : "1");
            quota(s, c.user(), t[2], o);
            return o;
        });
        // Energy by the task's rule: a task with a paper needs a score of 60 on it; energy is given once.
        s.res(T + "v1/getTaskPower.do", c -> {
            JsonObject user = c.user(), o = new JsonObject();
            JsonObject[] t = task(s, c.str("taskId"));
            if (t == null) throw new StandInServer.Fail("00202", "没有这个任务");
            String uid = str(user, "userId"), taskId = str(t[2], "taskId");
            if (!str(t[2], "paperId").isEmpty() && best(s, uid, taskId, null) < 60)
                throw new StandInServer.Fail("00203", "练习得分达到60分及以上才能获得能量");
            int power = 0;
            if (gained(s, uid, taskId) == null) {
                JsonObject g = new JsonObject();
                g.addProperty("userId", uid);
                g.addProperty("taskId", taskId);
                g.addProperty("classTaskId", c.str("classTaskId"));
                g.addProperty("date", now());
                arr(s, "powerGains").add(g);
                power = t[2].get("power").getAsInt();
                user.addProperty("power", (user.has("power") ? user.get("power").getAsInt() : 0) + power);
            }
            o.addProperty("powerNumber", power);
            return o;
        });
        // The word book from a word card (type "0" adds, "1" removes); the knowledge-point screens share it.
        s.res(T + "v1/addVocabularyNotebook.do", c -> {
            String uid = str(c.user(), "userId"), id = c.str("vocabularyId");
            if (s.one("words", "vocabularyId", id) == null) throw new StandInServer.Fail("00307", "没有这个单词");
            JsonObject in = null;
            for (JsonObject n : where(s, "wordNotebook", "userId", uid)) if (str(n, "vocabularyId").equals(id)) in = n;
            if ("1".equals(c.str("type"))) {
                if (in == null) throw new StandInServer.Fail("00309", "生词本里没有这个单词");
                arr(s, "wordNotebook").remove(in);
                return "";
            }
            if (in != null) throw new StandInServer.Fail("00308", "生词本里已有这个单词");
            in = new JsonObject();
            in.addProperty("userId", uid);
            in.addProperty("vocabularyId", id);
            in.addProperty("createDate", today());
            arr(s, "wordNotebook").add(in);
            return "";
        });
        for (String game : new String[]{"/basketball/", "/football/", "/dart/"}) {
            s.res(game, (StandInServer.RawHandler) c -> {
                JsonObject play = new JsonObject();
                play.addProperty("userId", c.str("userId"));
                play.addProperty("taskId", c.str("taskId"));
                play.addProperty("game", game);
                play.addProperty("date", today());
                arr(s, "gamePlays").add(play);
                return play;
            });
        }

        // ---- papers: handed out (with a new examination), answered one by one, submitted and scored
        s.enc(T + "v2/getExercisesV3.do", c -> exercises(s, c));
        s.res(T + "v3/getExercises.do", c -> exercises(s, c));
        s.res(T + "v3/getExercisesForErrorQuestion.do", c -> {
            JsonObject user = c.user();
            List<JsonObject> wrong = wrongBook(s, c, str(user, "userId"));
            int size = c.num("pageSize", 0) > 0 ? c.num("pageSize", 0) : 10, no = Math.max(1, Math.max(c.num("pageNum", 0), c.num("pageNo", 0)));
            JsonObject exam = exam(s, user, c, "", "6");
            JsonArray list = new JsonArray();
            for (int i = (no - 1) * size; i < Math.min(wrong.size(), no * size); i++) {
                JsonObject q = question(s, str(wrong.get(i), "questionId"));
                if (q != null) list.add(appQuestion(q, str(exam, "examinationId")));
            }
            if (list.size() == 0) throw new StandInServer.Fail("00204", "没有要练习的错题");
            exam.add("questions", list);
            JsonObject o = exerciseBean(exam, list);
            o.addProperty("totalCount", wrong.size());
            o.addProperty("totalPageCount", (wrong.size() + size - 1) / size);
            return o;
        });
        s.res(T + "v2/getNextQuestionV2.do", c -> {
            JsonObject exam = one(s, "exams", "examinationId", c.str("examinationId"));
            if (exam == null) throw new StandInServer.Fail("00205", "没有这次练习");
            JsonArray commits = c.in.has("commitList") && c.in.get("commitList").isJsonArray() ? c.in.getAsJsonArray("commitList") : new JsonArray();
            for (JsonElement e : commits) {
                JsonObject a = e.getAsJsonObject(), q = examQuestion(exam, str(a, "examinationQuestionId"));
                if (q == null) continue;
                JsonObject answer = new JsonObject();
                answer.addProperty("myAnswer", str(a, "myAnswer"));
                answer.addProperty("right", correct(q, str(a, "myAnswer")));
                exam.getAsJsonObject("answers").add(str(a, "examinationQuestionId"), answer);
            }
            JsonObject o = new JsonObject();
            o.addProperty("rightCount", rights(exam));
            return o;
        });
        s.res(T + "v2/upExaminationV3.do", c -> submit(s, c));
        s.res(T + "v3/upExamination.do", c -> submit(s, c));
        s.res(T + "v3/upExercisesForErrorQuestion.do", c -> ErrorBookEndpoints.wrongOnly(submit(s, c)));

        // ---- the wrong-question book and question analysis
        s.enc(T + "v2/getErrorListV3.do", c -> {
            JsonObject user = c.user(), exam = one(s, "exams", "examinationId", c.str("examinationId")), o = new JsonObject();
            JsonArray list = new JsonArray(), asked = c.in.has("errorList") && c.in.get("errorList").isJsonArray() ? c.in.getAsJsonArray("errorList") : new JsonArray();
            int n = 0;
            Set<String> seen = new HashSet<>();
            for (JsonElement e : asked) {
                JsonObject q = question(s, str(e.getAsJsonObject(), "questionStemId")); // a group's part comes as its group, once
                if (q == null || !"group".equals(str(q, "kind"))) q = question(s, str(e.getAsJsonObject(), "questionId"));
                if (q == null) q = question(s, str(e.getAsJsonObject(), "questionStemId"));
                if (q == null || !seen.add(str(q, "questionId"))) continue;
                JsonObject top = appQuestion(q, exam == null ? "" : str(exam, "examinationId"));
                top.addProperty("done", true);
                for (JsonObject p : appLeaves(top)) {
                    p.addProperty("done", true);
                    p.addProperty("seqNo", String.valueOf(++n));
                    if (exam != null) {
                        JsonObject a = exam.getAsJsonObject("answers").getAsJsonObject(str(p, "examinationQuestionId"));
                        if (a != null) p.addProperty("myAnswer", str(a, "myAnswer"));
                    }
                    JsonObject st = stat(s, str(user, "userId"), str(p, "questionId"));
                    p.addProperty("errorTimes", str(st, "errorTimes"));
                    p.addProperty("doTimes", str(st, "doTimes"));
                    p.addProperty("rightPercentage", percent(st));
                }
                list.add(top);
            }
            o.addProperty("count", String.valueOf(n));
            o.add("questionList", list);
            return o;
        });
        s.res(T + "v2/getQuestionErrorRate.do", c -> {
            JsonObject st = stat(s, str(c.user(), "userId"), c.str("questionId")), o = new JsonObject();
            o.addProperty("errorTimes", st.get("errorTimes").getAsInt());
            o.addProperty("doTimes", st.get("doTimes").getAsInt());
            o.addProperty("rightPercentage", percent(st));
            return o;
        });
        s.res(T + "v1/removeErroQuestion.do", c -> {
            String uid = str(c.user(), "userId");
            JsonArray book = arr(s, "wrongBook");
            for (int i = 0; i < book.size(); i++) {
                JsonObject w = book.get(i).getAsJsonObject();
                if (str(w, "userId").equals(uid) && str(w, "questionId").equals(c.str("questionId"))) {
                    book.remove(i);
                    return "";
                }
            }
            throw new StandInServer.Fail("00206", "错题本里没有这道题");
        });

        // ---- challenges: sent when the sponsor submits, accepted (played) or refused by the receiver, scored when both have played
        s.res(T + "v1/getOpponent.do", c -> {
            JsonObject o = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement id : c.user().getAsJsonArray("classIds")) {
                JsonObject k = s.one("classes", "classId", id.getAsString()), cl = new JsonObject();
                cl.addProperty("classId", str(k, "classId"));
                cl.addProperty("className", str(k, "className"));
                list.add(cl);
            }
            o.add("classList", list);
            return o;
        });
        s.res("/newhp-service/challenge/v1/getChallengeStudentOpponentV2.do", c -> {
            String uid = str(c.user(), "userId");
            List<JsonObject> mates = new ArrayList<>();
            for (JsonElement e : s.list("users")) {
                JsonObject u = e.getAsJsonObject(), m = new JsonObject();
                if (str(u, "userId").equals(uid) || !"2".equals(str(u, "userType")) || !u.getAsJsonArray("classIds").toString().contains("\"" + c.str("classId") + "\"")) continue;
                m.addProperty("studentId", str(u, "userId"));
                m.addProperty("name", str(u, "name"));
                m.addProperty("headKey", str(u, "picUrl"));
                mates.add(m);
            }
            return s.page(c, mates, "studentList");
        });
        s.res(T + "v1/getChallengeWin.do", c -> {
            JsonObject user = c.user(), o = new JsonObject();
            String uid = str(user, "userId");
            boolean finished = "1".equals(c.str("type"));
            o.addProperty("userName", str(user, "name"));
            o.addProperty("headKey", str(user, "picUrl"));
            o.add("challengeList", challengeRows(s, uid, finished, "0"));
            o.add("acceptList", challengeRows(s, uid, finished, "1"));
            int done = 0, won = 0;
            for (JsonObject ch : challenges(s, uid)) if (finished(ch)) { done++; if ("1".equals(win(ch, uid))) won++; }
            o.addProperty("winScale", done == 0 ? "0" : String.valueOf(won * 100 / done));
            return o;
        });
        s.res(T + "v1/challengeByPage.do", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : challengeRows(s, str(c.user(), "userId"), "1".equals(c.str("type")), c.str("challenge"))) rows.add(e.getAsJsonObject());
            return s.page(c, rows, "challengeList");
        });
        s.res(T + "v1/getChallengeParticulars.do", c -> {
            JsonObject ch = one(s, "challenges", "challengeId", c.str("challengId"));
            if (ch == null) throw new StandInServer.Fail("00207", "没有这个挑战");
            String uid = str(c.user(), "userId");
            JsonObject[] t = task(s, str(ch, "taskId"));
            JsonObject o = new JsonObject(), paper = s.one("papers", "paperId", str(t[2], "paperId"));
            o.addProperty("taskName", str(t[2], "name"));
            o.addProperty("unitName", str(t[1], "unitName"));
            int select = 0, filling = 0;
            for (JsonElement e : paper.getAsJsonArray("questions")) for (JsonObject q : leaves(e.getAsJsonObject())) if (choice(q)) select++; else filling++;
            o.addProperty("questionCount", String.valueOf(select + filling));
            o.addProperty("select", String.valueOf(select));
            o.addProperty("filling", String.valueOf(filling));
            o.addProperty("dictation", "0");
            o.addProperty("bookId", str(ch, "bookId"));
            o.addProperty("createTime", str(ch, "createTime"));
            o.addProperty("daysBetween", String.valueOf(daysLeft(ch)));
            String state = "-1";
            if ("refused".equals(str(ch, "status"))) { state = "3"; o.addProperty("daysBetween", "-1"); }
            else if (finished(ch)) state = String.valueOf("1".equals(win(ch, uid)) ? 0 : "0".equals(win(ch, uid)) ? 1 : 2);
            o.addProperty("state", state);
            o.add("sponsor", side(s, str(ch, "sponsor"), ch.get("sponsorScore").getAsInt()));
            o.add("receiver", side(s, str(ch, "receiver"), ch.get("receiverScore").getAsInt()));
            return o;
        });
        // type "1": the sponsor drops a challenge not yet sent; type "2": the receiver refuses it.
        s.res(T + "v1/abandonChallenge.do", c -> {
            JsonObject ch = one(s, "challenges", "challengeId", c.str("challengId"));
            String uid = str(c.user(), "userId");
            if (ch == null) throw new StandInServer.Fail("00207", "没有这个挑战");
            if ("1".equals(c.str("type")) && str(ch, "sponsor").equals(uid) && "new".equals(str(ch, "status"))) arr(s, "challenges").remove(ch);
            else if ("2".equals(c.str("type")) && str(ch, "receiver").equals(uid) && "sent".equals(str(ch, "status"))) ch.addProperty("status", "refused");
            else throw new StandInServer.Fail("00208", "挑战已结束");
            return null;
        });

        // ---- classmates' results, a student's history, likes
        s.res(C + "getClassmateTask.do", c -> {
            JsonObject user = c.user(), o = new JsonObject();
            List<JsonObject> ranking = ranking(s, c.str("classTaskId"), c.str("taskId"));
            JsonArray list = new JsonArray();
            for (JsonObject r : ranking) list.add(r);
            o.add("classmateTaskList", list);
            o.addProperty("userName", str(user, "name"));
            o.addProperty("headUrl", str(user, "picUrl"));
            o.addProperty("myScore", best(s, str(user, "userId"), c.str("taskId"), c.str("classTaskId")));
            int rank = 0;
            for (int i = 0; i < ranking.size(); i++) if (str(ranking.get(i), "userId").equals(str(user, "userId"))) rank = i + 1;
            o.addProperty("ranking", rank);
            return o;
        });
        s.res(C + "getTaskHistoryListByDate.do", c -> {
            String me = str(c.user(), "userId"), who = c.str("inquirerId").isEmpty() ? me : c.str("inquirerId");
            Map<String, JsonArray> byDate = new LinkedHashMap<>();
            List<JsonObject> mine = submitted(s, who, c.str("taskId"), c.str("classTaskId"));
            mine.sort(Comparator.comparing((JsonObject e) -> str(e, "finishTime")).reversed());
            for (JsonObject e : mine) {
                JsonObject h = new JsonObject();
                h.addProperty("studentIdId", who);
                h.addProperty("studentName", str(s.one("users", "userId", who), "name"));
                h.addProperty("createDate", str(e, "finishTime"));
                h.addProperty("examinationId", str(e, "examinationId"));
                h.addProperty("score", e.get("score").getAsInt());
                h.addProperty("overTime", e.get("overTime").getAsInt());
                h.addProperty("attendanceIs", liked(e, me) ? "1" : "0");
                h.add("attendanceList", e.getAsJsonArray("likes"));
                byDate.computeIfAbsent(str(e, "finishTime").substring(0, 10), k -> new JsonArray()).add(h);
            }
            JsonObject o = new JsonObject();
            JsonArray dates = new JsonArray();
            for (Map.Entry<String, JsonArray> d : byDate.entrySet()) {
                JsonObject day = new JsonObject();
                day.addProperty("date", d.getKey());
                day.addProperty("isMine", who.equals(me) ? "1" : "0");
                day.add("taskHistoryList", d.getValue());
                dates.add(day);
            }
            o.addProperty("classId", c.str("classId"));
            o.addProperty("classTaskId", c.str("classTaskId"));
            o.addProperty("taskId", c.str("taskId"));
            o.add("taskdateList", dates);
            return o;
        });
        s.res(C + "ordinaryTaskResult.do", c -> result(s, c));
        s.res(C + "ordinaryTaskResultV2.do", c -> result(s, c));
        s.res(C + "inertTaskAttendance.do", c -> {
            JsonObject user = c.user(), exam = one(s, "exams", "examinationId", c.str("examinationId"));
            if (exam == null) throw new StandInServer.Fail("00205", "没有这次练习");
            if (liked(exam, str(user, "userId"))) throw new StandInServer.Fail("00209", "已经点过赞了");
            JsonObject like = new JsonObject();
            like.addProperty("studentIdId", str(user, "userId"));
            like.addProperty("studentId", str(user, "userId"));
            like.addProperty("studentName", str(user, "name"));
            like.addProperty("createDate", now());
            exam.getAsJsonArray("likes").add(like);
            return "";
        });
        // The class circle's copy of a share (JXTShareBean).
        s.newRes("/jxt-service/class_circle/insertMyChildShare", c -> {
            if (c.str("userId").isEmpty() || c.str("shareUrl").isEmpty()) throw new StandInServer.Fail("0001", "分享内容不完整");
            JsonObject share = c.in.deepCopy();
            share.addProperty("createDate", now());
            arr(s, "childShares").add(share);
            return "";
        });
    }

    // ---- books and tasks ------------------------------------------------------------------

    static JsonObject currentBook(StandInServer s, JsonObject user, String classId) {
        for (JsonObject ch : where(s, "bookChoices", "userId", str(user, "userId")))
            if (str(ch, "classId").equals(classId)) return s.one("books", "bookId", str(ch, "bookId"));
        JsonObject k = s.one("classes", "classId", classId), b = k == null ? null : s.one("books", "bookId", str(k, "bookId"));
        return b != null ? b : s.list("books").get(0).getAsJsonObject();
    }

    static JsonArray bookList(StandInServer s, String current) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.list("books")) {
            JsonObject b = e.getAsJsonObject(), o = new JsonObject();
            for (String k : new String[]{"bookId", "bookName", "img"}) o.addProperty(k, str(b, k));
            o.addProperty("planId", str(b, "bookId"));
            o.addProperty("study", str(b, "bookId").equals(current) ? "0" : "1");
            list.add(o);
        }
        return list;
    }

    /** The book's weeks; the current one (study "0", the first whose energy is not all gained) comes with its tasks, the others load them when opened. */
    static JsonArray plans(StandInServer s, JsonObject user, JsonObject book, boolean withTasks) {
        JsonArray weeks = book.getAsJsonArray("weeks"), list = new JsonArray();
        String current = str(weeks.get(weeks.size() - 1).getAsJsonObject(), "weekId");
        for (int i = weeks.size() - 1; i >= 0; i--)
            for (JsonElement t : weeks.get(i).getAsJsonObject().getAsJsonArray("tasks"))
                if (gained(s, str(user, "userId"), str(t.getAsJsonObject(), "taskId")) == null) current = str(weeks.get(i).getAsJsonObject(), "weekId");
        for (JsonElement e : weeks) {
            JsonObject w = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("weekId", str(w, "weekId"));
            o.addProperty("weekIndex", w.get("weekIndex").getAsInt());
            o.addProperty("unitName", str(w, "unitName"));
            o.addProperty("study", str(w, "weekId").equals(current) ? "0" : "1");
            o.addProperty("clue", 1);
            o.add("weekTaskList", withTasks && str(w, "weekId").equals(current) ? weekTasks(s, user, w, false).getAsJsonArray("weekTaskList") : new JsonArray());
            list.add(o);
        }
        return list;
    }

    /** SwitchWeek: the week's tasks (only those with a paper for a challenge), gain 0 once their energy is gained. */
    static JsonObject weekTasks(StandInServer s, JsonObject user, JsonObject week, boolean papersOnly) {
        if (week == null) throw new StandInServer.Fail("00210", "没有这一周");
        JsonArray list = new JsonArray();
        for (JsonElement e : week.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject(), o = new JsonObject();
            if (papersOnly && str(t, "paperId").isEmpty()) continue;
            for (String k : new String[]{"taskId", "name", "content", "multiple", "practice"}) o.addProperty(k, str(t, k));
            o.addProperty("power", t.get("power").getAsInt());
            o.addProperty("gain", gained(s, str(user, "userId"), str(t, "taskId")) == null ? 1 : 0);
            o.addProperty("clue", 1);
            o.addProperty("interest", "2".equals(firstType(t)) ? "1" : "0");
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("weekTaskList", list);
        return o;
    }

    static JsonObject week(StandInServer s, String weekId) {
        for (JsonElement b : s.list("books"))
            for (JsonElement w : b.getAsJsonObject().getAsJsonArray("weeks"))
                if (str(w.getAsJsonObject(), "weekId").equals(weekId)) return w.getAsJsonObject();
        return null;
    }

    /** {book, week, task} of a task id, or null. */
    static JsonObject[] task(StandInServer s, String taskId) {
        for (JsonElement b : s.list("books"))
            for (JsonElement w : b.getAsJsonObject().getAsJsonArray("weeks"))
                for (JsonElement t : w.getAsJsonObject().getAsJsonArray("tasks"))
                    if (str(t.getAsJsonObject(), "taskId").equals(taskId)) return new JsonObject[]{b.getAsJsonObject(), w.getAsJsonObject(), t.getAsJsonObject()};
        return null;
    }

    static String firstType(JsonObject task) {
        JsonArray items = task.getAsJsonArray("items");
        return items == null || items.size() == 0 ? "" : str(items.get(0).getAsJsonObject(), "taskType");
    }

    static JsonObject gained(StandInServer s, String userId, String taskId) {
        for (JsonObject g : where(s, "powerGains", "userId", userId)) if (str(g, "taskId").equals(taskId)) return g;
        return null;
    }

    /** The content of one item of a task, in the bean its type's page reads. */
    static JsonObject content(StandInServer s, JsonObject user, JsonObject task, JsonObject item) {
        String type = str(item, "taskType"), taskId = str(task, "taskId");
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("taskId", taskId);
        o.addProperty("exercise", str(task, "paperId").isEmpty() ? "0" : "1");
        o.addProperty("history", "0");
        quota(s, user, task, o);
        JsonArray list = new JsonArray();
        int n = 0;
        switch (type) {
            case "1":
                for (JsonElement e : item.getAsJsonArray("phonetics")) {
                    JsonObject p = e.getAsJsonObject(), t = media(taskId + "-p" + n++);
                    t.addProperty("name", str(p, "symbol"));
                    t.addProperty("symbol", str(p, "symbol"));
                    t.addProperty("analysis", String.join(" ", words(p.getAsJsonArray("words"))));
                    list.add(t);
                }
                o.add("taskList", list);
                break;
            case "2":
                for (JsonElement e : item.getAsJsonArray("vocabularyIds")) {
                    JsonObject w = s.one("words", "vocabularyId", e.getAsString()), t = media(str(w, "vocabularyId"));
                    boolean inBook = false;
                    for (JsonObject b : where(s, "wordNotebook", "userId", str(user, "userId"))) inBook |= str(b, "vocabularyId").equals(str(w, "vocabularyId"));
                    t.addProperty("vocabularyId", str(w, "vocabularyId"));
                    t.addProperty("name", str(w, "vocabularyName"));
                    t.addProperty("symbol", str(w, "phoneticSymbol"));
                    t.addProperty("partOfSpeech", str(w, "partOfSpeech"));
                    t.addProperty("analysis", str(w, "analysis"));
                    t.addProperty("exist", inBook ? "0" : "1");
                    t.addProperty("type", 1);
                    t.addProperty("syllableType", 0);
                    JsonArray parts = new JsonArray();
                    for (JsonElement y : w.getAsJsonArray("items")) {
                        JsonObject part = new JsonObject();
                        part.addProperty("name", str(y.getAsJsonObject(), "vocabularySyllableName"));
                        part.addProperty("status", parts.size() % 2);
                        parts.add(part);
                    }
                    t.add("videoList", parts);
                    list.add(t);
                }
                o.add("taskList", list);
                break;
            case "3":
                for (JsonElement e : item.getAsJsonArray("sentences")) {
                    JsonObject p = e.getAsJsonObject(), t = new JsonObject(), clause = new JsonObject();
                    t.addProperty("targetId", taskId + "-s" + n++);
                    t.addProperty("name", str(p, "english"));
                    t.addProperty("sentenceBefore", str(p, "english"));
                    t.addProperty("structure", "0");
                    t.addProperty("isStudy", false);
                    clause.addProperty("word", "");
                    clause.addProperty("translate", str(p, "translate"));
                    clause.addProperty("audio", str(p, "audio"));
                    clause.addProperty("isDefault", 1);
                    JsonArray clauses = new JsonArray();
                    clauses.add(clause);
                    t.add("clauseList", clauses);
                    list.add(t);
                }
                o.add("patternList", list);
                break;
            case "4":
                JsonObject p = item.getAsJsonObject("passage"), d = media(taskId + "-d");
                d.addProperty("discourseId", taskId + "-d");
                d.addProperty("name", str(p, "title"));
                d.addProperty("content", str(p, "text"));
                d.addProperty("focus", str(p, "focus"));
                d.addProperty("type", "4");
                d.add("videoList", videos(p));
                list.add(d);
                o.add("discourseList", list);
                break;
            case "5":
                for (JsonElement e : item.getAsJsonArray("knowledgepointIds")) {
                    JsonObject k = s.one("knowledgePoints", "knowledgepointId", e.getAsString()), t = media(str(k, "knowledgepointId")), video = new JsonObject();
                    t.addProperty("knowledgeId", str(k, "knowledgepointId"));
                    t.addProperty("knowledgeName", str(k, "kpName"));
                    t.addProperty("kpParse", str(k, "kpParse"));
                    t.add("exampleVideoList", new JsonArray());
                    video.addProperty("videoKey", str(k, "videoKey"));
                    t.add("video", video);
                    t.addProperty("videoId", str(k, "videoKey"));
                    list.add(t);
                }
                o.add("knowledgeList", list);
                break;
            case "7":
                for (JsonElement e : item.getAsJsonArray("others")) {
                    JsonObject x = e.getAsJsonObject(), t = media(taskId + "-o" + n++);
                    t.addProperty("name", str(x, "name"));
                    t.addProperty("analysis", str(x, "analysis"));
                    t.add("videoList", videos(x));
                    list.add(t);
                }
                o.add("otherList", list);
                break;
            case "10":
                JsonObject a = item.getAsJsonObject("activity");
                StringBuilder text = new StringBuilder(str(a, "title"));
                int step = 0;
                for (JsonElement e : a.getAsJsonArray("steps")) text.append("\n").append(++step).append(". ").append(e.getAsString());
                o.addProperty("teachingActivitie", text.toString());
                o.addProperty("clue", "1");
                break;
        }
        return o;
    }

    /** Empty media lists and the study flag every content item carries. */
    static JsonObject media(String targetId) {
        JsonObject o = new JsonObject();
        o.addProperty("targetId", targetId);
        o.add("imgList", new JsonArray());
        o.add("audioList", new JsonArray());
        o.add("videoList", new JsonArray());
        o.addProperty("isStudy", false);
        return o;
    }

    static JsonArray videos(JsonObject o) {
        JsonArray list = new JsonArray();
        if (!str(o, "videoKey").isEmpty()) {
            JsonObject v = new JsonObject();
            v.addProperty("videoKey", str(o, "videoKey"));
            v.addProperty("videoName", str(o, "videoName"));
            list.add(v);
        }
        return list;
    }

    static List<String> words(JsonArray a) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsString());
        return l;
    }

    /** The H5 word games: interest "1" for word tasks, restrictCount a day, residueDegree left today. */
    static void quota(StandInServer s, JsonObject user, JsonObject task, JsonObject o) {
        int played = 0;
        for (JsonObject p : where(s, "gamePlays", "userId", str(user, "userId"))) if (str(p, "date").equals(today())) played++;
        o.addProperty("interest", "2".equals(firstType(task)) ? "1" : "0");
        o.addProperty("restrictCount", GAMES_A_DAY);
        o.addProperty("residueDegree", Math.max(0, GAMES_A_DAY - played));
    }

    // ---- papers and examinations ---------------------------------------------------------

    /** Hands out a task's paper as a new examination; type "7" is a challenge (a new one, or the received one by challengId). */
    static JsonObject exercises(StandInServer s, StandInServer.Call c) {
        JsonObject user = c.user();
        JsonObject[] t = task(s, c.str("taskId"));
        if (t == null || str(t[2], "paperId").isEmpty()) throw new StandInServer.Fail("00211", "这个任务没有练习");
        String challengId = "";
        if ("7".equals(c.str("type"))) {
            JsonObject ch = one(s, "challenges", "challengeId", c.str("challengId"));
            if (c.str("challengId").isEmpty()) {
                if (s.one("users", "userId", c.str("challenge")) == null) throw new StandInServer.Fail("00212", "请选择挑战对手");
                ch = new JsonObject();
                ch.addProperty("challengeId", "ch-" + UUID.randomUUID().toString().substring(0, 8));
                for (String k : new String[]{"classId", "taskId", "clue"}) ch.addProperty(k, c.str(k));
                ch.addProperty("bookId", c.str("materialId"));
                ch.addProperty("sponsor", str(user, "userId"));
                ch.addProperty("receiver", c.str("challenge"));
                ch.addProperty("createTime", now());
                ch.addProperty("sponsorScore", -1);
                ch.addProperty("receiverScore", -1);
                ch.addProperty("status", "new");
                arr(s, "challenges").add(ch);
            } else if (ch == null || !str(ch, "receiver").equals(str(user, "userId")) || !"sent".equals(str(ch, "status")) || daysLeft(ch) < 0) {
                throw new StandInServer.Fail("00208", "挑战已结束");
            }
            challengId = str(ch, "challengeId");
        }
        JsonObject exam = exam(s, user, c, str(t[2], "paperId"), c.str("type"));
        exam.addProperty("challengId", challengId);
        JsonArray list = new JsonArray();
        for (JsonElement e : s.one("papers", "paperId", str(t[2], "paperId")).getAsJsonArray("questions"))
            list.add(appQuestion(e.getAsJsonObject(), str(exam, "examinationId")));
        exam.add("questions", list);
        return exerciseBean(exam, list);
    }

    static JsonObject exam(StandInServer s, JsonObject user, StandInServer.Call c, String paperId, String type) {
        JsonObject exam = new JsonObject();
        exam.addProperty("examinationId", "ex-" + UUID.randomUUID().toString().substring(0, 8));
        exam.addProperty("userId", str(user, "userId"));
        exam.addProperty("paperId", paperId);
        exam.addProperty("type", type);
        for (String k : new String[]{"taskId", "classId", "classTaskId"}) exam.addProperty(k, c.str(k));
        JsonObject[] t = task(s, c.str("taskId"));
        String bookId = c.str("materialId").isEmpty() ? c.str("bookId") : c.str("materialId");
        exam.addProperty("bookId", bookId.isEmpty() && t != null ? str(t[0], "bookId") : bookId);
        exam.add("answers", new JsonObject());
        exam.add("likes", new JsonArray());
        exam.addProperty("submitted", false);
        arr(s, "exams").add(exam);
        return exam;
    }

    static JsonObject exerciseBean(JsonObject exam, JsonArray list) {
        JsonObject o = new JsonObject();
        int count = 0;
        for (JsonElement e : list) count += "2".equals(str(e.getAsJsonObject(), "type")) ? e.getAsJsonObject().getAsJsonArray("questionList").size() : 1;
        o.addProperty("examinationId", str(exam, "examinationId"));
        o.addProperty("count", count);
        o.add("list", list);
        o.addProperty("type", str(exam, "type"));
        o.addProperty("challengId", str(exam, "challengId"));
        o.addProperty("bookId", str(exam, "bookId"));
        return o;
    }

    /**
     * A seeded question as the app reads it (QuestionTop; a group's parts as QuestionSecond): kind 1 is a choice,
     * any other kind one blank per answer. Seed kinds: 0 choice, 1 ordering and 2 spelling (one blank), "group".
     */
    static JsonObject appQuestion(JsonObject q, String examId) {
        JsonObject o = new JsonObject();
        o.addProperty("questionId", str(q, "questionId"));
        o.addProperty("examinationQuestionId", examId + "_" + str(q, "questionId"));
        o.addProperty("done", false);
        o.addProperty("questionParse", str(q, "questionParse"));
        o.addProperty("kpName", str(q, "kpName"));
        if ("group".equals(str(q, "kind"))) {
            o.addProperty("type", "2");
            o.addProperty("kind", 1);
            o.addProperty("stemTitle", str(q, "stemTitle"));
            o.addProperty("stemContent", str(q, "stemContent"));
            JsonArray parts = new JsonArray();
            for (JsonElement e : q.getAsJsonArray("questions")) {
                JsonObject p = appQuestion(e.getAsJsonObject(), examId);
                p.remove("type");
                p.addProperty("questionStemId", str(q, "questionId"));
                parts.add(p);
            }
            o.add("questionList", parts);
            return o;
        }
        o.addProperty("type", "1");
        o.addProperty("kind", choice(q) ? 1 : 2);
        String stem = str(q, "questionContent");
        if (!str(q, "querstionContent").isEmpty()) stem += "（" + str(q, "querstionContent") + "）";
        o.addProperty("querstionContent", stem);
        JsonArray answers = new JsonArray();
        if (choice(q)) for (JsonElement e : q.getAsJsonArray("answerList")) answers.add(e.getAsJsonObject().deepCopy());
        else {
            JsonObject a = new JsonObject();
            a.addProperty("answerContent", str(q, "answer"));
            a.addProperty("isRight", "1");
            answers.add(a);
        }
        o.add("answerList", answers);
        return o;
    }

    static boolean choice(JsonObject q) { return q.has("answerList") && !"group".equals(str(q, "kind")); }

    /** The seeded question (or a group's part) of this id in any paper. */
    static JsonObject question(StandInServer s, String questionId) {
        for (JsonElement p : s.list("papers"))
            for (JsonElement e : p.getAsJsonObject().getAsJsonArray("questions"))
                for (JsonObject q : withParts(e.getAsJsonObject())) if (str(q, "questionId").equals(questionId)) return q;
        return null;
    }

    static List<JsonObject> withParts(JsonObject q) {
        List<JsonObject> l = new ArrayList<>();
        l.add(q);
        if (q.has("questions")) for (JsonElement e : q.getAsJsonArray("questions")) l.add(e.getAsJsonObject());
        return l;
    }

    /** The answerable questions: a group's parts, else the question itself. */
    static List<JsonObject> leaves(JsonObject q) {
        List<JsonObject> l = withParts(q);
        if (l.size() > 1) l.remove(0);
        return l;
    }

    static JsonObject examQuestion(JsonObject exam, String examinationQuestionId) {
        for (JsonElement e : exam.getAsJsonArray("questions"))
            for (JsonObject q : appLeaves(e.getAsJsonObject())) if (str(q, "examinationQuestionId").equals(examinationQuestionId)) return q;
        return null;
    }

    static List<JsonObject> appLeaves(JsonObject top) {
        List<JsonObject> l = new ArrayList<>();
        if (top.has("questionList")) for (JsonElement e : top.getAsJsonArray("questionList")) l.add(e.getAsJsonObject());
        else l.add(top);
        return l;
    }

    /** Scores an answer against the key: a choice by the right option's text (or letter), a fill-in blank by blank ("text|..&"), any "^" variant. */
    static boolean correct(JsonObject q, String myAnswer) {
        JsonArray key = q.getAsJsonArray("answerList");
        if (q.get("kind").getAsInt() == 1) {
            for (int i = 0; i < key.size(); i++) {
                JsonObject a = key.get(i).getAsJsonObject();
                if ("1".equals(str(a, "isRight"))) return myAnswer.trim().equals(str(a, "answerContent")) || myAnswer.trim().equals(String.valueOf((char) ('A' + i)));
            }
            return false;
        }
        String[] blanks = myAnswer.split("&");
        for (int i = 0; i < key.size(); i++) {
            String mine = i < blanks.length ? blanks[i].split("\\|")[0].trim() : "";
            boolean ok = false;
            for (String v : str(key.get(i).getAsJsonObject(), "answerContent").split("\\^")) ok |= v.equalsIgnoreCase(mine);
            if (!ok) return false;
        }
        return true;
    }

    static int rights(JsonObject exam) {
        int n = 0;
        for (Map.Entry<String, JsonElement> a : exam.getAsJsonObject("answers").entrySet()) if (a.getValue().getAsJsonObject().get("right").getAsBoolean()) n++;
        return n;
    }

    /** Submits an examination: scored on its key (unanswered is wrong), wrong answers enter the wrong-question book, a challenge gets its side's score. */
    static JsonObject submit(StandInServer s, StandInServer.Call c) {
        JsonObject user = c.user(), exam = one(s, "exams", "examinationId", c.str("studentExaminationId"));
        String uid = str(user, "userId");
        if (exam == null || !str(exam, "userId").equals(uid)) throw new StandInServer.Fail("00205", "没有这次练习");
        if (exam.get("submitted").getAsBoolean()) throw new StandInServer.Fail("00213", "已经交过卷了");
        JsonArray errors = new JsonArray(), know = new JsonArray();
        int total = 0, right = 0, seq = 0;
        for (JsonElement e : exam.getAsJsonArray("questions")) {
            for (JsonObject q : appLeaves(e.getAsJsonObject())) {
                total++;
                JsonObject a = exam.getAsJsonObject("answers").getAsJsonObject(str(q, "examinationQuestionId"));
                boolean ok = a != null && a.get("right").getAsBoolean();
                if (ok) right++;
                JsonObject st = stat(s, uid, str(q, "questionId")), eq = new JsonObject(), kp = new JsonObject();
                st.addProperty("doTimes", st.get("doTimes").getAsInt() + 1);
                if (!ok) {
                    st.addProperty("errorTimes", st.get("errorTimes").getAsInt() + 1);
                    boolean inBook = false;
                    for (JsonObject w : where(s, "wrongBook", "userId", uid))
                        if (str(w, "questionId").equals(str(q, "questionId"))) { inBook = true; w.addProperty("date", now()); }
                    if (!inBook) {
                        JsonObject w = new JsonObject();
                        w.addProperty("userId", uid);
                        w.addProperty("questionId", str(q, "questionId"));
                        w.addProperty("bookId", str(exam, "bookId"));
                        w.addProperty("date", now());
                        arr(s, "wrongBook").add(w);
                    }
                    if (!str(q, "kpName").isEmpty() && !know.toString().contains("\"" + str(q, "kpName") + "\"")) know.add(str(q, "kpName"));
                }
                eq.addProperty("questionId", str(q, "questionId"));
                eq.addProperty("questionStemId", str(q, "questionStemId"));
                eq.addProperty("myAnswer", a == null ? "" : str(a, "myAnswer"));
                eq.addProperty("answer", str(q.getAsJsonArray("answerList").get(0).getAsJsonObject(), "answerContent"));
                for (JsonElement k : q.getAsJsonArray("answerList")) if ("1".equals(str(k.getAsJsonObject(), "isRight"))) eq.addProperty("answer", str(k.getAsJsonObject(), "answerContent"));
                eq.addProperty("seqNo", String.valueOf(++seq));
                eq.addProperty("res", ok);
                kp.addProperty("kpName", str(q, "kpName"));
                JsonObject point = point(s, str(q, "kpName"));
                kp.addProperty("kpParse", str(point, "kpParse"));
                kp.addProperty("kpvideoId", str(point, "videoKey"));
                kp.addProperty("knowledgepointId", str(point, "knowledgepointId"));
                eq.add("knowInfo", kp);
                errors.add(eq);
            }
        }
        int score = total == 0 ? 0 : right * 100 / total;
        exam.addProperty("submitted", true);
        exam.addProperty("score", score);
        exam.addProperty("overTime", c.num("overTime", 0));
        exam.addProperty("finishTime", now());
        exam.addProperty("classTaskId", c.str("classTaskId").isEmpty() ? str(exam, "classTaskId") : c.str("classTaskId"));
        JsonObject ch = one(s, "challenges", "challengeId", str(exam, "challengId"));
        if (ch != null) {
            boolean sponsor = str(ch, "sponsor").equals(uid);
            ch.addProperty(sponsor ? "sponsorScore" : "receiverScore", score);
            ch.addProperty("status", sponsor ? "sent" : "scored");
            ch.addProperty(sponsor ? "createTime" : "updateTime", now());
        }
        JsonObject[] t = task(s, str(exam, "taskId"));
        JsonObject o = new JsonObject();
        JsonArray scores = new JsonArray();
        int minTime = Integer.MAX_VALUE;
        for (JsonObject e : submitted(s, uid, str(exam, "taskId"), null)) {
            scores.add(e.get("score").getAsInt());
            minTime = Math.min(minTime, e.get("overTime").getAsInt());
        }
        o.addProperty("title", t == null ? "" : str(t[2], "name"));
        o.addProperty("taskName", t == null ? "" : str(t[2], "name"));
        o.addProperty("count", total);
        o.addProperty("newscore", score);
        o.addProperty("score", score);
        o.addProperty("highScore", best(s, uid, str(exam, "taskId"), null));
        o.addProperty("newMinTime", exam.get("overTime").getAsInt());
        o.addProperty("minTime", minTime);
        List<JsonObject> rank = ranking(s, str(exam, "classTaskId"), str(exam, "taskId"));
        int place = rank.size();
        for (int i = 0; i < rank.size(); i++) if (str(rank.get(i), "userId").equals(uid)) place = i;
        o.addProperty("topTen", place < 10 ? "1" : "0");
        o.addProperty("onTime", onTime(s, str(exam, "classTaskId")) ? "1" : "0");
        o.addProperty("finishTime", str(exam, "finishTime"));
        o.add("errorQuestion", errors);
        o.addProperty("errorQuestionCount", total - right);
        o.add("knowList", know);
        o.addProperty("knowCount", know.size());
        o.addProperty("moreExercise", c.str("moreExercise"));
        o.addProperty("examinationId", str(exam, "examinationId"));
        o.addProperty("clue", c.str("clue"));
        o.addProperty("classId", str(exam, "classId"));
        o.addProperty("classTaskId", str(exam, "classTaskId"));
        o.addProperty("userId", uid);
        o.add("scoreList", scores);
        return o;
    }

    static boolean onTime(StandInServer s, String classTaskId) {
        JsonObject hw = s.one("homework", "classTaskId", classTaskId);
        return hw == null || str(hw, "endDateTime").compareTo(now()) >= 0;
    }

    static List<JsonObject> submitted(StandInServer s, String userId, String taskId, String classTaskId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject e : where(s, "exams", "userId", userId))
            if (e.get("submitted").getAsBoolean() && str(e, "taskId").equals(taskId) && (classTaskId == null || classTaskId.isEmpty() || str(e, "classTaskId").equals(classTaskId))) l.add(e);
        return l;
    }

    static int best(StandInServer s, String userId, String taskId, String classTaskId) {
        int b = 0;
        for (JsonObject e : submitted(s, userId, taskId, classTaskId)) b = Math.max(b, e.get("score").getAsInt());
        return b;
    }

    /** The class task's best score per student, highest first (ClassmateTaskListBean rows). */
    static List<JsonObject> ranking(StandInServer s, String classTaskId, String taskId) {
        Map<String, JsonObject> bestOf = new LinkedHashMap<>();
        for (JsonElement x : arr(s, "exams")) {
            JsonObject e = x.getAsJsonObject();
            if (!e.get("submitted").getAsBoolean() || !str(e, "taskId").equals(taskId) || (!classTaskId.isEmpty() && !str(e, "classTaskId").equals(classTaskId))) continue;
            JsonObject r = bestOf.get(str(e, "userId"));
            if (r != null && r.get("score").getAsInt() >= e.get("score").getAsInt()) continue;
            JsonObject u = s.one("users", "userId", str(e, "userId"));
            r = new JsonObject();
            r.addProperty("userId", str(e, "userId"));
            r.addProperty("userName", str(u, "name"));
            r.addProperty("headKey", str(u, "picUrl"));
            r.addProperty("score", e.get("score").getAsInt());
            bestOf.put(str(e, "userId"), r);
        }
        List<JsonObject> l = new ArrayList<>(bestOf.values());
        l.sort(Comparator.comparing((JsonObject r) -> r.get("score").getAsInt()).reversed());
        return l;
    }

    /** A submitted examination's result (ShowNormalHomeWorkBean and HomeworkResult read the same fields). */
    static JsonObject result(StandInServer s, StandInServer.Call c) {
        JsonObject exam = one(s, "exams", "examinationId", c.str("examinationId"));
        if (exam == null || !exam.get("submitted").getAsBoolean()) throw new StandInServer.Fail("00205", "没有这次练习");
        JsonObject[] t = task(s, str(exam, "taskId"));
        JsonObject o = new JsonObject(), u = s.one("users", "userId", str(exam, "userId"));
        JsonArray wrong = new JsonArray(), know = new JsonArray();
        for (JsonElement e : exam.getAsJsonArray("questions"))
            for (JsonObject q : appLeaves(e.getAsJsonObject())) {
                JsonObject a = exam.getAsJsonObject("answers").getAsJsonObject(str(q, "examinationQuestionId"));
                if (a != null && a.get("right").getAsBoolean()) continue;
                JsonObject id = new JsonObject();
                id.addProperty("questionId", str(q, "questionId"));
                id.addProperty("questionStemId", str(q, "questionStemId"));
                wrong.add(id);
                if (!str(q, "kpName").isEmpty() && !know.toString().contains("\"" + str(q, "kpName") + "\"")) know.add(str(q, "kpName"));
            }
        for (String k : new String[]{"classId", "classTaskId", "taskId"}) o.addProperty(k, str(exam, k));
        o.addProperty("studentExaminationId", str(exam, "examinationId"));
        o.addProperty("taskName", t == null ? "" : str(t[2], "name"));
        o.addProperty("userName", str(u, "name"));
        o.addProperty("newscore", exam.get("score").getAsInt());
        o.addProperty("highScore", best(s, str(exam, "userId"), str(exam, "taskId"), null));
        o.addProperty("newMinTime", exam.get("overTime").getAsInt());
        o.addProperty("minTime", exam.get("overTime").getAsInt());
        o.addProperty("finishDate", str(exam, "finishTime"));
        o.addProperty("finishCount", submitted(s, str(exam, "userId"), str(exam, "taskId"), null).size());
        o.addProperty("errorQuestionCount", wrong.size());
        o.add("questionIdList", wrong);
        o.add("knowList", know);
        o.addProperty("knowCount", know.size());
        o.addProperty("isMultimedia", "0");
        o.addProperty("onTime", onTime(s, str(exam, "classTaskId")) ? "1" : "0");
        o.addProperty("topTen", "0");
        o.add("attendanceList", exam.getAsJsonArray("likes"));
        // The homework result's extras: the teachers' comments (audio keys as addresses), the level, the recent scores.
        JsonArray rates = new JsonArray(), scores = new JsonArray();
        if (exam.has("teacherRateList")) for (JsonElement r : exam.getAsJsonArray("teacherRateList")) rates.add(HomeworkEndpoints.audioUrls(s, r.getAsJsonObject().deepCopy()));
        o.add("teacherRateList", rates);
        o.addProperty("highComment", str(exam, "highComment"));
        List<JsonObject> recent = HomeworkEndpoints.mine(s, str(exam, "userId"), str(exam, "classTaskId"));
        for (JsonObject e : recent.subList(0, Math.min(5, recent.size()))) scores.add(e.get("score").getAsInt());
        o.add("scoreList", scores);
        return o;
    }

    static boolean liked(JsonObject exam, String userId) {
        for (JsonElement l : exam.getAsJsonArray("likes")) if (str(l.getAsJsonObject(), "studentIdId").equals(userId)) return true;
        return false;
    }

    // ---- the wrong-question book ---------------------------------------------------------

    /**
     * The user's wrong questions, filtered as the book screens ask (bookId or materialId, a word of the question, dates
     * from/until, content a day yyyyMMdd or "-1" for all), by date (sortBy "t") or times wrong ("c"), highest first unless sortAsc.
     */
    static List<JsonObject> wrongBook(StandInServer s, StandInServer.Call c, String userId) {
        List<JsonObject> l = new ArrayList<>();
        String book = c.str("bookId").isEmpty() ? c.str("materialId") : c.str("bookId"), words = c.str("questionContent").toLowerCase();
        String from = day(c.str("timeFrom")), until = day(c.str("timeUntil")), on = c.str("content").matches("\\d{8}") ? c.str("content") : "";
        for (JsonObject w : where(s, "wrongBook", "userId", userId)) {
            JsonObject q = question(s, str(w, "questionId"));
            String d = str(w, "date").substring(0, 10);
            if (!book.isEmpty() && !str(w, "bookId").equals(book)) continue;
            if (!words.isEmpty() && (q == null || !(str(q, "questionContent") + str(q, "querstionContent")).toLowerCase().contains(words))) continue;
            if (!from.isEmpty() && d.compareTo(from) < 0 || !until.isEmpty() && d.compareTo(until) > 0 || !on.isEmpty() && !d.replace("-", "").equals(on)) continue;
            l.add(w);
        }
        if ("c".equals(c.str("sortBy"))) l.sort(Comparator.comparing((JsonObject w) -> stat(s, userId, str(w, "questionId")).get("errorTimes").getAsInt()));
        else l.sort(Comparator.comparing((JsonObject w) -> str(w, "date")));
        if (!"1".equals(c.str("sortAsc"))) java.util.Collections.reverse(l);
        return l;
    }

    /** A date as the pickers write it (2024-9-3) in the stored form (2024-09-03); "" stays "". */
    static String day(String date) {
        try {
            return date.isEmpty() ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-M-d").parse(date));
        } catch (java.text.ParseException e) {
            throw new StandInServer.Fail("00214", "日期格式不对");
        }
    }

    /** The seeded knowledge point of this name (the key its questions carry), or null. */
    static JsonObject point(StandInServer s, String kpName) {
        return kpName.isEmpty() ? null : s.one("knowledgePoints", "kpName", kpName);
    }

    static JsonObject stat(StandInServer s, String userId, String questionId) {
        for (JsonObject st : where(s, "questionStats", "userId", userId)) if (str(st, "questionId").equals(questionId)) return st;
        JsonObject st = new JsonObject();
        st.addProperty("userId", userId);
        st.addProperty("questionId", questionId);
        st.addProperty("doTimes", 0);
        st.addProperty("errorTimes", 0);
        arr(s, "questionStats").add(st);
        return st;
    }

    static String percent(JsonObject st) {
        int done = st.get("doTimes").getAsInt();
        return done == 0 ? "0%" : (done - st.get("errorTimes").getAsInt()) * 100 / done + "%";
    }

    // ---- challenges ----------------------------------------------------------------------

    static List<JsonObject> challenges(StandInServer s, String userId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(s, "challenges")) {
            JsonObject ch = e.getAsJsonObject();
            if (!"new".equals(str(ch, "status")) && (str(ch, "sponsor").equals(userId) || str(ch, "receiver").equals(userId))) l.add(ch);
        }
        return l;
    }

    static boolean finished(JsonObject ch) {
        return "scored".equals(str(ch, "status")) || "refused".equals(str(ch, "status")) || daysLeft(ch) < 0;
    }

    static int daysLeft(JsonObject ch) {
        try {
            long made = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(ch, "createTime")).getTime();
            return (int) Math.floor(CHALLENGE_DAYS - (System.currentTimeMillis() - made) / 86400000.0);
        } catch (Exception e) {
            return -1;
        }
    }

    /** "1" won, "0" lost, "2" a draw, from this user's side; "" while unplayed. */
    static String win(JsonObject ch, String userId) {
        if (!"scored".equals(str(ch, "status"))) return "";
        int mine = ch.get(str(ch, "sponsor").equals(userId) ? "sponsorScore" : "receiverScore").getAsInt();
        int other = ch.get(str(ch, "sponsor").equals(userId) ? "receiverScore" : "sponsorScore").getAsInt();
        return mine > other ? "1" : mine < other ? "0" : "2";
    }

    /** The user's challenges as ChallengeUserBean rows: sent ("0") or received ("1"), ongoing or finished. */
    static JsonArray challengeRows(StandInServer s, String userId, boolean done, String challenge) {
        JsonArray list = new JsonArray();
        for (JsonObject ch : challenges(s, userId)) {
            boolean sent = str(ch, "sponsor").equals(userId);
            if (finished(ch) != done || sent != "0".equals(challenge)) continue;
            JsonObject o = new JsonObject(), other = s.one("users", "userId", str(ch, sent ? "receiver" : "sponsor"));
            for (String k : new String[]{"challengeId", "classId", "bookId", "taskId", "createTime", "updateTime"}) o.addProperty(k, str(ch, k));
            o.addProperty("clue", 1);
            o.addProperty("userName", str(other, "name"));
            o.addProperty("headkey", str(other, "picUrl"));
            o.addProperty("myScore", ch.get(sent ? "sponsorScore" : "receiverScore").getAsInt());
            o.addProperty("otherScore", ch.get(sent ? "receiverScore" : "sponsorScore").getAsInt());
            o.addProperty("daysBetween", daysLeft(ch));
            o.addProperty("challenge", challenge);
            o.addProperty("state", str(ch, "status"));
            o.addProperty("win", win(ch, userId));
            list.add(o);
        }
        return list;
    }

    static JsonObject side(StandInServer s, String userId, int score) {
        JsonObject u = s.one("users", "userId", userId), o = new JsonObject();
        o.addProperty("userName", str(u, "name"));
        o.addProperty("headKey", str(u, "picUrl"));
        o.addProperty("myScore", score);
        return o;
    }

    // ---- state helpers -------------------------------------------------------------------

    /** A top-level list of the state, made empty on first use. */
    static JsonArray arr(StandInServer s, String key) {
        if (!s.db.has(key)) s.db.add(key, new JsonArray());
        return s.db.getAsJsonArray(key);
    }

    static JsonObject one(StandInServer s, String key, String field, String value) {
        arr(s, key);
        return s.one(key, field, value);
    }

    static List<JsonObject> where(StandInServer s, String key, String field, String value) {
        arr(s, key);
        return s.where(key, field, value);
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static String today() { return now().substring(0, 10); }
}
