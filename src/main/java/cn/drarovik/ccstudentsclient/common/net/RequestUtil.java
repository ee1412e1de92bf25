/*
 * Builds Retrofit API clients for the host, knowledge and advance base URLs and shares them
 * through one lazily created instance. getDefault creates that instance on first use, and
 * clearDefault drops it so the next call rebuilds all three clients from whatever URLs APP reports
 * at that moment. Each client gets its own OkHttpClient with a logging interceptor, two cookie
 * interceptors and the TLS socket factory from SSLSocketFactoryUtil. Callers compose handleResult
 * or newHandleResult onto a call's Observable to unwrap the response envelope: success emits the
 * payload and failure emits a CommonsError, with work subscribed on the IO scheduler and results
 * delivered on the Android main thread.
 */
package cn.drarovik.ccstudentsclient.common.net;

import android.util.Log;

import cn.drarovik.ccstudentsclient.common.APP;

import com.orhanobut.logger.Logger;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RequestUtil {

    private API mApi_1;
    private API mApi_2;
    private API mApi_3;

    public RequestUtil() {
        initRetrofit();
    }

    private static RequestUtil mRequestUtils;

    /**
     * Reads the three base URLs from APP only here, so a later URL change is not seen until the
     * instance is replaced through clearDefault and getDefault. getOkHttpClient runs once per
     * client, so the three clients do not share a connection pool.
     */
    private void initRetrofit() {
        mApi_1 = new Retrofit.Builder()
                .baseUrl(APP.getInstance().getHostUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOkHttpClient())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(API.class);
        mApi_2 = new Retrofit.Builder()
                .baseUrl(APP.getInstance().getKnowledgeUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOkHttpClient())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(API.class);

        mApi_3 = new Retrofit.Builder()
                .baseUrl(APP.getInstance().getAdvanceUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOkHttpClient())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(API.class);
    }

    /**
     * Synchronized so that two threads making the first call at once cannot build two instances.
     */
    public static synchronized RequestUtil getDefault() {
        if (mRequestUtils == null) {
            mRequestUtils = new RequestUtil();
            Logger.d("mRequestUtils new!");
        }
        return mRequestUtils;
    }

    public API getmApi_1() {
        return mApi_1;
    }

    public API getmApi_2() {
        return mApi_2;
    }

    public API getmApi_3() {
        return mApi_3;
    }

    /** The forms callers also use: getmApi() and, from Kotlin, mApi_1 / mApi_3. */
    public API getmApi() {
        return mApi_1;
    }

    public API getMApi_1() {
        return mApi_1;
    }

    public API getMApi_3() {
        return mApi_3;
    }

    /**
     * Only the static reference is dropped; callers that already hold an API object keep using the
     * old clients and base URLs.
     */
    public static synchronized void clearDefault() {
        if (mRequestUtils != null) {

            mRequestUtils = null;
        }
    }


    /**
     * Meant for compose(): each Response is flatMapped into either its content or a CommonsError
     * built from returnNo and returnInfo, so subscribers see either the payload or that error.
     */
    public static <T> Observable.Transformer<Response<T>, T> handleResult() {
        return new Observable.Transformer<Response<T>, T>() {
            @Override
            public Observable<T> call(Observable<Response<T>> responseObservable) {
                return responseObservable.flatMap(new Func1<Response<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(Response<T> tResponse) {
                        if (tResponse.isSUccess()) {
                            return createData(tResponse.getContent());
                        } else {
                            return createError(tResponse.getReturnNo(), tResponse.getReturnInfo());
                        }
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
    /**
     * Same flow as handleResult for the NewResponse envelope, with the payload taken from
     * getResult and the error built from getCode and getDescription.
     */
    public static <T> Observable.Transformer<NewResponse<T>, T> newHandleResult() {
        return new Observable.Transformer<NewResponse<T>, T>() {
            @Override
            public Observable<T> call(Observable<NewResponse<T>> responseObservable) {
                return responseObservable.flatMap(new Func1<NewResponse<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(NewResponse<T> tResponse) {
                        if (tResponse.isSUccess()) {
                            return createData(tResponse.getResult());
                        } else {
                            return createError(tResponse.getCode(), tResponse.getDescription());
                        }
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Emits the value once and then completes; a null payload is passed on as a null item, which
     * RxJava 1 allows.
     */
    private static <T> Observable<T> createData(final T data) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Subscribers receive a CommonsError holding the code and message from the envelope.
     */
    private static <T> Observable<T> createError(final String code, final String info) {
        return Observable.create(subscriber -> {
            try {
                subscriber.onError( new CommonsError(code, info));
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        });
    }

    /**
     * Logs the message in chunks of 2001 minus the tag length; for tag "Net" and a 5000-character
     * message, that gives 1998, 1998 and then the remaining 1004 characters. The tag must not be
     * null.
     */
    public static void i(String tag, String msg) { //信息太长,分段打印
        //每段最多 2001 减去 TAG 长度个字符
        int max_str_length = 2001 - tag.length();
        while (msg.length() > max_str_length) {
            Log.i(tag, msg.substring(0, max_str_length));
            msg = msg.substring(max_str_length);
        }
        //剩余部分
        Log.i(tag, msg);
    }

    /**
     * Builds a new client on every call, with its interceptors and socket factory set up fresh
     * each time.
     */
    public static OkHttpClient getOkHttpClient() {
        HttpLoggingInterceptor.Level loggingLevel;
        loggingLevel = HttpLoggingInterceptor.Level.BODY;
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
            }
        });
        httpLoggingInterceptor.setLevel(loggingLevel);
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        // Application interceptors run in the order they are added, so the logging interceptor
        // sees each request before the two cookie interceptors act on it.
        client.addInterceptor(httpLoggingInterceptor);
        //cookie 处理
        client.addInterceptor(new AddCookiesInterceptor(APP.mContext));
        client.addInterceptor(new SaveCookiesInterceptor(APP.mContext));
        // If building the socket factory throws, the stack trace is printed and the client keeps
        // OkHttp's default TLS setup.
        try {
            client.sslSocketFactory(SSLSocketFactoryUtil.getSSLSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return client.build();
    }
}
