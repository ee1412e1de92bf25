/*
 * Top-level helpers for dimming an activity window, letting a popup close on outside taps,
 * converting sp to pixels, reading a process name from /proc, and gating actions on runtime
 * permissions. Each askPreDialog variant runs the callback at once when every permission it checks
 * is granted. Otherwise it shows an alert whose positive button runs the same callback. The
 * helpers share no state.
 */
package cn.drarovik.ccstudentsclient

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.TypedValue
import android.widget.PopupWindow
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

/**
 * kotlin的工具文件
 */

/**
 * 进行Activity的透明度变换
 */
fun Activity.setbackgroundAlpha(bgAlpha: Float)
{
    // The attributes object is changed and then set back, because assigning window.attributes is
    // what pushes the new alpha to the window (0 transparent, 1 opaque).
    val lp = this.window.attributes
    lp.alpha = bgAlpha
    this.window.attributes = lp
}

/**
 * 点击外部区域后消失的PopupWindow
 */
fun PopupWindow.clickOutsideDismiss()
{
    this.isOutsideTouchable = true
    // An empty BitmapDrawable gives the popup a non-null background, which outside-touch dismissal
    // relies on together with isOutsideTouchable.
    this.setBackgroundDrawable(BitmapDrawable())
}

/**
 *把sp单位转换为px单位的kotlin方法
 */
fun Number.spToPx(context: Context): Float
{
    // Scales by the display's font density, e.g. 14.spToPx(ctx) with scaledDensity 2.0 gives 28f.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, toFloat(), context.resources.displayMetrics)
}

/**
 * 获取进程名的方法
 */
fun getProcessName(pid: Int): String?
{
    var reader: BufferedReader? = null
    var processName: String?
    try
    {
        reader = BufferedReader(FileReader("/proc/$pid/cmdline"))

        var result = reader.readLine()
        if (!TextUtils.isEmpty(result))
        {
            // Trimming every char up to ' ' strips cmdline's trailing NUL separators as well as
            // whitespace; a null or empty read passes through unchanged.
            result = result?.trim { it <= ' ' }
        }
        processName = result
    } catch (e: Throwable)
    {
        e.printStackTrace()
        // Any failure, such as a missing /proc entry for an ended pid, yields null instead of
        // throwing.
        processName = null
    } finally
    {
        try
        {
            reader?.close()
        } catch (e: IOException)
        {
            e.printStackTrace()
        }

    }

    return processName
}

fun Activity.askPreDialog(callback: () -> Unit)
{
    // Both storage permissions must be granted to skip the dialog; if either is missing, the
    // dialog's positive button runs the callback.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        callback()
    else AlertDialog.Builder(this)
            .setMessage("需要授权后才可以进行该功能")
            .setPositiveButton("去授权") { _, _ ->
                callback()
            }
            .create()
            .show()

}

fun Activity.askPreDialogC(callback: () -> Unit)
{
    // CAMERA is added to the storage pair here, and all three must be granted.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        callback()
    else AlertDialog.Builder(this)
            .setMessage("需要授权后才可以进行该功能")
            .setPositiveButton("去授权") { _, _ ->
                callback()
            }
            .create()
            .show()

}

fun Activity.askPreDialogC2(callback: () -> Unit)
{
    // Only CAMERA is checked, with the branches in reverse order of the other gates.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        AlertDialog.Builder(this)
                .setMessage("需要授权后才可以进行该功能")
                .setPositiveButton("去授权") { _, _ ->
                    callback()
                }
                .create()
                .show()
    else callback()
}

fun Activity.askPreDialogR(callback: () -> Unit)
{
    // Same gate as the camera variant, with RECORD_AUDIO in place of CAMERA.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        callback()
    else AlertDialog.Builder(this)
            .setMessage("需要授权后才可以进行该功能")
            .setPositiveButton("去授权") { _, _ ->
                callback()
            }
            .create()
            .show()

}
