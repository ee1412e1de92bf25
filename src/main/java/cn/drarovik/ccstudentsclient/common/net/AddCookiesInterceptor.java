/*
 * Two jobs run before every request leaves the client: the URL and body are saved under prefs key
 * "requestbody" so an error log can quote them, and the stored session cookies are attached.
 * SaveCookiesInterceptor writes the COOKIES value that is read here. Both sides use the same
 * Context-backed preferences.
 */
package cn.drarovik.ccstudentsclient.common.net;

import android.content.Context;
import android.text.TextUtils;

import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okio.Buffer;

/**
 * Sends back the cookies SaveCookiesInterceptor kept (the session) and keeps the last request body
 * in prefs "requestbody" for the error log.
 */
public class AddCookiesInterceptor implements Interceptor {
    static final String COOKIES = "cookies";
    private final Context context;

    public AddCookiesInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.body() != null) {
            // Copying the body into a buffer lets it be stored as UTF-8 text. Saving happens
            // before proceed, so it is kept even when the call fails.
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            PreferenceUtils.setPrefString(context, "requestbody", request.url() + "\n" + buffer.readUtf8());
        }
        String cookies = PreferenceUtils.getPrefString(context, COOKIES, "");
        if (!TextUtils.isEmpty(cookies)) {
            // header() replaces any Cookie header already on the request rather than adding a
            // second one.
            request = request.newBuilder().header("Cookie", cookies).build();
        }
        return chain.proceed(request);
    }
}
