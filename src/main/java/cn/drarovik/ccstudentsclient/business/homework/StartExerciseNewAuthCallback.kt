/*
 * Starts ExerciseNewActivity when this AuthValueCallBack fires, passing taskId, type, clue,
 * moreExercise and isOnlyTrain as intent extras. It does nothing unless NetworkUtils reports a
 * connection. On Lollipop and above, the launch uses a scene transition built from the
 * TransitionHelper participants. Older versions start the activity with no options.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.support.v4.app.ActivityOptionsCompat
import cn.drarovik.ccstudentsclient.business.main.AuthValueCallBack
import cn.drarovik.ccstudentsclient.common.utils.NetworkUtils
import cn.drarovik.ccstudentsclient.common.widget.TransitionHelper

internal class StartExerciseNewAuthCallback(
        private val context: Activity?,
        private val taskId: String,
        private val type: String,
        private val clue: Int,
        private val moreExercise: String,
        private val isOnlyTrain: Boolean): AuthValueCallBack {

    override fun AuthValue() {
        // Without a connection the call returns silently, with no message and no launch.
        if (NetworkUtils.isNetworkConnected(context)) {
            val intent = Intent(context, ExerciseNewActivity::class.java)
            intent.putExtra("taskId", taskId)
            intent.putExtra("type", type)
            intent.putExtra("clue", clue)
            intent.putExtra("moreExercise", moreExercise)
            intent.putExtra("isOnlyTrain", isOnlyTrain)
            // Scene transition options need API 21, so older devices fall back to a plain
            // startActivity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val pair = TransitionHelper.createSafeTransitionParticipants(context!!, true)
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, *pair)
                context?.startActivity(intent, options.toBundle())
            } else {
                context?.startActivity(intent)
            }
        }
    }
}
