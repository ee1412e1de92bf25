/*
 * Builds a swipeable page for each TaskWord, showing the word, its phonetic text, a translation,
 * optional tappable sub-parts, an optional video button and an optional cropped picture. The pager
 * calls instantiateItem for each page it needs. That method inflates a fresh view, fills and wires
 * it, adds it to the container and returns the view itself as the page key. isViewFromObject then
 * matches pages by that same view, and destroyItem removes it. Taps on the word or its phonetic
 * text play the word's audio. Each part chip plays its own audio.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.graphics.Rect
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.TaskWord
import cn.drarovik.ccstudentsclient.business.bean.Video
import cn.drarovik.ccstudentsclient.business.ccplay.MediaPlayActivity
import cn.drarovik.ccstudentsclient.common.utils.DipUtil
import cn.drarovik.ccstudentsclient.common.utils.Model
import cn.drarovik.ccstudentsclient.common.utils.PlayUtils
import cn.drarovik.ccstudentsclient.common.utils.QiniuImageCrop
import cn.drarovik.ccstudentsclient.common.widget.CommonPhontoViewActivity
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager

/**
 * wordList may be null at construction, but getCount and instantiateItem dereference it with !!,
 * so a null list throws once the pager asks for pages.
 */
class WordTaskAdapter(private val wordList: List<TaskWord>?, var index: Int) : PagerAdapter() {
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page view as its key, so a plain equality check is enough to
        // pair a view with its key.
        return view == obj
    }

    private val INTRO_FOCUS_1 = "word_detail_intro_1"
    override fun getCount(): Int {
        return wordList!!.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The cast holds because every key this adapter hands out is the inflated page view.
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The view is inflated without a parent and attached by hand further down, because the
        // pager expects instantiateItem to add its own page.
        val view = LayoutInflater.from(container.context).inflate(R.layout.item_task_word, null) as ViewGroup
        val taskBean = wordList?.get(position)
        view.findViewById<TextView>(R.id.tv_word).text = taskBean?.name
        // Shorter words are shown with a larger font
        when (taskBean?.name!!.length) {
            in 0..7 -> {
                // The !! above throws if the word or its name is null. Otherwise "cat" (3 chars)
                // gets 30sp, "understanding" (13) gets 24sp and a 22-char or longer name gets
                // 16sp.
                view.findViewById<TextView>(R.id.tv_word).textSize = 30F
            }
            in 8..21 -> {
                view.findViewById<TextView>(R.id.tv_word).textSize = 24F
            }
            else -> {
                view.findViewById<TextView>(R.id.tv_word).textSize = 16F
            }
        }
        // The symbol is parsed as HTML, so markup or entities in it are rendered rather than shown
        // as raw text.
        view.findViewById<TextView>(R.id.tv_phonetic).text = Html.fromHtml(taskBean?.symbol)
        view.findViewById<TextView>(R.id.tv_word).setOnClickListener {
            // The audio is read only on tap, and a word without audio plays nothing when clicked.
            taskBean?.audio?.let { PlayUtils.playAudio(it) }
        }
        view.findViewById<TextView>(R.id.tv_phonetic).setOnClickListener {
            taskBean?.audio?.let { PlayUtils.playAudio(it) }
        }
        val wordPartAdapter = object : BaseQuickAdapter<Video, BaseViewHolder>(R.layout.item_word_part) {
            override fun convert(helper: BaseViewHolder?, item: Video?) {
                if (item != null && !item.name.isNullOrBlank()) {
                    helper?.setVisible(R.id.tv_part_word, true)
                    // Only a status of exactly 0 gets the orange background. A null status or any
                    // other value falls back to gray.
                    helper?.setBackgroundRes(R.id.tv_part_word, if (item.status == null || item.status != 0) R.drawable.shape_gary_conner_5 else R.drawable.shape_orange_conner_5)
                    helper?.setText(R.id.tv_part_word, item.name)
                    helper?.itemView?.setOnClickListener {
                        // Unlike the word tap, this uses !!, so tapping a part with null audio
                        // throws.
                        PlayUtils.playAudio(item.audio!!)
                    }
                } else {
                    helper?.setVisible(R.id.tv_part_word, false)
                }
            }
        }
        view.findViewById<RecyclerView>(R.id.recycle_word_part).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State?) {
                // Each chip gets 4dp on every side, so neighboring chips end up about 8dp apart.
                val px = DipUtil.dip2px(container.context, 4F)
                outRect.set(px, px, px, px)
            }
        })
        // The flexbox manager wraps the chips onto new lines as the row fills.
        view.findViewById<RecyclerView>(R.id.recycle_word_part).layoutManager = FlexboxLayoutManager(container.context)
        view.findViewById<RecyclerView>(R.id.recycle_word_part).adapter = wordPartAdapter
        wordPartAdapter.setNewData(taskBean?.videoList)
        // taskBean is known to be non-null here because of the earlier !!. A syllableType outside
        // 0 to 2 leaves tv_type as the layout defines it.
        when (taskBean.syllableType) {
            0 -> {
                view.findViewById<TextView>(R.id.tv_type).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_type).text = "音节划分"
            }
            1 -> {
                view.findViewById<TextView>(R.id.tv_type).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_type).text = "字母对应关系"
            }
            2 -> {
                view.findViewById<TextView>(R.id.tv_type).visibility = View.GONE
            }
        }
        view.findViewById<TextView>(R.id.tv_translate).text = taskBean.analysis
        // A null or empty videoId hides the play button, so no click handler is attached.
        if (TextUtils.isEmpty(taskBean.videoId)) {
            view.findViewById<ImageView>(R.id.img_play).visibility = View.GONE
        } else {
            view.findViewById<ImageView>(R.id.img_play).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.img_play).setOnClickListener {
                // The word name is passed as the title, and the two remaining arguments are sent
                // as empty strings.
                MediaPlayActivity.actionStart(container.context, taskBean.videoId,taskBean.name,"","")
            }
        }
        if (taskBean.img.isNullOrEmpty()) {
            view.findViewById<ImageView>(R.id.img_pic).visibility = View.GONE
        } else {
            // The image key is turned into a 490×280 crop URL before Glide loads it.
            val url = QiniuImageCrop.Builder(taskBean.img!!).setModel(Model.MODEL_1).setWidth(490).setHeight(280).build().url
            Glide.with(container.context).load(url).into(view.findViewById<ImageView>(R.id.img_pic))
        }
        // This listener is set even when there is no image, but a GONE view receives no taps.
        view.findViewById<ImageView>(R.id.img_pic).setOnClickListener {
            CommonPhontoViewActivity.startAction(container.context, taskBean.img)
        }
        container.addView(view)
        // The returned view becomes the key later passed to isViewFromObject and destroyItem.
        return view
    }
}
