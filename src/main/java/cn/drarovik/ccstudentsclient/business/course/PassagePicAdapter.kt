/*
 * List adapter that binds each media item's image with Glide, using a default drawable when
 * loading fails, and opens a photo viewer for that image on tap. The fragment is marked as in
 * picture viewing before the viewer starts.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.view.ViewGroup
import android.widget.ImageView
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.MultipleMediaBean
import cn.drarovik.ccstudentsclient.common.widget.CommonPhontoViewActivity
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

internal class PassagePicAdapter(
        private val fragment: PassageFragment3,
        private val container: ViewGroup,
        layoutResId: Int
) : BaseQuickAdapter<MultipleMediaBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: MultipleMediaBean?) {
        val imageView = helper?.getView<ImageView>(R.id.img)
        // Glide is tied to the fragment's activity, and R.drawable.play_morentu replaces the image
        // when the load fails.
        Glide.with(fragment.activity)
                .load(item?.img)
                .error(R.drawable.play_morentu)
                .into(imageView)
        imageView?.setOnClickListener {
            // Set before starting the viewer so the fragment sees the flag when it regains focus.
            fragment.isPicLook = true
            CommonPhontoViewActivity.startAction(container.context, item?.img)
        }
    }
}
