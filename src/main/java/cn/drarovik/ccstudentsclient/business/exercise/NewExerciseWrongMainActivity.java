/*
 * Runs the error-question home screen: a swipe-to-refresh RecyclerView backed by HeaderRVAdapter,
 * plus a search icon that opens SearchWrongActivity. Loading is a two-step chain. errorQuertion
 * fetches the book list, and its success starts errorMian, which fetches the header totals and
 * then applies both results to the adapter. bookList is the same object the adapter reads, so it
 * is refilled in place rather than reassigned. A pull gesture reruns the chain after a one-second
 * delay, and the spinner is turned off when the chain finishes or fails.
 */
package cn.drarovik.ccstudentsclient.business.exercise;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.ErrorBookBean;
import cn.drarovik.ccstudentsclient.business.bean.ErrorMainBean;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 新的错题主界面
 */
public class NewExerciseWrongMainActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "ExerciseWrongMainActivity";
    @BindView(R.id.imageView_back)
    ImageView imageBack;
    @BindView(R.id.textView_top_title)
    TextView textTopTitle;
    @BindView(R.id.swiperefreshlayout_exerciese_wrong_list)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycle_exerciese_wrong_list)
    RecyclerView recycleExercieseList;
    @BindView(R.id.iv_0)
    ImageView iv_0;

    private HeaderRVAdapter headerRVAdapter = null;
    /**
     * Shared with headerRVAdapter by reference. Assigning a new list here would leave the adapter
     * showing the old one.
     */
    private List<ErrorBookBean.BookListBean> bookList=new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        textTopTitle.setText("错题库");
        // The adapter is created before the first request so that the success callbacks have a
        // target to notify.
        headerRVAdapter = new HeaderRVAdapter(this,bookList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycleExercieseList.setLayoutManager(layoutManager);
        recycleExercieseList.setAdapter(headerRVAdapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The spinner is shown for the first load. It is turned off in errorMian's onSuccess or when either request fails.
        swipeRefreshLayout.setRefreshing(true);
        errorQuertion();
        iv_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewExerciseWrongMainActivity.this,SearchWrongActivity.class));
            }
        });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_new_exercise_wrong;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Reached through the binding's click listener on imageView_back and closes the screen.
     */
    @OnClick(R.id.imageView_back)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.imageView_back) {
            finish();
        }
    }

    /**
     * This is the second of two chained requests, run after errorQuertion succeeds, so the header
     * data and the book list arrive together. The book list is replaced whenever the response has
     * one, so an empty list clears the earlier rows; a null list leaves them in place.
     */
    private void errorMian(ErrorBookBean errorBookBean){
        RequestBody requestBody=new RequestBody(this);
        // doOnError sits upstream of the subscriber, so any error from this request hides the
        // spinner before CommonsSubscriber handles the failure.
        RequestUtil.getDefault().getmApi_1().errorQuertionIndex(requestBody)
                .compose(RequestUtil.handleResult())
                .doOnError(throwable -> swipeRefreshLayout.setRefreshing(false))
                .subscribe(new CommonsSubscriber<ErrorMainBean>() {
                    @Override
                    protected void onSuccess(ErrorMainBean errorMainBean) {
                        swipeRefreshLayout.setRefreshing(false);
                        // The header is refreshed even when errorBookBean is null. In that case
                        // the rows keep their earlier contents.
                        headerRVAdapter.setErrorMainData(errorMainBean);
                        if(errorBookBean!=null){
                            List<ErrorBookBean.BookListBean> bookListBeanList=errorBookBean.getBookList();
                            if(bookListBeanList!=null){
                                bookList.clear();
                                bookList.addAll(bookListBeanList);
                                headerRVAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }
    /**
     * First step of the load chain. Nothing reaches the adapter here; the book list is passed on
     * to errorMian.
     */
    private void errorQuertion(){
        RequestBody requestBody=new RequestBody(this);
        RequestUtil.getDefault().getmApi_1().errorQuertion(requestBody)
                .compose(RequestUtil.handleResult())
                .doOnError(throwable -> swipeRefreshLayout.setRefreshing(false))
                .subscribe(new CommonsSubscriber<ErrorBookBean>() {
                    @Override
                    protected void onSuccess(ErrorBookBean errorBookBean) {
                        errorMian(errorBookBean);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // The Handler uses the looper of the thread that calls onRefresh. errorQuertion runs 1000
        // ms later, and the spinner the pull gesture started stays on until errorMian finishes or
        // a request fails.
        new Handler().postDelayed(() -> {
            errorQuertion();
        },1000);
    }
}
