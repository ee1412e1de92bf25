/*
 * Holds a picture book's name, description and units; every field defaults to empty, so missing
 * data still builds.
 */
package cn.drarovik.ccstudentsclient.business.bean

data class PictureBookUnitListBean(
    var ebookUnitList: List<PictureBookUnitBean> = emptyList(),
    var ebookName: String = "",
    var descrip: String = ""
)
