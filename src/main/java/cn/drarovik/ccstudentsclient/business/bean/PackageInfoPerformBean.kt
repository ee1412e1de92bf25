package cn.drarovik.ccstudentsclient.business.bean

/**
 * A saved picture book performance: each picture with the user's recorded sentences.
 */
data class PackageInfoPerformBean(var gbookPackagePictureVOs: List<GbookPackagePictureVOsBean>? = null) {
    data class GbookPackagePictureVOsBean(
        var imgKey: String? = null, var recordId: String? = null, var seqNo: Int = 0, var title: String? = null,
        var gbookPackageAudioVOs: List<GbookPackageAudioVOsBean>? = null
    ) {
        data class GbookPackageAudioVOsBean(var userAudioKey: String? = null, var englishText: String? = null, var translate: String? = null)
    }
}
