/*
 * Shows one or more image URLs as swipeable, zoomable pages. The two companion starters pack the
 * extras "picStr", "isMany" and "index". initView reads "isMany" to decide whether "picStr" holds
 * a single string or a string list, and fills listPic from it. It then attaches a pager adapter
 * that inflates one page per URL and loads it with Glide, opening at the requested index.
 */
package cn.drarovik.ccstudentsclient.common.widget

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import kotlinx.android.synthetic.main.activity_common_phonto_view.*

/**
 * 图片查看
 */
class CommonPhontoViewActivity : BaseActivity() {

    // Assigned in initView before the adapter is attached; every page reads its URL from here by
    // position.
    lateinit var listPic: ArrayList<String>

    var index = 0

    var isMany = false

    companion object {
        /**
         * 图片查看
         */
        fun startAction(context: Context?, picStr: String?) {
            val intent = Intent(context, CommonPhontoViewActivity::class.java).apply {
                putExtra("picStr", picStr)
                // The false flag tells initView to read "picStr" as one string and wrap it in a
                // one-item list.
                putExtra("isMany", false)
            }

            context?.startActivity(intent)
        }

        /**
         * 图片查看
         */
        fun startActionWithManyPic(context: Context?, picStr: ArrayList<String>?, index: Int) {
            val intent = Intent(context, CommonPhontoViewActivity::class.java).apply {
                putExtra("picStr", picStr)
                // The flag tells initView to read "picStr" back as a string list rather than a
                // single string.
                putExtra("isMany", true)
                putExtra("index", index)
            }

            context?.startActivity(intent)
        }
    }

    override fun getLayoutResID(): Int = R.layout.activity_common_phonto_view

    override fun initView(savedInstanceState: Bundle?) {

        val isMany = intent.getBooleanExtra("isMany", false)

        if (!isMany) {
            val picStr = intent.getStringExtra("picStr")
            paramErrorr(picStr)
            listPic = arrayListOf<String>().apply {
                add(picStr)
            }
        } else {
            listPic = intent.getStringArrayListExtra("picStr")
        }

        // The single-image starter sends no index, so the default 0 opens the only page.
        index = intent.getIntExtra("index", 0)

        val adapter = object : PagerAdapter() {
            override fun isViewFromObject(view: View, obj: Any): Boolean {
                // Each page's key is its own root view, because instantiateItem returns the view
                // it adds.
                return view == obj
            }

            override fun getCount(): Int {
                return listPic.size
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = View.inflate(container.context, R.layout.item_phonto_view, null)

                val photoView = view.findViewById<PhotoView>(R.id.photo_view)

                Glide.with(container.context).load(listPic[position])
                    .into(photoView)
                // The page must be added to the container before it is returned; destroyItem later
                // removes the same view object.
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        vp_pic.adapter = adapter
        // Set after the adapter so that the pager can move to the starting page, for example 2 for
        // the third picture.
        vp_pic.currentItem = index
    }
}
