/*
 * Runs from AuthValue once authorization succeeds and opens ExerciseActivity with the task id,
 * type, clue, moreExercise and isOnlyTrain as intent extras. Without a network connection it does
 * nothing. On API 21 and above it starts with a scene transition built from TransitionHelper
 * participants, and on older versions it starts plainly.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.support.v4.app.ActivityOptionsCompat
import cn.drarovik.ccstudentsclient.business.main.AuthValueCallBack
import cn.drarovik.ccstudentsclient.common.utils.NetworkUtils
import cn.drarovik.ccstudentsclient.common.widget.TransitionHelper

internal class StartExerciseAuthCallback(private val context: Activity?, private val taskId: String, private val type: String, private val clue: Int, private val moreExercise: String, private val isOnlyTrain: Boolean) : AuthValueCallBack{

    override fun AuthValue() {
        if (NetworkUtils.isNetworkConnected(context)) {
            val intent = Intent(context, ExerciseActivity::class.java)
            intent.putExtra("taskId",taskId)
            intent.putExtra("type",type)
            intent.putExtra("clue",clue)
            intent.putExtra("moreExercise",moreExercise)
            intent.putExtra("isOnlyTrain",isOnlyTrain)
            // Scene transition animations need API 21, so older devices start the activity without
            // an options bundle.
            if (Build.VERSION.SDK_INT >= 21) {
                // This path needs a non-null context, because the !! throws otherwise.
                val participants = TransitionHelper.createSafeTransitionParticipants(context!!, true)
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, *participants)
                context?.startActivity(intent, options.toBundle())
            } else {
                context?.startActivity(intent)
            }
        }
    }
}
