package cn.drarovik.ccstudentsclient.business.energyreward

/**
 * Top-level constant, so files in this package can use TAG without qualification.
 */
const val TAG="tag"
