/*
 * Opens two full-screen web screens through their companion startAction methods, the way the
 * course screens open them. The started intent is caught on the application and built into the
 * real activity. The H5 game test checks the loaded URL and the full-screen window flag. It then
 * closes the game through the "photo" bridge's goBack. The text preview test checks the shown text
 * and that one tap finishes the screen.
 */
package cn.drarovik.ccstudentsclient.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.testing.StandIn;

/** The H5 word game and the full-screen text, opened as the course screens open them. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** The screen that opens the page. */
    private static Activity opener() {
        // A plain activity that only serves as the context that startAction starts from.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Takes the next intent started anywhere in the app, checks that it names the expected class,
     * and then creates, starts and resumes that activity.
     */
    private static <T extends Activity> T started(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void gameRunsFullScreenAndItsPageClosesIt() {
        // Entry 1 of getH5GameUrl, with the same query that WordFragment appends.
        String url = APP.getInstance().getH5GameUrl()[1] + "?userId=u1&clue=1&taskId=k21"; // as WordFragment builds it
        H5GameWebViewActivity.Companion.startAction(opener(), url);
        H5GameWebViewActivity game = started(H5GameWebViewActivity.class);
        assertTrue(url.startsWith(standIn.server.url()));
        ShadowWebView page = shadowOf((WebView) ((ViewGroup) game.findViewById(R.id.webView_across)).getChildAt(0));
        assertEquals(url, page.getLastLoadedUrl());
        // The FLAG_FULLSCREEN bit must be set on the game's window.
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ((H5GameWebViewActivity.JsInteration) page.getJavascriptInterface("photo")).goBack();
        // The close only shows once the main looper is idled, after goBack.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void textShowsFullScreenAndATapCloses() {
        TextPreviewActivity.Companion.startAction(opener(), "Our school is big and beautiful.");
        TextPreviewActivity preview = started(TextPreviewActivity.class);
        TextView text = preview.findViewById(R.id.tv_content);
        assertEquals("Our school is big and beautiful.", text.getText().toString());
        // A tap on the text finishes the preview straight away, with no looper idling.
        text.performClick();
        assertTrue(preview.isFinishing());
    }
}
