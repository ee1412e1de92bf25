/*
 * Checks push registration through the log lines that APP and PushHelper write. A stored user id
 * is set before APP.onCreate runs, so startup binds that user; the device token is read from the
 * second PushHelper log line. Unregistering logs that token. Registering again reports success for
 * the same user with a token that differs from the old one.
 */
package cn.drarovik.ccstudentsclient.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;

/** Push registration: the app's start binds the stored user; unregistering drops the device token. */
@RunWith(RobolectricTestRunner.class)
public class PushHelperTest {
    /**
     * Collects only the messages of one log tag, in the order they were logged.
     */
    private static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) out.add(item.msg);
        return out;
    }

    @Test
    public void startBindsTheUserAndUnregisterDropsTheToken() {
        APP app = (APP) RuntimeEnvironment.getApplication();
        // The user id must be stored before onCreate, because startup reads it to decide whether
        // to bind.
        PreferenceUtils.setPrefString(app, Constant.USERID, "u1");
        app.onCreate(); // the app starting with a user logged in
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logs("APP").contains("push bound: true"));
        // Entry 1, the second PushHelper line, is the bind result; the token follows "= ".
        String bound = logs("PushHelper").get(1);
        assertTrue(bound, bound.startsWith("bindPushAccount onSuccess  token = "));
        String token = bound.substring(bound.indexOf("= ") + 2);

        List<String> seen = new ArrayList<>();
        PushHelper.INSTANCE.unRegisterPush(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logs("PushHelper").contains("unRegisterPush onSuccess  p0 = " + token + " , p1 = 0"));
        // The callback records ok, the user id and whether the new token equals the old one.
        // "[true u1 false]" means the new registration got a different token.
        PushHelper.INSTANCE.registerPush(app, "u1", (ok, newToken, userId) -> seen.add(ok + " " + userId + " " + newToken.equals(token)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[true u1 false]", seen.toString());
    }
}
