/*
 * Lists six fixed tutorial entries in a vertical RecyclerView and opens the player for a tapped
 * entry. Each entry pairs a title with an identifier string. A tap passes that string to
 * MediaPlayActivity.actionStart as its video argument, and the back icon closes the screen.
 */
package cn.drarovik.ccstudentsclient.business.wordadvance

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.ccplay.MediaPlayActivity
import cn.drarovik.ccstudentsclient.business.newadvance.VideoIntroduceBean
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AdvanceVideoIntroduceActivity : BaseActivity() {
    var list: MutableList<VideoIntroduceBean> = mutableListOf()
    override fun getLayoutResID(): Int {
        return R.layout.activity_advance_video_introduce
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Entries appear in the order they are added here.
        list.add(VideoIntroduceBean("01.如何选择心仪的词书进行挑战", "045E66DE09060DED9C33DC5901307461"))
        list.add(VideoIntroduceBean("02.如何选择关卡进行闯关", "780BA03C460FED3A9C33DC5901307461"))
        list.add(VideoIntroduceBean("03.如何进行连线闯关", "D0ECB87CFE0F1A819C33DC5901307461"))
        list.add(VideoIntroduceBean("04.如何进行划分闯关", "47F468A0839BD8109C33DC5901307461"))
        list.add(VideoIntroduceBean("05.为何会闯关失败", "52FF1430C9D919449C33DC5901307461"))
        list.add(VideoIntroduceBean("06.如何获得稀有的三颗星", "566F83B192E34CF49C33DC5901307461"))
        val adapter = object : BaseQuickAdapter<VideoIntroduceBean, BaseViewHolder>(R.layout.item_video_introduce) {
            override fun convert(helper: BaseViewHolder?, item: VideoIntroduceBean?) {
                helper?.setText(R.id.tv_video_title, item?.title)
                // The click listener goes on the view found by the literal id 2131362452 within
                // the row, not on the title view; the three empty strings are passed to
                // actionStart unchanged.
                helper?.getView<View>(2131362452)?.setOnClickListener {
                    MediaPlayActivity.actionStart(this@AdvanceVideoIntroduceActivity,
                            item?.videoUrl, "", "", "")
                }
            }
        }
        findViewById<RecyclerView>(R.id.recycle_video).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycle_video).adapter = adapter
        // The adapter receives the list only after it is attached to the RecyclerView.
        adapter.setNewData(list)
    }
}
