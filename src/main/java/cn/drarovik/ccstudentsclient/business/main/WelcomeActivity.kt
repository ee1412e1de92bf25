/*
 * Shows a four-page welcome walkthrough of full-screen images in a ViewPager, with a row of
 * indicator dots. Only the last page shows a start button, which opens MainActivity and closes
 * this screen. A preference flag is set as soon as the screen is initialised. Selecting a page
 * recolours the dots so that only the current one is highlighted.
 */
package cn.drarovik.ccstudentsclient.business.main

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils

class WelcomeActivity : BaseActivity() {
    override fun getLayoutResID() = R.layout.activity_welcome

    override fun initView(savedInstanceState: Bundle?) {
        mImmersionBar.statusBarDarkFont(true).statusBarColor("#D5F0FF").init()
        // The flag is stored before any paging, so it is recorded even if the user leaves before
        // reaching the last page.
        PreferenceUtils.setPrefBoolean(this, "3.5.3.7", true)
        findViewById<ViewPager>(R.id.vp_welcome).adapter = object : PagerAdapter() {
            // Each page object is its own inflated view (see instantiateItem), so an identity
            // comparison is enough.
            override fun isViewFromObject(view: View, obj: Any) = view == obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Inflated without a parent so that the page can be attached to the container by
                // hand below.
                val view = View.inflate(container.context, R.layout.item_welcome, null)
                when (position) {
                    0 -> view.findViewById<ImageView>(R.id.iv_welcome).setImageResource(R.drawable.wel_1)
                    1 -> view.findViewById<ImageView>(R.id.iv_welcome).setImageResource(R.drawable.wel_2)
                    2 -> view.findViewById<ImageView>(R.id.iv_welcome).setImageResource(R.drawable.wel_3)
                    // Position 3 is the last page, since getCount is 4.
                    3 -> {
                        view.findViewById<ImageView>(R.id.iv_welcome).setImageResource(R.drawable.wel_4)
                        view.findViewById<TextView>(R.id.tv_begin).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.tv_begin).setOnClickListener {
                            startActivity(Intent(this@WelcomeActivity, MainActivity::class.java))
                            finish()
                        }
                    }
                }
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                // ViewPager destroys pages beyond its offscreen limit, so the last page can be
                // inflated again and get a fresh click listener.
                container.removeView(obj as View)
            }

            override fun getCount() = 4
        }
        findViewById<ViewPager>(R.id.vp_welcome).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Paints every dot white and then the selected one orange. indicatorLayout needs
                // at least four children; for example, selecting page 2 leaves children 0, 1 and 3
                // white and child 2 orange.
                for (index in 0 until findViewById<LinearLayout>(R.id.indicatorLayout).childCount) {
                    findViewById<LinearLayout>(R.id.indicatorLayout).getChildAt(index).setBackgroundResource(R.drawable.shape_oval_white)
                }
                findViewById<LinearLayout>(R.id.indicatorLayout).getChildAt(position).setBackgroundResource(R.drawable.shape_oval_orange_2)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }

}
