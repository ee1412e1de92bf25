package cn.drarovik.ccstudentsclient.business.bean

/**
 * The marked written homework: the teacher's comment, score, and the pictures handed in with
 * their corrected versions (a correction names the picture it replaces).
 */
data class WriteWorkResultBean(
    var studentComment: String? = null, var score: String? = null, var finishDate: String? = null,
    var examinationId: String? = null, var imgs: List<ImgsBean>? = null, var correctionImgs: List<ImgsBean>? = null
) {
    data class ImgsBean(var imgId: String? = null, var originalImgId: String? = null, var imgUrl: String? = null)
}
