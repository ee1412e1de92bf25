/*
 * Round-trips a RequestBody through RequestBodyEncrypt, which stores the body encrypted, and
 * through DecryptFunction, which reads it back into an object through an Observable. A second test
 * feeds text that is not encrypted and expects a single CommonsError.
 */
package cn.drarovik.ccstudentsclient.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import rx.observers.TestSubscriber;

/** A request body encrypted by RequestBodyEncrypt and read back by DecryptFunction. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncryptionTest {

    @Test
    public void encryptedBodyIsReadBack() {
        RequestBody body = new RequestBody();
        body.setUserId("u1");
        body.setMobile("13800000000");
        body.setPageNo(2);
        RequestBodyEncrypt wrapper = new RequestBodyEncrypt();
        wrapper.setContent(body);
        // The phone number must not appear as plain text in the encrypted content.
        assertTrue(!wrapper.getContent().contains("13800000000"));

        // DecryptFunction returns an Observable, so toBlocking().single() waits for the one
        // decrypted object.
        RequestBody read = (RequestBody) new DecryptFunction<>(RequestBody.class).call(wrapper.getContent()).toBlocking().single();
        assertEquals("u1", read.getUserId());
        assertEquals("13800000000", read.getMobile());
        assertEquals(2, read.getPageNo());
    }

    @Test
    public void undecryptableContentFailsWithCommonsError() {
        TestSubscriber<Object> subscriber = new TestSubscriber<>();
        // Text that cannot be decrypted arrives as an error event, not as a thrown exception.
        new DecryptFunction<>(RequestBody.class).call("not encrypted").subscribe(subscriber);
        List<Throwable> errors = subscriber.getOnErrorEvents();
        assertEquals(1, errors.size());
        // The error is a CommonsError with code "-9999".
        assertEquals("-9999", ((CommonsError) errors.get(0)).getCode());
    }
}
