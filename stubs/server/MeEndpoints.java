// Stand-in server endpoints: the "me" pages (avatar, sex, birthday, system messages, study cards, eye-care times, feedback, help page).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import static server.StandInServer.str;

final class MeEndpoints {
    static void register(StandInServer s) {
        String u = "/newhp-service/user/", t = "/newhp-service/teaching/";

        // The cropped avatar arrives as a Base64 JPEG; the answer is the URL the server serves it at.
        s.res(u + "v1/uploadHeadImg.do", c -> {
            JsonObject user = c.user();
            byte[] img;
            try { img = Base64.getDecoder().decode(c.str("headImg")); } catch (IllegalArgumentException e) { img = new byte[0]; }
            if (img.length == 0) throw new StandInServer.Fail("00110", "请选择头像");
            String key = "head/" + str(user, "userId") + "-" + UserEndpoints.etag(img) + ".jpg";
            s.files.put(key, img);
            user.addProperty("picUrl", s.url() + "/files/" + key);
            return str(user, "picUrl");
        });
        s.res(u + "v1/editUserSex.do", c -> {
            JsonObject user = c.user();
            if (!c.str("sex").equals("男") && !c.str("sex").equals("女")) throw new StandInServer.Fail("00111", "性别有误");
            user.addProperty("sex", c.str("sex"));
            return null;
        });
        s.res(u + "v1/editBirthday.do", c -> {
            JsonObject user = c.user();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
            f.setLenient(false);
            Date d;
            try { d = f.parse(c.str("birthday")); } catch (ParseException e) { d = null; }
            if (d == null || d.after(new Date())) throw new StandInServer.Fail("00112", "生日有误");
            user.addProperty("birthday", c.str("birthday"));
            return null;
        });
        // System messages (type 0): those for everyone and the user's own, newest first, page by page.
        s.res(t + "v1/findMessages.do", c -> {
            String me = str(c.user(), "userId");
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : s.list("sysMessages")) {
                JsonObject m = e.getAsJsonObject(), o = new JsonObject();
                if (!str(m, "userId").isEmpty() && !str(m, "userId").equals(me)) continue;
                o.addProperty("createTime", str(m, "createDate"));
                o.addProperty("content", str(m, "content"));
                items.add(o);
            }
            items.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
            return s.page(c, items, "sysMessage");
        });
        // Study cards: state 1 valid, 3 expired (end date passed), 2 frozen.
        s.res(t + "v2/getNewValidityV2.do", c -> {
            String me = str(c.user(), "userId"), today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            JsonArray cards = new JsonArray();
            for (JsonObject card : s.where("studyCards", "userId", me)) {
                JsonObject o = new JsonObject();
                o.addProperty("cardName", str(card, "cardName"));
                o.addProperty("endDate", str(card, "endDate"));
                o.addProperty("state", "1".equals(str(card, "frozen")) ? "2" : str(card, "endDate").compareTo(today) < 0 ? "3" : "1");
                cards.add(o);
            }
            return cards;
        });
        s.res(u + "v2/eyecareTimeList.do", c -> {
            c.user();
            List<JsonObject> times = new ArrayList<>();
            for (JsonElement e : s.list("eyecareTimes")) if (!"1".equals(str(e.getAsJsonObject(), "delFlag"))) times.add(e.getAsJsonObject());
            times.sort((a, b) -> a.get("time").getAsInt() - b.get("time").getAsInt());
            return times;
        });
        // Feedback (addUserOpinion): the title (name, optional), the type and the text; screenshots arrive as Base64 JPEGs and are kept as files.
        s.res(u + "v1/addUserOpinion.do", c -> {
            JsonObject user = c.user(), fb = new JsonObject();
            if (c.str("type").isEmpty()) throw new StandInServer.Fail("00113", "请选择反馈类型");
            if (c.str("content").trim().isEmpty()) throw new StandInServer.Fail("00114", "请输入反馈内容");
            String id = "fb" + (s.list("feedbacks").size() + 1);
            JsonArray keys = new JsonArray();
            JsonElement imgs = c.in.get("imgs");
            if (imgs != null && imgs.isJsonArray()) for (JsonElement img : imgs.getAsJsonArray()) {
                String key = "feedback/" + id + "-" + keys.size() + ".jpg";
                s.files.put(key, Base64.getDecoder().decode(img.getAsString()));
                keys.add(key);
            }
            fb.addProperty("feedbackId", id);
            fb.addProperty("userId", str(user, "userId"));
            for (String k : new String[]{"name", "type", "content"}) fb.addProperty(k, c.str(k)); // name: the title
            fb.add("imgs", keys);
            fb.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            s.list("feedbacks").add(fb);
            return id;
        });
        // The help and introduction pages (HelpActivity's web view), built from the seeded questions.
        StringBuilder help = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>使用帮助</title></head><body>");
        for (JsonElement e : s.list("help")) help.append("<h3>").append(str(e.getAsJsonObject(), "q")).append("</h3><p>").append(str(e.getAsJsonObject(), "a")).append("</p>");
        s.files.put("h5/help.html", help.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        s.files.put("h5/introduce.html", ("<html><head><meta charset=\"utf-8\"><title>产品介绍</title></head><body><p>"
                + str(s.db, "introduce") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
