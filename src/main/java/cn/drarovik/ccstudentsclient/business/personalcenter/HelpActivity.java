/*
 * Shows either the help page or the product introduction in a WebView, both loaded from the app's
 * host URL. The INTRODUCE boolean extra, set only by startIntroduceWeb, chooses the title and the
 * page path. Any other start leaves the extra false and shows help.
 */
package cn.drarovik.ccstudentsclient.business.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;

/**
 * 使用帮助: the help page, or with startIntroduceWeb the app's introduction, shown in a web view
 * from the host.
 */
public class HelpActivity extends BaseActivity {
    private static final String INTRODUCE = "introduce";

    ImageView imgBack;
    TextView textTopTitle;
    WebView webView;

    public static void startIntroduceWeb(Context context) {
        context.startActivity(new Intent(context, HelpActivity.class).putExtra(INTRODUCE, true));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_help;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        boolean introduce = getIntent().getBooleanExtra(INTRODUCE, false);
        textTopTitle.setText(introduce ? "产品介绍" : "使用帮助");
        // A plain WebViewClient makes links load inside this WebView instead of being handed to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(APP.getInstance().getHostUrl() + (introduce ? "/files/h5/introduce.html" : "/files/h5/help.html"));
    }

    /**
     * Every click routed here closes the screen, whichever view it came from.
     */
    public void onViewClicked(View view) {
        finish();
    }
}
