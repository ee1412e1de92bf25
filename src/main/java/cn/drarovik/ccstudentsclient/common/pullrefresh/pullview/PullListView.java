/*
 * ListView that serves as a pull target and loads its data page by page. A pull calls onRefresh,
 * which clears the held list and asks the refresh listener for page id 1. When the last item sits
 * flush with the bottom and hasMore is set, scrolling shows a footer and, 400 ms later, asks for
 * the next page. The host passes results to addItems, which replaces or appends items, recomputes
 * hasMore from the total and posts notifyDataSetChanged. status records which kind of request came
 * last, so addItems knows whether to replace or append.
 */
package cn.drarovik.ccstudentsclient.common.pullrefresh.pullview;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.common.pullrefresh.dto.PageStatusBean;
import cn.drarovik.ccstudentsclient.common.pullrefresh.dto.PostData;
import cn.drarovik.ccstudentsclient.common.pullrefresh.listener.IPullListener;
import cn.drarovik.ccstudentsclient.common.pullrefresh.listener.IPullRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class PullListView<T> extends ListView implements IPullListener {
    private Handler mHandler = new Handler();
    /**
     * First makes the next addItems replace the list; LoadMore makes it append.
     */
    private Status status = Status.First;
    private int firstPos;
    enum Status{
        First,
        LoadMore,
    }
    private View footView;
    /**
     * Page length used in addItems to detect the final page.
     */
    private int pageSize = 20;
    private boolean hasMore = true;
    private PageStatusBean pageStatusBean = new PageStatusBean();
    private IPullRefreshListener refreshListener;
    /**
     * Set only when the adapter is a BaseAdapter; addItems needs it to refresh the rows.
     */
    private BaseAdapter baseAdapter = null;
    private List<T> testDtos = new ArrayList<T>();

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }


    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.setOnScrollListener(new OnScrollListenerImple());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if(adapter instanceof BaseAdapter){
            baseAdapter = (BaseAdapter) adapter;
        }
    }

    /**
     * Stores the listener used for load-more requests; onRefresh replaces it when given a non-null
     * one.
     */
    public void setrl(IPullRefreshListener rl) {
        refreshListener = rl;
    }

    @Override
    public void onRefresh(IPullRefreshListener refreshListener) {
        // The list is cleared first, so getPostData sends page id 1.
        status = Status.First;
        testDtos.clear();
        if(refreshListener != null){
            this.refreshListener = refreshListener;
            refreshListener.refresh(getPostData());
        }
    }
    public void setList(List<T> dtos) {
        // Keeps the caller's list itself, so the clear and addAll calls here change that list.
        testDtos = dtos;
    }

    public void addItems(List<T> dtos, int totalItem) {
        if(baseAdapter == null){
            Toast.makeText(getContext(), "适配器为空", Toast.LENGTH_SHORT).show();
        }else if(testDtos == null){
            return;
        }else{
            // For a load-more holding 40 of 45 items, 45 - 40 = 5 is within pageSize, so hasMore
            // drops and the footer is removed before the 5 new items are appended.
            if(Status.LoadMore == status){
                int loadCount = testDtos.size();
                // If the list already holds totalItem items, nothing is appended.
                if(loadCount < totalItem){
                    hasMore = true;
                }else{
                    hasMore = false;
                    return;
                }
                if((totalItem - loadCount) <= pageSize){
                    hasMore = false;
                    Runnable r3 = new Runnable() {

                        @Override
                        public void run() {
                            removeFooterView(footView);
                        }
                    };
                    mHandler.post(r3);
                }
            }
            synchronized (testDtos) {
                // A refresh replaces the contents; afterwards hasMore says whether the list is
                // still short of totalItem, so 20 of 45 keeps it true.
                if(Status.First == status){
                    testDtos.clear();
                }
                testDtos.addAll(dtos);
                if(testDtos.size() < totalItem){
                    hasMore = true;
                }else{
                    hasMore = false;
                }
                // The adapter is notified through the handler, not directly.
                Runnable r2 = new Runnable() {

                    @Override
                    public void run() {
                        baseAdapter.notifyDataSetChanged();
                    }
                };
                mHandler.post(r2);
            }
        }
    }

    private class OnScrollListenerImple implements OnScrollListener{

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
            // firstPos feeds reachTop() and getFirstItem().
            firstPos = firstVisibleItem;
            // Fires when the last item is visible and its bottom edge equals the list's bottom.
            if(firstVisibleItem + visibleItemCount == totalItemCount){
                View lastItemView = view.getChildAt(view.getChildCount()-1);
                if(lastItemView == null){
                    return;
                }
                if(view.getBottom() == lastItemView.getBottom()){
                    if(footView == null){
                        footView = LayoutInflater.from(getContext()).inflate(R.layout.pull_foot, null);
                    }
                    if(hasMore){
                        // The footer is added only when none is attached. The request is sent
                        // after a 400 ms timer, with status set to LoadMore so addItems appends.
                        if(footView.getParent() == null && getFooterViewsCount() == 0){
                            addFooterView(footView);
                        }
                        new CountDownTimer(400, 200) {
                            
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }
                            
                            @Override
                            public void onFinish() {
                                status = Status.LoadMore;
                                if(refreshListener != null){
                                    refreshListener.loadMoreData(getPostData());
                                }
                            }
                        }.start();
                    }else{
                        // With no more data, the footer is removed on the handler.
                        Runnable r = new Runnable() {

                            @Override
                            public void run() {
                                removeFooterView(footView);
                            }
                        };
                        mHandler.post(r);
                    }
                }
            }
        }
        
    }

    @Override
    public boolean reachTop() {
        // True only when the list sits at or below its own origin, is not scrolled, and shows item
        // 0 first and fully.
        return getY() >= 0 && getScrollY() <= 0 && firstPos == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }
    public int getFirstItem(){
        return firstPos;
    }

    private PostData getPostData(){
        PostData postData = new PostData();
        // An empty list sends page id 1; otherwise the id is the current item count, 20 after a
        // first page of 20.
        if(testDtos.isEmpty()){
            pageStatusBean.setpId(1);
        }else{
            pageStatusBean.setpId(testDtos.size());
        }
        postData.put("page", pageStatusBean);
        return postData;
    }
}
