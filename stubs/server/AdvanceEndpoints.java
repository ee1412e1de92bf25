// Stand-in server endpoints: the word level-up game (word books, big and small levels, their questions, answers, results, class ranking).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import static server.StandInServer.objects;
import static server.StandInServer.str;

/**
 * A word book is a row of big levels (stages), each a row of small levels; a small level trains
 * its words one way (mode "2": practice by trainWay 2/3 link pairs, 4 syllable cut, 5 spell; any
 * other mode: a choice/fill test, its questions kept as a paper "adv-&lt;smallLevelId&gt;" in
 * `papers`). Progress (advanceUsers): the user's book and the stars of each passed level. A level
 * opens when it is the first of its stage or the one before it is passed; a stage opens when every
 * level before it is passed with at least two stars a level on average. Each start makes an
 * examination whose answers are scored against its key; the result passes only with every
 * question answered and fewer wrong answers than the book's lives.
 */
final class AdvanceEndpoints {
    /**
     * Registers every game endpoint on s. The exams list and the Random live in this closure for
     * the server's whole run, so an examination started by one request is found by later ones. The
     * papers and word tones are built only here, from the books and words loaded at this moment,
     * so those lists must be filled before this call.
     */
    static void register(StandInServer s) {
        String g = "/newgame-service/";
        // Every started examination, finished or not, stays here; its size gives the next
        // examinationId, so ids never repeat within a run.
        List<JsonObject> exams = new ArrayList<>();
        Random random = new Random();
        for (JsonElement b : s.list("wordBooks")) for (JsonObject big : bigs(b.getAsJsonObject())) for (JsonObject l : smalls(big)) {
            // Only levels whose mode is not "2" get a test paper; teachingTestingV3 looks it up as
            // "adv-<smallLevelId>", so that endpoint serves only such levels.
            if (!"2".equals(str(l, "mode"))) s.list("papers").add(paper(s, b.getAsJsonObject(), l));
            // A word used in several levels or books is written again under the same name with the
            // same bytes, since the tone depends only on the id.
            for (JsonElement v : l.getAsJsonArray("vocabularyIds")) s.files.put("advance/" + v.getAsString() + ".wav", tone(v.getAsString()));
        }

        s.newRes(g + "customsPassIndex", c -> {
            // The stage comes from the user's own book, not from a request value. star is the
            // whole book's total, while schedule counts the passed levels of the current stage out
            // of scheduleCount, e.g. 2 of 5.
            JsonObject rec = progress(s, c), book = book(s, str(rec, "wordBookId")), cur = current(rec, book), o = new JsonObject();
            int passed = 0;
            for (JsonObject l : smalls(cur)) if (star(rec, l) > 0) passed++;
            o.addProperty("wordBookName", str(book, "wordBookName"));
            o.addProperty("wordBookId", str(book, "wordBookId"));
            o.addProperty("star", stars(rec, book));
            o.addProperty("scheduleCount", smalls(cur).size());
            o.addProperty("schedule", passed);
            return o;
        });
        s.newRes(g + "selectCheckpointList", c -> {
            // Unlike customsPassIndex, the book comes from the request, so the current stage is
            // worked out for that book from the user's stars.
            JsonObject rec = progress(s, c), book = book(s, c.str("wordBookId"));
            return stage(rec, book, current(rec, book));
        });
        s.newRes(g + "ChangeCheckpointList", c -> {
            JsonObject rec = progress(s, c), book = book(s, c.str("wordBookId"));
            // seqNo names a stage by its seqNo field, not its position; a missing seqNo means 0,
            // and no stage with that number gives 00400.
            return stage(rec, book, bigAt(book, c.num("seqNo", 0)));
        });
        s.newRes(g + "ChangeCheckpointListMore", c -> {
            JsonObject rec = progress(s, c), book = book(s, c.str("wordBookId"));
            JsonArray out = new JsonArray();
            // One stage per requested seqNo, in request order; any unknown seqNo fails the whole
            // call.
            for (JsonElement n : c.in.getAsJsonArray("seqNos")) out.add(stage(rec, book, bigAt(book, n.getAsInt())));
            return out;
        });
        // The level's words before training: the words the user has not met in a passed level are new.
        s.newRes(g + "wordConfirm", c -> {
            // open() refuses a locked or unknown level before any word is listed.
            JsonObject rec = progress(s, c), book = book(s, c.str("wordBookId")), l = open(s, rec, c), o = new JsonObject();
            Set<String> known = studied(rec, book);
            JsonArray words = new JsonArray();
            int fresh = 0;
            for (JsonElement v : l.getAsJsonArray("vocabularyIds")) {
                // A word listed twice in the level counts twice here.
                if (!known.contains(v.getAsString())) fresh++;
                words.add(word(s, v.getAsString(), c));
            }
            o.addProperty("seqNo", l.get("smallLevelSeqNo").getAsInt());
            o.addProperty("newWordCount", fresh);
            o.add("wordResourceList", words);
            return o;
        });
        s.newRes(g + "learningAndPracticingV2", c -> {
            // Each call starts a new examination, even for a level already started. Its questions
            // are kept in the exam as they are built below, and head() must come after the loop so
            // that questionNum sees them.
            JsonObject rec = progress(s, c), l = open(s, rec, c), book = book(s, c.str("wordBookId")), exam = exam(s, exams, c, l);
            JsonArray list = new JsonArray(), link = null;
            String way = str(l, "trainWay");
            for (JsonElement v : l.getAsJsonArray("vocabularyIds")) {
                JsonObject w = s.one("words", "vocabularyId", v.getAsString()), q = new JsonObject();
                // Question ids run ex<N>-1, ex<N>-2 and so on, because keep() at the end of each
                // turn grows the exam's questions by one.
                String id = str(exam, "examinationId") + "-" + (exam.getAsJsonArray("questions").size() + 1), key;
                if ("2".equals(way) || "3".equals(way)) {
                    // Link modes put the words in groups of at most four: a new group is made when
                    // there is none yet or the last one is full, so 6 words give groups of 4 and
                    // 2.
                    if (link == null || link.size() == 4) list.add(group(link = new JsonArray()));
                    q.addProperty("question", str(w, "vocabularyName"));
                    // The key is the phonetic symbol for trainWay 2 and the meaning for 3; it is
                    // also sent to the app as the pair's answer.
                    q.addProperty("answer", key = str(w, "2".equals(way) ? "phoneticSymbol" : "analysis"));
                    link.add(q);
                } else if ("4".equals(way)) {
                    JsonArray parts = new JsonArray();
                    for (JsonElement p : w.getAsJsonArray("items")) parts.add(str(p.getAsJsonObject(), "vocabularySyllableName"));
                    q.add("answerList", parts);
                    q.addProperty("question", str(w, "vocabularyName"));
                    list.add(q);
                    key = ""; // the app sends no answer for a cut, only whether it was right
                } else {
                    // Every other trainWay, 5 among them, plays the word's tone and asks for the
                    // spelling, which is scored against the word's name.
                    q.addProperty("question", s.url() + "/files/advance/" + v.getAsString() + ".wav");
                    q.addProperty("answer", key = str(w, "vocabularyName"));
                    list.add(q);
                }
                q.addProperty("examinationQuestionId", id);
                keep(exam, id, v.getAsString(), "", key);
            }
            // Only link groups carry randomAnswer, set empty by group(), so this fills it with the
            // group's answers in shuffled order for the app to match against the questions.
            for (JsonElement grp : list) if (grp.getAsJsonObject().has("randomAnswer")) {
                List<String> answers = new ArrayList<>();
                for (JsonElement q : grp.getAsJsonObject().getAsJsonArray("questionList")) answers.add(str(q.getAsJsonObject(), "answer"));
                Collections.shuffle(answers, random);
                grp.getAsJsonObject().add("randomAnswer", s.gson.toJsonTree(answers));
            }
            JsonObject o = head(exam, book, l);
            // trainWay must be a whole number here, or parseInt throws.
            o.addProperty("type", Integer.parseInt(way));
            o.add("questionList", list);
            return o;
        });
        // The test's questions from the level's paper; the reply is encrypted, as the app decrypts it.
        s.newRes(g + "teachingTestingV3", c -> {
            // Starts a new examination as learningAndPracticingV2 does; the paper must exist, and
            // register() makes it only for levels whose mode is not "2".
            JsonObject rec = progress(s, c), l = open(s, rec, c), book = book(s, c.str("wordBookId")), exam = exam(s, exams, c, l);
            JsonArray list = new JsonArray();
            for (JsonElement e : s.one("papers", "paperId", "adv-" + str(l, "smallLevelId")).getAsJsonArray("questions")) {
                JsonObject p = e.getAsJsonObject(), q = new JsonObject();
                String id = str(exam, "examinationId") + "-" + (list.size() + 1);
                // The paper's kind 0 is a choice question and goes to the app as kind 1; any other
                // kind becomes kind 2, a written answer.
                boolean choice = p.get("kind").getAsInt() == 0;
                q.addProperty("questionId", str(p, "questionId"));
                q.addProperty("querstionNo", String.valueOf(list.size() + 1));
                q.addProperty("querstionContent", str(p, "questionContent"));
                q.addProperty("questionParse", str(p, "questionParse"));
                q.addProperty("kind", choice ? 1 : 2);
                q.addProperty("seqNo", list.size() + 1);
                q.addProperty("examinationQuestionId", id);
                // Choice answers are deep-copied so the reply does not share objects with the
                // stored paper; a written question gets a single answer holding the expected word.
                JsonArray answers = choice ? p.getAsJsonArray("answerList").deepCopy() : new JsonArray();
                if (!choice) answers.add(s.gson.toJsonTree(Collections.singletonMap("answerContent", str(p, "answer"))));
                q.add("answerList", answers);
                String key = str(p, "answer");
                // The key starts as the paper's answer and is replaced by the content of a choice
                // marked isRight "1"; if several are marked, the last one wins.
                for (JsonElement a : answers) if ("1".equals(str(a.getAsJsonObject(), "isRight"))) key = str(a.getAsJsonObject(), "answerContent");
                keep(exam, id, str(p, "vocabularyId"), str(p, "questionId"), key);
                list.add(q);
            }
            JsonObject o = head(exam, book, l);
            o.add("questionList", list);
            return StandInServer.encrypt(o.toString());
        });
        // One answer: scored against the question's key where the answer can be read (else the app's isRight); "0" = kept.
        s.newRes(g + "commitQuestionV2", c -> {
            // Only an unfinished examination of the calling user is accepted, else 00402; if two
            // questions share an id, the last one found is used.
            JsonObject exam = running(s, exams, c), q = null;
            for (JsonElement e : exam.getAsJsonArray("questions")) if (str(e.getAsJsonObject(), "id").equals(c.str("examinationQuestionId"))) q = e.getAsJsonObject();
            if (q == null) throw new StandInServer.Fail("00403", "题目不存在");
            boolean right = "1".equals(c.str("isRight"));
            if (!str(q, "key").isEmpty() && !c.str("myAnswer").isEmpty()) {
                right = true;
                // Every &-separated part, cut at its first | and trimmed, must be one of the key's
                // ^-separated alternatives: with key "color^colour", myAnswer "colour|1" scores
                // right and "colour&red" scores wrong.
                for (String part : c.str("myAnswer").split("&")) right &= Arrays.asList(str(q, "key").split("\\^")).contains(part.split("\\|")[0].trim());
            }
            // A second answer to the same question replaces the first, so the question is still
            // counted once in the result.
            exam.getAsJsonObject("answers").addProperty(str(q, "id"), right);
            return "0";
        });
        // The result: accuracy, stars (3 all right, 2 from 80%, else 1; one less over time), the words and questions
        // answered wrong; a pass keeps the level's best stars, which opens the next level.
        s.newRes(g + "commitExaminationV2", c -> {
            // Needs the running exam, so a result can be sent only once; the exam is marked done
            // below whether it passes or not.
            JsonObject exam = running(s, exams, c), rec = progress(s, c), answers = exam.getAsJsonObject("answers"), o = new JsonObject();
            JsonArray qs = exam.getAsJsonArray("questions"), words = new JsonArray(), errors = new JsonArray();
            int right = 0, wrong = 0, over = c.num("overTime", 0);
            Set<String> wrongWords = new LinkedHashSet<>();
            for (int i = 0; i < qs.size(); i++) {
                JsonObject q = qs.get(i).getAsJsonObject();
                JsonElement a = answers.get(str(q, "id"));
                // A question never answered counts as neither right nor wrong, but its word, and
                // for test questions the question itself, still go into the lists below.
                if (a != null && a.getAsBoolean()) { right++; continue; }
                if (a != null) wrong++;
                wrongWords.add(str(q, "vocabularyId"));
                // Practice questions are kept with an empty questionId, so only test questions
                // appear in errorQuestionList; seqNo is the question's 1-based position.
                if (!str(q, "questionId").isEmpty()) errors.add(error(q, i + 1));
            }
            // Besides the app's own pass flag, every question must have an answer and the wrong
            // answers must stay below the book's hearts: with 3 hearts, 2 wrong can pass and 3
            // cannot.
            boolean pass = "1".equals(c.str("pass")) && answers.size() == qs.size() && wrong < exam.get("heart").getAsInt();
            // A whole percent, rounded down: 7 right of 9 gives 77; an exam with no questions
            // gives 0.
            int accuracy = qs.size() == 0 ? 0 : right * 100 / qs.size();
            // Worked example: 9 of 10 right is 90%, so 2 stars; if overTime is above questionTime
            // this drops to 1. The max keeps a pass at 1 star or more, while a fail always gives
            // 0.
            int star = !pass ? 0 : Math.max(1, (accuracy == 100 ? 3 : accuracy >= 80 ? 2 : 1) - (over > exam.get("questionTime").getAsInt() ? 1 : 0));
            // Only a better result is stored, so replaying a level never lowers its stars; the
            // first pass makes the level count as passed for unlocking and for studied words.
            if (pass && star > star(rec, str(exam, "smallLevelId"))) rec.getAsJsonObject("stars").addProperty(str(exam, "smallLevelId"), star);
            // From here running() refuses this exam, so later answers or results for it fail with
            // 00402.
            exam.addProperty("done", true);
            for (String v : wrongWords) {
                JsonObject w = new JsonObject();
                w.addProperty("targetId", v);
                w.addProperty("seqNo", words.size() + 1);
                w.addProperty("overTime", 0);
                words.add(w);
            }
            o.addProperty("accuracy", accuracy);
            o.addProperty("star", star);
            o.addProperty("title", pass ? "闯关成功" : "闯关失败");
            o.add("wordList", words);
            o.add("errorQuestionList", errors);
            o.addProperty("overTime", over);
            o.addProperty("evaluate", "答对" + right + "题，共" + qs.size() + "题");
            for (String k : new String[]{"bigLevelId", "smallLevelId", "wordBookId", "mode"}) o.addProperty(k, str(exam, k));
            return o;
        });
        // The words to strengthen, as word cards.
        s.newRes(g + "strengthenWord", c -> {
            // The result is not used; the call gives a user new to the game a progress record.
            progress(s, c);
            JsonArray out = new JsonArray();
            // An unknown targetId stops the whole call with 00404 from word().
            for (JsonElement e : c.in.getAsJsonArray("wordList")) out.add(word(s, str(e.getAsJsonObject(), "targetId"), c));
            return out;
        });
        s.newRes(g + "inviteuserclasslist", c -> {
            JsonArray ids = c.user().getAsJsonArray("classIds"), out = new JsonArray();
            for (JsonElement id : ids) {
                JsonObject cls = s.one("classes", "classId", id.getAsString()), o = new JsonObject();
                o.addProperty("classId", str(cls, "classId"));
                o.addProperty("className", str(cls, "className"));
                // Only the user's first class in classIds is flagged nowStuding "1".
                o.addProperty("nowStuding", out.size() == 0 ? "1" : "0");
                out.add(o);
            }
            return out;
        });
        // The students of a class by their stars in every book, most first.
        s.newRes(g + "gameuserclassranking", c -> {
            JsonObject me = c.user(), o = new JsonObject(), mine = new JsonObject();
            List<JsonObject> mates = new ArrayList<>();
            for (JsonElement e : s.list("users")) {
                JsonObject u = e.getAsJsonObject(), m = new JsonObject();
                // Only users of userType "2" in this class count; the test looks for the id in
                // quotes inside the array's JSON text, so it matches a string element equal to the
                // id.
                if (!"2".equals(str(u, "userType")) || !u.getAsJsonArray("classIds").toString().contains("\"" + c.str("classId") + "\"")) continue;
                int stars = 0;
                JsonObject rec = s.one("advanceUsers", "userId", str(u, "userId"));
                // Stars are summed over every level in the record, whatever book it belongs to,
                // since the record keys them only by level id.
                if (rec != null) for (String k : rec.getAsJsonObject("stars").keySet()) stars += rec.getAsJsonObject("stars").get(k).getAsInt();
                m.addProperty("userId", str(u, "userId"));
                m.addProperty("userName", str(u, "name"));
                m.addProperty("headKey", str(u, "picUrl"));
                m.addProperty("star", String.valueOf(stars));
                mates.add(m);
            }
            // Most stars first; List.sort is stable, so students with equal stars keep their order
            // from users.
            mates.sort((a, b) -> Integer.parseInt(str(b, "star")) - Integer.parseInt(str(a, "star")));
            // The rank is the 1-based place in the sorted list; a caller who is not in the class
            // gets no ranking or sart.
            for (int i = 0; i < mates.size(); i++) if (str(mates.get(i), "userId").equals(str(me, "userId"))) {
                mine.addProperty("ranking", String.valueOf(i + 1));
                mine.addProperty("sart", str(mates.get(i), "star"));
            }
            mine.addProperty("userName", str(me, "name"));
            mine.addProperty("headKey", str(me, "picUrl"));
            o.add("myRanking", mine);
            o.add("gameClassmateVOList", s.gson.toJsonTree(mates));
            return o;
        });
        // The word books, the user's own first.
        s.newRes(g + "selectWordBookByPage", c -> {
            JsonObject rec = progress(s, c);
            List<JsonObject> books = new ArrayList<>();
            for (JsonElement e : s.list("wordBooks")) {
                JsonObject b = e.getAsJsonObject(), o = new JsonObject();
                boolean mine = str(b, "wordBookId").equals(str(rec, "wordBookId"));
                for (String k : new String[]{"wordBookName", "wordBookUrl", "wordBookId"}) o.addProperty(k, str(b, k));
                o.addProperty("isStudy", mine ? "1" : "0");
                o.addProperty("wordCount", words(b).size());
                // The user's book goes to the front and the others keep their order; the whole
                // list then goes to page().
                books.add(mine ? 0 : books.size(), o);
            }
            return s.page(c, books, "wordBooklist");
        });
        s.newRes(g + "wordBookParticulars", c -> {
            JsonObject rec = progress(s, c), b = book(s, c.str("wordBookId")), o = new JsonObject();
            for (String k : new String[]{"wordBookName", "wordBookUrl", "wordBookId", "content"}) o.addProperty(k, str(b, k));
            o.addProperty("wordCount", words(b).size());
            // A whole percent of the book's distinct words that lie in passed levels, e.g. 7 of 30
            // gives 23%; max(1, …) turns a book with no words into 0% instead of a division by
            // zero.
            o.addProperty("completionRatio", studied(rec, b).size() * 100 / Math.max(1, words(b).size()) + "%");
            return o;
        });
        s.newRes(g + "changeWordBook", c -> {
            JsonObject rec = progress(s, c);
            // book() refuses an unknown id with 00400 before anything changes; the stars stay, as
            // they are keyed by level id.
            rec.addProperty("wordBookId", str(book(s, c.str("wordBookId")), "wordBookId"));
            return "1";
        });
    }

    // ---- the books and the user's progress ----------------------------------------------------

    static List<JsonObject> bigs(JsonObject book) { return objects(book.getAsJsonArray("bigLevels")); }

    static List<JsonObject> smalls(JsonObject big) { return objects(big.getAsJsonArray("smallLevels")); }

    /**
     * Every endpoint that names a book goes through here, so an unknown wordBookId ends the call
     * with 00400.
     */
    static JsonObject book(StandInServer s, String id) {
        JsonObject b = s.one("wordBooks", "wordBookId", id);
        if (b == null) throw new StandInServer.Fail("00400", "词书不存在");
        return b;
    }

    static JsonObject bigAt(JsonObject book, int seqNo) {
        for (JsonObject big : bigs(book)) if (big.get("seqNo").getAsInt() == seqNo) return big;
        throw new StandInServer.Fail("00400", "关卡不存在");
    }

    /**
     * Distinct vocabulary ids in book order, so a word found in several levels counts once in word
     * counts and completion.
     */
    static Set<String> words(JsonObject book) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonObject big : bigs(book)) for (JsonObject l : smalls(big)) for (JsonElement v : l.getAsJsonArray("vocabularyIds")) out.add(v.getAsString());
        return out;
    }

    /** The user's record (book and stars); a user new to the game starts on the first book. */
    static JsonObject progress(StandInServer s, StandInServer.Call c) {
        String id = str(c.user(), "userId");
        JsonObject rec = s.one("advanceUsers", "userId", id);
        // A record is created on first use and kept in advanceUsers, so any game endpoint enrols
        // the user; the default is the first entry of wordBooks, which must therefore hold at
        // least one book.
        if (rec == null) {
            rec = new JsonObject();
            rec.addProperty("userId", id);
            rec.addProperty("wordBookId", str(s.list("wordBooks").get(0).getAsJsonObject(), "wordBookId"));
            rec.add("stars", new JsonObject());
            s.list("advanceUsers").add(rec);
        }
        return rec;
    }

    static int star(JsonObject rec, JsonObject level) { return star(rec, str(level, "smallLevelId")); }

    /**
     * A level missing from stars has not been passed and has 0 stars.
     */
    static int star(JsonObject rec, String levelId) {
        JsonElement e = rec.getAsJsonObject("stars").get(levelId);
        return e == null ? 0 : e.getAsInt();
    }

    static int stars(JsonObject rec, JsonObject book) {
        int n = 0;
        for (JsonObject big : bigs(book)) for (JsonObject l : smalls(big)) n += star(rec, l);
        return n;
    }

    /**
     * The words of every level with at least one star, each listed once.
     */
    static Set<String> studied(JsonObject rec, JsonObject book) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonObject big : bigs(book)) for (JsonObject l : smalls(big)) if (star(rec, l) > 0) for (JsonElement v : l.getAsJsonArray("vocabularyIds")) out.add(v.getAsString());
        return out;
    }

    /** A stage is open when every level before it is passed with two stars a level on average (the app's lock dialog says so). */
    static boolean unlocked(JsonObject rec, JsonObject book, JsonObject stage) {
        // Walks the stages in order, adding up the levels and stars before the target stage, and
        // any unpassed level on the way closes it. Before stage 2, levels with 3, 2 and 1 stars
        // give 6 ≥ 2×3, so it opens; 3, 1 and 1 give 5 and keep it locked. The first stage has
        // nothing before it and is always open.
        int levels = 0, got = 0;
        for (JsonObject big : bigs(book)) {
            // Stages are compared by identity, so stage must be an object taken from this book;
            // one that is never met gives false.
            if (big == stage) return got >= 2 * levels;
            for (JsonObject l : smalls(big)) {
                if (star(rec, l) == 0) return false;
                levels++;
                got += star(rec, l);
            }
        }
        return false;
    }

    /** The stage the user is on: the last open one. */
    static JsonObject current(JsonObject rec, JsonObject book) {
        JsonObject cur = bigs(book).get(0);
        // A later open stage replaces an earlier one; when none is open, the first stage is used.
        for (JsonObject big : bigs(book)) if (unlocked(rec, book, big)) cur = big;
        return cur;
    }

    static JsonObject stage(JsonObject rec, JsonObject book, JsonObject big) {
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        // before starts true, so a stage's first level opens with the stage; after each level it
        // says whether that level is passed, which opens the next. In an open stage, stars 3, 0, 0
        // give unlocked 1, 1, 0 and isMine 0, 1, 0.
        boolean open = unlocked(rec, book, big), before = true;
        int over = 0, levels = 0;
        // levels counts the small levels of the whole book, so levelStarCount is the book's
        // three-star maximum.
        for (JsonObject b : bigs(book)) levels += smalls(b).size();
        for (JsonObject l : smalls(big)) {
            JsonObject v = new JsonObject();
            for (String k : new String[]{"smallLevelId", "trainWay", "mode"}) v.addProperty(k, str(l, k));
            v.addProperty("smallLevelSeqNo", l.get("smallLevelSeqNo").getAsInt());
            v.addProperty("smallLevelStar", star(rec, l));
            v.addProperty("questionNum", String.valueOf(l.getAsJsonArray("vocabularyIds").size()));
            v.addProperty("unlocked", open && before ? "1" : "0");
            v.addProperty("isMine", open && before && star(rec, l) == 0 ? "1" : "0");
            v.addProperty("bigLevelId", str(big, "bigLevelId"));
            v.addProperty("bigLevelIdSeqNo", str(big, "seqNo"));
            before = star(rec, l) > 0;
            // over counts every passed level of this stage, not only a leading run.
            if (before) over++;
            list.add(v);
        }
        o.addProperty("seqNo", big.get("seqNo").getAsInt());
        o.addProperty("bigLevelId", str(big, "bigLevelId"));
        o.addProperty("wordBookId", str(book, "wordBookId"));
        o.addProperty("wordCount", String.valueOf(words(book).size()));
        o.addProperty("studyWordCount", String.valueOf(studied(rec, book).size()));
        o.addProperty("levelStarCount", String.valueOf(3 * levels));
        o.addProperty("myStarCount", String.valueOf(stars(rec, book)));
        o.addProperty("bigCount", bigs(book).size());
        o.addProperty("overSmallLevelCount", over);
        o.addProperty("unlocked", open ? "1" : "0");
        o.add("smallLevelList", list);
        return o;
    }

    /** The small level a request names, refused while it is locked. */
    static JsonObject open(StandInServer s, JsonObject rec, StandInServer.Call c) {
        // Builds each stage with stage(), so a level is open exactly when the level list would
        // show it unlocked; the request's bigLevelId plays no part in the search.
        JsonObject book = book(s, c.str("wordBookId"));
        for (JsonObject big : bigs(book)) {
            JsonArray levels = stage(rec, book, big).getAsJsonArray("smallLevelList");
            for (int i = 0; i < levels.size(); i++) {
                JsonObject v = levels.get(i).getAsJsonObject();
                if (!str(v, "smallLevelId").equals(c.str("smallLevelId"))) continue;
                if (!"1".equals(str(v, "unlocked"))) throw new StandInServer.Fail("00401", "关卡未解锁，请先完成前面的关卡");
                // Index i matches smalls(big) because stage() lists the levels in that same order.
                return smalls(big).get(i);
            }
        }
        throw new StandInServer.Fail("00400", "关卡不存在");
    }

    // ---- examinations -------------------------------------------------------------------------

    static JsonObject exam(StandInServer s, List<JsonObject> exams, StandInServer.Call c, JsonObject level) {
        JsonObject book = book(s, c.str("wordBookId")), e = new JsonObject();
        int n = level.getAsJsonArray("vocabularyIds").size();
        e.addProperty("examinationId", "ex" + (exams.size() + 1));
        e.addProperty("userId", str(c.user(), "userId"));
        e.addProperty("wordBookId", str(book, "wordBookId"));
        // bigLevelId and smallLevelId are copied from the request, not from the level found, and
        // come back in the head and in the result.
        for (String k : new String[]{"bigLevelId", "smallLevelId"}) e.addProperty(k, c.str(k));
        e.addProperty("mode", str(level, "mode"));
        e.addProperty("heart", book.get("heart").getAsInt());
        // The time allowed for the whole exam: 10 words at 6 secondsPerQuestion give 60, which is
        // compared with the app's overTime when stars are given.
        e.addProperty("questionTime", n * book.get("secondsPerQuestion").getAsInt());
        e.add("questions", new JsonArray());
        e.add("answers", new JsonObject());
        exams.add(e);
        return e;
    }

    static JsonObject running(StandInServer s, List<JsonObject> exams, StandInServer.Call c) {
        String me = str(c.user(), "userId");
        for (JsonObject e : exams)
            if (str(e, "examinationId").equals(c.str("examinationId")) && str(e, "userId").equals(me) && !e.has("done")) return e;
        throw new StandInServer.Fail("00402", "本次闯关已结束");
    }

    /**
     * The exam's own record of a question: an empty key leaves scoring to the app's isRight, and
     * an empty questionId keeps the question out of errorQuestionList.
     */
    static void keep(JsonObject exam, String id, String vocabularyId, String questionId, String key) {
        JsonObject q = new JsonObject();
        q.addProperty("id", id);
        q.addProperty("vocabularyId", vocabularyId);
        q.addProperty("questionId", questionId);
        q.addProperty("key", key);
        exam.getAsJsonArray("questions").add(q);
    }

    /**
     * questionNum counts the questions kept so far, so callers build the questions first.
     */
    static JsonObject head(JsonObject exam, JsonObject book, JsonObject level) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"bigLevelId", "smallLevelId", "wordBookId", "examinationId"}) o.addProperty(k, str(exam, k));
        o.addProperty("questionNum", exam.getAsJsonArray("questions").size());
        o.addProperty("questionTime", exam.get("questionTime").getAsInt());
        o.addProperty("heart", exam.get("heart").getAsInt());
        o.addProperty("bookId", str(book, "wordBookId"));
        return o;
    }

    static JsonObject group(JsonArray questions) {
        JsonObject grp = new JsonObject();
        grp.add("questionList", questions);
        // The empty randomAnswer marks the group for shuffling in learningAndPracticingV2.
        grp.add("randomAnswer", new JsonArray());
        return grp;
    }

    static JsonObject error(JsonObject q, int seqNo) {
        JsonObject o = new JsonObject();
        o.addProperty("questionId", str(q, "questionId"));
        o.addProperty("seqNo", seqNo);
        return o;
    }

    /** A test level as a paper: choose the meaning, then write the word, in turn; wrong choices are other words' meanings. */
    static JsonObject paper(StandInServer s, JsonObject book, JsonObject level) {
        JsonObject p = new JsonObject();
        JsonArray qs = new JsonArray();
        List<String> all = new ArrayList<>(words(book));
        for (JsonElement v : level.getAsJsonArray("vocabularyIds")) {
            JsonObject w = s.one("words", "vocabularyId", v.getAsString()), q = new JsonObject();
            int i = qs.size();
            q.addProperty("questionId", "adv-" + str(level, "smallLevelId") + "-" + (i + 1));
            q.addProperty("vocabularyId", v.getAsString());
            q.addProperty("questionParse", str(w, "vocabularyName") + " " + str(w, "phoneticSymbol") + " " + str(w, "partOfSpeech") + " " + str(w, "analysis"));
            // Questions alternate by position: the 1st, 3rd and so on ask for the meaning by
            // choice (kind 0); the 2nd, 4th and so on ask for the word to be written from its
            // meaning (kind 2).
            if (i % 2 == 0) {
                JsonArray answers = new JsonArray();
                // Up to three wrong choices are the meanings of the words that follow this one in
                // the book's word list, wrapping at the end; a book of fewer than four words gives
                // fewer.
                for (int k = 1; answers.size() < 3 && k < all.size(); k++) {
                    JsonObject a = new JsonObject();
                    a.addProperty("answerContent", str(s.one("words", "vocabularyId", all.get((all.indexOf(v.getAsString()) + k) % all.size())), "analysis"));
                    a.addProperty("isRight", "0");
                    answers.add(a);
                }
                JsonObject a = new JsonObject();
                a.addProperty("answerContent", str(w, "analysis"));
                a.addProperty("isRight", "1");
                List<JsonElement> l = new ArrayList<>();
                answers.forEach(l::add);
                // The right meaning moves one place further for each choice question: with three
                // wrong choices, questions at positions 0, 2, 4, 6 and 8 put it at index 0, 1, 2,
                // 3 and 0.
                l.add(i / 2 % (l.size() + 1), a);
                q.addProperty("kind", 0);
                q.addProperty("type", "1");
                q.addProperty("questionContent", "“" + str(w, "vocabularyName") + "”的中文意思是？");
                q.add("answerList", s.gson.toJsonTree(l));
            } else {
                q.addProperty("kind", 2);
                q.addProperty("type", "3");
                q.addProperty("questionContent", "根据中文写出单词：" + str(w, "analysis"));
                q.addProperty("answer", str(w, "vocabularyName"));
            }
            qs.add(q);
        }
        p.addProperty("paperId", "adv-" + str(level, "smallLevelId"));
        p.addProperty("bookId", str(book, "wordBookId"));
        p.addProperty("title", str(book, "wordBookName") + " 第" + str(level, "smallLevelSeqNo") + "关");
        p.add("questions", qs);
        return p;
    }

    /** A word as the app's word cards read it (WordResource / TaskWord). */
    static JsonObject word(StandInServer s, String id, StandInServer.Call c) {
        JsonObject w = s.one("words", "vocabularyId", id), o = new JsonObject();
        if (w == null) throw new StandInServer.Fail("00404", "单词不存在");
        JsonArray syllables = new JsonArray();
        List<String> parts = new ArrayList<>();
        for (JsonElement e : w.getAsJsonArray("items")) {
            JsonObject v = new JsonObject();
            v.addProperty("name", str(e.getAsJsonObject(), "vocabularySyllableName"));
            v.addProperty("descrip", "");
            parts.add(str(v, "name"));
            syllables.add(v);
        }
        o.addProperty("vocabularyId", id);
        o.addProperty("targetId", id);
        o.addProperty("name", str(w, "vocabularyName"));
        o.addProperty("symbol", str(w, "phoneticSymbol"));
        o.addProperty("partOfSpeech", str(w, "partOfSpeech"));
        o.addProperty("analysis", str(w, "analysis"));
        // Syllables are joined by hyphens, e.g. ap and ple give ap-ple.
        o.addProperty("syllable", String.join("-", parts));
        // Points at the tone that register() stored for this id.
        o.addProperty("audio", s.url() + "/files/advance/" + id + ".wav");
        o.addProperty("type", 1);
        o.addProperty("targetType", 22);
        o.add("vocabularySyllableList", syllables);
        return o;
    }

    /** A short tone standing for the word's sound (no recordings here): 0.4 s, 8 kHz mono PCM, pitch from the id. */
    static byte[] tone(String id) {
        // n = 8000 × 2 / 5 = 3200 samples, which is 0.4 s at 8000 samples a second.
        int rate = 8000, n = rate * 2 / 5;
        // hashCode % 12 lies in -11..11, so the pitch is one of 12 steps from 440 to 880 Hz.
        double hz = 440 + Math.abs(id.hashCode() % 12) * 40;
        // A 44-byte WAV header is followed by n 16-bit samples; WAV stores its numbers
        // little-endian.
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN);
        // Header fields in order: the RIFF size (36 + data size), a 16-byte fmt chunk, PCM (1),
        // one channel, the sample rate, the byte rate 2 × rate, block align 2, 16 bits, then the
        // data chunk's size 2n.
        b.put("RIFF".getBytes()).putInt(36 + 2 * n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(2 * rate).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(2 * n);
        // An amplitude of 8000 keeps the sine well inside the 16-bit range.
        for (int i = 0; i < n; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / rate)));
        return b.array();
    }
}
