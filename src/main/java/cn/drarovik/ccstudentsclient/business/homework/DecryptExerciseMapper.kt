/*
 * Turns an encoded exercise string into an Observable of one ExerciseBean. The string goes through
 * EncryptUtils.decryptObject, and Gson then parses the result as JSON.
 */
package cn.drarovik.ccstudentsclient.business.homework

import cn.drarovik.ccstudentsclient.business.bean.ExerciseBean
import cn.drarovik.ccstudentsclient.common.utils.EncryptUtils
import com.google.gson.Gson
import rx.Observable
import rx.functions.Func1

internal object DecryptExerciseMapper : Func1<String, Observable<ExerciseBean>> {

    override fun call(t: String): Observable<ExerciseBean> {
        val result = EncryptUtils.decryptObject(t)
        return Observable.just(Gson().fromJson(result, ExerciseBean::class.java))
    }
}
