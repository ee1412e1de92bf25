/*
 * Program entry point that only prints a fixed greeting to standard output.
 */
package cn.drarovik.ccstudentsclient.business.course

fun main(args: Array<String>) {
    println("hello world")
}
