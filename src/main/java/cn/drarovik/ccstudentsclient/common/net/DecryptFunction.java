/*
 * Rx step that turns one encrypted response string into an object of the class given at
 * construction: it decrypts with EncryptUtils, then parses with Gson. Because decryption failures
 * come back as an error Observable, the downstream subscriber's onError receives them and can
 * route them to onFail.
 */
package cn.drarovik.ccstudentsclient.common.net;

import android.util.Log;

import cn.drarovik.ccstudentsclient.common.utils.EncryptUtils;

import com.google.gson.Gson;

import rx.Observable;
import rx.functions.Func1;

/**
 * Decrypts the response string and parses the JSON into cls. If decryption throws, the stream
 * fails with CommonsError "-9999".
 */
public class DecryptFunction<T,V> implements Func1<String, Observable<Object>> {
    private  Class<?> cls;

    public DecryptFunction(Class<?> cls){
        this.cls = cls;
    }
    @Override
    public Observable<Object> call(String s) {
        String userStr = null;
        try {
            userStr = EncryptUtils.decryptObject(s);
            Log.i("DecryptFunction","userStr="+userStr);
        } catch (Exception e) {
            e.printStackTrace();
            // CommonsSubscriber routes this error to onFail with code -9999. Concatenating with ""
            // keeps the message non-null even when the exception has none.
            return Observable.error(new CommonsError("-9999",""+e.getMessage()));
        }
        Gson gson = new Gson();
        // Gson parse errors are not caught here, so they are thrown out of call.
        return Observable.just(gson.fromJson(userStr,cls));
    }
}
