/*
 * Has the same shape as PackageInfoPerformBean, with ebook lists in place of gbook ones: pictures
 * in a list, each holding its sentence recordings.
 */
package cn.drarovik.ccstudentsclient.business.bean

/**
 * A saved follow-reading work: each picture with the user's recorded sentences.
 */
data class PackageInfoRecordBean(var ebookPackagePictureVOs: List<EbookPackagePictureVOsBean>? = null) {
    /**
     * seqNo reads 0 when absent.
     */
    data class EbookPackagePictureVOsBean(
        var imgKey: String? = null, var recordId: String? = null, var seqNo: Int = 0, var title: String? = null,
        var ebookPackageAudioVOs: List<EbookPackageAudioVOsBean>? = null
    ) {
        data class EbookPackageAudioVOsBean(var userAudioKey: String? = null, var englishText: String? = null, var translate: String? = null)
    }
}
