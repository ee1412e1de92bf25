/*
 * One user's e-book package ranking entry, carrying identity, school, creation date, score and
 * audio keys.
 */
package cn.drarovik.ccstudentsclient.business.bean

data class EBookPackageRanking(
    var ebookPackageId:String,
    var seqNo:String,
    var userId:String,
    var headUrl:String,
    var userName:String,
    var schoolName:String,
    var packageCreateDate:String,
    var totalScore:Int=0,
    var audioKey:List<String>
)
