/*
 * Shows each media item as a 170×170 thumbnail fetched through a QiniuImageCrop URL and loaded by
 * Glide, with a placeholder on failure. Tapping a thumbnail sets the fragment's isPicLook flag and
 * opens the multi-image viewer. The viewer gets every image URL of the current passage bean and
 * starts at the tapped row.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.view.ViewGroup
import android.widget.ImageView
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.DiscourseList
import cn.drarovik.ccstudentsclient.business.bean.MultipleMediaBean
import cn.drarovik.ccstudentsclient.common.utils.Model
import cn.drarovik.ccstudentsclient.common.utils.QiniuImageCrop
import cn.drarovik.ccstudentsclient.common.widget.CommonPhontoViewActivity
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlin.jvm.internal.Ref

class PicAdapter internal constructor(private val passageAdapter:PassageFragment3.PassageAdapter,private val container:ViewGroup,private val bean:Ref.ObjectRef<DiscourseList?>,
                          layoutId: Int)
    : BaseQuickAdapter<MultipleMediaBean,BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder?, item: MultipleMediaBean?) {
        val img = helper?.getView<ImageView>(R.id.img)
        // Throws if the item is null.
        val makeImgUrl = QiniuImageCrop.Builder(item!!.img).setModel(Model.MODEL_1).setWidth(170).setHeight(170).build().url
        Glide.with(passageAdapter.fragment.activity)
                .load(makeImgUrl)
                .error(R.drawable.play_morentu)
                .into(img)
        img?.setOnClickListener {
            passageAdapter.fragment.isPicLook=true
            // adapterPosition is read when the tap happens, not when the row is bound. If the bean
            // or its imgList is null, the viewer receives a null list.
            CommonPhontoViewActivity.startActionWithManyPic(container.context,bean.element?.imgList?.map { it.img } as ArrayList<String>?,helper!!.adapterPosition)
        }
    }

}
