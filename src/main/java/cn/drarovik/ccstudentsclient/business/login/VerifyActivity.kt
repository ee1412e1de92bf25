package cn.drarovik.ccstudentsclient.business.login

const val TYPE_TAG = "tag"
/**
 * The 0 and 1 values must stay distinct, since they tell the two modes apart.
 */
const val TYPE_VERIFY = 0
const val TYPE_FORGET = 1
