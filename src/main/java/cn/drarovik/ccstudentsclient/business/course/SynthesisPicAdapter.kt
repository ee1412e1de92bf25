/*
 * Binds each MultipleMediaBean to a thumbnail and opens the full-screen photo viewer when it is
 * tapped. convert loads a 170 x 170 crop through Glide into R.id.img. Its click handler reaches
 * the owning fragment through the outer SynthesisAdapter, sets isPicLook there, and then starts
 * the viewer with every image of the Other bean.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.view.ViewGroup
import android.widget.ImageView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.MultipleMediaBean
import cn.drarovik.ccstudentsclient.business.bean.Other
import cn.drarovik.ccstudentsclient.common.utils.Model
import cn.drarovik.ccstudentsclient.common.utils.QiniuImageCrop
import cn.drarovik.ccstudentsclient.common.widget.CommonPhontoViewActivity

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SynthesisPicAdapter(
    val adapter: SynthesisFragment.SynthesisAdapter,
    private val container: ViewGroup,
    private val bean: Other?,
    layoutResId: Int
) : BaseQuickAdapter<MultipleMediaBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: MultipleMediaBean?) {
        val pic = helper?.getView<ImageView>(R.id.img)
        // Requests a 170 x 170 crop. item must not be null here.
        val url = QiniuImageCrop.Builder(item!!.img).setModel(Model.MODEL_1).setWidth(170).setHeight(170).build()
        // Glide is bound to the fragment's activity, so the load follows that activity's
        // lifecycle; a failed load shows play_morentu instead.
        Glide.with(adapter.fragment.activity)
            .load(url.url)
            .error(R.drawable.play_morentu)
            .into(pic)
        pic?.setOnClickListener {
            // 标记正在查看图片
            adapter.fragment.isPicLook = true
            val context = container.context
            // The viewer gets every image in bean.imgList, not just this row. The cast throws if
            // bean or imgList is null.
            val containerIds = bean?.imgList?.map { it.img } as ArrayList<String>
            CommonPhontoViewActivity.startActionWithManyPic(
                context, containerIds, helper!!.layoutPosition
            )
        }
    }
}
