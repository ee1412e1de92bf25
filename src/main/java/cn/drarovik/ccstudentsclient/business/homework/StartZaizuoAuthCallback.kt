/*
 * Opens ExerciseActivity after authorization, with the same flow as StartExerciseAuthCallback. The
 * one difference is that the Zaizuobean is sent as an extra next to the task id, type, clue,
 * moreExercise and isOnlyTrain. The launch happens only when the network is connected. It uses a
 * scene transition on API 21 and above and a plain start below that.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.support.v4.app.ActivityOptionsCompat
import cn.drarovik.ccstudentsclient.business.bean.Zaizuobean
import cn.drarovik.ccstudentsclient.business.main.AuthValueCallBack
import cn.drarovik.ccstudentsclient.common.utils.NetworkUtils
import cn.drarovik.ccstudentsclient.common.widget.TransitionHelper

internal class StartZaizuoAuthCallback(private val context: Activity?, private val taskId: String, private val type: String, private val clue: Int, private val moreExercise: String, private val isOnlyTrain: Boolean,private val zaizuoBean:Zaizuobean) : AuthValueCallBack{

    override fun AuthValue() {
        if (NetworkUtils.isNetworkConnected(context)) {
            val intent = Intent(context, ExerciseActivity::class.java)
            intent.putExtra("taskId",taskId)
            intent.putExtra("type",type)
            intent.putExtra("clue",clue)
            intent.putExtra("moreExercise",moreExercise)
            intent.putExtra("isOnlyTrain",isOnlyTrain)
            // putExtra accepts this object only because Zaizuobean is Serializable or Parcelable,
            // so the bean travels inside the intent.
            intent.putExtra("zaizuoBean",zaizuoBean)
            if (Build.VERSION.SDK_INT >= 21) {
                // The context must be non-null here, or the !! throws.
                val participants = TransitionHelper.createSafeTransitionParticipants(context!!, true)
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, *participants)
                context?.startActivity(intent, options.toBundle())
            } else {
                context?.startActivity(intent)
            }
        }
    }
}
