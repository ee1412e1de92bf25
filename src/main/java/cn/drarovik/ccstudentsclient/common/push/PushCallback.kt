package cn.drarovik.ccstudentsclient.common.push

/**
 * Receives the final outcome of registerPush; on failure token holds the SDK's failure data, not a
 * token.
 */
interface PushCallback {
    /**
     *注册回调
     * isSuccess 是否成功
     *             token 令牌
     *             userId 用户id
     */
    fun userBindPushCallback(isSuccess: Boolean, token: String, userId: String)
}
