package cn.drarovik.ccstudentsclient.common.utils.commonutils.video

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/** Saves a picture (a video's first frame) under a name in the cache and finds it again. */
object SavePicUtil {
    fun getBitmapUrl(context: Context, name: String): String =
            File(context.externalCacheDir ?: context.cacheDir, "pictures/$name.jpg").absolutePath

    fun saveBitmap(context: Context, bitmap: Bitmap, name: String) {
        val file = File(getBitmapUrl(context, name))
        file.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }
}
