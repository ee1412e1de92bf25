/*
 * Contract for a pull target: whether a pull may start, and starting a refresh.
 */
package cn.drarovik.ccstudentsclient.common.pullrefresh.listener;

public interface IPullListener {
    public void onRefresh(IPullRefreshListener refreshListener);
    public boolean reachTop();
}
