// Stand-in server endpoints: shares of a user's work (the read-aloud page's takes, and the other screens' shares).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.UUID;

import static server.StandInServer.str;

final class ShareEndpoints {
    static void register(StandInServer s) {
        if (!s.db.has("shares")) s.db.add("shares", new JsonArray());
        // A share of the logged-in user's work (ebookRecordDTO, challengShareDTO or sharePerformanceDTO): answers its id.
        s.res("/newhp-service/usershare/v1/insertusershare.do", c -> {
            JsonObject u = c.user(), share = new JsonObject();
            for (String k : new String[]{"ebookRecordDTO", "challengShareDTO", "sharePerformanceDTO"}) if (c.in.has(k)) share.add(k, c.in.get(k));
            if (share.size() == 0) throw new StandInServer.Fail("00301", "分享内容为空");
            share.addProperty("shareId", UUID.randomUUID().toString().replace("-", ""));
            share.addProperty("userId", str(u, "userId"));
            share.addProperty("type", c.str("type"));
            s.list("shares").add(share); // every share recorded, in order
            return str(share, "shareId");
        });
    }
}
