/*
 * Builds a dialog through a nested Builder whose setters record per-view-id text, image URLs,
 * visibility, click handlers and dismiss buttons in sparse arrays, along with style, cancelability
 * and width. create() makes the dialog, applies the window style and a transparent background,
 * then applies the recorded settings through findViewById, but only when a layout id was given. A
 * View passed in directly is attached as is, with none of those settings. show() sizes the window
 * to the stored fraction of the display width, which requires the context to be an Activity. Every
 * setter returns the builder, so calls chain.
 */
package cn.drarovik.ccstudentsclient.common.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.drarovik.ccstudentsclient.R
import com.bumptech.glide.Glide

/**
 * Dialog 此类中实现了一个类似建造模式的内部类 Builder,其作用是使该弹框的调用更为便利
 * 通过此类 [Builder] 在你需要的地方初始化the view
 */
class NewCommonDialog(context: Context, theme: Int) : Dialog(context, theme) {

     /**
      * Fraction of display width applied in show(); the default 0.8 on a 1080 px wide display
      * gives 864 px.
      */
     private var mWidth = 0.8f

     /**
      * Kept so that show() can cast it to Activity and reach the display.
      */
     private var mct: Context? = context

    constructor(context: Context) : this(context, R.style.Url_Dialog)

    companion object {
        /**
         * @param c Context
         * 构建 builder
         * 通过此来在你所需要的地方初始化 view
         */
        class Builder(c: Context){
            private var mContext: Context = c
            /**
             * -1 means no layout id; the two setContentView overloads clear each other, so
             * create() uses whichever was called last.
             */
            private var mContentViewId = -1
            private var mContentView: View? = null
            private var mContent: String? = null
            private var textArray: SparseArray<CharSequence> = SparseArray()
            private var imgArray: SparseArray<String> = SparseArray()
            private var visibilityArray: SparseIntArray = SparseIntArray()
            private var clickArray: SparseArray<View.OnClickListener> = SparseArray()
            private var clickDialogArray: SparseArray<IDialogClickListener> = SparseArray()
            /**
             * A list, not a map, so the same id can appear twice; each entry gets the shared
             * dismiss listener.
             */
            private var dismissClickArray: java.util.ArrayList<Int> = ArrayList()
            private var mWidth = 0.8f
            private var mTitle: String? = null
            private var mCancelable: Boolean = false
            private var mStyle = -1
            private var mShowAnim = -1
            private var mHideAnim = -1


        /**
         * 设置内容视图
         * @param contentView view
         */
        fun setContentView(contentView: View): Builder {
            // Clearing the id sends create() to its else branch, which attaches this view without
            // applying recorded text, images, visibility or clicks.
            this.mContentViewId = -1
            this.mContentView = contentView
            return this
        }

        /**
         * 通过布局 id 设置内容视图
         * @param id Int
         */
        fun setContentView(id: Int): Builder {
            this.mContentViewId = id
            this.mContentView = null
            return this
        }

        /**
         * 设置风格，使用自己的style文件
         */
        fun setStyle(style: Int): Builder {
            // Passed to the window as its animation style in create().
            mStyle = style
            return this
        }

            /**
             * @param cancel Boolean
             * 弹框是否可取消（包括点击外部）
             */

            fun setCancelable(cancel: Boolean): Builder{
                // Controls both the back key and touches outside the dialog.
                mCancelable = cancel
                return this
            }

        /**
         * @param viewId Int view's id
         * @param text 文本内容
         * 此法设置之后不可再次设置
         */
        fun setText(viewId: Int, text: CharSequence): Builder {
            // The first value for an id wins; later calls with the same id are ignored.
            if (textArray[viewId]==null) {
                textArray.put(viewId, text)
            }
            return this
        }

        fun setVisibility(viewId: Int, visibility : Int):Builder{
               // Unlike text, image and click setters, a repeated id here overwrites the earlier
               // value.
               visibilityArray.put(viewId, visibility)
               return this
        }

        fun setTitle(title: String): Builder{
               mTitle = title
                return this
        }

        /**
         * @param iv Int view's id
         * @param url 图片地址
         * 此法设置之后不可再次设置
         */
        fun setImage(iv: Int, url: String): Builder {
            if (imgArray[iv]==null) {
                imgArray.put(iv, url)
            }
            return this
        }

        /**
         * @param viewId Int view's id
         * @param onClick View.OnClickListener
         * 此法设置之后不可再次设置
         */
        fun setOnClick(viewId: Int, onClick: View.OnClickListener): Builder {
            // create() assigns plain clicks, then dialog clicks, then dismiss clicks; an id set in
            // more than one of these ends up with the last assigned listener.
            if (clickArray[viewId]==null) {
                clickArray.put(viewId, onClick)
            }
            return this
        }

            /**
             * @param viewId Int view's id
             * @param onClick IDialogClickListener
             * 此法设置之后不可再次设置
             */
            fun setOnClick(viewId: Int, onClick: IDialogClickListener): Builder {
                if (clickDialogArray[viewId]==null) {
                    clickDialogArray.put(viewId, onClick)
                }
                return this
            }

            /**
             * 关闭dialog
             * @param viewId Int view's id
             */
            fun setOnDismissClick(viewId: Int): Builder {
                dismissClickArray.add(viewId)
                return this
            }

        fun setContent(content: String):Builder {
            mContent = content
            return this
        }

        /**
         * @param width Float 视图所占屏幕宽度的比例
         */
        fun setWidth(width: Float): Builder {
            // Copied into the dialog in create(); show() multiplies the display width by it.
            mWidth = width
            return this
        }

        /**
         * @param showAnimId Int 视图出场的动画
         */
        fun setShowAnim(showAnimId: Int): Builder {
            mShowAnim = showAnimId
            return this
        }


        /**
         * @param hideAnimId 视图退场的动画
         */
        fun setHideAnim(hideAnimId: Int): Builder {
            mHideAnim = hideAnimId
            return this
        }

            /**
             * 创建式图
             * @return NewCommonDialog
             */
            fun create(): NewCommonDialog{
                // The one-argument constructor applies the R.style.Url_Dialog theme.
                val mDialog = NewCommonDialog(mContext)
                //设置跳出和关闭动画
                if (mStyle != -1) {
                    mDialog.window.setWindowAnimations(mStyle)
                }

                // Colour 0 is fully transparent, so only the layout's own background shows.
                mDialog.window.setBackgroundDrawable(ColorDrawable(0))
                //设置点击外面和back盖安生效
                mDialog.setCancelable(mCancelable)
                mDialog.setCanceledOnTouchOutside(mCancelable)
                mDialog.setWidth(mWidth)

                if (mContentViewId != -1) {
                    val contentView = LayoutInflater.from(mContext).inflate(mContentViewId, null)
                    mDialog.setContentView(contentView)
                    //对视图赋值
                    if (textArray.size() > 0) {
                        for (i in 0 until textArray.size()) {
                            // Every recorded id must exist in the inflated layout; otherwise
                            // findViewById returns null and this access fails.
                            val textView = contentView.findViewById<TextView>(textArray.keyAt(i))
                            textView.text = textArray.valueAt(i)
                        }
                    }
                    if (clickArray.size() > 0) {
                        for (i in 0 until clickArray.size()) {
                            contentView.findViewById<View>(clickArray.keyAt(i)).setOnClickListener(clickArray.valueAt(i))
                        }
                    }
                    if (clickDialogArray.size() > 0) {
                        for (i in 0 until clickDialogArray.size()) {
                            // The handler receives the dialog itself, so it can dismiss it or
                            // change its views.
                            contentView.findViewById<View>(clickDialogArray.keyAt(i)).setOnClickListener { clickDialogArray.valueAt(i).onDialogClick(mDialog) }
                        }
                    }
                    if (imgArray.size() > 0) {
                        for (i in 0 until imgArray.size()) {
                            Glide.with(mContext).load(imgArray.valueAt(i)).into(contentView.findViewById<ImageView>(imgArray.keyAt(i)))
                        }
                    }
                    if (visibilityArray.size() > 0) {
                        for (i in 0 until visibilityArray.size()) {
                            val clickView = contentView.findViewById<View>(visibilityArray.keyAt(i))
                            clickView.visibility = visibilityArray.valueAt(i)
                        }
                    }
                    if (dismissClickArray.isNotEmpty()) {
                        // One listener instance is shared by all the dismiss ids.
                        val dismissClickListener = DismissListener(mDialog)
                        for (id in dismissClickArray) {
                            contentView.findViewById<View>(id).setOnClickListener(dismissClickListener)
                        }
                    }
                } else {
                    // No recorded text, images, visibility or clicks are applied on this path.
                    mContentView?.let { mDialog.setContentView(it) }
                }
                return mDialog
            }

        }

    }

    /**
     * Called only from Builder.create(); takes effect the next time show() runs.
     */
    private fun setWidth(width: Float) {
        mWidth = width
    }

    /**
     * The view with this id must be a TextView in the current content view, or the cast fails.
     */
    fun setText(id: Int, text: String) {
        (findViewById<View>(id) as TextView).text = text
    }

    fun setClickable(id: Int, isEnable: Boolean) {
        // Setting both flags together makes the view neither look active nor react to taps.
        findViewById<View>(id).isEnabled = isEnable
        findViewById<View>(id).isClickable = isEnable
    }

    class DismissListener(val dialog: NewCommonDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }

    override fun show() {
        // The width is set after super.show(), so it is reapplied on every show.
        super.show()
        // A context that is not an Activity makes this cast throw ClassCastException.
        val dm = ((mct as Activity).window
                .windowManager.defaultDisplay)
        val win = window
        val params = win.attributes
        val point = Point()
        dm.getSize(point)
        // For example, a display 720 px wide and a width of 0.9 give 648 px.
        params.width = (point.x * mWidth).toInt()
        win.attributes = params
    }

    /**
     * Receives the dialog that owns the clicked view.
     */
    interface IDialogClickListener{
        fun onDialogClick(dialog: NewCommonDialog)
    }
}
