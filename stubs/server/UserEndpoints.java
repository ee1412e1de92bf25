// Stand-in server endpoints: accounts, sessions, verification codes, version, the charged-feature list, Qiniu uploads.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import static server.StandInServer.str;

final class UserEndpoints {
    static final SecureRandom RANDOM = new SecureRandom();

    static void register(StandInServer s) {
        String u = "/newhp-service/user/";
        Set<String> tokens = new HashSet<>(); // Qiniu upload tokens handed out

        s.res(u + "v1/findUserNameByMobile.do", c -> {
            JsonArray names = new JsonArray();
            for (JsonObject user : s.where("users", "mobile", c.str("mobile"))) {
                JsonObject n = new JsonObject();
                n.addProperty("userId", str(user, "userId"));
                n.addProperty("name", str(user, "name"));
                names.add(n);
            }
            return names;
        });
        s.enc(u + "v2/login.do", c -> {
            JsonObject user = pick(s, c.str("mobile"), c.str("name"));
            if (!str(user, "password").equals(c.str("password"))) throw new StandInServer.Fail("00102", "密码错误");
            return loginBean(s, c, user);
        });
        s.enc(u + "v2/codeLogin.do", c -> {
            JsonObject user = pick(s, c.str("mobile"), c.str("name"));
            checkCode(s, c, true);
            return loginBean(s, c, user);
        });
        s.res(u + "v1/sendVerificationCode.do", c -> {
            pick(s, c.str("mobile"), "");
            s.codes.put(c.str("mobile"), String.format("%06d", RANDOM.nextInt(1000000)));
            return null;
        });
        s.res(u + "v1/verificationCodeCheck.do", c -> { checkCode(s, c, false); return null; });
        s.res(u + "v1/forgetPassword.do", c -> {
            JsonObject user = pick(s, c.str("mobile"), c.str("name"));
            if (c.str("password").isEmpty()) throw new StandInServer.Fail("00105", "请输入新密码");
            checkCode(s, c, true);
            user.addProperty("password", c.str("password"));
            return null;
        });
        s.res(u + "v1/logout.do", c -> { c.logout(); return null; });
        s.res(u + "v1/recordUserOnlineTime.do", c -> {
            JsonObject user = c.user();
            long seconds = 0;
            try { seconds = Long.parseLong(c.str("onlineTime")); } catch (NumberFormatException ignored) { }
            user.addProperty("onlineTime", (user.has("onlineTime") ? user.get("onlineTime").getAsLong() : 0) + seconds);
            return null;
        });
        s.res(u + "v1/getSystemTime.do", c -> {
            JsonObject user = c.user(), v = new JsonObject();
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), end = str(user, "validityEndDate");
            v.addProperty("sysDateTime", now);
            v.addProperty("validityEndDate", end);
            v.addProperty("validState", end.compareTo(now) >= 0 ? "1" : "0");
            v.addProperty("isShow", "1");
            v.addProperty("userRole", str(user, "userRole"));
            return v;
        });
        s.res("/newhp-service/teaching/v1/versionUpdating.do", c -> s.db.get("version"));
        s.res(u + "v2/chargingFunctionCutList.do", c -> {
            JsonObject user = c.userOrNull(), cut = new JsonObject();
            Set<String> granted = user == null ? null : s.grants.get(str(user, "userId"));
            JsonArray codes = new JsonArray();
            for (int i = 0; i < s.list("chargedCodes").size(); i++) {
                String code = s.list("chargedCodes").get(i).getAsString();
                if (granted == null || !granted.contains(code)) codes.add(code);
            }
            cut.add("functionCodeList", codes);
            return cut;
        });
        s.res(u + "v1/getQiniuToken.do", c -> {
            JsonObject policy = new JsonObject(), bean = new JsonObject();
            policy.addProperty("scope", "standin");
            policy.addProperty("deadline", Instant.now().getEpochSecond() + 3600);
            String token = "standin:" + UUID.randomUUID() + ":" + Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
            tokens.add(token);
            bean.addProperty("token", token);
            bean.addProperty("expireSeconds", 3600);
            return bean;
        });
        // Qiniu form upload (multipart: token, key, file): keeps the file, answers {key, hash}.
        s.res("/", (StandInServer.RawHandler) c -> {
            byte[] file = c.parts.get("file");
            if (!tokens.contains(c.str("token"))) throw new StandInServer.Fail("401", "bad token");
            if (file == null) throw new StandInServer.Fail("400", "file not specified");
            String hash = etag(file), key = c.str("key").isEmpty() ? hash : c.str("key");
            s.files.put(key, file);
            JsonObject o = new JsonObject();
            o.addProperty("key", key);
            o.addProperty("hash", hash);
            return o;
        });
    }

    /** The user a mobile (and, where several share it, a name) points at. */
    static JsonObject pick(StandInServer s, String mobile, String name) {
        List<JsonObject> users = s.where("users", "mobile", mobile);
        if (users.isEmpty()) throw new StandInServer.Fail("00101", "该手机号未注册");
        for (JsonObject user : users) if (str(user, "name").equals(name)) return user;
        if (users.size() > 1) throw new StandInServer.Fail("00104", "请选择用户名");
        return users.get(0);
    }

    static void checkCode(StandInServer s, StandInServer.Call c, boolean use) {
        String code = s.codes.get(c.str("mobile"));
        if (code == null || !code.equals(c.str("verificationCode"))) throw new StandInServer.Fail("00103", "验证码错误或已失效");
        if (use) s.codes.remove(c.str("mobile"));
    }

    /** The LoginBean: the user's own fields (less the password) with the school and a new session. */
    static JsonObject loginBean(StandInServer s, StandInServer.Call c, JsonObject user) {
        JsonObject school = s.db.getAsJsonObject("school"), bean = user.deepCopy();
        bean.remove("password");
        for (String k : school.keySet()) bean.add(k, school.get(k));
        bean.addProperty("stuSchoolName", str(school, "schoolName"));
        bean.addProperty("token", c.login(user));
        bean.addProperty("sysDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        user.addProperty("isFirstLogin", "0"); // the next login is not the first
        return bean;
    }

    /** Qiniu's etag: 0x16 + SHA-1 of a file up to 4 MB, else 0x96 + SHA-1 of its 4 MB blocks' SHA-1s. */
    static String etag(byte[] data) throws Exception {
        int block = 4 << 20;
        byte[] out = new byte[21], sha;
        if (data.length <= block) {
            out[0] = 0x16;
            sha = MessageDigest.getInstance("SHA-1").digest(data);
        } else {
            out[0] = (byte) 0x96;
            MessageDigest all = MessageDigest.getInstance("SHA-1");
            for (int i = 0; i < data.length; i += block)
                all.update(MessageDigest.getInstance("SHA-1").digest(Arrays.copyOfRange(data, i, Math.min(data.length, i + block))));
            sha = all.digest();
        }
        System.arraycopy(sha, 0, out, 1, 20);
        return Base64.getUrlEncoder().encodeToString(out);
    }
}
