/*
 * Tests PhotoUtil's two routes from a plain Robolectric host activity: takePhoto, takePhotoResult
 * and zipPhoto for the camera, and pickPhoto, pickPhotoResult and getAbsoluteImagePath for the
 * gallery. No other app runs. Each test reads the request PhotoUtil started and then plays the
 * other app itself, either writing a 3200×2400 JPEG where the camera was told to write, or
 * registering Gallery as the media store.
 */
package com.drarovik.commonutil.commonutils.photo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/** Taking a photo and picking one, as the homework upload screens do. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoUtilTest {
    /** The gallery's media store: its one picture's file. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the test sets it before the query runs. It is read only at query time.
         */
        static String path;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The cursor gets exactly the columns the caller asked for, with one row holding the
            // path. MatrixCursor.addRow throws unless the row length matches the column count, so
            // this works only when one column is requested.
            MatrixCursor c = new MatrixCursor(columns);
            c.addRow(new Object[]{path});
            return c;
        }

        /**
         * The remaining members do nothing: insert returns no URI, and delete and update report
         * zero rows.
         */
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void photo(OutputStream out) throws Exception {
        // A 3200×2400 bitmap of all-zero pixels, saved as a JPEG at full quality. The stream is
        // closed here, so callers just pass it in.
        Bitmap.createBitmap(3200, 2400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
    }

    @Test
    public void takeGivesThePhotoAndACompressedCopy() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoUtil util = new PhotoUtil(host);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone's storage
        util.takePhoto("hw1");
        // Takes the intent PhotoUtil started for a result and removes it from the shadow's queue.
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        assertEquals(PhotoUtil.Companion.getREQUEST_TAKE_PHOTO(), asked.requestCode);
        // the camera app writes the picture where it was asked to
        photo(host.getContentResolver().openOutputStream(asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));

        // Looked up under the same name given to takePhoto; the assertion below expects hw1.jpg in
        // the app's external Pictures folder.
        File taken = new File(util.takePhotoResult("hw1"));
        assertEquals(new File(host.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "hw1.jpg"), taken);
        // zipPhoto returns the compressed JPEG as Base64 text, so it is decoded back to bytes
        // before it can be read as an image.
        byte[] zipped = Base64.decode(util.zipPhoto(taken), Base64.DEFAULT);
        Bitmap small = BitmapFactory.decodeByteArray(zipped, 0, zipped.length);
        // Both sides are exactly halved, 3200/2 = 1600 and 2400/2 = 1200, so the 4:3 shape is
        // kept.
        assertEquals(1600, small.getWidth()); // sampled down to fit the compressor's bounds
        assertEquals(1200, small.getHeight());
    }

    @Test
    public void pickGivesThePicturesPath() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoUtil util = new PhotoUtil(host);
        util.pickPhoto(1);
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PhotoUtil.Companion.getREQUEST_PICK_PHOTO(), asked.requestCode);

        File picture = new File(host.getExternalFilesDir(null), "IMG_0001.jpg");
        photo(new FileOutputStream(picture));
        Gallery.path = picture.getAbsolutePath();
        // Registers Gallery under MediaStore.AUTHORITY, so content resolver queries to the media
        // store reach its query method.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Intent picked = new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));

        List<Uri> uris = util.pickPhotoResult(picked);
        assertEquals(1, uris.size());
        // The path can only come from Gallery.query, so this checks that the URI was resolved
        // through the media store.
        assertEquals(picture.getAbsolutePath(), util.getAbsoluteImagePath(host, uris.get(0)));
    }
}
