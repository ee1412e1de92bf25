package cn.drarovik.ccstudentsclient.business.bean

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. The nullable
 * strings start as empty strings rather than null, but anything assigning these fields can still
 * store null.
 */
data class QuestionSecond (
    var questionId:String?="", // 题目id
    var querstionNo:String?="", //  题目编号
    var querstionContent:String?="", // 题目内容
    var questionKeyword:String?="", // 关键词
    var questionParse:String?="", // 解析
    var questionStemId:String?="", // 题干id
    var videoId:String?="", // 讲解视频
    var audio:String?="", // 音频
    var img:String?="", // 图片
    var kind:Int?=0,
    var examinationQuestionId:String?="",
    var answerList:List<Answer>?= listOf(), //  ABCD
    var kpName:String?="", //知识点名字
    var done:Boolean=false,
    var kpParse:String?="",//知识点解析
    var kpvideoId:String?="",//知识点拓展讲解视频
    var answer:String ?="",//答案
    var myAnswer:String?="",    //我的答案
    var doCorrect:Boolean=false,//是否答对
    var rightPercentage:String?="", //本题正确率
    var errorTimes:String?="",//累计错误次数
    var doTimes:String?="",//累计做题次数
    var seqNo:String?="",
    var count:String?=""
): Serializable{
}
