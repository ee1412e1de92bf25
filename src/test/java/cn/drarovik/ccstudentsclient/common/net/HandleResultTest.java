/*
 * Feeds hand-built Response objects through RequestUtil.handleResult() and checks the outcome. A
 * "0000" return number passes the content on as the only value. Any other code is turned into a
 * CommonsError that carries the server's code and message. run() keeps idling the main looper
 * until the stream ends, because the result can be delivered there.
 */
package cn.drarovik.ccstudentsclient.common.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;
import rx.observers.TestSubscriber;

/** RequestUtil.handleResult(): the content on HTTP_SUCCESS, a CommonsError otherwise. */
@RunWith(RobolectricTestRunner.class)
public class HandleResultTest {

    /**
     * Polls up to 500 times at 10 ms each, about 5 s in all, until the stream completes or fails.
     * Each pass idles the main looper so that work posted there can run.
     */
    private static <T> TestSubscriber<T> run(Response<T> response) throws InterruptedException {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        Observable.just(response).compose(RequestUtil.<T>handleResult()).subscribe(subscriber);
        // The loop ends as soon as either a completion or an error has been seen.
        for (int i = 0; i < 500 && subscriber.getCompletions() + subscriber.getOnErrorEvents().size() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return subscriber;
    }

    private static Response<String> response(String returnNo, String info, String content) {
        Response<String> response = new Response<>();
        response.setReturnNo(returnNo);
        response.setReturnInfo(info);
        response.setContent(content);
        return response;
    }

    @Test
    public void successPassesTheContentOn() throws Exception {
        // "0000" is the code that handleResult treats as success.
        TestSubscriber<String> subscriber = run(response("0000", "ok", "payload"));
        subscriber.assertNoErrors();
        subscriber.assertValue("payload");
    }

    @Test
    public void otherCodesRaiseCommonsError() throws Exception {
        // "40062" with the message 登录已失效 stands for an expired login. Both must come back
        // unchanged in the error.
        TestSubscriber<String> subscriber = run(response("40062", "登录已失效", "payload"));
        subscriber.assertNoValues();
        CommonsError error = (CommonsError) subscriber.getOnErrorEvents().get(0);
        assertEquals("40062", error.getCode());
        assertEquals("登录已失效", error.getMsg());
    }
}
