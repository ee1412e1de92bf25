// Stand-in for X5's ConsoleMessage (called members only): the system WebView's console message.
package com.tencent.smtt.export.external.interfaces;

public class ConsoleMessage extends android.webkit.ConsoleMessage {
    public ConsoleMessage(android.webkit.ConsoleMessage m) {
        super(m.message(), m.sourceId(), m.lineNumber(), m.messageLevel());
    }
}
