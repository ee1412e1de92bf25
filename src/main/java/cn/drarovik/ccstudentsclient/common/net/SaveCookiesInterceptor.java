/*
 * Runs after the reply arrives. Cookies from Set-Cookie headers are merged into the stored set
 * that AddCookiesInterceptor sends next time. The reply body is also saved under "requestResponse"
 * for the error log. Merging is by cookie name, so a newer value replaces the old one.
 */
package cn.drarovik.ccstudentsclient.common.net;

import android.content.Context;
import android.text.TextUtils;

import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * Keeps the cookies a reply sets (merged by name) for AddCookiesInterceptor, and the last reply
 * in prefs "requestResponse" for the error log.
 */
public class SaveCookiesInterceptor implements Interceptor {
    private final Context context;

    public SaveCookiesInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        okhttp3.Response response = chain.proceed(chain.request());
        List<String> setCookies = response.headers("Set-Cookie");
        // A reply with no Set-Cookie leaves the stored cookies untouched.
        if (!setCookies.isEmpty()) {
            Map<String, String> jar = new LinkedHashMap<>();
            // Splitting an empty stored string gives one empty entry; it has no "=", so it is
            // skipped. A LinkedHashMap keeps the first position of each name while later puts
            // replace its value.
            for (String c : PreferenceUtils.getPrefString(context, AddCookiesInterceptor.COOKIES, "").split("; ")) {
                if (c.contains("=")) jar.put(c.substring(0, c.indexOf('=')), c);
            }
            for (String header : setCookies) {
                // Only the name=value part before the first ";" is kept, so attributes such as
                // Path or Expires are dropped. Example: stored "a=1; b=2" plus "b=3; Path=/" gives
                // "a=1; b=3".
                String pair = header.split(";")[0].trim();
                if (pair.contains("=")) jar.put(pair.substring(0, pair.indexOf('=')), pair);
            }
            PreferenceUtils.setPrefString(context, AddCookiesInterceptor.COOKIES, TextUtils.join("; ", jar.values()));
        }
        // peekBody copies at most 64 KiB without consuming the body, so the caller can still read
        // the whole reply.
        PreferenceUtils.setPrefString(context, "requestResponse", response.peekBody(64 * 1024).string());
        return response;
    }
}
