/*
 * Turns any object into a JSON string using a new Gson instance.
 */
package cn.drarovik.ccstudentsclient.common.utils;

import com.google.gson.Gson;

public class JsonUtils {
    public static String objectToJson(Object object) {
        return new Gson().toJson(object);
    }
}
