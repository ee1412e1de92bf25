/*
 * Opens SimpleWebViewActivity the way the login screen opens its agreement page, and checks the
 * title and the loaded URL. It then fakes a new screenshot: a real PNG is written, the Media
 * provider reports its path as the newest image, and a content-change notice is sent for external
 * images. While the page is in front, this must show the share popup and write sharePic.jpg.
 * Tapping the thumbnail opens the picture viewer on the screenshot, and tapping QQ dismisses the
 * popup. NATIVE graphics mode makes Bitmap.compress write real PNG bytes.
 */
package cn.drarovik.ccstudentsclient.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.common.net.UrlConfig;
import cn.drarovik.ccstudentsclient.common.widget.CommonPhontoViewActivity;

/** The agreement page as the login screen opens it; a screenshot taken on it offers the share popup. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimpleWebViewActivityTest {
    /** The media store as far as the screenshot watcher reads it: the newest image. */
    public static class Media extends ContentProvider {
        /**
         * Static, so the test can set it after Robolectric creates the provider. While it is null,
         * queries return no rows.
         */
        static String path;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            // Each row has two values, the path and a time in seconds, so the caller's projection
            // must ask for exactly two columns. Dividing by 1000 makes the image look as if it was
            // just added.
            if (path != null) c.addRow(new Object[]{path, System.currentTimeMillis() / 1000});
            return c;
        }

        /**
         * The watcher only queries, so the other provider methods do nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void agreementPageAndScreenshotShare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starts from a throwaway activity and passes the URL and the title, as the login screen
        // does.
        SimpleWebViewActivity.Companion.startAction(Robolectric.buildActivity(Activity.class).setup().get(), "https://docs.app.example/v1.0.0/#/agreement", "用户使用协议");
        Intent intent = shadowOf(app).getNextStartedActivity();
        SimpleWebViewActivity page = Robolectric.buildActivity(SimpleWebViewActivity.class, intent).setup().get();
        assertEquals("用户使用协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        ShadowWebView web = shadowOf((WebView) ((ViewGroup) page.findViewById(R.id.web_view)).getChildAt(0));
        assertEquals("https://docs.app.example/v1.0.0/#/agreement", web.getLastLoadedUrl());

        // a new screenshot file while the page is in front
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // The file goes under the app's external files directory.
        File shot = new File(app.getExternalFilesDir(null), "Screenshot_2024.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A 40×60 ARGB bitmap, saved as PNG at quality 100.
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Media.path = shot.getAbsolutePath();
        // This notice wakes the observer registered on external images; idling the looper lets it
        // run.
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's share image is written under UrlConfig.IMGEPATH as sharePic.jpg.
        assertTrue(new File(UrlConfig.IMGEPATH + "sharePic.jpg").length() > 0);

        // the thumbnail opens the picture viewer on the screenshot
        popup.getContentView().findViewById(R.id.img_screen_shot).performClick();
        Intent viewer = shadowOf(app).getNextStartedActivity();
        // The viewer gets the screenshot's path in the "picStr" extra.
        assertEquals(shot.getAbsolutePath(), viewer.getStringExtra("picStr"));
        CommonPhontoViewActivity pictures = Robolectric.buildActivity(CommonPhontoViewActivity.class, viewer).setup().get();
        // A single picture means the viewer's pager has exactly one page.
        assertEquals(1, ((ViewPager) pictures.findViewById(R.id.vp_pic)).getAdapter().getCount());

        // Tapping the QQ share entry must close the popup.
        popup.getContentView().findViewById(R.id.ll_qq).performClick();
        assertTrue(!popup.isShowing());
    }
}
