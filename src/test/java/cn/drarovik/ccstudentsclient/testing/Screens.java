package cn.drarovik.ccstudentsclient.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;

/** Screens as Android runs them under Robolectric: started intents become activities, views are found as the user sees them. */
public final class Screens {
    private Screens() {
    }

    /** Starts the manifest's launcher activity; a later start (not the first run) has seen the welcome pages. */
    public static Activity launch(boolean firstRun) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        if (!firstRun) PreferenceUtils.setPrefBoolean(app, "3.5.3.7", true);
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Creates, starts and shows the activity the intent names, and lets the server's first answers arrive. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        if (intent == null) throw new AssertionError("no screen was started");
        T a = (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        shown = a;
        settle();
        return a;
    }

    /** The screen that by started next, once it has started one: it must be of this type; created, started and shown. */
    public static <T extends Activity> T started(Activity by, Class<T> type) throws Exception {
        StandIn.await(() -> shadowOf(by).peekNextStartedActivity() != null);
        Intent next = shadowOf(by).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The next activity any screen started, or null. */
    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The last screen opened: drawn while settling, as frames would draw it (a pager's scroll advances as it draws). */
    private static Activity shown;

    /** Runs the main looper a while so that the server's answers (observed there) arrive. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (shown != null && !shown.isDestroyed()) shown.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            Thread.sleep(40);
        }
    }

    /** The shown view with this id under root (a pager's other pages and hidden rows are skipped). */
    public static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View f = shown(((ViewGroup) root).getChildAt(i), id);
            if (f != null) return f;
        }
        return null;
    }

    public static View shown(Activity a, int id) {
        return shown(a.getWindow().getDecorView(), id);
    }

    /** The shown view whose text is this, under root (not on a pager's neighbouring page, beside the screen). */
    public static View text(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText()) && inScreenWidth(root)) return root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View f = text(((ViewGroup) root).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The text of the view with this id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void dump(View v, String indent) {
        int[] xy = new int[2]; v.getLocationOnScreen(xy);
        System.out.println(indent + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " shown=" + v.isShown() + " x=" + xy[0] + " y=" + xy[1] + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ");
    }

    private static boolean inScreenWidth(View v) {
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        return xy[0] >= 0 && xy[0] < v.getRootView().getWidth();
    }

    /** Clicks the shown view with this id and lets the answers arrive. */
    public static void click(Activity a, int id) throws InterruptedException {
        View v = shown(a, id);
        if (v == null) throw new AssertionError("not shown: " + a.getResources().getResourceEntryName(id));
        v.performClick();
        settle();
    }

    /** The content of the latest popup window shown. */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The latest dialog still showing, or null. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }
}
