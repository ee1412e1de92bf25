/*
 * Shows one picture book's detail page. It has a progress strip for the book's listening and
 * reading stages, and a paged ranking list whose entries can play their recorded audio. initView
 * reads the book from the intent, builds the ranking adapter and selects the detail tab;
 * findFollowBookUnit then loads the units and sets unitBean, which the stage buttons and
 * getListData need before they act. Opening the rank tab resets pageNo to 1 and fetches the first
 * page, and later pages come from the adapter's load-more callback. playRank, playImageView,
 * playProgress and timeCount are shared by the adapter rows, the own-rank avatar and the ELPlayer
 * callbacks, and those callbacks post their view changes through runOnUiThread.
 */
package cn.drarovik.ccstudentsclient.business.listenspeak

import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.EBookPackageRanking
import cn.drarovik.ccstudentsclient.business.bean.EBookPackageRankingList
import cn.drarovik.ccstudentsclient.business.bean.PictureBookBean
import cn.drarovik.ccstudentsclient.business.bean.PictureBookUnitBean
import cn.drarovik.ccstudentsclient.business.bean.PictureBookUnitListBean
import cn.drarovik.ccstudentsclient.business.eventbean.CloseBookListEvent
import cn.drarovik.ccstudentsclient.business.widget.CircularProgressView
import cn.drarovik.ccstudentsclient.business.widget.ELPlayer
import cn.drarovik.ccstudentsclient.common.Constant
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.activity_listen_speak_details.*

import org.greenrobot.eventbus.EventBus

/**
 * Acts as its own click listener for the tabs, stage buttons and own-rank avatar, and as the
 * ranking list's load-more listener.
 */
class ListenSpeakDetailActivity : BaseActivity(), View.OnClickListener ,BaseQuickAdapter.RequestLoadMoreListener {


    override fun initView(savedInstanceState: Bundle?) {
        iv_left.setOnClickListener {
            finish()
        }
        mImmersionBar.titleBarMarginTop(view_title).statusBarDarkFont(false).init()
        // Expects a serializable PictureBookBean under "bookData" and an optional "isFirst" flag;
        // the cast throws if the extra is missing or of another type.
        bookBean = intent.getSerializableExtra("bookData") as PictureBookBean
        isFirst = intent.getBooleanExtra("isFirst", false)
        Glide.with(this).load(bookBean.img).error(R.drawable.book_moren).into(iv_book)
        tv_book_name.text = bookBean.ebookName
        tv_book_name_chinese.text = bookBean.descrip
        tv_count2.text = bookBean.unitNum
        tv_count4.text = bookBean.sentenceNum

        // Sets the stage strip from the book flags. isRead "1" lights both stages, isListen "1"
        // lights only the first, and otherwise neither is lit. findFollowBookUnit may add
        // selections later from the saved step.
        if("1" == bookBean.isRead){
            iv_line1.isSelected = true
            iv_dyd.isSelected = true
            tv_dyd.isSelected = true
            iv_line2.isSelected = true
            iv_sys.isSelected = true
            tv_sys.isSelected = true

        }else if("1" == bookBean.isListen){
            iv_line1.isSelected = true
            iv_dyd.isSelected = true
            tv_dyd.isSelected = true
            iv_line2.isSelected = false
            iv_sys.isSelected = false
            tv_sys.isSelected = false

        }else{
            iv_line1.isSelected = false
            iv_dyd.isSelected = false
            tv_dyd.isSelected = false
            iv_line2.isSelected = false
            iv_sys.isSelected = false
            tv_sys.isSelected = false
        }

        // Binds each ranking row. Rows are recycled, so the rank badge, play icon and progress
        // ring are set on both branches of each check.
        adapter = object :BaseQuickAdapter<EBookPackageRanking,BaseViewHolder>(R.layout.item_listen_speak_rank){
            override fun convert(helper: BaseViewHolder?, item: EBookPackageRanking?) {
                // seqNo 1 to 3 shows a medal image and blanks the number; any other value, null
                // included, hides the medal and shows seqNo as text.
                when(item?.seqNo){
                    "1"->{
                        helper?.setVisible(R.id.iv_rank,true)
                        helper?.setImageResource(R.id.iv_rank,R.drawable.ic_rank_1)
                        helper?.setText(R.id.tv_rank_num,"")
                    }
                    "2"->{
                        helper?.setVisible(R.id.iv_rank,true)
                        helper?.setImageResource(R.id.iv_rank,R.drawable.ic_rank_2)
                        helper?.setText(R.id.tv_rank_num,"")
                    }
                    "3"->{
                        helper?.setVisible(R.id.iv_rank,true)
                        helper?.setImageResource(R.id.iv_rank,R.drawable.ic_rank_3)
                        helper?.setText(R.id.tv_rank_num,"")
                    }
                    else->{
                        helper?.setVisible(R.id.iv_rank,false)
                        helper?.setText(R.id.tv_rank_num,item?.seqNo)
                    }
                }
                Glide.with(this@ListenSpeakDetailActivity).load(item?.headUrl).error(R.drawable.user_icon_default).into(helper?.getView<ImageView>(R.id.iv_head))
                helper?.setText(R.id.tv_name,item?.userName)
                helper?.setText(R.id.tv_school_name,item?.schoolName)
                helper?.setText(R.id.tv_total_score,item?.totalScore.toString()+"分")
                helper?.setText(R.id.tv_time,item?.packageCreateDate)

                // The package id on the play icon lets the timer and playPositionAudio check that
                // a recycled view still belongs to the item being played.
                helper?.getView<ImageView>(R.id.iv_play)?.tag = item?.ebookPackageId

                // If this row holds the playing item, playImageView and playProgress are
                // re-pointed at it, so later progress updates land on the view now on screen.
                if (playRank != null && playRank?.ebookPackageId == item?.ebookPackageId) {
                    helper?.getView<ImageView>(R.id.iv_play)?.setImageResource(R.drawable.btn_pause_w)
                    helper?.getView<CircularProgressView>(R.id.pb_head)?.visibility = View.VISIBLE
                    playImageView = helper?.getView(R.id.iv_play)
                    playProgress = helper?.getView(R.id.pb_head)
                } else {
                    helper?.getView<ImageView>(R.id.iv_play)?.setImageResource(R.drawable.btn_play_w)
                    helper?.getView<CircularProgressView>(R.id.pb_head)?.visibility = View.GONE
                }
                // Tapping the avatar stops playback when this item is already playing; otherwise
                // it starts the item's first clip.
                helper?.getView<ImageView>(R.id.iv_head)?.setOnClickListener {
                    if (playRank != null && playRank == item) {
                        ELPlayer.getInstance().stop2()
                    } else {
                        playPositionAudio(helper?.getView(R.id.iv_play),helper?.getView(R.id.pb_head),item,0)
                    }
                }
            }
        }
        // Load-more is tied to recycle_rank; onLoadMoreRequested fetches the next page.
        adapter.setOnLoadMoreListener(this,recycle_rank)
        recycle_rank.layoutManager = LinearLayoutManager(this)
        recycle_rank.adapter = adapter
        tv_detail.setOnClickListener(this)
        tv_rank.setOnClickListener(this)
        iv_tyt.setOnClickListener(this)
        iv_dyd.setOnClickListener(this)
        iv_sys.setOnClickListener(this)
        iv_mine.setOnClickListener(this)
        // Called directly to open on the detail tab; tv_detail starts unselected, so the switch
        // branch runs.
        onClick(tv_detail)


        findFollowBookUnit()
    }

    override fun getLayoutResID(): Int = R.layout.activity_listen_speak_details

    /**
     * Read by jumpBefore to decide whether UnitListActivity is opened beneath the next screen.
     */
    private var isFirst = false
    lateinit var bookBean: PictureBookBean
    /**
     * Set only when findFollowBookUnit succeeds with a non-empty list; iv_tyt and getListData
     * check isInitialized before using it.
     */
    lateinit var unitBean: PictureBookUnitBean
    /**
     * Drives the progress ring for the clip now playing; the player callbacks cancel it or replace
     * it.
     */
    var timeCount: CountDownTimer? = null
    private fun findFollowBookUnit(){
        val requestBody = RequestBody(this)
        requestBody.ebookId = bookBean.ebookId
        RequestUtil.getDefault().getmApi_1().getfollowreadingebookunit(requestBody)
                .compose(RequestUtil.handleResult())
                .subscribe(object : CommonsSubscriber<PictureBookUnitListBean>(){
                    override fun onSuccess(pictureUnitListBean: PictureBookUnitListBean?) {
                        // Picks the unit just before the first locked one. For example, flags
                        // 1,1,0,1 leave i at 1. When all units are unlocked, i ends at size-1.
                        // When the first unit is locked, i becomes -1 and is then set to size-1 as
                        // well.
                        if (pictureUnitListBean != null && pictureUnitListBean.ebookUnitList != null && !(pictureUnitListBean.ebookUnitList.isEmpty())) {
                            // index of the last unlocked unit before the first locked one
                            var i =-1;
                            for (i1 in pictureUnitListBean.ebookUnitList.indices.withIndex()) {
                                if (pictureUnitListBean.ebookUnitList[i1.index].isUnlock == "1") {
                                    i++
                                }else{
                                    i = i1.index-1
                                    break
                                }
                            }
                            if(i==-1){
                                i = pictureUnitListBean.ebookUnitList.size-1
                            }
                            if(i<0){
                                i = 0;
                            }
                            unitBean = pictureUnitListBean.ebookUnitList[i]

                            // A fully read book lights both stages and returns before the saved
                            // step is read.
                            if("1" == bookBean.isRead){
                                iv_line1.isSelected = true
                                iv_dyd.isSelected = true
                                tv_dyd.isSelected = true
                                iv_line2.isSelected = true
                                iv_sys.isSelected = true
                                tv_sys.isSelected = true
                                return
                            }
                            // The step is stored per user and per unit and defaults to 1, which
                            // adds nothing. These checks only add selections to what initView set
                            // and never clear any.
                            val step = PreferenceUtils.getPrefInt(this@ListenSpeakDetailActivity,Constant.LISTEN_SPEAK_STEP+"_"+userId+"_"+unitBean.ebookUnitId,1)
                            if (step >=3){
                                iv_line1.isSelected = true
                                iv_dyd.isSelected = true
                                tv_dyd.isSelected = true
                                iv_line2.isSelected = true
                                iv_sys.isSelected = true
                                tv_sys.isSelected = true
                            }
                            if(step >=2){
                                iv_line1.isSelected = true
                                iv_dyd.isSelected = true
                                tv_dyd.isSelected = true
                            }

                        }
                    }
                })
    }



    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_detail -> {
                // The selected check makes a repeated tap on the open tab do nothing.
                if (!tv_detail.isSelected) {
                    tv_detail.isSelected = true
                    iv_detail.visibility = View.VISIBLE
                    group_detail.visibility = View.VISIBLE
                    tv_rank.isSelected = false
                    iv_rank.visibility = View.INVISIBLE
                    group_rank.visibility = View.GONE
                }
            }
            R.id.tv_rank -> {
                if (!tv_rank.isSelected) {
                    tv_detail.isSelected = false
                    iv_detail.visibility = View.INVISIBLE
                    group_detail.visibility = View.GONE
                    tv_rank.isSelected = true
                    iv_rank.visibility = View.VISIBLE
                    group_rank.visibility = View.VISIBLE
                    // Switching to ranking restarts at page 1, so the response replaces any
                    // earlier list through setNewData.
                    pageNo =1
                    getListData()
                }
            }
            R.id.iv_tyt -> {
                // Needs the unit loaded by findFollowBookUnit; until then the tap is ignored.
                if (!::unitBean.isInitialized) return
                jumpBefore()
                val bundle = Bundle()
                bundle.putSerializable("data", unitBean)
                bundle.putSerializable("bookId", bookBean.ebookId)
                bundle.putString("bookName", bookBean.ebookName)
                // The unit, book id and book name are handed to the listening screen, and this
                // screen then finishes.
                IntentUtil.startActivity(this, UnitListenActivity::class.java, bundle)
                finish()
            }
            R.id.iv_dyd, R.id.iv_sys -> {
                // Both stage buttons open the reading screen only once iv_sys is selected, that
                // is, once the second stage is lit.
                if (iv_sys.isSelected) {
                    jumpBefore()
                    val bundle = Bundle()
                    bundle.putSerializable("data", unitBean)
                    bundle.putSerializable("bookId", bookBean.ebookId)
                    bundle.putString("bookName", bookBean.ebookName)
                    IntentUtil.startActivity(this, UnitReadActivity::class.java, bundle)
                    finish()
                }
            }
            R.id.iv_mine ->{
                // The own avatar toggles playback of the user's own recording, the same way a row
                // avatar does.
                if(myRanking !=null){
                    if(playRank!=null&&playRank==myRanking){
                        ELPlayer.getInstance().stop2()
                    }else{
                        // Tagging iv_play with the package id lets playPositionAudio show the
                        // pause icon and lets the timer update pb_mine.
                        iv_play.tag = myRanking.ebookPackageId
                        playPositionAudio(iv_play,pb_mine,myRanking,0)
                    }
                }
            }
        }
    }

    /**
     * Posts CloseBookListEvent. When isFirst is set, it also starts UnitListActivity before the
     * caller starts its target, so the unit list sits beneath the target screen.
     */
    private fun jumpBefore(){
        EventBus.getDefault().post(CloseBookListEvent())
        if(isFirst) {
            val bundle = Bundle()
            bundle.putSerializable("bookData", bookBean)
            IntentUtil.startActivity(this, UnitListActivity::class.java, bundle)
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops any clip when the screen leaves the foreground.
        ELPlayer.getInstance().stop2()
    }


    private var playRank: EBookPackageRanking? = null
    private var playImageView: ImageView? = null
    private var playProgress: CircularProgressView? = null
    /**
     * Plays entry index of the item's audioKey list and, on completion, chains to the next entry,
     * so index 0 plays a whole recording. Current playback is stopped first. A null item, a null
     * key list or an out-of-range index returns after that stop without playing anything.
     */
    private fun playPositionAudio(imageView: ImageView?, pb: CircularProgressView?, item: EBookPackageRanking?, index: Int) {
        ELPlayer.getInstance().stop2()
        if(item==null||item.audioKey ==null){
            return
        }
        if (item.audioKey.size <= index || index < 0) {
            return
        }

        playRank = item
        // Views are adopted only when both are given; otherwise the views of the previously
        // playing row are kept.
        if (imageView != null && pb != null) {
            playImageView = imageView
            playProgress = pb
        }
        // The pause icon shows only if the adopted icon is tagged with this item's package id.
        if (playRank != null && playRank?.ebookPackageId == playImageView?.tag) {
            playImageView?.setImageResource(R.drawable.btn_pause_w)
            playProgress?.visibility = View.VISIBLE
        }
        if (playProgress != null) {
            playProgress!!.progress = 0
        }

        // The player is started on a new thread. Every callback wraps its work in runOnUiThread
        // because it changes views and shared fields.
        Thread(Runnable {
            ELPlayer.getInstance().play("http://audio.example/" + item.audioKey.get(index), object : ELPlayer.EPlayerListener {
                // Error, stop and pause all end the same way: the timer is cancelled, the icon and
                // ring are reset, and playRank is cleared.
                override fun onError() {
                    runOnUiThread {
                        showToast("播放失败")
                        if (timeCount != null) {
                            timeCount!!.cancel()
                        }
                        timeCount = null
                        if (playImageView != null) {
                            playImageView!!.setImageResource(R.drawable.btn_play_w)
                        }
                        if (playProgress != null) {
                            playProgress!!.visibility = View.GONE
                            playProgress!!.progress = 0
                        }
                        playRank = null
                    }
                }

                override fun onPlaying(player: MediaPlayer) {
                    runOnUiThread {

                        if (timeCount != null) {
                            timeCount!!.cancel()
                        }
                        // The timer runs for the clip's duration and ticks every 100 ms. With a
                        // duration of 5000 and 2000 ms left, progress is 100 - 2000*100/5000 = 60.
                        timeCount = object : CountDownTimer(player.duration.toLong(), 100) {
                            override fun onTick(millisUntilFinished: Long) {
                                // Updates only while the icon's tag still matches the playing
                                // item, so a row recycled for another entry is not drawn over.
                                if (playImageView?.tag == playRank?.ebookPackageId) {
                                    if (playProgress != null) {
                                        playProgress!!.progress = 100 - (millisUntilFinished * 100 / player.duration).toInt()
                                    }
                                }
                            }

                            override fun onFinish() {
                                // At the end of the countdown the ring is zeroed; the icon and
                                // visibility are left to onCompleted.
                                if (playImageView?.tag == playRank?.ebookPackageId) {
                                    if (playProgress != null) {
                                        playProgress!!.progress = 0
                                    }
                                }
                            }
                        }
                        timeCount!!.start()

                    }
                }

                override fun onStop() {
                    runOnUiThread {
                        if (timeCount != null) {
                            timeCount!!.cancel()
                        }
                        timeCount = null
                        if (playImageView != null) {
                            playImageView!!.setImageResource(R.drawable.btn_play_w)
                        }
                        if (playProgress != null) {
                            playProgress!!.visibility = View.GONE
                            playProgress!!.progress = 0
                        }
                        playRank = null
                    }
                }

                override fun onPause() {
                    runOnUiThread {

                        if (timeCount != null) {
                            timeCount!!.cancel()
                        }
                        timeCount = null
                        if (playImageView != null) {
                            playImageView!!.setImageResource(R.drawable.btn_play_w)
                        }
                        if (playProgress != null) {
                            playProgress!!.visibility = View.GONE
                            playProgress!!.progress = 0
                        }
                        playRank = null

                    }
                }

                override fun onCompleted() {
                    runOnUiThread {
                        // While keys remain, the next clip plays in the same views. For example,
                        // three keys play indices 0, 1 and 2, and only then is the UI reset.
                        if (item.audioKey.size > index + 1) {
                            playPositionAudio(playImageView, playProgress, item, index + 1)
                        } else {
                            playRank = null
                            if (timeCount != null) {
                                timeCount!!.cancel()
                            }
                            timeCount = null
                            if (playImageView != null) {
                                playImageView!!.setImageResource(R.drawable.btn_play_w)
                            }
                            if (playProgress != null) {
                                playProgress!!.visibility = View.GONE
                                playProgress!!.progress = 0
                            }

                        }
                    }
                }
            })
        }).start()
    }


    lateinit var adapter: BaseQuickAdapter<EBookPackageRanking, BaseViewHolder>
    lateinit var myRanking:EBookPackageRanking
    var pageNo = 1
    /**
     * Waits 1000 ms on the list's handler before advancing pageNo and fetching.
     */
    override fun onLoadMoreRequested() {
        recycle_rank.postDelayed(Runnable {
            pageNo++
            getListData()
        },1000)
    }
    /**
     * Fetches ten ranking rows per page for the current book and unit. While unitBean is unset it
     * returns before any request, so the list stays as it was.
     */
    private fun getListData() {
        val requestBody = RequestBody(this)
        requestBody.pageNo = pageNo
        requestBody.pageSize = 10
        requestBody.ebookId = bookBean.ebookId
        if (!::unitBean.isInitialized) return
        requestBody.unitId = unitBean.ebookUnitId
        RequestUtil.getDefault().getmApi_1().getfollowreadingranking(requestBody).compose(RequestUtil.handleResult())
                .subscribe(object :CommonsSubscriber<EBookPackageRankingList>(){
                    override fun onSuccess(bean: EBookPackageRankingList?) {
                        if(bean !=null){
                            val list = bean.ranking
                            myRanking = bean.myRanking
                            // The own-rank group stays invisible unless myRanking carries a
                            // non-empty package id.
                            group_myrank.visibility = View.INVISIBLE
                            if(myRanking !=null&&!TextUtils.isEmpty(myRanking.ebookPackageId)){
                                group_myrank.visibility = View.VISIBLE
                                // seqNo null, 0 or above 100 shows the unranked label. For
                                // example, 57 shows the rank with its suffix, while 150 shows the
                                // label.
                                val rankNum1 = if(myRanking?.seqNo !=null){
                                    myRanking.seqNo.toInt()
                                }else{
                                    null
                                }
                                // only the top 100 are shown with a rank
                                if(rankNum1==null||rankNum1==0||rankNum1>100){
                                    Glide.with(this@ListenSpeakDetailActivity).load(myRanking?.headUrl).error(R.drawable.user_icon_default).into(iv_mine)
                                    tv_score.text = myRanking?.totalScore.toString()+"分"
                                    tv_rank_num.text = "未上榜"
                                }else{
                                    Glide.with(this@ListenSpeakDetailActivity).load(myRanking?.headUrl).error(R.drawable.user_icon_default).into(iv_mine)
                                    tv_score.text = myRanking?.totalScore.toString()+"分"
                                    tv_rank_num.text = myRanking?.seqNo+"名"
                                }

                            }
                            if (list !=null&&!list.isEmpty()){
                                // Page 1 replaces the list and later pages append. Load-more ends
                                // once the adapter holds totalCount rows or more. For example,
                                // with totalCount 25, pages 1 and 2 call loadMoreComplete, and
                                // page 3 brings the count to 25 and calls loadMoreEnd.
                                if(pageNo ==1){
                                    adapter.setNewData(list)
                                }else{
                                    adapter.addData(list)
                                }
                                if(adapter.data.size>=bean.totalCount){
                                    adapter.loadMoreEnd()
                                }else{
                                    adapter.loadMoreComplete()
                                }
                            }else{
                                // An empty or null page clears the list only on page 1; either
                                // way, no further pages are requested.
                                if(pageNo ==1){
                                    adapter.setNewData(null)
                                }
                                adapter.loadMoreEnd()
                            }
                        }
                    }
                })
    }

}
