/*
 * Shows a paged, pull-to-refresh list of wrong answers for one material, optionally narrowed to a
 * single day picked from a month calendar popup. errorQuertionParticulars does all list loading.
 * onResume, refresh, load-more, the calendar and the row clear icon each set pageNo and
 * selecedDay, then call it. Its callbacks either replace or append the adapter data. The calendar
 * builds each month with getMonthList, asks the server through getErrorDate which days have
 * errors, and accepts a tapped day only if it is in that list; the chosen day is also kept in
 * preferences under "selectDay" so the grid can mark it.
 */
package cn.drarovik.ccstudentsclient.business.exercise;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.adapter.MonthGridViewAdapter;
import cn.drarovik.ccstudentsclient.business.analysis.AnalysisWrongQuestionActivity;
import cn.drarovik.ccstudentsclient.business.bean.DateBean;
import cn.drarovik.ccstudentsclient.business.bean.ErrorQuestion;
import cn.drarovik.ccstudentsclient.business.bean.ExerciseErrorDateBean;
import cn.drarovik.ccstudentsclient.business.bean.KnowInfo;
import cn.drarovik.ccstudentsclient.business.bean.WrongAnalysisBean;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.DecryptFunction;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.BaseUtils;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;

import com.ccenglish.cclog.CcLog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Implements both the swipe-refresh and the adapter load-more listeners, so one pageNo counter
 * serves pull-to-refresh, which resets it to 1, and scrolling, which increments it.
 */
public class ExerciseAnalysisListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    private static final String TAG = "ExerciseAnalysisListActivity";

    @BindView(R.id.imgv_base_title_back_id)
    ImageView imageBack;
    @BindView(R.id.text_base_title_text_view_id)
    TextView textTopTitle;
    @BindView(R.id.imgv_base_title_right_id)
    ImageView imageViewRight;
    @BindView(R.id.swiperefreshlayout_exerciese_analysis)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycle_exerciese_analysis)
    RecyclerView recycleExercieseList;

    private PopupWindow popupWindowCalendar;
    /**
     * Shared day-level format: parsing and then formatting a timestamp with it trims the timestamp
     * to its yyyy-MM-dd part, which is how rows are grouped by day.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Assigned only in getMonthList; monthChange adds or subtracts months from it, so the popup
     * must have built a month before the arrows can work.
     */
    private Date month;
    private GridView gridViewMonth;
    private TextView textYear;
    /**
     * Cells for the month on screen: leading blank cells followed by one DateBean per day; the
     * grid click handler reads it by position.
     */
    private List<DateBean> monthList;
    /**
     * Set by getMonthList to the index of the last cell whose date equals the string it was given;
     * stays at its previous value when nothing matches.
     */
    public static int selectPosition = -1;
    private List<WrongAnalysisBean.ErrorQueratListBean> errorList;
    private String materialId;
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Day filter sent as the request content: "-1" means all days, otherwise the compact day key
     * built by the grid click handler. It also decides whether rows show the clear-filter icon.
     */
    private String selecedDay = "-1";
    private BaseQuickAdapter<WrongAnalysisBean.ErrorQueratListBean, BaseViewHolder> analysisAdapter;
    /**
     * Days with errors in the shown month, as returned by the server; compared with their hyphens
     * removed before a grid day may be chosen.
     */
    private List<String> errorDateList;
    private MonthGridViewAdapter adapter;

    @OnClick({R.id.imgv_base_title_back_id, R.id.imgv_base_title_right_id})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgv_base_title_back_id:
                finish();
                break;
            // Dims the window before showing the calendar; the popup's dismiss listener restores
            // full alpha.
            case R.id.imgv_base_title_right_id:
                backgroundAlpha(0.5f);
                showCalendarChoic(imageViewRight);
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        textTopTitle.setText("错题解析");
        imageViewRight.setVisibility(View.VISIBLE);
        imageViewRight.setBackground(getResources().getDrawable(R.drawable.ic_calendar));
        // The extra name must match the one written by startAction.
        materialId = getIntent().getStringExtra("materialId");
        analysisAdapter = new BaseQuickAdapter<WrongAnalysisBean.ErrorQueratListBean, BaseViewHolder>(R.layout.item_book_exercise_analysis) {
            public int index = -1;

            public void setPosition(int position) {
                this.index = position;
            }

            @Override
            protected void convert(BaseViewHolder helper, WrongAnalysisBean.ErrorQueratListBean item) {
                helper.setText(R.id.text_item_exercise_title, "1".equals(item.getKind()) ? "选择题" : "2".equals(item.getKind()) ? "填空题" : "3".equals(item.getKind()) ? "听写题" : "其他类型");
                HtmlTextView htmlTextView = helper.getView(R.id.text_item_exercise_content);
                htmlTextView.setHtml(item.getQuestionContent());
                helper.setText(R.id.text_item_exercise_count, "共做错过" + item.getErrorTimes() + "次");
                helper.setVisible(R.id.text_item_exercise_time, false);

                LinearLayout llayout_item_exerciese_time = helper.getView(R.id.llayout_item_exerciese_time);
                // Row 0 always shows the day header; a later row hides it when its day equals the
                // previous row's day, so a run of rows from one day shares one header.
                int position = helper.getPosition();
                if (position == 0) {
                    llayout_item_exerciese_time.setVisibility(View.VISIBLE);
                } else {
                    String itemDate = "";
                    String previousItemDate = "";
                    try {
                        // Both timestamps are reduced to yyyy-MM-dd so that different times on the
                        // same day compare equal. If the row's own date fails to parse, both
                        // strings stay empty and compare equal, so the header is hidden; a null or
                        // empty previous date leaves previousItemDate empty, so the header shows.
                        itemDate = dateFormat.format(dateFormat.parse(item.getDateTime()));
                        if (analysisAdapter.getData().get(position - 1) != null && !TextUtils.isEmpty(analysisAdapter.getData().get(position - 1).getDateTime())) {
                            previousItemDate = dateFormat.format(dateFormat.parse(analysisAdapter.getData().get(position - 1).getDateTime()));
                        } else {
                            previousItemDate = "";
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (itemDate.equals(previousItemDate)) {
                        llayout_item_exerciese_time.setVisibility(View.GONE);

                    } else {
                        llayout_item_exerciese_time.setVisibility(View.VISIBLE);
                    }
                }
                ImageView img_item_exerciese_time_delete = helper.getView(R.id.img_item_exerciese_time_delete);
                // The clear-filter icon appears only while a specific day is selected.
                if (!"-1".equals(selecedDay)) {
                    img_item_exerciese_time_delete.setVisibility(View.VISIBLE);
                } else {
                    img_item_exerciese_time_delete.setVisibility(View.GONE);
                }
                img_item_exerciese_time_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the filter restarts at page 1 with "-1" (all days) and blanks
                        // the stored selectDay so the calendar stops marking that day.
                        pageNo = 1;
                        selecedDay = "-1";
                        errorQuertionParticulars(selecedDay);
                        PreferenceUtils.setPrefString(ExerciseAnalysisListActivity.this, "selectDay", "");
                    }
                });
                helper.setText(R.id.text_item_exerciese_time_label, item.getDateTime() + "");
                // Opens the wrong-question screen with a one-element list that holds only this
                // question's id and stem id, with the other fields empty, starting at index 0.
                helper.itemView.setOnClickListener(v -> {
                    ArrayList<ErrorQuestion> errorQuestion = new ArrayList<>();
                    errorQuestion.add(new ErrorQuestion(item.getQuestionId(), item.getQuestionStemId(), "", "", "", false, new KnowInfo("", "", "", "")));
                    AnalysisWrongQuestionActivity.Companion.startActionWithWrongList(ExerciseAnalysisListActivity.this, errorQuestion, 0);
                });

            }
        };


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycleExercieseList.setLayoutManager(layoutManager);
        recycleExercieseList.setAdapter(analysisAdapter);
        analysisAdapter.setEmptyView(R.layout.empty_view, recycleExercieseList);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The spinner stays on until the first response arrives; both onSuccess and onFail turn it
        // off.
        swipeRefreshLayout.setRefreshing(true);
        //初始化加载监听
        analysisAdapter.setOnLoadMoreListener(this, recycleExercieseList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler once super.onCreate has run.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_exercise_analysis;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen so the list reflects the current filter from its
        // first page.
        pageNo = 1;
        errorQuertionParticulars(selecedDay);
    }

    /**
     * 错题解析详情
     *
     * @param day
     */
    private void errorQuertionParticulars(String day) {
        // Loads one page for the given day filter; callers set pageNo before calling. The response
        // is decrypted into WrongAnalysisBean, and a null result only stops the spinner.
        RequestBody requestBody = new RequestBody(this);
        requestBody.setMaterialId(materialId);
        //-1代表全部
        requestBody.setContent(day);
        requestBody.setPageNo(pageNo);
        requestBody.setPageSize(pageSize);
        RequestUtil.getDefault().getmApi_1()
                .errorQuertionParticulars(requestBody)
                .compose(RequestUtil.handleResult())
                .flatMap(new DecryptFunction<>(WrongAnalysisBean.class))
                .subscribe(new CommonsSubscriber<Object>(){

                    @Override
                    protected void onSuccess(Object o) {
                        WrongAnalysisBean result = (WrongAnalysisBean) o;
                        swipeRefreshLayout.setRefreshing(false);
                        if (result != null) {
                            errorList = result.getErrorQueratList();
                            // Page 1 means a fresh query (resume, refresh or a filter change), so
                            // old rows are discarded instead of appended.
                            if (pageNo == 1) {
                                analysisAdapter.setNewData(errorList);
                            } else {
                                analysisAdapter.addData(errorList);
                            }
                            // Paging stops once the loaded rows reach totalCount. With totalCount
                            // 23 and pageSize 10, pages 1 and 2 give 20 rows and loadMoreComplete;
                            // page 3 adds 3 to reach 23, and loadMoreEnd stops further loading.
                            if (analysisAdapter.getData().size() >= result.getTotalCount()) {
                                analysisAdapter.loadMoreEnd();
                            } else {
                                analysisAdapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        super.onFail(code, msg);
                        swipeRefreshLayout.setRefreshing(false);
                        // A failed later page rolls pageNo back so the next load-more asks for the
                        // same page again; a failed page 1 leaves the current rows in place.
                        if (pageNo > 1) {
                            pageNo--;
                            analysisAdapter.loadMoreFail();
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // The Handler is created on the thread delivering the refresh callback, and pageNo is
        // reset only when the 1000 ms delayed task runs, not when the gesture happens.
        new Handler().postDelayed(() -> {
            pageNo = 1;
            errorQuertionParticulars(selecedDay);
        }, 1000);
    }

    @Override
    public void onLoadMoreRequested() {
        new Handler().postDelayed(() -> {
            // pageNo is advanced only inside the delayed task; onFail undoes the step if that page
            // fails.
            pageNo++;
            errorQuertionParticulars(selecedDay);
        }, 1000);
    }

    //启动
    public static void startAction(Context context, String materialId) {
        // The extra name must match the one read in initView.
        Intent intent = new Intent(context, ExerciseAnalysisListActivity.class);
        intent.putExtra("materialId", materialId);
        context.startActivity(intent);
    }


    /**
     * 错题本日期列表
     *
     * @param date
     */
    private void getErrorDate(String date, List<DateBean> monthList) {
        // Requests the error days for a month key, which is the header text with 年 and 月 removed.
        // The response can arrive after the user has paged to another month, so onSuccess first
        // checks the key against the current header.
        RequestBody requestBody = new RequestBody(this);
        requestBody.setMaterialId(materialId);
        requestBody.setDate(date);
        RequestUtil.getDefault().getmApi_1()
                .errorDate(requestBody)
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<ExerciseErrorDateBean>() {
                    @Override
                    protected void onSuccess(ExerciseErrorDateBean result) {
                        // Day stored by an earlier pick, passed to the grid adapter so it can mark
                        // that cell; defaults to "-1" when nothing is stored.
                        String selectDay = PreferenceUtils.getPrefString(ExerciseAnalysisListActivity.this, "selectDay", "-1");
                        // Drops a late response for a month that is no longer shown, so error
                        // marks never land on another month's grid.
                        if (!date.equals(textYear.getText().toString().replaceAll("年", "").replaceAll("月", ""))) {
                            return;
                        }
                        // Replaced by every accepted response; when the server list is null or
                        // empty, the adapter is not given any error days.
                        errorDateList = new ArrayList<>();
                        if (result != null) {
                            errorDateList = result.getErrorDate();
                            if (errorDateList != null && errorDateList.size() > 0) {
                                adapter.setErrorDate(errorDateList, selectDay);
                            }
                        }
                    }



                    @Override
                    public void onFail(String code, String msg) {
                        super.onFail(code, msg);
                        // On failure the grid gets a fresh adapter built from the given month
                        // list, so no error days are marked.
                        adapter = new MonthGridViewAdapter(ExerciseAnalysisListActivity.this, monthList);
                        gridViewMonth.setAdapter(adapter);
                    }
                });
    }


    /**
     * 日历选择器
     *
     * @param view
     */
    private void showCalendarChoic(View view) {
        // Records the calendar-open event in analytics before building the popup.
        MobclickAgent.onEvent(this, "66_1_3_1_1");
        CcLog.INSTANCE.postData(userId, "66_1_3_1_1","-1","","");

        View ppwCalendar = LayoutInflater.from(this).inflate(R.layout.pop_exercise_calendar_choic, null);
        LinearLayout llayoutForward = (LinearLayout) ppwCalendar.findViewById(R.id.llayout_forward);
        LinearLayout llayoutNext = (LinearLayout) ppwCalendar.findViewById(R.id.llayout_next);
        // textYear and gridViewMonth are reassigned each time the popup opens, so getErrorDate and
        // monthChange always use the latest popup's views.
        textYear = (TextView) ppwCalendar.findViewById(R.id.text_year);
        gridViewMonth = (GridView) ppwCalendar.findViewById(R.id.gridview_month);

        llayoutForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthChange(-1);
            }
        });
        llayoutNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthChange(1);
            }
        });

        monthList = new ArrayList<>();
        // Opens on the current month; its header text is the source of the month key for the
        // server request and of the day keys built on tap.
        String currentDate = BaseUtils.getMonthStr(new Date());
        textYear.setText(currentDate);
        monthList = getMonthList(currentDate);
        if (!TextUtils.isEmpty(currentDate)) {
            // The request runs asynchronously: the adapter below is created before the error days
            // arrive, and onSuccess later marks them on whichever adapter the field then holds.
            getErrorDate(currentDate.replaceAll("年", "").replaceAll("月", ""), monthList);
        }
        adapter = new MonthGridViewAdapter(ExerciseAnalysisListActivity.this, monthList);
        gridViewMonth.setAdapter(adapter);
        gridViewMonth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Padding cells have no day and are ignored. A tapped day becomes the header text
                // without 年 and 月 followed by BaseUtils.getValue of the day number. It is accepted
                // only if it equals a server error date with its hyphens removed.
                if (monthList.get(position) != null && !TextUtils.isEmpty(monthList.get(position).getDay())) {
                    String day = monthList.get(position).getDay();
                    String selectDate = textYear.getText().toString();
                    if (!TextUtils.isEmpty(selectDate)) {
                        selectDate = selectDate.replaceAll("年", "").replaceAll("月", "");
                        day = selectDate + BaseUtils.getValue(Integer.parseInt(day));
                        if (errorDateList != null && errorDateList.size() > 0) {
                            List<String> dateList = new ArrayList<>();
                            for (int i = 0; i < errorDateList.size(); i++) {
                                dateList.add(errorDateList.get(i).replaceAll("-", ""));
                            }
                            if (dateList.contains(day)) {
                                // Accepting a day resets paging, stores the cell's hyphenated date
                                // for marking, reloads the list and closes the popup.
                                pageNo = 1;
                                selecedDay = day;
                                PreferenceUtils.setPrefString(ExerciseAnalysisListActivity.this, "selectDay", monthList.get(position).getDate() + "");
                                errorQuertionParticulars(selecedDay);
                                popupWindowCalendar.dismiss();
                            } else {
                                showToast("该日期下没有错题，请尝试查看其他日期");
                            }
                        } else {
                            showToast("该日期下没有错题，请尝试查看其他日期");
                        }
                    }
                }
            }
        });

        // Focusable popup (last argument true) that spans the width and is sized to its content.
        popupWindowCalendar = new PopupWindow(ppwCalendar,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindowCalendar.setTouchable(true);
        popupWindowCalendar.setOutsideTouchable(true);
        // 设置非PopupWindow区域可触摸
        popupWindowCalendar.setBackgroundDrawable(new BitmapDrawable());
        popupWindowCalendar.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.5 dimming set in onViewClicked, however the popup is closed.
                backgroundAlpha(1f);
            }
        });
        popupWindowCalendar.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    /**
     * 点击左右键滚动日历
     *
     * @param date
     */
    public void monthChange(int date) {
        // Steps the shown month by date months from the month field (the arrows pass -1 and 1),
        // then rebuilds the cells, requests that month's error days and replaces the grid adapter.
        // getErrorDate's month check stops an older month's response from marking this grid.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(month);
        calendar.add(Calendar.MONTH, date);
        String currentDate = BaseUtils.getMonthStr(calendar.getTime());
        textYear.setText(currentDate);
        monthList = getMonthList(currentDate);
        getErrorDate(currentDate.replaceAll("年", "").replaceAll("月", ""), monthList);
        adapter = new MonthGridViewAdapter(ExerciseAnalysisListActivity.this, monthList);
        gridViewMonth.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    /**
     * 根据某一天,生成某个月的日历对象集合
     *
     * @param date
     * @return
     */
    public List<DateBean> getMonthList(String date) {
        // Builds the cells for the month of the parsed date and stores that date in month. The
        // first j cells are blank so day 1 sits under its weekday. DAY_OF_WEEK runs from 1 for
        // Sunday to 7 for Saturday, so a date falling on a Wednesday (4) gives 3 blanks.
        List<DateBean> result = new ArrayList<DateBean>();
        Calendar c = Calendar.getInstance();
        month = BaseUtils.str2Date(date);
        c.setTime(month);
        int j = c.get(Calendar.DAY_OF_WEEK) - 1;
        for (int i = 0; i < j; i++) {
            result.add(i, new DateBean());
        }
        // Day count of that month; for a 31-day month with 3 blanks the list has 34 cells.
        int days = c.getActualMaximum(Calendar.DATE);
        for (int i = 0; i < days; i++) {
            DateBean dateBean = new DateBean();
            dateBean.day = i + 1 + "";
            // Each day's date is built as year-month-day using BaseUtils.getValue; the grid click
            // stores this form in preferences.
            dateBean.date = BaseUtils.getValue(c.get(Calendar.YEAR)) + "-" + BaseUtils.getValue(c.get(Calendar.MONTH) + 1) + "-" + BaseUtils.getValue(i + 1);
            dateBean.isToday = BaseUtils.isToday(dateBean.date, 1);
            dateBean.isHadData = false;
            dateBean.isChecked = false;
            result.add(j + i, dateBean);
        }
        // A later match overwrites an earlier one, so selectPosition ends at the last matching
        // index.
        for (int i = 0; i < result.size(); i++) {
            if (date.equals(result.get(i).date)) {
                selectPosition = i;
            }
            Log.i("", "result.size=" + result.size() + "\t result." + i + " \t date=" + result.get(i).getDate() + "<---\t day=" + result.get(i).getDay() + "<-----");
        }
        return result;
    }
}
