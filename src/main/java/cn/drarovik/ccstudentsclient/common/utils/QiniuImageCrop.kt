/*
 * Builds a Qiniu imageView2 processing URL from an image URL, a mode and an optional width and
 * height. The Builder collects and validates the values, and build() passes the Builder to the
 * private constructor, which copies them once. The url getter assembles the query string again
 * each time it is read. A dimension of 0 means unset and is left out of the URL.
 */
package cn.drarovik.ccstudentsclient.common.utils

import android.util.Log

/**
 * 七牛图片裁剪
 */
class QiniuImageCrop private constructor(builder: QiniuImageCrop.Builder) {

    //图片Url
    private var imgUrl: String? = null
    //此模式后携带 w h 参数，生效
    //范围：数字
    //单位：像素（px）
    //裁剪图片的宽
    private var width: Int = 0
    //此模式后携带 w h 参数，生效
    //范围：数字
    //单位：像素（px）
    //裁剪图片的高
    private var height: Int = 0

    //指定宽高缩放及裁剪模式
    private var model: Model? = null

    init {
        this.imgUrl = builder.imgUrl
        this.model = builder.getModel()
        this.width = builder.getWidth()
        this.height = builder.getHeight()

    }

    /**
     * Appends the segments in a fixed order: mode value, then w, then h. For example, with width
     * 200 and no height, "a.jpg" becomes "a.jpg?imageView2/<mode value>/w/200".
     */
    val url: String get() {
        val url = StringBuffer(imgUrl!!)
        url.append("?")
        url.append("imageView2")

        if (model != null) {
            //以缩放及裁剪模式带出
            url.append("/")
            url.append(model!!.value)
        }
        if (width > 0) {
            url.append("/")
            url.append("w")
            url.append("/")
            url.append(width)
        }
        if (height > 0) {
            url.append("/")
            url.append("h")
            url.append("/")
            url.append(height)
        }

        Log.e("QiniuImageCrop", url.toString())

        return url.toString()

    }

    class Builder(url: String) {
        val imgUrl: String = url
        /**
         * Defaults to MODEL_0, and setModel only accepts a non-null value, so an instance made by
         * build() always gets a mode segment.
         */
        private var model: Model = Model.MODEL_0
        private var width: Int = 0
        private var height: Int = 0

        fun getModel(): Model = model

        fun getWidth(): Int = width

        fun getHeight(): Int = height


        //指定宽高缩放及裁剪模式
        fun setModel(model: Model): Builder {
            this.model = model
            return this
        }

        fun setWidth(widthPx: Int): Builder {
            // Accepts 1 through 9999 inclusive and throws otherwise. setHeight follows the same
            // rule, so once either dimension is set it can never return to 0.
            if (widthPx in 1..9999) {
                this.width = widthPx
            } else {
                throw IllegalArgumentException("widthPx >0  &&  widthPx <9999 ")
            }
            return this
        }

        fun setHeight(heightPx: Int): Builder {
            if (heightPx in 1..9999) {
                this.height = heightPx
            } else {
                throw IllegalArgumentException("heightPx >0  &&  heightPx <9999 ")
            }
            return this
        }


        fun build(): QiniuImageCrop {
            return QiniuImageCrop(this)
        }
    }
}
