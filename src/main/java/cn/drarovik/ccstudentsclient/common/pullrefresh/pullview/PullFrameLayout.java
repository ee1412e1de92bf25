/*
 * FrameLayout that can serve as a PullLayout pull target. reachTop always returns true, so pulling
 * is never blocked. onRefresh immediately asks the refresh listener to reload, passing an empty
 * PostData and nothing else.
 */
package cn.drarovik.ccstudentsclient.common.pullrefresh.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.drarovik.ccstudentsclient.common.pullrefresh.dto.PostData;
import cn.drarovik.ccstudentsclient.common.pullrefresh.listener.IPullListener;
import cn.drarovik.ccstudentsclient.common.pullrefresh.listener.IPullRefreshListener;

public class PullFrameLayout extends FrameLayout implements IPullListener{
    public PullFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    
    @Override
    public void onRefresh(IPullRefreshListener refreshListener) {
        // With a null listener the refresh does nothing.
        if(refreshListener != null){
            refreshListener.refresh(new PostData());
        }
    }

    @Override
    public boolean reachTop() {
        return true;
    }
}
