/*
 * Carries one reply from the newer services: a status code, its description and a typed result.
 * Success is judged by comparing the code with Constant.HTTP_SUCCESS.
 */
package cn.drarovik.ccstudentsclient.common.net;

import android.text.TextUtils;

import cn.drarovik.ccstudentsclient.common.Constant;

/**
 * The newer services' reply: code, description and result; success is Constant.HTTP_SUCCESS.
 */
public class NewResponse<T> {
    private String code;
    private String description;
    private T result;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public T getResult() {
        return result;
    }

    /**
     * TextUtils.equals handles null, so a reply that has no code counts as a failure.
     */
    public boolean isSUccess() {
        return TextUtils.equals(code, Constant.HTTP_SUCCESS);
    }
}
