/*
 * Holds one reward record for a user, with fields fixed at construction, and renders it as
 * JSON-shaped text.
 */
package cn.drarovik.ccstudentsclient.business.bean

class CodeBean(
    val id: String,
    val enableFlag: Boolean,
    val rewardNum: Int,
    val rewardName: String,
    val userId: String,
    val rewardId: String,
    val userRewardId: String
) {

    /**
     * Builds the text by concatenation: string fields are wrapped in quotes, while enableFlag and
     * rewardNum go in bare, so id "a" and rewardNum 3 give {"id":"a",...,"rewardNum":3,...}.
     */
    override fun toString(): String {
        return "{" +
                "\"id\":" + "\"" + id + "\"" +
                ",\"enableFlag\":" + enableFlag + "" +
                ",\"rewardNum\":" + rewardNum + "" +
                ",\"rewardName\":" + "\"" + rewardName + "\"" +
                ",\"userId\":" + "\"" + userId + "\"" +
                ",\"rewardId\":" + "\"" + rewardId + "\"" +
                ",\"userRewardId\":" + "\"" + userRewardId + "\"" +
                "}";
    }

}
