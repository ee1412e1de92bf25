/*
 * Shows one class's feed of teacher posts as a paged list. Each row carries a single image, an
 * image grid or a video thumbnail, along with likes and comments, and the user can like, comment
 * or reply. onCreate reads the class id, onCreateView binds the views, and onViewCreated builds
 * the row adapter and the week/month/all popup and starts the first load. Refresh, load-more and
 * the popup all change the shared pageNo and indexType and then call getData, which replaces the
 * list on page 1 and appends otherwise. Likes and comments update the row's item in place and
 * redraw instead of reloading.
 */
package cn.drarovik.ccstudentsclient.business.grade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.XunkeBean;
import cn.drarovik.ccstudentsclient.business.bean.XunkeBean.ItemsBean;
import cn.drarovik.ccstudentsclient.business.bean.ZanBean;
import cn.drarovik.ccstudentsclient.business.ccplay.MediaPlayActivity;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;
import cn.drarovik.ccstudentsclient.common.widget.CommonPhontoViewActivity;

import com.bumptech.glide.Glide;
import com.ccenglish.cclog.CcLog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class XunkeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Bundle key under which newInstance stores the class id and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "CLASSID";
    private String mParam2;
    @BindView(R.id.recycle_xunke)
    RecyclerView recycleXunke;
    Unbinder unbinder;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.tv_switch)
    TextView tvSwitch;
    /**
     * Period filter sent as the request type: 1 for this week, 2 for this month, 3 for all. The
     * popup options set it, and it starts at week.
     */
    private int indexType = 1;
    //PopupWindow 切换周月的
    private PopupWindow switchPop;

    String classId;
    BaseQuickAdapter<XunkeBean.ItemsBean, BaseViewHolder> adapter;

    /**
     * Page of the next request; refresh and the filter options reset it to 1, and load-more raises
     * it.
     */
    private int pageNo = 1;
    /**
     * Rebuilt on every getData call, so it always holds the latest list request.
     */
    private RequestBody requestBody;
    /**
     * Current user id, read from preferences in onViewCreated and empty if none is stored; it is
     * passed with each analytics event.
     */
    public String userId;

    /**
     * Puts the class id in the fragment arguments, so onCreate can read it even when the system
     * recreates the fragment.
     */
    public static XunkeFragment newInstance(String param1) {
        XunkeFragment fragment = new XunkeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments classId stays null and is sent that way in list and comment requests.
        if (getArguments() != null) {
            classId = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xunke, container, false);
        // Binding must happen here, before onViewCreated uses swipe, recycleXunke and tvSwitch;
        // onDestroyView releases it.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userId = PreferenceUtils.getPrefString(getActivity(), Constant.USERID, "");

        //友盟自定义事件
        MobclickAgent.onEvent(getActivity(), "66_1_1_5_4");
        //埋点
        CcLog.INSTANCE.postData(userId, "66_1_1_5_4", "-1", "", "");

        //recycle的adpter
        adapter = new BaseQuickAdapter<XunkeBean.ItemsBean, BaseViewHolder>(R.layout.item_xunke) {
            // Binds one post row: header, media by post type, like state, like names and comments.
            // Each visibility and listener is set in both branches because row holders are reused
            // between posts.
            @Override
            protected void convert(BaseViewHolder helper, ItemsBean item) {
                Glide.with(getActivity()).load(item.getHeadKey()).error(R.drawable.icon_teacher).into((ImageView) helper.getView(R.id.img_head));
                helper.setText(R.id.tv_name, item.getTeacherName());
                helper.setText(R.id.tv_xunke_time, item.getCreateDate());
                helper.setText(R.id.tv_content, item.getDescrip());

                ImageView img_zan = helper.getView(R.id.img_zan);
                ImageView img_content = helper.getView(R.id.img_content);
                ConstraintLayout constraintLayout = helper.getView(R.id.constraint_video);
                RecyclerView recyclerView = helper.getView(R.id.recycle_content);
                //判断下，显示图片或视频
                //是图片
                if ("1".equals(item.getCl1())) {
                    constraintLayout.setVisibility(View.GONE);
                    // A post whose getCl1 is "1" is a picture post. More than one image key, for
                    // example 4, gives a three-column grid; exactly one shows a single large image
                    // from the first key.
                    if (item.getCckey().size() > 1) {
                        img_content.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // Keeps the nested grid from taking focus away from the outer list.
                        recyclerView.setFocusable(false);
                        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                        recyclerView.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_xunke_pic, item.getCckey()) {
                            @Override
                            protected void convert(BaseViewHolder helper, String item_) {
                                ImageView iv_pic = helper.getView(R.id.img_xunke);
                                iv_pic.setFocusable(false);
                                Glide.with(getActivity()).load(item_).error(R.drawable.user_icon_default).into(iv_pic);
                                iv_pic.setOnClickListener((View v) -> {
                                    // Opens the viewer on the full key list, starting at the
                                    // tapped position.
                                    CommonPhontoViewActivity.Companion.startActionWithManyPic(getActivity(), item.getCckey(), helper.getLayoutPosition());
                                });
                            }
                        });
                    } else {//一张
                        img_content.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        Glide.with(getActivity()).load(item.getCckey().get(0)).error(R.drawable.user_icon_default).into(img_content);
                        img_content.setOnClickListener((View v) -> {
                            CommonPhontoViewActivity.Companion.startAction(getActivity(), item.getCckey().get(0));
                        });

                    }
                } else {//是视频
                    // Any type other than "1" is shown as video: the screenshot is the thumbnail,
                    // and a tap plays the first key.
                    img_content.setVisibility(View.GONE);
                    constraintLayout.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(item.getScreenShot()).error(R.drawable.user_icon_default).into((ImageView) helper.getView(R.id.img_video));
                    constraintLayout.setOnClickListener((View view) -> {
                        MediaPlayActivity.actionStart(getActivity(), item.getCckey().get(0), "", "", "");

                    });
                }

                //先判断有没有赞，没有赞的时候就不会往下走了，肯定没有评论
                if ("1".equals(item.getIsHaveUpvote())) {
                    // Already liked: the listener is cleared so a reused holder does not keep
                    // another post's like action.
                    img_zan.setImageResource(R.drawable.yizan);
                    img_zan.setOnClickListener(null);
                } else {
                    img_zan.setImageResource(R.drawable.zan);
                    //点赞
                    img_zan.setOnClickListener((View view) -> {
                        //友盟自定义事件
                        MobclickAgent.onEvent(getActivity(), "66_1_1_5_5");
                        //埋点
                        CcLog.INSTANCE.postData(userId, "66_1_1_5_5", "-1", "", "");
                        //点赞接口回调
                        RequestBody requestBody = new RequestBody(getActivity());
                        // The like request names the post by its attendance chart id.
                        requestBody.setAttendanceChartId(item.getAttendanceChartId());
                        RequestUtil.getDefault().getmApi_1().upvote(requestBody).compose(RequestUtil.handleResult())
                                .subscribe(new CommonsSubscriber<ZanBean>() {
                                    @Override
                                    protected void onSuccess(ZanBean zanBean) {
                                        Toast.makeText(getActivity(), "点赞成功", Toast.LENGTH_SHORT).show();
                                        // On success the icon changes at once, and the item is
                                        // marked liked and given the returned liker list, so the
                                        // rebind after notifyDataSetChanged shows the same state.
                                        img_zan.setImageResource(R.drawable.yizan);
                                        item.setIsHaveUpvote("1");
                                        item.setLikeList(zanBean.getStus());
                                        adapter.notifyDataSetChanged();
                                        showZanDetail(helper, zanBean.getStus());
                                        img_zan.setOnClickListener(null);
                                    }
                                });
                    });
                }

                // With no likers the names, the count and the ll_comment block are hidden;
                // otherwise the count and the comma-joined names are shown.
                if (item.getLikeList() == null || item.getLikeList().size() <= 0) {
                    helper.setVisible(R.id.zan_detail, false);
                    helper.setText(R.id.tv_zan_num, "");
                    helper.setVisible(R.id.ll_comment, false);
                } else {
                    helper.setText(R.id.tv_zan_num, item.getLikeList().size() + "");
                    helper.setVisible(R.id.ll_comment, true);

                    showZanDetail(helper, item.getLikeList());
                }

                ImageView comment_image_view = helper.getView(R.id.img_comment);
                // The comment icon opens the dialog with no receiver, which makes a top-level
                // comment.
                comment_image_view.setOnClickListener((View v) -> {
                    /**
                     * 这边需要显示出评论EditText
                     * */
                    submitComment(helper, item, null, null);
                });
                // The comments under the likes; tapping one replies to its writer.
                RecyclerView commentView = helper.getView(R.id.recycle_xunke_comment);
                // Each bind gives the comment list a fresh adapter over the item's own list, so a
                // comment that submitComment appends appears on the next rebind.
                commentView.setLayoutManager(new LinearLayoutManager(getActivity()));
                commentView.setAdapter(new BaseQuickAdapter<ItemsBean.CommentBean, BaseViewHolder>(R.layout.item_xunke_comment, item.getCommentList()) {
                    @Override
                    protected void convert(BaseViewHolder h, ItemsBean.CommentBean c) {
                        // Text reads "name：content", or "name 回复 receiver：content" when the
                        // comment has a receiver.
                        h.setText(R.id.tv_xunke_comment, c.getName() + (TextUtils.isEmpty(c.getReceiveName()) ? "" : " 回复 " + c.getReceiveName()) + "：" + c.getContent());
                        // Tapping a comment opens the dialog as a reply to that comment's writer,
                        // using its observer id and name.
                        h.itemView.setOnClickListener(v -> submitComment(helper, item, c.getObserverId(), c.getName()));
                    }
                });
            }

            // Opens a full-width dialog at the bottom with a text box and posts its text on the
            // item, as a reply when receiveName is given and as a plain comment otherwise.
            @SuppressLint("CheckResult")
            private void submitComment(BaseViewHolder helper, ItemsBean item, String receiveId, String receiveName) {
                Dialog dialog = new Dialog(getActivity(), R.style.Comment_Dialog);
                View view = View.inflate(getActivity(), R.layout.layout_comment, null);
                dialog.setContentView(view);
                dialog.setCanceledOnTouchOutside(true);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.BOTTOM; // 设置对话框到底部
                lp.alpha = 1.0f;// 完全不透明
                lp.dimAmount = 0.0f;// 去背景昏暗
                lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度充满全屏
                window.setAttributes(lp);
                // FLAG_DIM_BEHIND is added, but the dimAmount of 0 set above leaves the background
                // undimmed.
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialog.show();

                EditText editText = view.findViewById(R.id.et_comment);
                // The hint names the reply target when there is one.
                editText.setHint(TextUtils.isEmpty(receiveName) ? "请输入内容" : "回复" + receiveName + ": ");
                // throttleFirst passes the first tap and ignores further taps for 2 seconds, so a
                // quick double tap does not post the same comment twice.
                RxView.clicks(view.findViewById(R.id.submit_comment)).throttleFirst(2, TimeUnit.SECONDS)
                        .subscribe(o -> {
                            String content = editText.getText().toString().trim();
                            // Empty or whitespace-only text is refused with a toast, and no
                            // request is sent.
                            if (TextUtils.isEmpty(content)) {
                                Toast.makeText(getActivity(), "评论内容不能为空", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            RequestBody requestBody = new RequestBody();
                            // The observer id is the logged-in user from APP.getUserBean.
                            requestBody.setObserverId(APP.getUserBean().getUserId());
                            requestBody.setClassId(classId);
                            requestBody.setAttendanceChartId(item.getAttendanceChartId());
                            requestBody.setContent(content);
                            //判断是否需要回复，有的时候回复，有的时候就是单纯的评论
                            requestBody.setReceiveId(TextUtils.isEmpty(receiveName) ? "-1" : receiveId);
                            // The receiver id is "-1" whenever receiveName is empty, even if a
                            // receiveId was passed; the local copy added below follows the same
                            // rule.
                            RequestUtil.getDefault().getmApi_1().publishComment(requestBody).compose(RequestUtil.handleResult())
                                    .subscribe(new CommonsSubscriber<String>() {
                                        @Override
                                        protected void onSuccess(String string) {
                                            dialog.dismiss();
                                            // Closes the keyboard that the dialog's text box
                                            // opened.
                                            hideSoftInputView();
                                            Toast.makeText(getActivity(), TextUtils.isEmpty(receiveName) ? "评论成功" : "回复成功", Toast.LENGTH_SHORT).show();
                                            // The new comment is appended to this row's item when
                                            // the response arrives, rather than reloading the page.
                                            item.getCommentList().add(
                                                    new ItemsBean.CommentBean(content, TextUtils.isEmpty(receiveName) ? "-1" : receiveId, "", TextUtils.isEmpty(receiveName) ? "" : receiveName, APP.getUserBean().getName()));
                                            // Redraws all rows; this row's comment adapter is
                                            // rebuilt over the list that now holds the new
                                            // comment, named after the current user.
                                            adapter.notifyDataSetChanged();

                                        }
                                    });
                        });
            }

            // Shows the liker names and their count. For users A and B the builder holds "A,B,"
            // and the last character is cut to give "A,B", with count 2. An empty list clears both
            // texts instead, so nothing is cut from an empty string.
            final void showZanDetail(BaseViewHolder helper, List<ItemsBean.StusBean> list) {
                helper.setVisible(R.id.zan_detail, true);
                StringBuilder stringBuilder = new StringBuilder();
                for (ItemsBean.StusBean stusBean : list) {
                    stringBuilder.append(stusBean.getUserName() + ",");
                }
                if (list.size() == 0) {
                    helper.setText(R.id.zan_detail, "");
                    helper.setText(R.id.tv_zan_num, "");
                } else {
                    helper.setText(R.id.zan_detail, stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
                    helper.setText(R.id.tv_zan_num, list.size() + "");
                }


            }

        };

        //刷新&&加载
        swipe.setOnRefreshListener(this);
        // Load-more calls onLoadMoreRequested; setPreLoadNumber(2) asks for it when the list is 2
        // items from its end.
        adapter.setOnLoadMoreListener(this, recycleXunke);
        adapter.setPreLoadNumber(2);
        //初始化recycle
        recycleXunke.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleXunke.setAdapter(adapter);
        //请求数据
        getData();

        //空数据
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_common, null);
        // The empty view appears while the adapter has no data and carries a no-posts message.
        TextView tv_hint = emptyView.findViewById(R.id.tv_empty);
        tv_hint.setText("老师还没有发布巡课内容。");
        adapter.setEmptyView(emptyView);

        // The popup must exist before tvSwitch can be tapped, because the click handler shows
        // switchPop.
        initPopView();
        tvSwitch.setOnClickListener((View view3) -> {
            // Shown below the switch label, shifted 140 px left and 10 px down.
            switchPop.showAsDropDown(tvSwitch, -140, 10);

        });

    }

    /**
     * Builds the week/month/all menu. Each option colours itself orange and the others white,
     * updates the label, closes the menu, sets its type, resets to page 1 and reloads, then logs
     * the choice.
     */
    private void initPopView() {
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pop_rank_2, null);
        TextView tv_month = contentView.findViewById(R.id.tv_month);
        TextView tv_week = contentView.findViewById(R.id.tv_week);
        TextView tv_all = contentView.findViewById(R.id.tv_all);

        tv_week.setOnClickListener((View view2) -> {
            tv_week.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_orange));
            tv_all.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            tv_month.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            tvSwitch.setText("本周");
            if (switchPop.isShowing()) {
                switchPop.dismiss();
            }
            // Setting pageNo to 1 makes getData replace the list rather than append to it.
            indexType = 1;
            pageNo = 1;
            getData();

            //友盟自定义事件
            Map<String, String> map = new HashMap<>();
            map.put("type", "周");
            MobclickAgent.onEvent(getActivity(), "66_1_1_5_3", map);
            //埋点
            CcLog.INSTANCE.postData(userId, "66_1_1_5_3", "周", "", "");
        });

        tv_month.setOnClickListener((View view2) -> {
            tv_week.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            tv_month.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_orange));
            tv_all.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            tvSwitch.setText("本月");
            if (switchPop.isShowing()) {
                switchPop.dismiss();
            }
            indexType = 2;
            pageNo = 1;
            getData();

            //友盟自定义事件
            Map<String, String> map = new HashMap<>();
            map.put("type", "月");
            MobclickAgent.onEvent(getActivity(), "66_1_1_5_3", map);
            //埋点
            CcLog.INSTANCE.postData(userId, "66_1_1_5_3", "月", "", "");
        });

        tv_all.setOnClickListener((View view2) -> {
            tv_week.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            tv_month.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            tv_all.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_orange));
            tvSwitch.setText("全部");
            if (switchPop.isShowing()) {
                switchPop.dismiss();
            }
            indexType = 3;
            pageNo = 1;

            getData();

            //友盟自定义事件
            Map<String, String> map = new HashMap<>();
            map.put("type", "全部");
            MobclickAgent.onEvent(getActivity(), "66_1_1_5_3", map);
            //埋点
            CcLog.INSTANCE.postData(userId, "66_1_1_5_3", "全部", "", "");

        });

        // Focusable popup; with outside touch enabled and a background set, a touch outside closes
        // it.
        switchPop = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        switchPop.setOutsideTouchable(true);
        switchPop.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Requests the current page, 20 items per page, for the current type, and applies the result
     * to the adapter.
     */
    private void getData() {
        requestBody = new RequestBody(getActivity());
        requestBody.setClassId(classId);
        requestBody.setPageNo(pageNo);
        requestBody.setPageSize(20);
        requestBody.setType(indexType + "");
        // Page and type are captured now because both fields may change before the response
        // arrives.
        final int page = pageNo;
        final int type = indexType;
        RequestUtil.getDefault().getmApi_1().attendanceChartList(requestBody).compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<XunkeBean>() {
                    @Override
                    protected void onSuccess(XunkeBean o) {
                        // The response is dropped if the views were unbound (swipe is null after
                        // onDestroyView) or if the filter changed since the request, so an old
                        // filter's page cannot overwrite the new list.
                        if (swipe == null || type != indexType) {
                            return;
                        }
                        swipe.setRefreshing(false);
                        if (page == 1) {
                            adapter.setNewData(o.getItems());
                        } else {
                            adapter.addData(o.getItems());
                        }
                        // With 45 posts in total, page 1 shows 20 and page 2 shows 40, and both
                        // call loadMoreComplete; page 3 reaches 45, so loadMoreEnd stops further
                        // load-more.
                        if (adapter.getData().size() >= o.getTotalCount()) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }

                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; getData's null check on swipe ignores responses that arrive after
        // this.
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // Reloads page 1 after one second; the spinner is stopped in getData's success path.
        new Handler().postDelayed(() -> {
            pageNo = 1;
            getData();
        }, 1000);

    }

    @Override
    public void onLoadMoreRequested() {
        // After one second moves to the next page, which getData appends.
        recycleXunke.postDelayed(() -> {
            pageNo++;
            getData();
        }, 1000);

    }

    /**
     * 隐藏虚拟键盘
     */
    public void hideSoftInputView() {
        InputMethodManager manager = ((InputMethodManager) getActivity()
                .getSystemService(Activity.INPUT_METHOD_SERVICE));
        // Does nothing when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN or when no
        // view has focus; otherwise hides the keyboard from the focused view's window.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
