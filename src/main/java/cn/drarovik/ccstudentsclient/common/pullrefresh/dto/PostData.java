/*
 * Untyped HashMap that carries request parameters to the refresh callbacks.
 */
package cn.drarovik.ccstudentsclient.common.pullrefresh.dto;

import java.util.HashMap;

public class PostData extends HashMap{
    private static final long serialVersionUID = -3918611306392239968L;
}
