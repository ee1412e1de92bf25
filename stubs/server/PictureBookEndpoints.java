// Stand-in server endpoints: picture books for the dubbing theatre and for follow-reading (books, units, pages), submitted performances, ranking, shares.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static server.StandInServer.str;

/**
 * State: the books of "pictureBooks" (units, pages, sentences); per user "theatreBookId",
 * "followBookId", "recentBookIds" and "listened" (unit id -> page ids heard); the submitted works
 * in "readingPackages" (kind "theatre" or "follow", pages of recorded sentences with their
 * uploaded keys). A page's id is unitId-seqNo, a sentence's pageId-n.
 */
final class PictureBookEndpoints {
    static final String THEATRE = "theatre", FOLLOW = "follow";

    static void register(StandInServer s) {
        String p = "/newhp-service/picturebook/v1/", f = "/newhp-service/followreading/v1/";
        if (!s.db.has("readingPackages")) s.db.add("readingPackages", new JsonArray());
        for (JsonElement b : s.list("pictureBooks")) for (JsonElement u : b.getAsJsonObject().getAsJsonArray("units"))
            for (JsonElement pg : u.getAsJsonObject().getAsJsonArray("pages")) s.picture(str(pg.getAsJsonObject(), "ebookUnitImg"));
        for (String kind : new String[]{THEATRE, FOLLOW}) {
            String at = kind.equals(THEATRE) ? p : f, bookKey = kind.equals(THEATRE) ? "theatreBookId" : "followBookId";
            s.res(at + (kind.equals(THEATRE) ? "getpicturebookstudying.do" : "getfollowreadingstudying.do"), c -> {
                JsonObject u = c.user(), book = s.one("pictureBooks", "ebookId", str(u, bookKey));
                return book == null ? new JsonObject() : bean(s, u, book, kind);
            });
            s.res(at + (kind.equals(THEATRE) ? "getpicturebooklist.do" : "getfollowreadingbooklist.do"), c -> {
                JsonObject u = c.user();
                List<JsonObject> out = new ArrayList<>();
                for (JsonElement e : s.list("pictureBooks")) out.add(bean(s, u, e.getAsJsonObject(), kind));
                return s.page(c, out, "eBookList");
            });
            s.res(at + (kind.equals(THEATRE) ? "changepicturebook.do" : "changefollowreadingbook.do"), c -> {
                JsonObject u = c.user(), book = book(s, c.str("ebookId"));
                u.addProperty(bookKey, str(book, "ebookId"));
                if (kind.equals(FOLLOW)) {
                    JsonArray recent = u.has("recentBookIds") ? u.getAsJsonArray("recentBookIds") : new JsonArray(), now = new JsonArray();
                    now.add(str(book, "ebookId"));
                    for (JsonElement id : recent) if (!id.getAsString().equals(str(book, "ebookId"))) now.add(id);
                    u.add("recentBookIds", now);
                }
                return bean(s, u, book, kind);
            });
            s.res(at + (kind.equals(THEATRE) ? "getpicturebookunit.do" : "getfollowreadingebookunit.do"), c -> {
                JsonObject u = c.user(), book = book(s, c.str("ebookId")), out = new JsonObject();
                JsonArray units = new JsonArray(), all = book.getAsJsonArray("units");
                JsonObject latest = null;
                for (JsonObject w : works(s, u, kind)) if (str(w, "bookId").equals(str(book, "ebookId"))) latest = w;
                int studying = 0;
                for (int i = 0; i < all.size(); i++) {
                    JsonObject unit = all.get(i).getAsJsonObject(), o = new JsonObject();
                    boolean unlocked = kind.equals(THEATRE) || i == 0 || done(s, u, kind, str(all.get(i - 1).getAsJsonObject(), "ebookUnitId"));
                    if (kind.equals(THEATRE) ? latest != null && str(latest, "unitId").equals(str(unit, "ebookUnitId")) : unlocked) studying = i;
                    for (String k : new String[]{"ebookUnitId", "ebookUnitName", "seqNo", "img"}) o.addProperty(k, str(unit, k));
                    o.addProperty("pageNum", String.valueOf(unit.getAsJsonArray("pages").size()));
                    o.addProperty("isUnlock", unlocked ? "1" : "0");
                    o.addProperty("isStudying", "0");
                    units.add(o);
                }
                units.get(studying).getAsJsonObject().addProperty("isStudying", "1");
                out.add("ebookUnitList", units);
                out.addProperty("ebookName", str(book, "ebookName"));
                out.addProperty("descrip", str(book, "descrip"));
                return out;
            });
            s.res(at + (kind.equals(THEATRE) ? "getpicturebookunitresource.do" : "getfollowreadingebookunitresource.do"), c -> {
                c.user();
                JsonObject unit = unit(s, c.str("ebookUnitId")), out = new JsonObject(), img = new JsonObject();
                JsonArray pages = unit.getAsJsonArray("pages"), list = new JsonArray();
                int no = c.num("seqNo", 0);
                if (no < 1 || no > pages.size()) throw new StandInServer.Fail("00301", "没有这一页");
                JsonObject page = pages.get(no - 1).getAsJsonObject();
                JsonArray sentences = page.getAsJsonArray("sentences");
                for (int i = 0; i < sentences.size(); i++) {
                    JsonObject sen = sentences.get(i).getAsJsonObject().deepCopy();
                    sen.addProperty("resourceId", pageId(unit, no) + "-" + (i + 1));
                    sen.addProperty("audio", s.url() + str(sen, "audio"));
                    list.add(sen);
                }
                img.addProperty("imgId", pageId(unit, no));
                img.addProperty("link", HomeworkEndpoints.url(s, str(page, "ebookUnitImg")));
                out.addProperty("totalcount", pages.size());
                out.addProperty("seqNo", no);
                out.add("ebookUnitImg", img);
                out.add("ebookImgResourceList", list);
                return out;
            });
            s.res(at + (kind.equals(THEATRE) ? "uploadunitpicturebook.do" : "uploadunitfollowreading.do"), c -> submit(s, c, kind));
            s.res(at + (kind.equals(THEATRE) ? "getpicturebookpackagebydate.do" : "getfollowreadingpackagebydate.do"), c -> {
                List<JsonObject> mine = works(s, c.user(), kind);
                List<JsonObject> newest = new ArrayList<>();
                for (JsonObject w : mine) newest.add(0, w);
                JsonArray slice = s.page(c, newest, "l").getAsJsonArray("l");
                Map<String, JsonArray> days = new LinkedHashMap<>();
                for (JsonElement e : slice) {
                    JsonObject w = e.getAsJsonObject(), unit = unit(s, str(w, "unitId")), book = book(s, str(w, "bookId")), vo = new JsonObject();
                    vo.addProperty("packageId", str(w, "packageId"));
                    vo.addProperty("bookId", str(w, "bookId"));
                    vo.addProperty("bookName", str(book, "ebookName"));
                    vo.addProperty("unitId", str(w, "unitId"));
                    vo.addProperty("unitName", str(unit, "ebookUnitName"));
                    vo.addProperty("unitImg", str(unit, "img"));
                    vo.addProperty("createDate", str(w, "createDate"));
                    if (kind.equals(FOLLOW)) vo.addProperty("totalScore", str(w, "totalScore"));
                    days.computeIfAbsent(str(w, "createDate").substring(0, 10), d -> new JsonArray()).add(vo);
                }
                JsonObject out = new JsonObject();
                JsonArray list = new JsonArray();
                for (Map.Entry<String, JsonArray> d : days.entrySet()) {
                    JsonObject day = new JsonObject();
                    day.addProperty("oneDay", d.getKey());
                    day.add(kind.equals(THEATRE) ? "gbookPackageVOs" : "ebookPackageVOs", d.getValue());
                    list.add(day);
                }
                out.addProperty("totalCount", mine.size());
                out.add("list", list);
                return out;
            });
            s.res(at + (kind.equals(THEATRE) ? "batchdelpicturebookpackage.do" : "batchdelfollowreadingpackage.do"), c -> {
                JsonArray ids = c.in.has("packageIds") ? c.in.getAsJsonArray("packageIds") : new JsonArray();
                int n = 0;
                for (JsonObject w : works(s, c.user(), kind)) {
                    for (JsonElement id : ids) if (id.getAsString().equals(str(w, "packageId")) && s.list("readingPackages").remove(w)) n++;
                }
                if (n == 0) throw new StandInServer.Fail("00303", "请选择要删除的作品");
                return n;
            });
            s.res(at + (kind.equals(THEATRE) ? "getpicturebookpackageinfo.do" : "getfollowreadingpackageinfo.do"), c -> {
                c.user();
                JsonObject w = work(s, c.str("packageId"), kind), unit = unit(s, str(w, "unitId")), out = new JsonObject();
                String pre = kind.equals(THEATRE) ? "gbookPackage" : "ebookPackage";
                JsonArray pictures = new JsonArray();
                for (JsonElement e : w.getAsJsonArray("pages")) {
                    JsonObject pg = e.getAsJsonObject(), page = page(unit, str(pg, "pageId")), pic = new JsonObject();
                    JsonArray audios = new JsonArray();
                    for (JsonElement a : pg.getAsJsonArray("audios")) {
                        JsonObject sen = sentence(unit, str(a.getAsJsonObject(), "areaId")), vo = new JsonObject();
                        vo.addProperty("userAudioKey", str(a.getAsJsonObject(), "audioKey"));
                        vo.addProperty("englishText", str(sen, "englishText"));
                        vo.addProperty("translate", str(sen, "translate"));
                        audios.add(vo);
                    }
                    pic.addProperty("imgKey", HomeworkEndpoints.url(s, str(page, "ebookUnitImg")));
                    pic.addProperty("recordId", str(w, "packageId"));
                    pic.addProperty("seqNo", page.get("seqNo").getAsInt());
                    pic.addProperty("title", str(unit, "ebookUnitName"));
                    pic.add(pre + "AudioVOs", audios);
                    pictures.add(pic);
                }
                out.add(pre + "PictureVOs", pictures);
                return out;
            });
        }

        s.res(f + "getrecentlystudybooklist.do", c -> {
            JsonObject u = c.user();
            List<JsonObject> out = new ArrayList<>();
            if (u.has("recentBookIds")) for (JsonElement id : u.getAsJsonArray("recentBookIds")) out.add(bean(s, u, book(s, id.getAsString()), FOLLOW));
            return s.page(c, out, "eBookList");
        });
        s.res(f + "adduserlistenebooklog.do", c -> {
            JsonObject u = c.user(), unit = unit(s, c.str("unitId"));
            page(unit, c.str("imgId"));
            if (!u.has("listened")) u.add("listened", new JsonObject());
            JsonObject heard = u.getAsJsonObject("listened");
            if (!heard.has(c.str("unitId"))) heard.add(c.str("unitId"), new JsonArray());
            JsonArray pages = heard.getAsJsonArray(c.str("unitId"));
            if (!pages.contains(c.in.get("imgId"))) pages.add(c.str("imgId"));
            return null;
        });
        s.res(f + "getmyfollowreading.do", c -> {
            JsonObject o = new JsonObject();
            for (JsonObject w : works(s, c.user(), FOLLOW)) if (str(w, "unitId").equals(c.str("unitId"))) o.addProperty("followReadingId", str(w, "packageId"));
            return o;
        });
        s.res(f + "getfollowreadingranking.do", c -> {
            JsonObject me = c.user();
            Map<String, JsonObject> best = new LinkedHashMap<>();
            for (JsonElement e : s.list("readingPackages")) {
                JsonObject w = e.getAsJsonObject(), b = best.get(str(w, "userId"));
                if (str(w, "kind").equals(FOLLOW) && str(w, "unitId").equals(c.str("unitId"))
                        && (b == null || w.get("totalScore").getAsInt() > b.get("totalScore").getAsInt())) best.put(str(w, "userId"), w);
            }
            List<JsonObject> ranked = new ArrayList<>(best.values());
            ranked.sort((a, b) -> b.get("totalScore").getAsInt() != a.get("totalScore").getAsInt()
                    ? b.get("totalScore").getAsInt() - a.get("totalScore").getAsInt() : str(a, "createDate").compareTo(str(b, "createDate")));
            List<JsonObject> rows = new ArrayList<>();
            JsonObject mine = null;
            for (int i = 0; i < ranked.size(); i++) {
                JsonObject w = ranked.get(i), user = s.one("users", "userId", str(w, "userId")), row = new JsonObject();
                JsonArray keys = new JsonArray();
                for (JsonElement pg : w.getAsJsonArray("pages")) for (JsonElement a : pg.getAsJsonObject().getAsJsonArray("audios")) keys.add(str(a.getAsJsonObject(), "audioKey"));
                row.addProperty("ebookPackageId", str(w, "packageId"));
                row.addProperty("seqNo", String.valueOf(i + 1));
                row.addProperty("userId", str(user, "userId"));
                row.addProperty("headUrl", str(user, "picUrl"));
                row.addProperty("userName", str(user, "name"));
                row.addProperty("schoolName", str(s.db.getAsJsonObject("school"), "schoolName"));
                row.addProperty("packageCreateDate", str(w, "createDate").substring(0, 16).replace('T', ' '));
                row.addProperty("totalScore", w.get("totalScore").getAsInt());
                row.add("audioKey", keys);
                rows.add(row);
                if (str(user, "userId").equals(str(me, "userId"))) mine = row;
            }
            if (mine == null) {
                mine = new JsonObject();
                mine.addProperty("ebookPackageId", "");
                mine.addProperty("seqNo", "0");
                mine.addProperty("headUrl", str(me, "picUrl"));
                mine.add("audioKey", new JsonArray());
            }
            JsonObject out = s.page(c, rows, "ranking");
            out.add("myRanking", mine);
            return out;
        });
    }

    /** Stores a submitted performance whose sentences were all uploaded; answers its id. */
    static String submit(StandInServer s, StandInServer.Call c, String kind) {
        JsonObject u = c.user(), unit = unit(s, c.str("unitId")), w = new JsonObject();
        String pre = kind.equals(THEATRE) ? "unitPictureBook" : "unitFollowReading";
        JsonArray dtos = c.in.has(pre + "PictureDTOs") ? c.in.getAsJsonArray(pre + "PictureDTOs")
                : c.in.has(pre + "PageDTOs") ? c.in.getAsJsonArray(pre + "PageDTOs") : new JsonArray(), pages = new JsonArray();
        for (JsonElement e : dtos) {
            JsonObject dto = e.getAsJsonObject(), pg = new JsonObject();
            page(unit, str(dto, "pageId"));
            JsonArray audios = dto.getAsJsonArray(pre + "AudioDTOs");
            for (JsonElement a : audios) {
                sentence(unit, str(a.getAsJsonObject(), "areaId"));
                if (s.file(str(a.getAsJsonObject(), "audioKey")) == null) throw new StandInServer.Fail("00302", "录音尚未上传");
            }
            pg.addProperty("pageId", str(dto, "pageId"));
            pg.add("audios", audios);
            pages.add(pg);
        }
        if (pages.size() == 0) throw new StandInServer.Fail("00304", "尚未录入内容");
        w.addProperty("packageId", UUID.randomUUID().toString().replace("-", ""));
        w.addProperty("kind", kind);
        w.addProperty("userId", str(u, "userId"));
        w.addProperty("bookId", str(book(s, c.str("bookId")), "ebookId"));
        w.addProperty("unitId", str(unit, "ebookUnitId"));
        w.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(new Date()));
        for (String k : new String[]{"totalScore", "fluentScore", "fullScore", "accurateScore"}) w.addProperty(k, c.num(k, 0));
        w.add("pages", pages);
        s.list("readingPackages").add(w);
        return str(w, "packageId");
    }

    /** The book as PictureBookBean: counts and the user's progress in this kind of work. */
    static JsonObject bean(StandInServer s, JsonObject u, JsonObject book, String kind) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"ebookId", "ebookName", "ebookType", "isSchoolBook", "img", "descrip"}) o.addProperty(k, str(book, k));
        JsonArray units = book.getAsJsonArray("units");
        int sentences = 0, finished = 0;
        boolean listened = false;
        JsonObject heard = u.has("listened") ? u.getAsJsonObject("listened") : new JsonObject();
        for (JsonElement e : units) {
            String id = str(e.getAsJsonObject(), "ebookUnitId");
            for (JsonElement pg : e.getAsJsonObject().getAsJsonArray("pages")) sentences += pg.getAsJsonObject().getAsJsonArray("sentences").size();
            if (done(s, u, kind, id)) finished++;
            listened |= heard.has(id);
        }
        o.addProperty("unitNum", String.valueOf(units.size()));
        o.addProperty("sentenceNum", String.valueOf(sentences));
        o.addProperty("finishUnitCount", String.valueOf(finished));
        o.addProperty("finishPercent", (units.size() == 0 ? 0 : finished * 100 / units.size()) + "%");
        o.addProperty("nowStuding", str(book, "ebookId").equals(str(u, kind.equals(THEATRE) ? "theatreBookId" : "followBookId")) ? "1" : "0");
        o.addProperty("isListen", listened ? "1" : "0");
        o.addProperty("isRead", finished > 0 && kind.equals(FOLLOW) ? "1" : "0");
        return o;
    }

    /** The user's works of a kind, oldest first. */
    static List<JsonObject> works(StandInServer s, JsonObject u, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : s.where("readingPackages", "userId", str(u, "userId"))) if (str(w, "kind").equals(kind)) out.add(w);
        out.sort((a, b) -> str(a, "createDate").compareTo(str(b, "createDate")));
        return out;
    }

    static boolean done(StandInServer s, JsonObject u, String kind, String unitId) {
        for (JsonObject w : works(s, u, kind)) if (str(w, "unitId").equals(unitId)) return true;
        return false;
    }

    static JsonObject work(StandInServer s, String packageId, String kind) {
        JsonObject w = s.one("readingPackages", "packageId", packageId);
        if (w == null || !str(w, "kind").equals(kind)) throw new StandInServer.Fail("00303", "作品不存在");
        return w;
    }

    static JsonObject book(StandInServer s, String ebookId) {
        JsonObject b = s.one("pictureBooks", "ebookId", ebookId);
        if (b == null) throw new StandInServer.Fail("00305", "没有这本绘本");
        return b;
    }

    static JsonObject unit(StandInServer s, String unitId) {
        for (JsonElement b : s.list("pictureBooks")) for (JsonElement u : b.getAsJsonObject().getAsJsonArray("units")) {
            if (str(u.getAsJsonObject(), "ebookUnitId").equals(unitId)) return u.getAsJsonObject();
        }
        throw new StandInServer.Fail("00306", "没有这个单元");
    }

    static String pageId(JsonObject unit, int seqNo) { return str(unit, "ebookUnitId") + "-" + seqNo; }

    static JsonObject page(JsonObject unit, String pageId) {
        JsonArray pages = unit.getAsJsonArray("pages");
        for (int i = 0; i < pages.size(); i++) if (pageId(unit, i + 1).equals(pageId)) return pages.get(i).getAsJsonObject();
        throw new StandInServer.Fail("00301", "没有这一页");
    }

    static JsonObject sentence(JsonObject unit, String areaId) {
        int cut = areaId.lastIndexOf('-');
        JsonArray list = page(unit, cut < 0 ? "" : areaId.substring(0, cut)).getAsJsonArray("sentences");
        try {
            return list.get(Integer.parseInt(areaId.substring(cut + 1)) - 1).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new StandInServer.Fail("00307", "没有这一句");
        }
    }
}
