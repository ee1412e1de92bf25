package cn.drarovik.ccstudentsclient.business.bean

/**
 * Asks for more stages of the user's word book path, by their sequence numbers.
 */
class PointRequest(val seqNos: Array<String>?, val userId: String?, val wordBookId: String?)
