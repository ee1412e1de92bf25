@file:JvmName("RecordResultUtilsKt")

package cn.drarovik.ccstudentsclient.common.utils

/****识别语言****/

//中文
const val CHINESE = "zh_cn"

//英文
const val ENGLISH = "en_us"

/****评测题型****/

//单音题型
const val SINGLE_WORD = "read_syllable"

//词语题型
const val WORDS = "read_word"

//句子题型
const val SENTENCE = "read_sentence"

//篇章题型
const val CHAPTER = "read_chapter"

/****结果级别****/

//完整结果
const val LEVEL_COMPLETE = "complete"

//简洁结果
const val LEVEL_PLAIN = "plain"

/****音频保存类型****/

//wav 格式
const val WAV = "wav"

//pcm 格式
const val PCM = "pcm"
