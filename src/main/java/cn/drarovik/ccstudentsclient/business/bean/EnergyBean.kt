/*
 * Immutable value holder with one integer power field; equality, hashing and copy come from the
 * data class.
 */
package cn.drarovik.ccstudentsclient.business.bean

data class EnergyBean(
    val power: Int
)
