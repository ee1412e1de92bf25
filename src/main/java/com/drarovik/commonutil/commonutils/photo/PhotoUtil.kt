/*
 * Wraps camera capture, gallery picking and image-to-Base64 conversion for an Activity that is
 * held only through a weak reference. takePhoto launches the camera to write "<fileName>.jpg" into
 * the app's external Pictures directory, and takePhotoResult rebuilds that same path, so both
 * calls need the same fileName. The pickPhoto overloads start a picker under REQUEST_PICK_PHOTO,
 * and pickPhotoResult reads the Matisse selection. Results come back through the Activity's
 * onActivityResult, matched against the companion request codes.
 */
package com.drarovik.commonutil.commonutils.photo

import android.app.Activity
import android.content.Context
import android.content.CursorLoader
import android.content.Intent
import android.content.pm.ActivityInfo
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.support.v7.app.AppCompatActivity
import android.util.Base64
import android.widget.ImageView

import cn.drarovik.ccstudentsclient.R

import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine

import id.zelory.compressor.Compressor

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference

class PhotoUtil(activity: Activity) {
    /**
     * Every use dereferences this with !!, so a call made after the Activity has been collected
     * throws NullPointerException.
     */
    private val activity: WeakReference<Activity>

    fun takePhoto(fileName: String) {
        // When external storage isn't mounted, nothing is launched and no result ever arrives.
        val openCameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        //先验证手机是否有sdcard
        if (hasSdCard()) {
            val cropFile: File
            if (Build.VERSION.SDK_INT > 23) {
                cropFile = File(activity.get()!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "$fileName.jpg")
                openCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                // The authority string must match a FileProvider declared with that authority, or
                // getUriForFile throws.
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(activity.get()!!, "cn.drarovik.ccstudentsclient.FileProvider", cropFile) as Parcelable)
                activity.get()!!.startActivityForResult(openCameraIntent, REQUEST_TAKE_PHOTO)
            } else {
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(File(activity.get()!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                                "$fileName.jpg")) as Parcelable)
                activity.get()!!.startActivityForResult(openCameraIntent, REQUEST_TAKE_PHOTO)
            }
        }
    }

    /**
     * Returns the expected path without checking whether the camera actually wrote the file, so it
     * is never null.
     */
    fun takePhotoResult(fileName: String): String? {
        val tempFile = File(activity.get()!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "$fileName.jpg")
        return tempFile.absolutePath
    }

    fun pickPhoto() {
        val intent: Intent
        // Below API 19 a generic GET_CONTENT chooser is used; otherwise the gallery is picked from
        // directly, both limited to image types.
        if (Build.VERSION.SDK_INT < 19) {
            intent = Intent(Intent.ACTION_GET_CONTENT,
                    null)
        } else {
            intent = Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        }
        intent.type = "image/*"
        // If no app can handle the intent, the exception is only printed and no picker opens.
        try {
            activity.get()!!.startActivityForResult(intent, REQUEST_PICK_PHOTO)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * MimeType.ofAll lets videos be chosen too; countable numbers each selection up to max, 9 by
     * default.
     */
    fun pickPhoto(max: Int = 9) {
        Matisse.from(activity.get())
                .choose(MimeType.ofAll())

                .countable(true)
                .maxSelectable(max)
                .gridExpectedSize(activity.get()!!.resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f).imageEngine(GlideEngine()).forResult(REQUEST_PICK_PHOTO)

    }

    fun pickPhotoResult(data: Intent?): List<Uri>? {
        return Matisse.obtainResult(data)
    }


    fun getAbsoluteImagePath(context: Context, contentUri: Uri): String {
        println(contentUri)
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        // loadInBackground runs the query synchronously on the calling thread.
        val cursor: Cursor? = CursorLoader(context, contentUri, proj, null, null, null).loadInBackground()
        var path: String? = null

        try {
            val column_index = cursor!!.getColumnIndex(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            path = cursor.getString(column_index)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (null != cursor) {
                cursor.close()
            }
        }
        return path ?: contentUri.getPath()
    }

    fun encodeImage(bm: Bitmap): String {
        val baos = ByteArrayOutputStream()
        // Quality 100 keeps full JPEG quality, and Base64.DEFAULT inserts line breaks into the
        // encoded text.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val b = baos.toByteArray()
        return Base64.encodeToString(b, Base64.DEFAULT)
    }


    @Throws(IOException::class)
    fun zipPhoto(file: File): String {
        val bitmap = Compressor(activity.get()!! as Context).compressToBitmap(file)
        return encodeImage(bitmap)
    }

    private fun hasSdCard(): Boolean {
        val status = Environment.getExternalStorageState()
        return if (status == Environment.MEDIA_MOUNTED) {
            true
        } else {
            false
        }
    }

    fun zoom(activity: AppCompatActivity, url: String, imageView: ImageView) {
    }





    companion object {

        /**
         * Both pickPhoto overloads report under code 2.
         */
        val REQUEST_TAKE_PHOTO = 1
        val REQUEST_PICK_PHOTO = 2
    }

    init {
        this.activity = WeakReference(activity)
    }
}
