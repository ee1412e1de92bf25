// Stand-in for X5's com.tencent.smtt.sdk.WebSettings (called members only): hands on to android.webkit.WebSettings.
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

    public enum LayoutAlgorithm { NORMAL, SINGLE_COLUMN }

    public enum ZoomDensity { FAR }

    /**
     * X5's TextSize also has smaller and larger sizes. Here only NORMAL exists, and it maps to a
     * 100 percent text zoom.
     */
    public enum TextSize {
        NORMAL(100);
        final int percent;

        TextSize(int percent) {
            this.percent = percent;
        }
    }

    private final android.webkit.WebSettings s;
    private LayoutAlgorithm layoutAlgorithm = LayoutAlgorithm.NORMAL;
    private TextSize textSize = TextSize.NORMAL;

    WebSettings(android.webkit.WebSettings s) {
        this.s = s;
    }

    public boolean getJavaScriptEnabled() { return s.getJavaScriptEnabled(); }

    public void setJavaScriptEnabled(boolean b) { s.setJavaScriptEnabled(b); }

    public boolean getUseWideViewPort() { return s.getUseWideViewPort(); }

    public void setUseWideViewPort(boolean b) { s.setUseWideViewPort(b); }

    public boolean getLoadWithOverviewMode() { return s.getLoadWithOverviewMode(); }

    public void setLoadWithOverviewMode(boolean b) { s.setLoadWithOverviewMode(b); }

    public int getCacheMode() { return s.getCacheMode(); }

    public void setCacheMode(int mode) { s.setCacheMode(mode); }

    public boolean getBuiltInZoomControls() { return s.getBuiltInZoomControls(); }

    public void setBuiltInZoomControls(boolean b) { s.setBuiltInZoomControls(b); }

    public boolean getDomStorageEnabled() { return s.getDomStorageEnabled(); }

    public void setDomStorageEnabled(boolean b) { s.setDomStorageEnabled(b); }

    public boolean getAllowFileAccess() { return s.getAllowFileAccess(); }

    public void setAllowFileAccess(boolean b) { s.setAllowFileAccess(b); }

    public void setSupportZoom(boolean b) { s.setSupportZoom(b); }

    /** The system WebView has no app cache any more: nothing to switch. */
    public void setAppCacheEnabled(boolean b) {}

    /** Deprecated without effect in the system WebView. */
    public void setDefaultZoom(ZoomDensity zoom) {}

    public LayoutAlgorithm getLayoutAlgorithm() { return layoutAlgorithm; }

    public void setLayoutAlgorithm(LayoutAlgorithm l) {
        layoutAlgorithm = l;
        s.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(l.name()));
    }

    public TextSize getTextSize() { return textSize; }

    public void setTextSize(TextSize t) {
        textSize = t;
        s.setTextZoom(t.percent);
    }
}
