package cn.drarovik.ccstudentsclient.business.bean

/**
 * The reading work a user shares (RequestBody.ebookRecordDTO of insertusershare).
 */
data class EbookRecordDTO(var userId: String?, var recordId: String?)
