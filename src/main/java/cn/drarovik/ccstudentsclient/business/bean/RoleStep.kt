/*
 * Defines five enum constants whose declaration order fixes their ordinals, with XiaoXueStep as
 * zero.
 */
package cn.drarovik.ccstudentsclient.business.bean

enum class RoleStep {
    XiaoXueStep,
    ChuzhongStep,
    GaozhongStep,
    ZhongkaoStep,
    GaokaoStep
}
