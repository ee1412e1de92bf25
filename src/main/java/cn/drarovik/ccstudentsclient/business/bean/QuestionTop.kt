package cn.drarovik.ccstudentsclient.business.bean

import java.io.Serializable

/**
 * 题目信息，包含选择题、阅读题
 */
data class QuestionTop (
        var questionId:String?="",//试题id 单选
        var querstionNo:String?="",//试题改句id 重组
        var querstionContent:String?="",//改句的中文原句 重组
        var questionContent:String?="",//试题内容
        var questionParse:String?="",//试题解析
        var questionStemId:String?="",//小题的题干id  题干
        var videoId:String?="",//视频id
        var audio:String?="",//音频
        var img:String?="",//图片
        var kind:Int?=0,//0选择  1重组 2解答
        var examinationQuestionId:String?="",//小题id
        var type:String?="",//题型
        var answerList:List<Answer>?=emptyList(),//答案选项
        var questionKeyword:String?="",//试题关键词 逻辑题用
        var kpName:String?="",
        var bookId:String?="",
        var dateTime:String?="",
        var stemId:String?="",//试题ID
        var stemTitle:String?="",
        var stemContent:String?="",//阅读文章
        var questionList:List<QuestionSecond>?=emptyList(),//小题列表
        var readingKind:String?="",
        var done:Boolean=false,
        var kpParse:String?="",//知识点解析
        var kpvideoId:String?="",//知识点视频id
        var answer:String?="",//解答题答案
        var myAnswer:String?="",//我的答案
        var rightPercentage:String?="",//正确率
        var errorTimes:String?="",//错误次数
        var doTimes:String?="",//做题次数
        var seqNo:String?="",//题目编号
        var count:String?="",//重组题小题个数
        var sentencePattern:String?="",//重组句式公式
        var writeRule:String?=""//重组规则
):Serializable
