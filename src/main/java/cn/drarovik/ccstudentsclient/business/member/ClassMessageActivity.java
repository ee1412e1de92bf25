/*
 * Lists one class's messages page by page with pull-to-refresh and load-more. startAction passes
 * the class id and name in the intent; initView reads them, sets the title, builds the adapter
 * with an empty-state view and requests the first page. pageNo is the shared cursor: refresh
 * resets it to 1 and load-more increments it, each after a one-second delay, and the single
 * request method replaces the list for page 1 and appends for later pages. Its callback also stops
 * the refresh spinner and tells the adapter whether more pages remain.
 */
package cn.drarovik.ccstudentsclient.business.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.ClassMessageBean;
import cn.drarovik.ccstudentsclient.business.bean.ClassMessageTypeBean;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 班级消息页面
 */
public class ClassMessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.recycleview_class_message)
    RecyclerView recycleViewMessage;
    @BindView(R.id.swiperefreshlayout_class_message)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.text_top_title)
    TextView textTopTitle;
    @BindView(R.id.image_back)
    ImageView imageBack;
    /**
     * One-based page cursor read by getClassStudentList; it has to be set before that method runs,
     * because the body copies it when the request is built.
     */
    private int pageNo = 1;
    /**
     * Sent with every request; the end of paging is decided by totalCount, not by a page shorter
     * than this size.
     */
    private int pageSize = 10;
    private static final String CLASSID = "classId";
    private static final String CLASSNAME = "className";
    private String classId;
    private String className;
    BaseQuickAdapter<ClassMessageTypeBean, BaseViewHolder> messageAdapter;
    private List<ClassMessageTypeBean> classMessageInfoList;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_class_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        classId = getIntent().getStringExtra(CLASSID);
        className = getIntent().getStringExtra(CLASSNAME);
        // Example: a name "三班" gives the title "班级消息-三班", while a null or empty name gives just
        // "班级消息".
        className = (TextUtils.isEmpty(className) ? "" : "-" + className);
        textTopTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        textTopTitle.setText("班级消息" + className);
        messageAdapter = new BaseQuickAdapter<ClassMessageTypeBean, BaseViewHolder>(R.layout.item_class_message) {
            @Override
            protected void convert(BaseViewHolder helper, ClassMessageTypeBean item) {
                // Concatenating with "" turns the date, whatever its type, into a String for
                // setText.
                helper.setText(R.id.text_item_class_message_time, "" + item.getCreateDate());
                CircleImageView headUrl = (CircleImageView) helper.getView(R.id.circleimgv_item_message_icon);
                TextView headName = (TextView) helper.getView(R.id.text_item_message_icon);
                String url = item.getHeadUrl();
                // With a URL, the image is shown. Without one, the text view shows the sender's
                // first character when a name exists, and the default icon is shown otherwise.
                if (TextUtils.isEmpty(url)) {
                    String sendUserName = item.getSendUserName();
                    if (!TextUtils.isEmpty(sendUserName) && sendUserName.length() > 0) {
                        headName.setText(sendUserName.substring(0, 1));
                        headUrl.setVisibility(View.GONE);
                        headName.setVisibility(View.VISIBLE);
                    } else {
                        headUrl.setVisibility(View.VISIBLE);
                        headName.setVisibility(View.GONE);
                        Glide.with(getApplicationContext()).load("").error(R.drawable.icon_teacher).into(headUrl);
                    }
                } else {
                    headUrl.setVisibility(View.VISIBLE);
                    headName.setVisibility(View.GONE);
                    Glide.with(ClassMessageActivity.this.getApplicationContext()).load(url).error(R.drawable.icon_teacher).into(headUrl);
                }
                // The type label is the sender's name, or "班级消息" when the message has no sender
                // name.
                helper.setText(R.id.text_item_message_type, "" + (TextUtils.isEmpty(item.getSendUserName()) ? "班级消息" : item.getSendUserName()));
                helper.setText(R.id.text_item_message_content, "" + item.getContent());
            }
        };
        // This activity is both the refresh and the load-more listener; passing recycleViewMessage
        // lets the adapter watch that list for reaching its end.
        swipeRefreshLayout.setOnRefreshListener(this);
        messageAdapter.setOnLoadMoreListener(this, recycleViewMessage);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycleViewMessage.setLayoutManager(layoutManager);
        recycleViewMessage.setAdapter(messageAdapter);
        // Inflated with a null parent because the adapter attaches the empty view itself; it
        // appears only while the adapter holds no data.
        View view = LayoutInflater.from(this).inflate(R.layout.empty_view_common,null);
        TextView emptyContent = (TextView) view.findViewById(R.id.tv_empty);
        emptyContent.setText("最近班级里很安静，没有任何消息。");
        messageAdapter.setEmptyView(view);
        // Loads page 1, since pageNo starts at 1.
        getClassStudentList();
    }

    @OnClick(R.id.image_back)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.image_back) {
            finish();
        }
    }

    /**
     * 请求班级消息
     */
    private void getClassStudentList() {
        RequestBody body = new RequestBody(this);
        body.setPageNo(pageNo);
        body.setPageSize(pageSize);
        body.setClassId(classId);
        RequestUtil.getDefault().getmApi_1().getClassMessages(body)
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<ClassMessageBean>() {
                    @Override
                    protected void onSuccess(ClassMessageBean classMessageBean) {
                        // The spinner stops on any successful response, including one with no
                        // messages.
                        swipeRefreshLayout.setRefreshing(false);
                        if (classMessageBean != null) {
                            classMessageInfoList = classMessageBean.getClassMessage();
                            // An empty or missing page leaves the adapter unchanged and calls
                            // neither loadMoreEnd nor loadMoreComplete.
                            if (classMessageInfoList != null && classMessageInfoList.size() > 0) {
                                if (pageNo == 1) {
                                    messageAdapter.setNewData(classMessageInfoList);
                                } else {
                                    messageAdapter.addData(classMessageInfoList);
                                }
                                // Example with totalCount 25: page 1 brings 10 items, under 25, so
                                // loading continues; page 2 brings the count to 20; page 3 brings
                                // it to 25, which reaches the total and ends load-more.
                                if (messageAdapter.getData().size() >= classMessageBean.getTotalCount()) {//判断当前页面已有数量是否大于能加载的最大数量,调用加载结束的方法
                                    messageAdapter.loadMoreEnd();
                                } else {//还有数据的话继续加载
                                    messageAdapter.loadMoreComplete();
                                }
                            }
                        }

                    }
                });
    }

    /**
     * Entry point for opening the page; either extra may be null, and a null name just leaves the
     * title without a class suffix.
     */
    public static void startAction(Context context, String classId, String className) {
        Intent intent = new Intent(context, ClassMessageActivity.class);
        intent.putExtra(CLASSID, classId);
        intent.putExtra(CLASSNAME, className);
        context.startActivity(intent);
    }

    @Override
    public void onRefresh() {

        // After one second the cursor returns to 1, so the response replaces the whole list
        // instead of appending.
        new Handler().postDelayed(() -> {
            pageNo = 1;
            getClassStudentList();
        }, 1000);
    }

    @Override
    public void onLoadMoreRequested() {
        // Posted on the RecyclerView with a one-second delay; pageNo is advanced before the
        // request so the body carries the next page number.
        recycleViewMessage.postDelayed(() -> {

            pageNo = pageNo + 1;
            getClassStudentList();
        }, 1000);
    }
}
