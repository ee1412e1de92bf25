// Stand-in for XG push's XGPushShowedResult (called members only).
package com.tencent.android.tpush;

public class XGPushShowedResult {
    private final String content;

    public XGPushShowedResult(String content) {
        this.content = content;
    }

    public String getContent() { return content; }
}
