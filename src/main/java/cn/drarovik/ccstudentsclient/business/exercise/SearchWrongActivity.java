/*
 * Searches the user's wrong questions by typed text. Pressing the keyboard's search action trims
 * the text. Empty text clears the results; otherwise getData runs, unless an earlier request is
 * still pending. Each request sends fixed filter, sort and paging values, and only questionContent
 * changes. With pageSize 1000 on page 1, all matches arrive as a single page. Results replace the
 * contents of the list that BeanListViewAdapter shows, and the kongbai view is shown whenever a
 * search returns nothing.
 */
package cn.drarovik.ccstudentsclient.business.exercise;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.ExerciseBean;
import cn.drarovik.ccstudentsclient.business.bean.QuestionTop;
import cn.drarovik.ccstudentsclient.business.zx.BeanListViewAdapter;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.pullrefresh.pullview.PullLayout;
import cn.drarovik.ccstudentsclient.common.pullrefresh.pullview.PullListView;

import java.util.ArrayList;
import java.util.List;

public class SearchWrongActivity extends BaseActivity {
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.kongbai)
    LinearLayout kongbai;
    @BindView(R.id.pull_layout)
    PullLayout pull_layout;
    @BindView(R.id.listview)
    PullListView listview;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place.
     */
    List<QuestionTop> list=new ArrayList<>();
    BeanListViewAdapter beanListViewAdapter=null;

    /**
     * Only questionContent is reassigned, in the editor listener. The other request fields keep
     * these initial values.
     */
    private String content = "-1"; // 筛选方式
    private String timeFrom = ""; // 时间从什么时候到什么时候
    private String timeUntil = ""; // 终止时间
    private String sortAsc = "0";//  排序方式
    private String sortBy = "t";// 排序字段
    private String questionContent = ""; // 查询字段
    private int pageSize = 1000; // 分页大小
    private int pageNum = 1; // 页数
    private int pageNo = 1;  // 页号 当前页号


    /**
     * True when no search is in flight. getData sets it to false, and onSuccess and onFail set it
     * back to true.
     */
    private boolean loadSuccess=true;
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_search_wrong;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initListView();
        // Shown before the first search, so the screen starts with the empty-state view.
        kongbai.setVisibility(View.VISIBLE);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {finish();}
        });

        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Returning false here does not consume the action, so the system applies its
                    // default handling.
                    if(!loadSuccess){ //如果上次加载数据没有结束，这一次加载不做处理
                        return false;
                    }
                    // Trimming makes whitespace-only input count as empty: "  " becomes "", which
                    // clears the list instead of searching.
                    questionContent=textView.getText().toString().trim();
                    if (questionContent == null || questionContent.length() == 0) {
                        list.clear();
                        beanListViewAdapter.notifyDataSetChanged();

                    } else {
                        getData();
                       }

                    // Returning true marks the search action as handled.
                    return true;
                }
                return false;
            }
        });
    }

    private void initListView(){
        beanListViewAdapter = new BeanListViewAdapter(this,list,true);
        listview.setAdapter(beanListViewAdapter);
        
    }
    private void getData() {
        // Closes the gate before the request starts, so further search actions are ignored until a
        // callback reopens it.
        loadSuccess=false;
        RequestBody requestBody = new RequestBody(this);
        requestBody.setContent(content);
        requestBody.setTimeFrom(timeFrom);
        requestBody.setTimeUntil(timeUntil);
        requestBody.setSortAsc(sortAsc);
        requestBody.setSortBy(sortBy);
        requestBody.setQuestionContent(questionContent);
        requestBody.setPageSize(pageSize);
        requestBody.setPageNum(pageNum);
        requestBody.setPageNo(pageNo);
        RequestUtil.getDefault().getmApi_1().allWrong(requestBody)
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<ExerciseBean>(){
                    @Override
                    protected void onSuccess(ExerciseBean exerciseBean) {
                        loadSuccess=true;
                        // Called on both success and failure so that the pull layout is settled
                        // either way.
                        pull_layout.success();
                        // Clearing first makes each result replace the previous one instead of
                        // adding to it.
                        list.clear();
                        if(exerciseBean.getErrorQueratList()==null
                                ||exerciseBean.getErrorQueratList().size()==0){
                            kongbai.setVisibility(View.VISIBLE);
                            beanListViewAdapter.notifyDataSetChanged();
                        }else {
                            kongbai.setVisibility(View.GONE);
                            list.addAll(exerciseBean.getErrorQueratList());
                            beanListViewAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail(String code, String message) {
                        pull_layout.success();
                        // The gate is reopened before the superclass runs its failure handling.
                        loadSuccess=true;
                        super.onFail(code, message);

                    }
                });
    }
}
