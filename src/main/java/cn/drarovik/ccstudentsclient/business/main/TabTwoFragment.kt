/*
 * Hosts two HomeworkUnfinishFragment2 pages, built with the arguments "0" and "1", in a ViewPager
 * whose titles feed a SlidingTabLayout. The class id from newInstance is read back in onCreate.
 * The host pushes data in through setData and onRefresh, and both forward to whichever pair of
 * pages the pager currently holds. setUnFinishTab moves the pager back to page 0.
 */
package cn.drarovik.ccstudentsclient.business.main

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.HomeWorkPackageBean
import cn.drarovik.ccstudentsclient.business.homework.HomeworkUnfinishFragment2

import com.flyco.tablayout.SlidingTabLayout

class TabTwoFragment : Fragment() {

    companion object {
        /**
         * Bundle key that newInstance writes and onCreate reads back into classId.
         */
        private var ARG_PARAM1 = "param1"
        fun newInstance(param1: String) = TabTwoFragment().apply {
            arguments = (Bundle().apply {
                putString(ARG_PARAM1, param1)
            })
        }
    }

    /**
     * Stays null when the fragment has no arguments bundle or no string under the key.
     */
    private var classId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            classId = it.getString(ARG_PARAM1)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tab_two, container, false)
    }

    private var unfinishHomeword: HomeworkUnfinishFragment2? = null
    private var finishedHomeword: HomeworkUnfinishFragment2? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        println("=========1")
        // A fresh pair is built on every view creation and swapped for the pages the pager shows;
        // setData and onRefresh act on that pair and do nothing before this runs.
        unfinishHomeword = HomeworkUnfinishFragment2.newInstance("0")
        finishedHomeword = HomeworkUnfinishFragment2.newInstance("1")
        val fragments = object : FragmentPagerAdapter(childFragmentManager) {
            // Only used when the pager has no fragment for a position yet; the pair assigned just
            // above is non-null at that point.
            override fun getItem(i: Int): Fragment = if (i == 0) unfinishHomeword!! else finishedHomeword!!

            override fun getCount() = 2

            // FragmentPagerAdapter may reattach a fragment it finds by tag in childFragmentManager
            // without calling getItem. Taking the returned fragment keeps the fields pointing at
            // the pages actually on screen.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val f = super.instantiateItem(container, position) as HomeworkUnfinishFragment2
                if (position == 0) unfinishHomeword = f else finishedHomeword = f
                return f
            }

            override fun getPageTitle(position: Int): String {
                // Page 0 ("0" argument) is the unfinished list and page 1 ("1" argument) the
                // finished one.
                return if (position == 0) "未完成" else "已完成"
            }
        }
        this.view!!.findViewById<ViewPager>(R.id.vp_homework).adapter = fragments
        // The adapter must be set before this call, because setViewPager builds its tabs from the
        // adapter's count and page titles.
        this.view!!.findViewById<SlidingTabLayout>(R.id.tab_homework).setViewPager(this.view!!.findViewById<ViewPager>(R.id.vp_homework))
        println("=========2")
    }

    fun setUnFinishTab() {
        // Before the tab's first view exists there is nothing to reset.
        view?.findViewById<ViewPager>(R.id.vp_homework) ?: return
        view!!.findViewById<ViewPager>(R.id.vp_homework).currentItem = 0
    }

    fun setData(finished: HomeWorkPackageBean, notFinished: HomeWorkPackageBean) {
        // The hand-off is posted to the pager's message queue, so it runs after the work already
        // queued. With no view, nothing is posted and the beans are not kept. Note the order:
        // finished data goes to page 1, unfinished data to page 0.
        view?.findViewById<ViewPager>(R.id.vp_homework)?.post {
            finishedHomeword?.setData(finished)
            unfinishHomeword?.setData(notFinished)
        }
    }

    /**
     * Runs at once, unlike setData. A page whose field is still null is skipped.
     */
    fun onRefresh() {
        unfinishHomeword?.onRefresh()
        finishedHomeword?.onRefresh()
    }
}
