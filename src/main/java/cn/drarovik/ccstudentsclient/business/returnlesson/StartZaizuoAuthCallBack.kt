/*
 * Does the same as StartExerciseAuthCallBack and also puts zaizuoBean in the intent as a
 * Serializable extra. The exercise page opens only when the network is connected, with a scene
 * transition on Lollipop and later and a plain start before that.
 */
package cn.drarovik.ccstudentsclient.business.returnlesson

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.support.v4.app.ActivityOptionsCompat

import cn.drarovik.ccstudentsclient.business.bean.Zaizuobean
import cn.drarovik.ccstudentsclient.business.main.AuthValueCallBack
import cn.drarovik.ccstudentsclient.common.utils.NetworkUtils
import cn.drarovik.ccstudentsclient.common.widget.TransitionHelper

import java.io.Serializable

/**
 * 网络可用时带着再作数据打开习题页面
 */
internal class StartZaizuoAuthCallBack
/**
 * zaizuoBean may be null, in which case the extra is put with a null value.
 */
constructor(private val context: Activity?,
            private val taskId: String?,
            private val type: String?,
            private val clue: Int,
            private val moreExercise: String?,
            private val isOnlyTrain: Boolean,
            private val zaizuoBean: Zaizuobean?) : AuthValueCallBack {

    override fun AuthValue() {
        if (NetworkUtils.isNetworkConnected(context)) {
            val intent = Intent(context, ExerciseReturnLessonActivity::class.java)
            intent.putExtra("taskId", taskId)
            intent.putExtra("type", type)
            intent.putExtra("clue", clue)
            intent.putExtra("moreExercise", moreExercise)
            intent.putExtra("isOnlyTrain", isOnlyTrain)
            // The cast selects the putExtra overload that takes a Serializable; a non-null bean
            // that is not Serializable throws ClassCastException here.
            intent.putExtra("zaizuoBean", zaizuoBean as Serializable?)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // A null context throws here, whereas the pre-Lollipop branch's safe call does
                // nothing.
                val pairs = TransitionHelper.createSafeTransitionParticipants(context!!, true)
                val compat = ActivityOptionsCompat
                        .makeSceneTransitionAnimation(context, *pairs)
                context.startActivity(intent, compat.toBundle())
            } else {
                context?.startActivity(intent)
            }
        }
    }
}
