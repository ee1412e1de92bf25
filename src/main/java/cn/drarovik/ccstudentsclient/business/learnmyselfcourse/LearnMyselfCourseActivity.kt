/*
 * Hosts three LearnCourseFragment pages in a ViewPager, with a SlidingTabLayout bound to it for
 * the tab titles. The tabs at positions 0, 1 and 2 are created with types "1", "2" and "3". The
 * back image finishes the activity.
 */
package cn.drarovik.ccstudentsclient.business.learnmyselfcourse

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.widget.ImageView
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.common.base.BaseActivity

import com.flyco.tablayout.SlidingTabLayout

class LearnMyselfCourseActivity : BaseActivity() {

    lateinit var fragmentPagerAdapter:FragmentPagerAdapter
    lateinit var allCourseFragment:LearnCourseFragment
    lateinit var unlockCourseFragment:LearnCourseFragment
    lateinit var lockCourseFragment:LearnCourseFragment

    override fun getLayoutResID(): Int {
        return R.layout.activity_learnself_course
    }

    /**
     * The fragments are built once here and kept in fields. getItem returns these same instances,
     * and the adapter only asks for a page when the fragment manager holds none for it.
     */
    override fun initView(savedInstanceState: Bundle?) {
        allCourseFragment=LearnCourseFragment.newInstance("1")
        unlockCourseFragment=LearnCourseFragment.newInstance("2")
        lockCourseFragment=LearnCourseFragment.newInstance("3")
        fragmentPagerAdapter=object : FragmentPagerAdapter(supportFragmentManager){
            override fun getItem(position: Int): Fragment {
                // Any position past 1 maps to the third fragment. getCount limits positions to 0
                // through 2.
                when(position){
                    0->{return allCourseFragment}
                    1->{return unlockCourseFragment}
                    else->{return lockCourseFragment}
                }
            }

            override fun getCount()=3

            override fun getPageTitle(position: Int): CharSequence? {
                when(position){
                    0->{return "   全部   "}
                    1->{return "  已解锁  "}
                    else->{return "  未解锁  "}
                }

            }

        }
        findViewById<ViewPager>(R.id.vp_self_course).adapter=fragmentPagerAdapter
        findViewById<SlidingTabLayout>(R.id.tab_self_course).setViewPager(findViewById<ViewPager>(R.id.vp_self_course))
        // A limit of 3 covers every neighbour of any page, so all three fragments stay created
        // while the user switches tabs.
        findViewById<ViewPager>(R.id.vp_self_course).offscreenPageLimit=3
        findViewById<ImageView>(R.id.img_title_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_title).text="自学教材"
    }
}
