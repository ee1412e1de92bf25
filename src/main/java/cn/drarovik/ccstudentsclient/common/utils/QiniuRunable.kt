/*
 * Uploads one local file to Qiniu storage when run, using the given UploadManager and token. The
 * key is passed as null, so the server assigns the key and returns it in the response. Progress,
 * completion and cancellation checks all go to the UploadCallBack. Each call is tagged with
 * filePath and type, so one callback can tell several uploads apart.
 */
package cn.drarovik.ccstudentsclient.common.utils

import com.qiniu.android.storage.UpCancellationSignal
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UpProgressHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import org.json.JSONObject

/**
 * 上传文件
 */
class QiniuRunable(uploadManager: UploadManager, filePath: String, token: String, callback: QiniuRunable.UploadCallBack, type: Int) : Runnable {

    val uploadManager: UploadManager
    val filePath: String
    val token: String
    val callback: UploadCallBack
    val type: Int

    init {
        this.uploadManager = uploadManager
        this.filePath = filePath
        this.token = token
        this.callback = callback
        this.type = type
    }


    override fun run() {
        //第二个参数可为空，由七牛云生成key，并返回 res
        uploadManager.put(filePath, null, token, UpCompletionHandler { key, Qiniuinfo, res ->
            val str = "key = [$key], Qiniuinfo = [$Qiniuinfo], res = [$res]"
            println(str)
            // status is null rather than false when the response info is null.
            callback.result(Qiniuinfo?.isOK, res, filePath, type)
        }, UploadOptions(null,
                null, false,
                UpProgressHandler { key, percent ->
                    callback.progress(key, filePath, percent, type)
                },
                UpCancellationSignal {
                    // The upload polls this signal to decide whether to stop, so isCancle()
                    // returning true cancels the transfer.
                    callback.isCancle()
                }))
    }

    public interface UploadCallBack {
        /**
         * 是否取消
         */
        fun isCancle(): Boolean

        fun progress(qiniuKey: String?, filePath: String, percent: Double, type: Int)

        fun result(status: Boolean?, key: JSONObject?, filePath: String, type: Int)
    }


}
