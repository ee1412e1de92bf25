package cn.drarovik.ccstudentsclient.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.drarovik.ccstudentsclient.business.bean.LoginBean;
import cn.drarovik.ccstudentsclient.business.bean.ValidState;
import cn.drarovik.ccstudentsclient.testing.StandIn;

/** Password log-in through RequestUtil/API, DecryptFunction and CommonsSubscriber, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void rightPasswordGivesTheDecryptedUserAndTheSessionCookieIsSentBack() throws Exception {
        // The returned LoginBean has already been decrypted, so its fields can be compared as
        // plain text.
        LoginBean user = standIn.login("13800000001", "Li Ming", "123456");
        assertEquals("u1", user.getUserId());
        assertEquals("Maple Grove Primary School", user.getSchoolName());
        // A body without user fields: only the kept cookie tells the server who asks.
        ValidState[] state = new ValidState[1];
        // getSystemTime goes through handleResult and CommonsSubscriber, the same path the app's
        // screens use.
        RequestUtil.getDefault().getmApi_1().getSystemTime(new RequestBody()).compose(RequestUtil.<ValidState>handleResult())
                .subscribe(new CommonsSubscriber<ValidState>() {
                    @Override
                    protected void onSuccess(ValidState s) { state[0] = s; }
                });
        StandIn.await(() -> state[0] != null);
        // A user role of "0" comes back only when the server knew the caller from the cookie.
        assertEquals("0", state[0].getUserRole());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersCode() throws Exception {
        try {
            // With the wrong password, login throws a CommonsError, so reaching fail() means
            // nothing was refused.
            standIn.login("13800000001", "Li Ming", "654321");
            fail();
        } catch (CommonsError e) {
            assertEquals("00102", e.getCode());
        }
    }
}
