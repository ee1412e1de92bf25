/*
 * Callback interface whose single doConsume method takes nothing and returns nothing, so it fits a
 * lambda.
 */
package cn.drarovik.ccstudentsclient.business.main;

public interface AuthValueConsumeCallBack {

    void doConsume();
}
