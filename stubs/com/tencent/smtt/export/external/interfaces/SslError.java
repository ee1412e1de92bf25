// Stand-in for X5's SslError (called members only: none; passed to WebViewClient as the system WebView reports one).
package com.tencent.smtt.export.external.interfaces;

public class SslError {
}
