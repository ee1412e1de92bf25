/*
 * Holds a word book's name, picture URL, id, word count, completion ratio and description, each
 * defaulting to an empty string or zero.
 */
package cn.drarovik.ccstudentsclient.business.newadvance

data class WordBookParticulars(var wordBookName:String = "",
                               var wordBookUrl:String = "",
                               var wordBookId:String = "",
                               var wordCount:Int = 0,
                               var completionRatio:String = "",
                               var content:String = "")
