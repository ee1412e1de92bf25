/*
 * Callback interface with one method that takes no arguments and returns nothing, so it fits a
 * lambda.
 */
package cn.drarovik.ccstudentsclient.business.main;

// 接口定义
public interface AuthValueCallBack {

    void AuthValue();
}
