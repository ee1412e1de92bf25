/*
 * Shows the user's error books in a pull-to-refresh list. initView builds a quick adapter that
 * shows each book's name, error count and cover image, sets an empty view, and opens
 * ExerciseAnalysisListActivity with a book's id when its row is tapped. It then starts the first
 * load with the spinner showing. errorQuertion sends the request and replaces the adapter's data
 * on success, and it hides the spinner on both success and error. A pull calls errorQuertion again
 * after a one-second delay.
 */
package cn.drarovik.ccstudentsclient.business.exercise;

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
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 错题本
 */
public class ExerciseWrongMainActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "ExerciseWrongMainActivity";

    @BindView(R.id.imgv_base_title_back_id)
    ImageView imageBack;
    @BindView(R.id.txtv_base_title_top_title_id)
    TextView textTopTitle;
    @BindView(R.id.swiperefreshlayout_exerciese_wrong_list)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycle_exerciese_wrong_list)
    RecyclerView recycleExercieseList;
    /**
     * Holds the books currently shown. Item clicks look up the tapped book by position in its data
     * list.
     */
    private BaseQuickAdapter<ErrorBookBean.BookListBean, BaseViewHolder> bookAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_exercise_wrong;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        textTopTitle.setText("错题本");
        bookAdapter = new BaseQuickAdapter<ErrorBookBean.BookListBean, BaseViewHolder>(R.layout.item_book_exercise_wrong) {
            @Override
            protected void convert(BaseViewHolder helper, ErrorBookBean.BookListBean item) {
                helper.setText(R.id.text_item_book_name, item.getBookName());
                helper.setText(R.id.text_item_error_count, "共收录" + item.getErrorCount() + "个错题");
                RoundedImageView imgv = (RoundedImageView) helper.getView(R.id.imgv_item_error_book_pic);
                // Loading with the application context ties the image request to the application's
                // lifecycle rather than to this activity.
                Glide.with(ExerciseWrongMainActivity.this.getApplicationContext()).load(item.getImg()).into(imgv);
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycleExercieseList.setLayoutManager(linearLayoutManager);
        recycleExercieseList.setAdapter(bookAdapter);
        // The empty layout shows whenever the data list is empty, and that includes the time
        // before the first response arrives.
        bookAdapter.setEmptyView(R.layout.empty_view, recycleExercieseList);
        bookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, which setNewData replaces with
                // each successful response.
                ExerciseAnalysisListActivity.startAction(ExerciseWrongMainActivity.this, bookAdapter.getData().get(position).getBookId());
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
        // The spinner is shown by hand because the first load does not come from a pull. The
        // response or a failure hides it.
        swipeRefreshLayout.setRefreshing(true);
        errorQuertion();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @OnClick({R.id.imgv_base_title_back_id})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgv_base_title_back_id:
                finish();
                break;
        }
    }

    private void errorQuertion() {
        RequestBody requestBody = new RequestBody(this);
        RequestUtil.getDefault().getmApi_1().errorQuertion(requestBody)
                .compose(RequestUtil.handleResult())
                .doOnError(throwable -> swipeRefreshLayout.setRefreshing(false))
                .subscribe(new CommonsSubscriber<ErrorBookBean>() {
                    @Override
                    protected void onSuccess(ErrorBookBean data) {
                        // The spinner stops before the null checks, so an empty or null response
                        // also ends the refresh.
                        swipeRefreshLayout.setRefreshing(false);
                        if (data != null) {
                            List<ErrorBookBean.BookListBean> bookList = data.getBookList();
                            // A null list leaves the items already shown in place.
                            if (bookList != null) {
                                bookAdapter.setNewData(bookList);
                            }
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // The Handler is built on the thread that calls onRefresh. The reload starts 1000 ms
        // later, and the spinner keeps showing until the response hides it.
        new Handler().postDelayed(() -> errorQuertion(), 1000);
    }
}
