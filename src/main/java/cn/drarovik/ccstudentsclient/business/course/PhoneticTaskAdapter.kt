/*
 * Pages through a list of phonetic tasks, inflating one page per task with its symbol, analysis,
 * an optional video button and an optional picture. Each page wraps its task in a Ref holder that
 * the audio, video and image click listeners share and read when tapped. Pages are added to the
 * container in instantiateItem and removed in destroyItem. isViewFromObject works because the
 * inflated view itself is returned as the page key.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.support.v4.view.PagerAdapter
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.Task
import cn.drarovik.ccstudentsclient.common.utils.Model
import cn.drarovik.ccstudentsclient.common.utils.QiniuImageCrop
import com.bumptech.glide.Glide
import kotlin.jvm.internal.Ref

/**
 *
 * desc : 音标
 */

class PhoneticTaskAdapter(private val wordList: List<Task>?) : PagerAdapter() {

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj

    }

    override fun getCount(): Int {
        // Throws if the list is null, so the adapter needs a non-null list.
        return wordList!!.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {

        container.removeView(obj as View)

    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val layoutInflater = LayoutInflater.from(container.context)

        // Inflated without a parent because the page is added to the container by hand before it
        // is returned.
        val vocabularyView = layoutInflater.inflate(R.layout.item_task_phonetic, null) as ViewGroup

        val task = Ref.ObjectRef<Task>()

        task.element = wordList?.get(position)

        (vocabularyView.findViewById<TextView>(R.id.tv_word)).text = Html.fromHtml(task.element?.symbol)

        // Length of the raw symbol string, markup included; throws if the task or its symbol is
        // null.
        var size = task.element?.symbol?.length!!

        // For example, a 3-character symbol gets 30f, a 15-character one 24f, and anything of 22
        // or more 16f.
        vocabularyView.findViewById<TextView>(R.id.tv_word).textSize = when {
            size in 0..7 -> 30f
            size in 8..21 -> 24f
            else -> 16f
        }

        (vocabularyView.findViewById<TextView>(R.id.tv_translate)).text = Html.fromHtml(task.element?.analysis)

        vocabularyView.findViewById<TextView>(R.id.tv_word).setOnClickListener(PlayAudioClickListener(task))//播放音频

        // The play button shows only when the task has a non-empty video ID.
        var isEmptyG = TextUtils.isEmpty(task.element?.videoId)

        if (isEmptyG)
            vocabularyView.findViewById<ImageView>(R.id.img_play).visibility = android.view.View.GONE
        else {
            vocabularyView.findViewById<ImageView>(R.id.img_play).visibility = android.view.View.VISIBLE

            vocabularyView.findViewById<ImageView>(R.id.img_play).setOnClickListener(PlayVideoClickListener(container, task))//播放视频
        }

        var isEmpty = task.element?.img.isNullOrEmpty()

        if (isEmpty) vocabularyView.findViewById<ImageView>(R.id.img_pic).visibility = android.view.View.GONE
        else {

            // The !! calls hold because this branch runs only when img is non-empty; the picture
            // is loaded as a 490 by 280 crop.
            val url = QiniuImageCrop.Builder(task.element!!.img!!).setModel(Model.MODEL_1).setWidth(490).setHeight(280).build().url

            Glide.with(container.context).load(url).into(vocabularyView.findViewById<ImageView>(R.id.img_pic))
        }

        // Set even when the picture is hidden, but a GONE view takes no taps.
        vocabularyView.findViewById<ImageView>(R.id.img_pic).setOnClickListener(ShowImageClickListener(container, task))//显示大图

        container.addView(vocabularyView)

        return vocabularyView

    }

}
