package cn.drarovik.ccstudentsclient.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import server.StandInServer;

/**
 * The start command (tools/start.sh; skipped unless start.out is set): the stand-in server, the host
 * setting pointed at it, the manifest's launcher intent started as Android starts it, the splash
 * delay passed, and every screen reached written to start.out as a PNG and its visible texts.
 * start.firstRun=true starts as a new install (the welcome pages); otherwise as a later start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {
    /**
     * Set at the top of start, before any screen call writes into it.
     */
    private File out;
    /**
     * Incremented before each name is formatted, so the first file is 01-, not 00-.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        // With the property unset, the default "" makes it count as empty, so the test is skipped
        // rather than failed.
        Assume.assumeTrue(System.getProperty("start.out", "").length() > 0);
        out = new File(System.getProperty("start.out"));
        out.mkdirs();
        StandInServer server = new StandInServer(new File("stubs/server/data.json")).start();
        try {
            APP.setHostUrl(server.url());
            APP.setQiniuUploadUrl(server.url());
            // Same order as StandIn.before: the host and upload URLs are set first, then the
            // default RequestUtil is cleared.
            RequestUtil.clearDefault();
            Activity a = Screens.launch(Boolean.getBoolean("start.firstRun"));
            screen(a, a.getClass().getSimpleName());
            // The main looper is paused, so this advances its clock by two seconds and runs every
            // message posted with a delay up to that, including the splash's timer, before
            // Screens.next reads what was started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            a = open(Screens.next());
            ViewPager pages = a.findViewById(R.id.vp_welcome);
            // Null when the next screen has no welcome pager. Page 0 was already shot by open, so
            // the loop starts at 1; with three pages it shoots welcome-2 and welcome-3. Passing
            // false jumps without smooth scrolling, so there is no animation to wait for.
            if (pages != null) {
                for (int i = 1; i < pages.getAdapter().getCount(); i++) {
                    pages.setCurrentItem(i, false);
                    Screens.settle();
                    screen(a, "welcome-" + (i + 1));
                }
                Screens.click(a, R.id.tv_begin);
                a = open(Screens.next());
            }
            BottomNavigationBar bar = a.findViewById(R.id.bnv_main);
            if (bar != null) {
                // The list is taken once before the loop, so a dialog opened by a click inside the
                // loop is not visited.
                for (Dialog d : dialogs()) { // agreement, notices: shown over the first tab, then closed
                    screen(d.getWindow().getDecorView(), a.getClass().getSimpleName() + "-dialog");
                    View yes = Screens.shown(d.getWindow().getDecorView(), R.id.yes);
                    if (yes != null) yes.performClick(); else d.dismiss();
                    Screens.settle();
                }
                // Tab 0 is already on screen, so the loop starts at 1; with four items it shoots
                // tab-2, tab-3 and tab-4.
                for (int i = 1; i < ((ViewGroup) Screens.shown(bar, R.id.bottom_navigation_bar_item_container)).getChildCount(); i++) {
                    bar.selectTab(i);
                    Screens.settle();
                    screen(a, "tab-" + (i + 1));
                }
            }
        } finally {
            server.stop();
        }
    }

    private Activity open(Intent intent) throws Exception {
        Activity a = Screens.open(intent);
        screen(a, a.getClass().getSimpleName());
        return a;
    }

    private static List<Dialog> dialogs() {
        List<Dialog> l = new ArrayList<>();
        // Keeps only the dialogs still showing, since a dialog that was shown and then closed can
        // still be listed.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) l.add(d);
        return l;
    }

    private void screen(Activity a, String name) throws Exception {
        screen(a.getWindow().getDecorView(), name);
    }

    /** Writes NN-name.png (the window drawn into a bitmap) and NN-name.txt (its visible texts), and prints the texts. */
    private void screen(View root, String name) throws Exception {
        // %02d pads to two digits, e.g. the fifth shot of MainActivity gives 05-MainActivity; from
        // the hundredth shot on, the number has three digits.
        String base = String.format("%02d-%s", ++shots, name);
        // Bitmap.createBitmap throws on a zero width or height, which a view not yet laid out
        // reports, so each side is at least 1.
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(new File(out, base + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        try (PrintWriter w = new PrintWriter(new File(out, base + ".txt"), "UTF-8")) {
            for (String t : texts) w.println(t);
        }
        System.out.println("== " + base + ".png\n" + String.join(" | ", texts));
    }

    private static void texts(View v, List<String> into) {
        // A hidden group returns here, so none of its children are read either.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return; // hidden, or off screen (a pager's next page)
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // An empty EditText is listed by its hint in brackets, e.g. a hint of Password gives
            // "[Password]". An empty TextView of any other kind is skipped.
            if (t.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null) t = "[" + ((EditText) v).getHint() + "]";
            // Newlines become spaces so that each text takes exactly one line of the .txt file.
            if (t.length() > 0) into.add(t.toString().replace('\n', ' '));
        }
        // Depth first, with children in index order, which is the order the texts are written.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
    }
}
