/*
 * Wraps a request in one content string. The object overloads serialize the given body with Gson
 * and pass the JSON through EncryptUtils.addSecureToStr; the String overload stores its value as
 * given.
 */
package cn.drarovik.ccstudentsclient.common.net;

import android.util.Log;

import cn.drarovik.ccstudentsclient.common.utils.EncryptUtils;

import com.google.gson.Gson;

public class RequestBodyEncrypt {
    /**
     * 内容加密后的主体
     */
    private  String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The body is logged through toString before serialization, so a null argument throws at this
     * line.
     */
    public void setContent(RequestBodyEncrypt requestBody){
        Log.i("RequestBodyEncrypt","body="+requestBody.toString());
        Gson gson = new Gson();
        this.content = EncryptUtils.addSecureToStr(gson.toJson(requestBody));
    }

    public void setContent(RequestBody requestBody){
        Log.i("RequestBodyEncrypt","body="+requestBody.toString());
        Gson gson = new Gson();
        this.content = EncryptUtils.addSecureToStr(gson.toJson(requestBody));
    }
}
