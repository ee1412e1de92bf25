// Stand-in for iFlytek MSC's InitListener (called members only).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
