// Stand-in for X5's com.tencent.smtt.sdk.WebChromeClient (called members only); the X5 WebView stand-in hands
// the system client's calls on to it.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {}

    public void onReceivedTitle(WebView view, String title) {}

    public boolean onConsoleMessage(ConsoleMessage message) { return false; }
}
