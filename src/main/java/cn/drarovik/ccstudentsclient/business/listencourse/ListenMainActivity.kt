/*
 * Shows a listening-course home screen with a panel for the book currently being studied and a
 * list of hot books, ending in a footer that opens the full book list. initView wires the title
 * buttons, the footer and the row adapter once. onResume reloads both the current-book panel and
 * the hot list each time the screen comes back to the front. Tapping add on a row sends a request,
 * and on success that row's item is changed in place and redrawn without refetching the list.
 */
package cn.drarovik.ccstudentsclient.business.listencourse

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.CurLearningBean
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil
import com.bumptech.glide.Glide
import com.ccenglish.cclog.CcLog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.umeng.analytics.MobclickAgent

class ListenMainActivity : BaseActivity() {

    /**
     * Assigned only in initView. initHotBook writes to it from onResume, so initView must have run
     * before the first onResume.
     */
    lateinit var adapter: BaseQuickAdapter<CurLearningBean,BaseViewHolder>

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener { IntentUtil.startActivity(this, ListenMyCourseActivity::class.java) }
        findViewById<ImageView>(R.id.img_title_back).setOnClickListener { finish() }

        // Inflated without a parent and attached through addFooterView below, so it stays after
        // the rows when setNewData replaces the data.
        val view = View.inflate(this, R.layout.footer_course_book, null)
        view.setOnClickListener { IntentUtil.startActivity(this,ListenAllBookActivity::class.java) }

        adapter = object : BaseQuickAdapter<CurLearningBean, BaseViewHolder>(R.layout.item_listen_course) {
            override fun convert(helper: BaseViewHolder?, item: CurLearningBean?) {
                Glide.with(this@ListenMainActivity)
                    .load(item?.imgId).error(R.drawable.book_moren).into(helper?.getView<ImageView>(R.id.iv_listen_book))

                helper?.setText(R.id.text_listen_name,item?.bookName)
                item?.weekNum?.let {
                    helper?.setText(R.id.band_listen_count,"总周数：$it")
                }
                item?.addCount?.let {
                    helper?.setText(R.id.text_add_count,"已添加${it}次")
                }

                // The string "1" marks a book as already added. Rows are recycled, so an empty
                // listener is set here to clear any add listener left over from a row that was
                // bound earlier.
                if (item?.isAdd == "1"){
                    helper?.setImageResource(R.id.iv_add, R.drawable.add_ready)
                    helper?.getView<ImageView>(R.id.iv_add)?.setOnClickListener {}

                }else{
                    helper?.setImageResource(R.id.iv_add, R.drawable.add_book)
                    helper?.getView<ImageView>(R.id.iv_add)?.setOnClickListener {

                        // materialId takes the row's bookId, and type is sent as "1" for this add
                        // request.
                        val body = RequestBody(this@ListenMainActivity)
                        body.materialId = item?.bookId
                        body.type = "1"

                        RequestUtil.getDefault().getmApi().updateSpokenLanguageBook(body).compose(RequestUtil.handleResult<String>()).subscribe(object : CommonsSubscriber<String>() {
                            override fun onSuccess(t: String?) {
                                showToast("添加成功")
                                // addCount is a numeric string, for example "4" becomes "5". If it
                                // is null it stays null, and a non-numeric value makes parseInt
                                // throw.
                                item?.addCount?.let { item.addCount = (Integer.parseInt(it) + 1).toString() }
                                // Marking the item as added makes the next bind show add_ready and
                                // drop the add action.
                                item?.isAdd = "1"
                                // Redraws every row from the mutated items instead of refetching
                                // from the server.
                                notifyDataSetChanged()

                                MobclickAgent.onEvent(this@ListenMainActivity,"66_1_5_1_0")
                                CcLog.postData(userId, "66_1_5_1_0", "-1", "", "")
                            }
                        })
                    }
                }
            }
        }

        adapter.addFooterView(view)
        findViewById<RecyclerView>(R.id.recycle_hot).layoutManager=LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycle_hot).adapter=adapter

    }

    override fun onResume() {
        super.onResume()
        initCurLearing()
        initHotBook()
    }

    private fun initHotBook() {
        RequestUtil.getDefault().getmApi().getHotMaterial(RequestBody(this)).compose(RequestUtil.handleResult<List<CurLearningBean>>())
                .subscribe(object : CommonsSubscriber<List<CurLearningBean>>() {
                    override fun onSuccess(t: List<CurLearningBean>?) {
                        // Replaces the whole list with the latest hot books on each resume.
                        adapter.setNewData(t)
                    }
                })
    }

    private fun initCurLearing() {
        RequestUtil.getDefault().getmApi().getLearningBook(RequestBody(this)).compose(RequestUtil.handleResult<CurLearningBean>())
                .subscribe(object : CommonsSubscriber<CurLearningBean>() {
                    @SuppressLint("SetTextI18n")
                    override fun onSuccess(t: CurLearningBean?) {
                        // On success the selected panel is shown and the unselected one hidden.
                        // onFail does the reverse, so exactly one panel is visible after either
                        // callback.
                        findViewById<View>(R.id.include_select).visibility = View.VISIBLE
                        findViewById<View>(R.id.include_unselect).visibility = View.GONE
                        Glide.with(this@ListenMainActivity).load(t?.imgId).error(R.drawable.book_moren).into(findViewById<ImageView>(R.id.img_book))
                        findViewById<TextView>(R.id.tv_book_name).text = t?.bookName
                        // Shows the current week and the total, for example learningWeek "3" and
                        // weekNum 12 give "3（共12）".
                        findViewById<TextView>(R.id.tv_add_num).text = "${t?.learningWeek}（共${t?.weekNum}）"
                        findViewById<TextView>(R.id.tv_go).setOnClickListener {
                            // When bookId is null the tap does nothing, while weekId is passed
                            // along whether or not it is set.
                            t?.bookId?.let { it1 ->
                                ListenWeekListActivity.startAction(this@ListenMainActivity,
                                        it1, t.weekId)
                            }
                        }
                    }

                    // Any failure reported here switches to the unselected panel, whose button
                    // opens the full book list, the same target as the footer.
                    override fun onFail(errorCode: String?, message: String?) {
                        findViewById<View>(R.id.include_unselect).visibility = View.VISIBLE
                        findViewById<View>(R.id.include_select).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_add_course).setOnClickListener { IntentUtil.startActivity(this@ListenMainActivity,ListenAllBookActivity::class.java) }

                    }
                })

    }

    /**
     * Layout resource for this screen, which must contain every view id looked up above.
     */
    override fun getLayoutResID(): Int {
        return R.layout.activity_listen_main
    }
}
