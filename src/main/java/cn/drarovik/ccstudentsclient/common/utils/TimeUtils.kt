/*
 * Formats a second count as zero-padded minutes and seconds text, with a main entry that prints
 * sample conversions.
 */
package cn.drarovik.ccstudentsclient.common.utils

class TimeUtils {
    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            println(secondToString(8))
            println(secondToString(20))
            println(secondToString(120))
            println(secondToString(1205))
            println(secondToString(12084))
        }

        fun secondToString(second: Long): String {
            if (second < 0) return ""
            val h = second / 3600
            // Total minutes, not reduced by hours: 1205 gives m=20 and s=5, so "20:05"; 12084
            // gives "201:24".
            val m = second / 60
            val s = second % 60
            val H = if (h < 10) "0$h" else h.toString()
            val M = if (m < 10) "0$m" else m.toString()
            val S = if (s < 10) "0$s" else s.toString()
            return "$M:$S"
        }
    }
}
