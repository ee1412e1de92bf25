// Stand-in for X5's WebResourceError (called members only: none; passed to WebViewClient as the system WebView reports one).
package com.tencent.smtt.export.external.interfaces;

public class WebResourceError {
}
