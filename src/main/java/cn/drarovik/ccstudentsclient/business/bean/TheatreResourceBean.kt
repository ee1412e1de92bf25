package cn.drarovik.ccstudentsclient.business.bean

/**
 * One page of a picture book unit (seqNo 0: a page not loaded yet) with the unit's page count:
 * its picture and its sentence areas (x, y, width, height as fractions of the picture, audio
 * length in seconds). customEnglishText is the scored sentence the screen draws; it is not sent.
 */
data class TheatreResourceBean(
    var totalcount: Int = 0,
    var seqNo: Int = 0,
    var ebookUnitImg: EbookUnitImgBean? = null,
    var ebookImgResourceList: List<EbookImgResourceListBean>? = null
) {
    data class EbookUnitImgBean(var imgId: String? = null, var link: String? = null)
    data class EbookImgResourceListBean(
        var resourceId: String? = null, var englishText: String? = null, var translate: String? = null,
        var audio: String? = null, var audioDuration: Double = 0.0,
        var x: Double = 0.0, var y: Double = 0.0, var width: Double = 0.0, var height: Double = 0.0
    ) {
        @Transient var customEnglishText: CharSequence? = null
    }
}
