package cn.drarovik.ccstudentsclient.common.utils

/** Qiniu imageView2 scale/crop modes; value is the mode number written into the url. */
enum class Model(val value: Int) { MODEL_0(0), MODEL_1(1), MODEL_2(2), MODEL_3(3), MODEL_4(4), MODEL_5(5) }
