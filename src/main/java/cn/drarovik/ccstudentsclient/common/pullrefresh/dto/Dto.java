/*
 * Base for serializable data objects whose toString renders the runtime object's fields as JSON
 * using a new Gson instance.
 */
package cn.drarovik.ccstudentsclient.common.pullrefresh.dto;

import android.support.annotation.Keep;

import com.google.gson.Gson;

import java.io.Serializable;

@Keep
public class Dto implements Serializable{
    private static final long serialVersionUID = -771802013551470318L;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
