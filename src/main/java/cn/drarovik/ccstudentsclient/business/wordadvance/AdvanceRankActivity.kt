/*
 * Shows a two-page ranking screen, with a class page and a school page switched by a tab strip
 * bound to a ViewPager. On start it fetches the user's class list, picks a current class, and
 * requests that class's ranking, which goes to the class page. A popup list built from the fetched
 * classes lets the user change the current class, and each change sends a new ranking request. The
 * popup, the list and the current class are set only in the class-list success callback, so the
 * label's click handler that opens the popup is also attached there.
 */
package cn.drarovik.ccstudentsclient.business.wordadvance

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.WindowManager
import android.widget.PopupWindow

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.newadvance.AdvanceRankBean
import cn.drarovik.ccstudentsclient.business.newadvance.RankClassListBean
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.NewCommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.flyco.tablayout.listener.OnTabSelectListener

import kotlinx.android.synthetic.main.activity_advance_rank.*

class AdvanceRankActivity : BaseActivity(){

    lateinit var classFragment : AdvanceClassRankFragment
    lateinit var schoolFragment : AdvanceSchoolRankFragment

    override fun getLayoutResID(): Int {
        return R.layout.activity_advance_rank
    }


    // classPopWindow, classList and curClass are assigned only after the class-list request
    // succeeds. Reading them before that throws UninitializedPropertyAccessException.
    lateinit var classPopWindow : PopupWindow
    lateinit var classList :List<RankClassListBean>
    lateinit var curClass : RankClassListBean
    lateinit var drawableDown : Drawable
    lateinit var drawableUp : Drawable

    override fun initView(savedInstanceState: Bundle?) {
        mImmersionBar.statusBarDarkFont(false).statusBarColor("#455EEF").init()
        iv_back.setOnClickListener { finish() }

        drawableUp = resources.getDrawable(R.drawable.arrow_shrink)
        // setCompoundDrawables draws a drawable using its bounds, so each arrow gets its intrinsic
        // minimum size here before it is swapped onto the label.
        drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight())
        drawableDown = resources.getDrawable(R.drawable.arrow_drop_down)
        drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight())


        classFragment = AdvanceClassRankFragment.newInstance()
        schoolFragment = AdvanceSchoolRankFragment.newInstance()

        val viewPagerAdapter = object : FragmentPagerAdapter(supportFragmentManager){
            override fun getItem(position: Int): Fragment {
                // Page 0 is the class rank and position 1 is the school rank, since getCount
                // returns 2. The same two fragment instances are returned every time.
                return if (position == 0) classFragment else schoolFragment
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return if (position == 0) "  班级排行  " else "  学校排行  "
            }

            override fun getCount(): Int {
                return 2
            }

        }

        vp_rank.adapter = viewPagerAdapter
        tab_rank.setViewPager(vp_rank)
        tab_rank.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {
            }

            override fun onTabSelect(position: Int) {
            }
        })

        // The first request in the chain. Its success path chooses curClass, builds the popup and
        // only then starts the ranking request.
        RequestUtil.getDefault().getmApi_3().inviteuserclasslist(userId)
                .compose(RequestUtil.newHandleResult())
                .subscribe(object : NewCommonsSubscriber<List<RankClassListBean>>(){
                    override fun onSuccess(t: List<RankClassListBean>) {
                        classList = t
                        // Falls back to the first entry when no entry has nowStuding equal to "1".
                        // An empty list leaves curClass uninitialized and the rest of this
                        // callback is skipped.
                        curClass = classList.firstOrNull { t -> t.nowStuding == "1" } ?: classList.firstOrNull() ?: return
                        tv_cur_class.text = curClass.className

                        // Shows the class list under the label and switches the arrow to the up
                        // state. The dismiss listener set in initClassList switches it back down.
                        tv_cur_class.setOnClickListener {
                            classPopWindow.showAsDropDown(tv_cur_class)
                            tv_cur_class.setCompoundDrawables(null, null, drawableUp, null)
                        }

                        // Both calls read classList and curClass, which are assigned just above.
                        initClassList()
                        getRank()
                    }

                })
    }

    fun getRank(){
        val api = RequestUtil.getDefault().getmApi_3()
        // Ranks curClass for this user. A null result is ignored, and the school page never
        // receives data from this request.
        api.gameuserclassranking(curClass.classId, userId)
                .compose(RequestUtil.newHandleResult())
                .subscribe(object : NewCommonsSubscriber<AdvanceRankBean>(){
                    override fun onSuccess(t: AdvanceRankBean?) {
                        if (t != null) {
                            classFragment.setInfo(t)
                        }
                    }
                })
    }

    fun initClassList(){
        val recyclerView = RecyclerView(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = object : BaseQuickAdapter<RankClassListBean, BaseViewHolder>(R.layout.item_advance_class){
            override fun convert(helper: BaseViewHolder?, item: RankClassListBean?) {
                helper?.setText(R.id.tv_class_name, item?.className)
                helper?.itemView?.setOnClickListener {
                    // Tapping a row makes it the current class, reloads the ranking and relabels
                    // the header. Dismissing the popup then restores the down arrow through the
                    // dismiss listener.
                    curClass = item!!
                    getRank()
                    tv_cur_class.text = item.className

                    classPopWindow.dismiss()
                }
            }

        }
        adapter.setNewData(classList)
        recyclerView.adapter = adapter
        classPopWindow = PopupWindow(recyclerView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // An outside touch closes the popup. The background drawable is set alongside it so that
        // this dismissal takes effect.
        classPopWindow.isOutsideTouchable = true
        classPopWindow.setBackgroundDrawable(BitmapDrawable())

        classPopWindow.setOnDismissListener(object : PopupWindow.OnDismissListener{
            override fun onDismiss() {
                tv_cur_class.setCompoundDrawables(null, null, drawableDown, null)
            }
        })
    }
}
