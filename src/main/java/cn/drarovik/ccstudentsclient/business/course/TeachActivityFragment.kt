/*
 * Shows one teaching task's activity text, parsed from a JSON string passed in its arguments.
 * newInstance packs the parameters into a Bundle, and onCreate unpacks them into fields.
 * onViewCreated then parses the JSON and fills the text view. For business type "1" with power
 * other than -11, it also shows an extra layout and requests the task power, and
 * TaskPowerSubscriber posts a refresh event when that request succeeds. When the fragment is
 * destroyed with the same business type but power -11, it posts MarkMultiple(-10) instead.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.TeachTaskBean
import cn.drarovik.ccstudentsclient.business.eventbean.MarkMultiple
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus

/**
 * A simple [Fragment] subclass.
 * Use the [TeachActivityFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class TeachActivityFragment : Fragment() {
    private var jsonStr: String? = null
    private var index: Int = 0
    private var power: Int = 0
    private var type: String = ""
    private var businessType:String? = null
    private var isGet:Boolean = false
    private var bean:TeachTaskBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            jsonStr = it.getString(ARG_PARAM1)
            index = it.getInt(ARG_PARAM2)
            power = it.getInt(ARG_PARAM3)
            // If the key is missing, toString turns the null into the text "null", so type never
            // stays null.
            type = it.getString(ARG_PARAM4).toString()
            isGet = it.getBoolean(ARG_PARAM5)
            businessType = it.getString(ARG_PARAM6)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_teach_activity, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any failure in parsing, view lookup or building the request, including the !! on a
        // missing taskId, is caught and shown as a short toast rather than crashing.
        try {
            // Gson returns null for a null JSON string, which leaves bean null and the text view
            // empty.
            bean = Gson().fromJson(jsonStr,TeachTaskBean::class.java)
            this.view!!.findViewById<TextView>(R.id.tv_passage_content).text = bean?.teachingActivitie
            if (businessType == "1"&&power != -11) {
                this.view!!.findViewById<LinearLayout>(R.id.ll_nlk).visibility = View.VISIBLE
                val body = RequestBody(activity)
                body.taskId = bean?.taskId!!
                body.type = businessType
                body.materialId = APP.getInstance().bookId
                val api = RequestUtil.getDefault().getmApi_1()
                api.getTaskPower(body).compose(RequestUtil.handleResult()).subscribe(TaskPowerSubscriber())
            }
        }catch (ex:Exception){
            Toast.makeText(activity, "老师还没有让Nova准备好，请稍后再试！",Toast.LENGTH_SHORT).show()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // This mirrors the check in onViewCreated: only the case that skipped the power request
        // posts MarkMultiple(-10) when the fragment goes away.
        if (businessType == "1"&&power == -11) {
            EventBus.getDefault().post(MarkMultiple(-10))
        }
    }


    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
        private const val ARG_PARAM3 = "param3"
        private const val ARG_PARAM4 = "param4"
        private const val ARG_PARAM5 = "param5"
        private const val ARG_PARAM6 = "param6"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment TeachActivityFragment.
         */
        fun newInstance(param1: String, param2: Int, power: Int,type:String, isGet:Boolean, businessType:String?) =
            TeachActivityFragment().apply {
                // Arguments travel in a Bundle so the system can restore them when it recreates
                // the fragment, and onCreate reads them back under the same keys.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putInt(ARG_PARAM2, param2)
                    putInt(ARG_PARAM3, power)
                    putString(ARG_PARAM4,type)
                    putBoolean(ARG_PARAM5, isGet)
                    putString(ARG_PARAM6,businessType)
                }
            }
    }
}
