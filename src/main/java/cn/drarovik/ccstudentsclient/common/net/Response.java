/*
 * Holds the envelope returned by the HTTP interface: a return code, a message, a secure field and
 * a typed content payload. RequestUtil.handleResult uses isSUccess to decide whether to emit the
 * content or to raise a CommonsError built from returnNo and returnInfo.
 */
package cn.drarovik.ccstudentsclient.common.net;

import android.text.TextUtils;

import cn.drarovik.ccstudentsclient.common.Constant;

/**
 * HTTP接口返回对象
 */
public class Response<T> {
    private String returnInfo;
    // 消息返回码
    private String returnNo;

    private String secure;

    public String getReturnInfo() {
        return returnInfo;
    }

    public void setReturnInfo(String returnInfo) {
        this.returnInfo = returnInfo;
    }

    public String getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(String returnNo) {
        this.returnNo = returnNo;
    }

    public String getSecure() {
        return secure;
    }

    public void setSecure(String secure) {
        this.secure = secure;
    }

    private T content;

    public T getContent() {
        return content;
    }

    public void setContent(T object) {
        this.content = object;
    }

    /**
     * TextUtils.equals is null-safe, so a missing returnNo is compared without throwing.
     */
    public boolean isSUccess() {
        return TextUtils.equals(getReturnNo(), Constant.HTTP_SUCCESS);
    }


}
