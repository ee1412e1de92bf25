package cn.drarovik.ccstudentsclient.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.util.concurrent.Callable;

import cn.drarovik.ccstudentsclient.business.bean.LoginBean;
import cn.drarovik.ccstudentsclient.business.bean.RequestBean;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.net.CommonsError;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.DecryptFunction;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;
import server.StandInServer;

/**
 * JUnit rule for Robolectric tests: starts the stand-in server (stubs/server, fresh state from
 * data.json), points the app's host and Qiniu settings at it, and stops it after the test.
 * {@code @Rule public StandIn standIn = new StandIn();} then {@code standIn.server.grant(...)}.
 */
public class StandIn extends ExternalResource {
    public StandInServer server;

    @Override
    protected void before() throws Throwable {
        server = new StandInServer(new File("stubs/server/data.json")).start();
        APP.setHostUrl(server.url());
        APP.setQiniuUploadUrl(server.url());
        RequestUtil.clearDefault();
    }

    @Override
    protected void after() {
        // Requests still on their way finish before this test ends, not in the next one's set-up.
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        RequestUtil.clearDefault();
        server.stop();
    }

    /**
     * Logs in through the app's own login call (its interceptors keep the session cookie) and
     * stores the user as the login screen does; a refusal is thrown as the CommonsError.
     */
    public LoginBean login(String mobile, String name, String password) throws Exception {
        Object[] out = new Object[1];
        RequestBean body = new RequestBean(APP.mContext);
        body.setMobile(mobile);
        body.setName(name);
        body.setPassword(password);
        body.setType("0");
        body.setContent(body);
        RequestUtil.getDefault().getmApi_1().login(body).compose(RequestUtil.<String>handleResult())
                .flatMap(new DecryptFunction<>(LoginBean.class))
                .subscribe(new CommonsSubscriber<Object>() {
                    @Override
                    protected void onSuccess(Object bean) { out[0] = bean; }

                    @Override
                    public void onFail(String code, String msg) { out[0] = new CommonsError(code, msg); }
                });
        await(() -> out[0] != null);
        if (out[0] instanceof CommonsError) throw (CommonsError) out[0];
        LoginBean user = (LoginBean) out[0];
        Context c = APP.mContext;
        PreferenceUtils.setPrefString(c, Constant.TOKEN, user.getToken());
        PreferenceUtils.setPrefString(c, Constant.USERID, user.getUserId());
        PreferenceUtils.setPrefString(c, Constant.USERNAME, user.getName());
        PreferenceUtils.setPrefString(c, Constant.MOBILE, user.getMobile());
        PreferenceUtils.setPrefString(c, Constant.SCHOOLID, user.getSchoolId());
        APP.setUserBean(user);
        APP.getInstance().setUserId(user.getUserId());
        return user;
    }

    /**
     * Runs the main looper (where the app's Rx results arrive) until the condition holds; fails
     * after about ten seconds.
     */
    public static void await(Callable<Boolean> done) throws Exception {
        RuntimeException last = null;
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (done.call()) return;
            } catch (RuntimeException notYet) { // e.g. a list whose adapter the reply sets
                last = notYet;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting on the stand-in server", last);
    }
}
