/*
 * Callbacks that receive request parameters for a fresh load and for loading the next page.
 */
package cn.drarovik.ccstudentsclient.common.pullrefresh.listener;

import cn.drarovik.ccstudentsclient.common.pullrefresh.dto.PostData;

public interface IPullRefreshListener {
    public void refresh(PostData params);
    public void loadMoreData(PostData params);
}
