/*
 * Shows a paged list of wrongly answered questions loaded from the server, with two sort tabs, a
 * right-hand filter drawer, pull-to-refresh and load-more. initView reads the optional book extra,
 * then wires the tabs, drawer, filters and list before the first getData call. Sort and filter
 * state lives in fields (sortBy, timeFrom, timeUntil, bookId, pageNum) that getData copies into
 * every request. loadSuccess acts as a busy flag, so tab switches and refreshes are ignored while
 * a request is in flight. Drawer edits only change listDate and the button highlight until the
 * confirm button copies them into the request fields and reloads from page 1.
 */
package cn.drarovik.ccstudentsclient.business.exercise;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.ErrorBookBean;
import cn.drarovik.ccstudentsclient.business.bean.ExerciseBean;
import cn.drarovik.ccstudentsclient.business.bean.QuestionTop;
import cn.drarovik.ccstudentsclient.business.bean.Zaizuobean;
import cn.drarovik.ccstudentsclient.business.homework.ExerciseActivity;
import cn.drarovik.ccstudentsclient.business.zx.BeanListViewAdapter;
import cn.drarovik.ccstudentsclient.business.zx.NavLvAdapter;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.pullrefresh.dto.PostData;
import cn.drarovik.ccstudentsclient.common.pullrefresh.listener.IPullRefreshListener;
import cn.drarovik.ccstudentsclient.common.pullrefresh.pullview.PullLayout;
import cn.drarovik.ccstudentsclient.common.pullrefresh.pullview.PullListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AllWrongActivity extends BaseActivity {

    @BindView(2131363638)
    TextView txtv_base_title_top_title_id;
    @BindView(R.id.pull_layout)
    PullLayout pull_layout;
    @BindView(R.id.listview)
    PullListView listview;
    @BindView(R.id.zaizuo)
    ImageView zaizuo;
    @BindView(R.id.nav_tv0)
    TextView nav_tv0;
    @BindView(R.id.nav_tv1)
    TextView nav_tv1;
    @BindView(R.id.nav_tv2)
    TextView nav_tv2;
    @BindView(R.id.kongbai)
    LinearLayout kongbai;
    @BindView(R.id.iamge_back)
    ImageView imageBack;
    private Toolbar toolbar;
    public DrawerLayout drawerLayout;
    private RelativeLayout main_right_drawer_layout;
    private ActionBarDrawerToggle drawerbar;
    private Drawable drawable;
    private Drawable drawable2;
    /**
     * Backing list shared with beanListViewAdapter, so notifyDataSetChanged must follow each clear
     * or addAll. Sort, refresh and confirm clear it before loading page 1; load-more appends to
     * it.
     */
    List<QuestionTop> list = new ArrayList<>();
    BeanListViewAdapter beanListViewAdapter = null;

    //全部布局
    private ListView navlv; 
    private EditText ll0_et0;   //起始时间
    private EditText ll0_et1;   //截止时间
    /**
     * Pending start ([0]) and end ([1]) dates shown in the drawer. They reach the request only
     * when the confirm button copies them into timeFrom and timeUntil.
     */
    private String[] listDate = new String[2];
    /**
     * Which quick range button is highlighted: 0 none, 1 today, 2 last 7 days, 3 last 30 days.
     * Read by updataView.
     */
    private int dateFlag = 0;
    private TextView ll1_tv0;
    private TextView ll1_tv1;
    private TextView ll1_tv2;
    private NavLvAdapter navLvAdapter;
    private TextView ll2_tv0;
    private TextView ll2_tv1;
    private TextView tv001;
    private ErrorBookBean errorBookBean;
    private String content = "-1";
    private String timeFrom = "";
    private String timeUntil = "";
    private String sortAsc = "0";
    /**
     * Either "t" or "c". The two sort tabs switch between them.
     */
    private String sortBy = "t";
    private String questionContent = "";
    private String bookId = "";
    private int pageSize = 20;
    /**
     * 1-based page to request next. Load-more increments it, a failed load rolls it back, and
     * every filter or sort change resets it to 1.
     */
    private int pageNum = 1;
    private int pageNo = 1;
    /**
     * False from the start of getData until its success or failure callback, so overlapping loads
     * are not started.
     */
    private boolean loadSuccess = true;
    /**
     * Page count from the last successful response. It stays 0 until then, and loadMoreData
     * refuses to page while it is 0.
     */
    private int totalPageCount=0;
    /**
     * Non-null when the screen was opened for one book. bookId is then pinned to that book on
     * reset and on confirm.
     */
    ErrorBookBean.BookListBean ebb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_all_wrong;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without the "ebb" extra the screen covers all wrong questions, and bookId starts empty.
        // With it, that book's id filters every request.
        ebb = (ErrorBookBean.BookListBean) getIntent().getSerializableExtra("ebb");
        if (ebb == null) {
            txtv_base_title_top_title_id.setText("全部错题");
        } else {
            bookId = ebb.getBookId();
            txtv_base_title_top_title_id.setText("教材错题");
        }

        zaizuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current filter and sort values to ExerciseActivity, with a page size
                // of 50 instead of pageSize.
                ExerciseActivity.Companion.startActionWithZaizuo(AllWrongActivity.this,"","6",0,"",true,new Zaizuobean(content,timeFrom,timeUntil,sortAsc,sortBy,questionContent,bookId,50,pageNum,pageNo));
            }
        });

        // Order matters. initEvent uses drawerLayout and toolbar, which initNav assigns. The tab
        // and filter listeners and getData's callback use beanListViewAdapter, which initListView
        // creates before getData runs.
        initTab();
        initNav();
        initEvent();
        initListView();
        getData();
    }

    private void initTab() {
        drawable = getResources().getDrawable(R.drawable.test_line);
        // setCompoundDrawables draws with the drawable's own bounds, so both underlines get a
        // fixed 60x6 px box here. Without bounds they would not show.
        drawable.setBounds(0, 0, 60, 6);
        drawable2 = getResources().getDrawable(R.drawable.test_line2);
        drawable2.setBounds(0, 0, 60, 6);
        // nav_tv2 shows the inactive underline and only toggles the filter drawer. It does not
        // change sorting.
        nav_tv2.setCompoundDrawables(null, null, null, drawable2);
        nav_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(main_right_drawer_layout)) {
                    drawerLayout.closeDrawer(main_right_drawer_layout);
                } else {
                    drawerLayout.openDrawer(main_right_drawer_layout);
                }
            }
        });

        nav_tv0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while a load is running, so results for two sort orders can't be
                // appended to the same list.
                if (!loadSuccess){
                    return;
                }
                // Acts only when switching away from "c". Tapping the tab that is already active
                // does nothing. It swaps the highlight, resets to page 1, empties the list and
                // reloads.
                if ("c".equals(sortBy)) {
                    nav_tv1.setTextColor(Color.parseColor("#FF666666"));
                    nav_tv1.setCompoundDrawables(null, null, null, drawable2);
                    nav_tv0.setTextColor(Color.parseColor("#ffff8524"));
                    nav_tv0.setCompoundDrawables(null, null, null, drawable);
                    sortBy = "t";
                    pageSize = 20;
                    pageNum = 1;
                    listview.scrollTo(0, 0);
                    list.clear();
                    beanListViewAdapter.notifyDataSetChanged();
                    getData();
                }
            }
        });
        nav_tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loadSuccess){
                    return;
                }
                // Mirror of the other tab. It switches from "t" to "c" and ignores taps when "c"
                // is already active.
                if ("t".equals(sortBy)) {
                    nav_tv0.setTextColor(Color.parseColor("#FF666666"));
                    nav_tv0.setCompoundDrawables(null, null, null, drawable2);
                    nav_tv1.setTextColor(Color.parseColor("#ffff8524"));
                    nav_tv1.setCompoundDrawables(null, null, null, drawable);
                    sortBy = "c";
                    pageSize = 20;
                    pageNum = 1;
                    listview.scrollTo(0, 0);
                    list.clear();
                    beanListViewAdapter.notifyDataSetChanged();
                    getData();
                }
            }
        });

    }

    private void initListView() {
        // The pull layout drives this list for pull-to-refresh.
        pull_layout.setPullTarget(listview);
        IPullRefreshListener listener = new IPullRefreshListener() {
            @Override
            public void refresh(PostData postData) {
                if (!loadSuccess){
                    return;
                }
                // A refresh keeps the current filters and sort, and only restarts from page 1 with
                // an empty list.
                pageNum = 1;
                list.clear();
                beanListViewAdapter.notifyDataSetChanged();
                getData();
            }

            @Override
            public void loadMoreData(PostData postData) {
                // While busy, or before any page count is known, it reports no more data. It still
                // calls success() so the loading indicator stops.
                if (!loadSuccess || totalPageCount==0){
                    listview.setHasMore(false);
                    pull_layout.success();
                    return;
                }
                listview.setHasMore(true);
                // Incremented before the request. onFail decrements it again so the same page is
                // retried next time.
                pageNum++;
                getData();
            }
        };
        pull_layout.setRefreshListener(listener);
        // The same listener also serves the list's bottom load-more trigger.
        listview.setrl(listener);
        beanListViewAdapter = new BeanListViewAdapter(this, list);
        listview.setAdapter(beanListViewAdapter);
    }

    private void initEvent() {
        // Ties the drawer to the toolbar. The toolbar is hidden in initNav, so the drawer is
        // opened through nav_tv2 instead. syncState makes the toggle match the drawer's current
        // state.
        drawerbar = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.open,
                R.string.close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        drawerLayout.addDrawerListener(drawerbar);
        // getSupportActionBar is non-null here only because initNav already called
        // setSupportActionBar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        drawerbar.syncState();
    }

    private void initNav() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is hidden but still installed as the support action bar, which initEvent
        // relies on.
        toolbar.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        // A transparent scrim keeps the list behind the open drawer from being dimmed.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        main_right_drawer_layout = (RelativeLayout) findViewById(R.id.main_right_drawer_layout);
        // The "errorBookInfo" extra supplies the book rows for the drawer. When it is absent,
        // tv001 is hidden and the adapter gets a null list.
        errorBookBean = (ErrorBookBean) getIntent().getSerializableExtra("errorBookInfo");

        listDate[0] = "";
        listDate[1] = "";
        ll0_et0 = (EditText) findViewById(R.id.ll0_et0);
        ll0_et1 = (EditText) findViewById(R.id.ll0_et1);
        ll1_tv0 = (TextView) findViewById(R.id.ll1_tv0);
        ll1_tv1 = (TextView) findViewById(R.id.ll1_tv1);
        ll1_tv2 = (TextView) findViewById(R.id.ll1_tv2);
        ll2_tv0 = (TextView) findViewById(R.id.ll3_tv0);
        ll2_tv1 = (TextView) findViewById(R.id.ll3_tv1);
        tv001 = (TextView) findViewById(R.id.tv001);
        tv001.setVisibility(View.VISIBLE);

        navlv = (ListView) findViewById(R.id.navlv);
        if (errorBookBean == null) {
            tv001.setVisibility(View.GONE);
            navLvAdapter = new NavLvAdapter(this, null);
            navlv.setAdapter(navLvAdapter);
            // Sizes the list to 50dp per row so every row shows without scrolling. getCount reads
            // the adapter just set. For example, 4 rows at density 2.0 give 100 px × 4 = 400 px.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    dpToPx(this, 50) * navlv.getCount());
            navlv.setLayoutParams(lp);
        } else {
            navLvAdapter = new NavLvAdapter(this, errorBookBean.getBookList());
            navlv.setAdapter(navLvAdapter);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    dpToPx(this, 50) * navlv.getCount());
            navlv.setLayoutParams(lp);
        }

        ll1_tv0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each quick range button toggles. A first tap fills a range ending today (0 days
                // back gives today to today). Tapping the selected button again clears the
                // highlight and both dates.
                if (dateFlag != 1) {
                    dateFlag = 1;
                    getDateFrom(0);
                    updataView();
                } else {
                    dateFlag = 0;
                    updataView();
                    listDate[0] = "";
                    listDate[1] = "";
                    ll0_et0.setText("");
                    ll0_et1.setText("");
                }
            }
        });
        ll1_tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateFlag != 2) {
                    dateFlag = 2;
                    getDateFrom(7);
                    updataView();
                } else {
                    dateFlag = 0;
                    updataView();
                    listDate[0] = "";
                    listDate[1] = "";
                    ll0_et0.setText("");
                    ll0_et1.setText("");
                }
            }
        });
        ll1_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateFlag != 3) {
                    dateFlag = 3;
                    getDateFrom(30);
                    updataView();
                } else {
                    dateFlag = 0;
                    updataView();
                    listDate[0] = "";
                    listDate[1] = "";
                    ll0_et0.setText("");
                    ll0_et1.setText("");
                }
            }
        });
        // On ACTION_DOWN it opens a picker preset from the field's text. Returning false lets the
        // EditText still handle the touch. TYPE_NULL stops keyboard input, so dates come only from
        // the picker.
        ll0_et0.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showDatePickDialog(new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // monthOfYear is 0-based, hence the +1. Parts are not zero-padded,
                            // unlike getDateFrom's yyyy-MM-dd output. Picking a date by hand drops
                            // any quick range highlight.
                            ll0_et0.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            listDate[0] = (year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            dateFlag = 0;
                            updataView();
                        }
                    }, ll0_et0.getText().toString());//先设置dialog显示的日期
                    ll0_et0.setInputType(InputType.TYPE_NULL);
                }
                return false;
            }
        });
        ll0_et1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showDatePickDialog(new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Same as the start field, for the end date in listDate[1].
                            ll0_et1.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            listDate[1] = (year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            dateFlag = 0;
                            updataView();
                        }
                    }, ll0_et1.getText().toString());//先设置dialog显示的日期
                    ll0_et1.setInputType(InputType.TYPE_NULL);
                }
                return false;
            }
        });
        // Reset clears the dates, highlight and book choice in the drawer but does not reload. The
        // list changes only after confirm.
        ll2_tv0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重置
                dateFlag = 0;
                updataView();
                listDate[0] = "";
                listDate[1] = "";
                ll0_et0.setText("");
                ll0_et1.setText("");
                if (ebb == null) {
                    // Without a fixed book, reset leaves no book filter.
                    bookId = null;
                } else {
                    bookId = ebb.getBookId();
                }
                // getflag() is negative when no book row is selected; otherwise the selected entry
                // gets setErrorCount(1) and the list starts over with no book chosen.
                if (navLvAdapter.getflag() >= 0) {
                    errorBookBean.getBookList().get(navLvAdapter.getflag()).setErrorCount(1);
                    navLvAdapter = new NavLvAdapter(AllWrongActivity.this, errorBookBean.getBookList());
                    navlv.setAdapter(navLvAdapter);
                }

            }
        });
        // Confirm applies the pending dates and book, restarts from page 1 with an empty list, and
        // reloads. The drawer is open when this button is tapped, so the toggle below closes it.
        ll2_tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确定
                timeFrom = listDate[0];
                timeUntil = listDate[1];
                pageSize = 20;
                pageNum = 1;
                if (ebb == null) {
                    // Without a fixed book, the book picked in the drawer's list is used.
                    bookId = navLvAdapter.getCurrentBookId();
                } else {
                    bookId = ebb.getBookId();
                }

                listview.scrollTo(0, 0);
                list.clear();
                beanListViewAdapter.notifyDataSetChanged();
                getData();

                if (drawerLayout.isDrawerOpen(main_right_drawer_layout)) {
                    drawerLayout.closeDrawer(main_right_drawer_layout);
                } else {
                    drawerLayout.openDrawer(main_right_drawer_layout);
                }
            }
        });
    }

    /**
     * For dateFlag 1 to 3, the matching button gets white text and the courses_bu_bg_0 background,
     * and the other two get grey text on courses_bu_bg_1. For 0, all three get the grey style.
     */
    private void updataView() {

        if (dateFlag == 0) {
            ll1_tv0.setTextColor(Color.parseColor("#FF333333"));
            ll1_tv0.setBackground(getResources().getDrawable(R.drawable.courses_bu_bg_1));
            ll1_tv1.setTextColor(Color.parseColor("#FF333333"));
            ll1_tv1.setBackground(getResources().getDrawable(R.drawable.courses_bu_bg_1));
            ll1_tv2.setTextColor(Color.parseColor("#FF333333"));
            ll1_tv2.setBackground(getResources().getDrawable(R.drawable.courses_bu_bg_1));
        } else if (dateFlag == 1) {
            ll1_tv0.setTextColor(Color.parseColor("#FFFFFFFF"));
            ll1_tv0.setBackground(getResources().getDrawable(R.drawable.courses_bu_bg_0));
            ll1_tv1.setTextColor(Color.parseColor("#FF333333"));
            ll1_tv1.setBackground(getResources().getDrawable(R.drawable.courses_bu_bg_1));
            ll1_tv2.setTextColor(Color.parseColor("#FF333333"));
            ll1_tv2.setBackground(getResources().getDrawable(R.drawable.courses_bu_bg_1));
        } else if (dateFlag == 2) {
            ll1_tv1.setTextColor(Color.parseColor("#FFFFFFFF"));
            ll1_tv1.setBackground(getResources().getDrawable(R.drawable.courses_bu_bg_0));
            ll1_tv0.setTextColor(Color.parseColor("#FF333333"));
            ll1_tv0.setBackground(getResources().getDrawable(R.drawable.courses_bu_bg_1));
            ll1_tv2.setTextColor(Color.parseColor("#FF333333"));
            ll1_tv2.setBackground(getResources().getDrawable(R.drawable.courses_bu_bg_1));
        } else if (dateFlag == 3) {
            ll1_tv2.setTextColor(Color.parseColor("#FFFFFFFF"));
            ll1_tv2.setBackground(getResources().getDrawable(R.drawable.courses_bu_bg_0));
            ll1_tv0.setTextColor(Color.parseColor("#FF333333"));
            ll1_tv0.setBackground(getResources().getDrawable(R.drawable.courses_bu_bg_1));
            ll1_tv1.setTextColor(Color.parseColor("#FF333333"));
            ll1_tv1.setBackground(getResources().getDrawable(R.drawable.courses_bu_bg_1));
        }
    }

    /**
     * The end date is today as yyyy-MM-dd, and the start is type days earlier. Type 7 gives a
     * start 7 days before today, and 0 gives today for both. It fills listDate and both fields,
     * but not timeFrom or timeUntil.
     */
    public void getDateFrom(int type) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateTo = sdf.format(calendar.getTime());
        calendar.add(Calendar.DATE, type * -1);
        String dateFrom = sdf.format(calendar.getTime());
        listDate[0] = (dateFrom);
        listDate[1] = (dateTo);

        ll0_et0.setText(dateFrom);
        ll0_et1.setText(dateTo);
    }

    /**
     * Marks the screen busy, then builds the request from the current field values. bookId is sent
     * as both the book and the material id.
     */
    private void getData() {
        loadSuccess = false;
        RequestBody requestBody = new RequestBody(this);
        requestBody.setContent(content);
        requestBody.setTimeFrom(timeFrom);
        requestBody.setTimeUntil(timeUntil);
        requestBody.setSortAsc(sortAsc);
        requestBody.setSortBy(sortBy);
        requestBody.setQuestionContent(questionContent);
        requestBody.setPageSize(pageSize);
        requestBody.setPageNum(pageNum);
        requestBody.setPageNo(pageNum);
        requestBody.setBookId(bookId);
        requestBody.setMaterialId(bookId);
        // handleResult is applied before subscribing. Exactly one of onSuccess or onFail then
        // clears the busy flag.
        RequestUtil.getDefault().getmApi_1().allWrong(requestBody).compose(RequestUtil.handleResult()).subscribe(new CommonsSubscriber<ExerciseBean>() {
            @Override
            protected void onSuccess(ExerciseBean exerciseBean) {
                totalPageCount = exerciseBean.getTotalPageCount();
                // The last page disables load-more. For example, with totalPageCount 3, page 2
                // leaves it on and page 3 turns it off.
                if (pageNum >= totalPageCount) {
                    listview.setHasMore(false);
                } else {
                    listview.setHasMore(true);
                }
                // Appends the page. Page 1 callers emptied the list first, so a reload replaces
                // the content instead of duplicating it.
                list.addAll(exerciseBean.getErrorQueratList());
                // After the append, an empty list means nothing matched, so the blank placeholder
                // replaces the list.
                if (list.size()==0){
                    listview.setVisibility(View.GONE);
                    kongbai.setVisibility(View.VISIBLE);
                }else{
                    listview.setVisibility(View.VISIBLE);
                    kongbai.setVisibility(View.GONE);
                }
                beanListViewAdapter.notifyDataSetChanged();
                // success() ends the refresh or load-more indicator before loads are allowed
                // again.
                pull_layout.success();
                loadSuccess = true;
            }

            @Override
            public void onFail(String code, String message) {
                pull_layout.success();
                // Undoes the increment from loadMoreData so the failed page is requested again.
                // Page 1 is never decremented below 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                loadSuccess = true;
                super.onFail(code, message);
            }
        });
    }


    /**
     * Sets drawer gravity.
     *
     * @return gravity of the drawer
     */
    private int setDrawerGravity() {
        return Gravity.RIGHT;
    }

    @OnClick(R.id.iamge_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iamge_back:
                finish();
                break;
        }
    }


    /**
     * Opens a date picker preset from text in year-month-day form. The year is read before the
     * first dash, the month between the first and last dash, and the day after the last dash.
     */
    public void showDatePickDialog(DatePickerDialog.OnDateSetListener listener,
                                   String text) {
        // 直接创建一个DatePickerDialog对话框实例，并将它显示出
        DatePickerDialog dialog;
        Calendar calendar = Calendar.getInstance();
        int year;
        int month;
        int day;
        try {
            year = Integer.parseInt(text.substring(0, text.indexOf("-")));
            // The picker's month is 0-based, so a month part of 3 becomes index 2.
            month = Integer.parseInt(text.substring(text.indexOf("-") + 1, text.lastIndexOf("-"))) - 1;
            day = Integer.parseInt(text.substring(text.lastIndexOf("-") + 1, text.length()));
        } catch (Exception e) {
            e.printStackTrace();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        // 第二个参数是对话框主题
        dialog = new DatePickerDialog(AllWrongActivity.this, 3, listener, year, month, day);
        // Returning false leaves every key, including back, to the dialog's default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
                return false;
            }
        });
        dialog.show();
    }

    /**
     * dp转换为px
     *
     * @param context
     * @param dpValue dp值
     * @return 像素值
     */
    public int dpToPx(Context context, int dpValue) {
        // Multiplies by the screen density and rounds. 50dp at density 1.5 gives 75 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return Math.round((float) dpValue * scale);
    }


}
