/*
 * Deletes one voice clip from the list. It restores the add footer when the list was full and
 * refreshes the count label.
 */
package cn.drarovik.ccstudentsclient.business.homework

import android.view.View
import android.widget.TextView
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.zx.AudioRequestBean
import com.chad.library.adapter.base.BaseViewHolder

class VoiceRemoveClickListener(private val adapter: VoiceAdapter,private val helper:BaseViewHolder?,private val item: AudioRequestBean?):View.OnClickListener {

    override fun onClick(p0: View?) {
        // The size is checked before removal. At five clips the footer had been taken away, and
        // after removal the size would read four and the footer would never return.
        if (adapter.activity.voiceList.size == 5) {
            val voiceView = adapter.addVoiceView
            adapter.addFooterView(voiceView)
        }
        adapter.activity.voiceList.remove(item)
        val tvVoice = adapter.activity.findViewById<TextView>(R.id.tv_voice)
        // Removing one of five clips shows "（4/5）". The count is read after removal.
        tvVoice.text = "语音描述（${adapter.activity.voiceList.size}/5）"
        adapter.notifyDataSetChanged()
    }
}
