/*
 * When AuthValue is called, opens ExerciseReturnLessonActivity with the task id, type, clue, extra
 * exercises and train-only flag as extras, but only while the network is connected. Otherwise
 * nothing happens. On Lollipop and later the start uses a scene transition built from
 * TransitionHelper's participants, and older versions start without one.
 */
package cn.drarovik.ccstudentsclient.business.returnlesson

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.support.v4.app.ActivityOptionsCompat

import cn.drarovik.ccstudentsclient.business.main.AuthValueCallBack
import cn.drarovik.ccstudentsclient.common.utils.NetworkUtils
import cn.drarovik.ccstudentsclient.common.widget.TransitionHelper

/**
 * 网络可用时打开习题页面
 *
 * @param context            进入的上下文
 * @param taskId             任务id
 * @param type               类型
 * @param moreExercise       多余的习题
 * @param isOnlyTrain        只有练习题
 * @param clue               返课线索
 */
internal class StartExerciseAuthCallBack(
        private val context: Activity?,
        private val taskId: String?, private val type: String?, private val clue: Int, private val moreExercise: String?, private val isOnlyTrain: Boolean) : AuthValueCallBack {

    override fun AuthValue() {
        // With no connection the call returns silently and shows no message to the user.
        if (NetworkUtils.isNetworkConnected(context)) {
            val intent = Intent(context, ExerciseReturnLessonActivity::class.java)
            intent.putExtra("taskId", taskId)
            intent.putExtra("type", type)
            intent.putExtra("clue", clue)
            intent.putExtra("moreExercise", moreExercise)
            intent.putExtra("isOnlyTrain", isOnlyTrain)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // context!! throws if context is null on this branch, while the older branch's
                // safe call just skips the start.
                val pairs = TransitionHelper.createSafeTransitionParticipants(context!!, true)
                // The spread operator passes the pairs array as the shared-element varargs.
                val compat = ActivityOptionsCompat
                        .makeSceneTransitionAnimation(context, *pairs)
                context.startActivity(intent, compat.toBundle())
            } else {
                context?.startActivity(intent)
            }
        }
    }
}
