// Stand-in server endpoints: energy, the reward shop (real rewards with a QR redeem code, virtual ones unlocking self-study books), redemptions, the self-study book list.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static server.MainEndpoints.list;
import static server.MainEndpoints.power;
import static server.StandInServer.str;

/**
 * Seed "rewards": rewardType "1" real, "2" virtual (resourceId: the book it unlocks); rewardNumber is the price in energy,
 * rewardLeftNum the stock (-1 unlimited), exchangeLimit per user (-1 none). "exchanges" records redemptions.
 */
final class RewardEndpoints {
    static void register(StandInServer s) {
        String r = "/newhp-service/reward/v1/";

        s.res("/newhp-service/power/v1/getRecordCcpower.do", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("power", power(c.user()));
            return o;
        });
        s.res(r + "getRewardList.do", c -> rewards(s, c, "1"));
        s.res(r + "getVirtualRewardList.do", c -> rewards(s, c, "2"));
        s.res(r + "redeemReward.do", c -> redeem(s, c, "1"));
        s.res(r + "redeemVirtualReward.do", c -> redeem(s, c, "2"));
        // The school's latest redemptions, newest first.
        s.res(r + "getSchoolVirtualList.do", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : list(s, "exchanges")) {
                JsonObject x = e.getAsJsonObject(), u = s.one("users", "userId", str(x, "userId")), o = new JsonObject();
                o.addProperty("userId", str(x, "userId"));
                o.addProperty("virtualTime", str(x, "updateDate"));
                o.addProperty("rewardName", "兑换了" + str(x, "rewardName"));
                o.addProperty("userName", str(u, "name"));
                out.add(o);
            }
            out.sort((a, b) -> str(b, "virtualTime").compareTo(str(a, "virtualTime")));
            return out.subList(0, Math.min(10, out.size()));
        });
        // The user's redemptions, newest first, page by page.
        s.res(r + "getUserAllVirtualList.do", c -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject x : s.where("exchanges", "userId", str(c.user(), "userId"))) mine.add(x);
            mine.sort((a, b) -> str(b, "updateDate").compareTo(str(a, "updateDate")));
            JsonObject page = s.page(c, mine, "list");
            lastPage(c, page);
            return page;
        });
        // Self-study books (seed "selfStudyBooks": a book and the virtual reward unlocking it); type 1 all, 2 unlocked, 3 locked.
        s.res("/newhp-service/teachoneself/v1/getTeachOneselfBookList.do", c -> {
            JsonObject user = c.user();
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : list(s, "selfStudyBooks")) {
                JsonObject sb = e.getAsJsonObject(), book = s.one("books", "bookId", str(sb, "bookId")), o = new JsonObject();
                boolean open = str(sb, "rewardId").isEmpty() || redeemed(s, user, str(sb, "rewardId")) > 0;
                if ("2".equals(c.str("type")) && !open || "3".equals(c.str("type")) && open || book == null) continue;
                for (String k : new String[]{"bookId", "rewardId", "clue", "planId"}) o.addProperty(k, str(sb, k));
                o.addProperty("bookName", str(book, "bookName"));
                o.addProperty("img", str(book, "img"));
                o.addProperty("unlooked", open ? 1 : 0);
                o.addProperty("classId", MainEndpoints.classOf(s, user));
                o.addProperty("weekCount", String.valueOf(book.getAsJsonArray("weeks").size()));
                int last = 0; // the last week with a task whose energy the user gained
                for (JsonElement w : book.getAsJsonArray("weeks"))
                    for (JsonElement t : w.getAsJsonObject().getAsJsonArray("tasks"))
                        if (CourseEndpoints.gained(s, str(user, "userId"), str(t.getAsJsonObject(), "taskId")) != null) last = w.getAsJsonObject().get("weekIndex").getAsInt();
                o.addProperty("studyWeekIndex", last);
                out.add(o);
            }
            if (out.isEmpty()) throw new StandInServer.Fail("00401", "暂无自学教材");
            return s.page(c, out, "teachOneselfBookList");
        });
    }

    static void lastPage(StandInServer.Call c, JsonObject page) {
        page.addProperty("isLastPage", page.get("totalPageCount").getAsInt() <= Math.max(1, Math.max(c.num("pageNo", 0), c.num("pageNum", 0))));
    }

    static int redeemed(StandInServer s, JsonObject user, String rewardId) {
        int n = 0;
        for (JsonObject x : s.where("exchanges", "userId", str(user, "userId"))) if (str(x, "rewardId").equals(rewardId)) n++;
        return n;
    }

    /** The shop page: real rewards of the user's school, or the virtual ones (one when rewardId is given). */
    static JsonObject rewards(StandInServer s, StandInServer.Call c, String type) {
        JsonObject user = c.user();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : s.where("rewards", "rewardType", type)) {
            if (!c.str("rewardId").isEmpty() && !c.str("rewardId").equals(str(w, "rewardId"))) continue;
            JsonObject bean = new JsonObject(), reward = new JsonObject(), prop = new JsonObject(), attach = new JsonObject();
            int left = w.get("rewardLeftNum").getAsInt(), limit = w.get("exchangeLimit").getAsInt();
            for (String k : new String[]{"rewardId", "rewardName", "rewardDes"}) reward.addProperty(k, str(w, k));
            reward.addProperty("rewardNumber", left);
            reward.addProperty("exchangeLimit", limit);
            bean.add("1".equals(type) ? "eReward" : "eVirtualReward", reward);
            attach.addProperty("attachType", "1");
            attach.addProperty("attachKey", str(w, "img"));
            JsonArray attachs = new JsonArray(), props = new JsonArray();
            attachs.add(attach);
            bean.add("eAttachs", attachs);
            prop.addProperty("redeemNum", w.get("rewardNumber").getAsInt());
            prop.addProperty("rewardStatus", left == 0 ? "已兑换完" : "");
            prop.addProperty("redeemStatus", limit != -1 && redeemed(s, user, str(w, "rewardId")) >= limit ? "兑换已达上限" : "");
            props.add(prop);
            bean.add("rewardPropertyVOs", props);
            out.add(bean);
        }
        JsonObject page = s.page(c, out, "list");
        lastPage(c, page);
        return page;
    }

    /** Spends the price in energy on one reward: refused without enough energy, out of stock or past the limit. */
    static JsonObject redeem(StandInServer s, StandInServer.Call c, String type) {
        JsonObject user = c.user(), w = s.one("rewards", "rewardId", c.str("rewardId"));
        if (w == null || !type.equals(str(w, "rewardType"))) throw new StandInServer.Fail("00301", "没有这项奖励");
        int price = w.get("rewardNumber").getAsInt(), left = w.get("rewardLeftNum").getAsInt(), limit = w.get("exchangeLimit").getAsInt();
        if (left == 0) throw new StandInServer.Fail("00302", "奖励已经兑换没了，下次再来吧！");
        if (limit != -1 && redeemed(s, user, str(w, "rewardId")) >= limit) throw new StandInServer.Fail("00303", "兑换已经达到上限！");
        if (power(user) < price) throw new StandInServer.Fail("00304", "能量块不足");
        user.addProperty("power", power(user) - price);
        if (left > 0) w.addProperty("rewardLeftNum", left - 1);
        JsonObject x = new JsonObject(), o = new JsonObject();
        x.addProperty("userId", str(user, "userId"));
        x.addProperty("rewardId", str(w, "rewardId"));
        x.addProperty("rewardName", str(w, "rewardName"));
        x.addProperty("rewardType", "1".equals(type) ? "0" : "1"); // "0": a real reward, fetched with its QR code
        x.addProperty("status", "0");
        x.addProperty("redeemCode", UUID.randomUUID().toString().replace("-", "").substring(0, 12));
        x.addProperty("resourceId", str(w, "resourceId"));
        x.addProperty("classId", c.str("classId").isEmpty() ? MainEndpoints.classOf(s, user) : c.str("classId"));
        x.addProperty("updateDate", CourseEndpoints.now());
        list(s, "exchanges").add(x);
        o.addProperty("configLeftNum", power(user));
        o.addProperty("rewardName", str(w, "rewardName"));
        o.addProperty("userId", str(user, "userId"));
        o.addProperty("rewardLeftNum", w.get("rewardLeftNum").getAsInt());
        o.addProperty("rewardId", str(w, "rewardId"));
        return o;
    }
}
