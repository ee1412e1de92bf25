/*
 * Serves as an RxJava 1 mapping function: it decrypts the incoming string with
 * EncryptUtils.decryptObject, parses the plaintext JSON into an ExerciseBean with Gson and emits
 * it as a one-item Observable.
 */
package cn.drarovik.ccstudentsclient.business.homework

import cn.drarovik.ccstudentsclient.business.bean.ExerciseBean
import cn.drarovik.ccstudentsclient.common.utils.EncryptUtils
import com.google.gson.Gson
import rx.Observable
import rx.functions.Func1

internal object ExerciseDecoder : Func1<String, Observable<ExerciseBean>> {
    override fun call(t: String): Observable<ExerciseBean> {
        val decodeStr = EncryptUtils.decryptObject(t)
        return Observable.just(Gson().fromJson(decodeStr, ExerciseBean::class.java))
    }
}
