/*
 * Ranking entries plus total counts, and a separate myRanking entry that has no default and must
 * be given.
 */
package cn.drarovik.ccstudentsclient.business.bean

data class EBookPackageRankingList(
    var ranking:List<EBookPackageRanking> = emptyList(),
    var totalCount:Int=0,
    var totalPageCount:Int=0,
    var myRanking:EBookPackageRanking
)
