package cn.drarovik.ccstudentsclient.business.newadvance

//我的排名
data class MyRanking(
    var sart: String = "",  //关卡
    var headKey: String = "",//用户头像
    var ranking: String = "",//排名
    var userName: String = ""//用户名
)
