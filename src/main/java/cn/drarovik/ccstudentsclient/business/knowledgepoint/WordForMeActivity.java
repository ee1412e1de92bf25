/*
 * Shows the student's vocabulary notebook as a paged list that can be narrowed to one day picked
 * from a calendar popup. Two lists share one RecyclerView: the default list uses WordForMeAdapter
 * and is filled by getWordListByDate, and the per-day list uses wordDateAdapter and is filled by
 * getWordList. The isFirstInit flag decides which request pull-to-refresh and load-more run, and
 * both requests read the shared pageNo. The calendar grid comes from getMonthList, getWordDate
 * marks which days have words, and tapping such a day switches the screen to the per-day list. An
 * EventBus subscription, registered in onCreate and removed in onDestroy, reloads the list when a
 * matching refresh event arrives.
 */
package cn.drarovik.ccstudentsclient.business.knowledgepoint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import cn.drarovik.ccstudentsclient.business.bean.DateBean;
import cn.drarovik.ccstudentsclient.business.bean.UnitWordBean;
import cn.drarovik.ccstudentsclient.business.bean.VocabularyDateBean;
import cn.drarovik.ccstudentsclient.business.bean.VocabularyListBean2;
import cn.drarovik.ccstudentsclient.business.bean.WordForMeBean;
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshWordDataEvent;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.BaseUtils;
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 生词本
 */
public class WordForMeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

	//来自于-生词本
	private static final int TYPEFROM = 2;
	/**
	 * Intent extra keys written by startAction; initView reads back only PAGE_FROM.
	 */
	private static final String PAGE_FROM = "page_from";
	private static final String UNITID = "unitId";
	private static final String UNITNAME = "unitName";

	@BindView(R.id.img_item_word_time_delete)
	ImageView imageDelete;
	@BindView(R.id.imgv_base_title_right_id)
	ImageView imageViewRight;
	@BindView(R.id.recycleview_word_list)
	RecyclerView recycleViewWord;
	@BindView(R.id.llayout_item_word_time)
	LinearLayout lLayoutItemTime;
	@BindView(R.id.text_item_word_time_label)
	TextView textTimeLable;
	@BindView(R.id.swiperefreshlayout_word_list)
	SwipeRefreshLayout swipeRefreshLayout;
	@BindView(R.id.imgv_base_title_left_id)
	ImageView imageBack;
	@BindView(R.id.txtv_base_title_mid_id)
	TextView textTopTitle;

	/**
	 * 1-based page index shared by both lists; refresh resets it to 1 and load-more raises it by
	 * one before the request.
	 */
	private int pageNo = 1;
	private int pageSize = 10;

	/**
	 * Starts as today's date and is replaced by the day picked in the calendar; getWordList uses
	 * it when refreshing or loading more pages in per-day mode.
	 */
	private String selectedNowDay;
	private List<WordForMeBean.VocabularyInfo> vocabularyList;
	private WordForMeAdapter wordForMeAdapter;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	private String pageFrom;

	private BaseQuickAdapter<VocabularyListBean2, BaseViewHolder> wordDateAdapter;
	private List<VocabularyListBean2> vocabularyInfoList;


	private PopupWindow popupWindowCalendar;

	private List<DateBean> monthList;
	private TextView textYear;
	private Date month;
	private GridView gridViewMonth;
	private MonthGridViewAdapter adapter;
	/**
	 * Static, so the value is shared by every instance; getMonthList sets it to the grid index
	 * whose date equals the parsed string.
	 */
	public static int selectPosition = -1;
	/**
	 * Built on a grid tap as year-month digits plus the day, then compared against errorDateList
	 * entries with hyphens removed.
	 */
	private String selecedDay ="-1";
	/**
	 * Days in the shown month that have words, filled only by a successful getWordDate response;
	 * it stays null until the first response arrives.
	 */
	private List<String> errorDateList;
	private List<VocabularyListBean2> unitWordList;

	private String unitId;
	private String unitName;
	/**
	 * True while the default list is shown. A calendar pick sets it to false, and the delete
	 * button sets it back to true.
	 */
	private boolean isFirstInit = true;


	@Override
	protected int getLayoutResID() {
		return R.layout.activity_word_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);

	}



	@Override
	protected void initView(Bundle savedInstanceState) {
		pageFrom = getIntent().getStringExtra(PAGE_FROM);
		textTopTitle.setText("我的生词本");

		imageViewRight.setVisibility(View.VISIBLE);
		imageViewRight.setBackground(getResources().getDrawable(R.drawable.ic_calendar));

		lLayoutItemTime.setVisibility(View.GONE);

		// Adapter for the per-day list. It is created here but only attached to the RecyclerView
		// after a calendar day with words is tapped.
		wordDateAdapter = new BaseQuickAdapter<VocabularyListBean2, BaseViewHolder>(R.layout.item_work_book) {
			@Override
			protected void convert(BaseViewHolder helper, VocabularyListBean2 item) {

				helper.setText(R.id.text_item_word_key, "" + item.getName());

				View imageArrow = helper.getView(R.id.imgv_item_word_arrow_right);
				View viewhLine = helper.getView(R.id.view_item_word_hline);
				// Hides the divider under the last row only. With 10 rows loaded, row 9 hides its
				// line and rows 0 to 8 show theirs.
				if (helper.getPosition() == wordDateAdapter.getData().size() - 1) {
					viewhLine.setVisibility(View.GONE);
				} else {
					viewhLine.setVisibility(View.VISIBLE);
				}

				helper.setOnClickListener(R.id.rlayout_item_word_list, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Bundle bundle = new Bundle();
						// Passes the whole item to the detail screen, so VocabularyListBean2 must
						// stay Serializable.
						bundle.putSerializable("word_key", item);
						bundle.putInt("word_type", TYPEFROM);
						IntentUtil.startActivity(WordForMeActivity.this, WordDetailActivity.class, bundle);

					}
				});

			}
		};
		// Default day for per-day requests until the user picks one. The format is year-month-day
		// with hyphens.
		selectedNowDay = dateFormat.format(new Date());
		initFirstData();
	}

	/**
	 * Builds a new default adapter, starts from the vocabularyList field, and attaches the refresh
	 * and load-more listeners. It shows the spinner and then requests the current pageNo, so
	 * callers set pageNo to 1 first.
	 */
	private void initFirstData() {
		LinearLayoutManager linearLayoutManagerTop = new LinearLayoutManager(this);
		recycleViewWord.setLayoutManager(linearLayoutManagerTop);
		wordForMeAdapter = new WordForMeAdapter(this, R.layout.layout_item_word_date, vocabularyList);
		wordForMeAdapter.setEmptyView(R.layout.empty_view, recycleViewWord);
		recycleViewWord.setAdapter(wordForMeAdapter);

		swipeRefreshLayout.setOnRefreshListener(this);
		wordForMeAdapter.setOnLoadMoreListener(this, recycleViewWord);

		swipeRefreshLayout.setRefreshing(true);
		getWordListByDate();
	}

	@OnClick({R.id.imgv_base_title_left_id, R.id.img_item_word_time_delete, R.id.imgv_base_title_right_id})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.imgv_base_title_left_id:
				finish();
				break;
			case R.id.img_item_word_time_delete:
				lLayoutItemTime.setVisibility(View.GONE);
				// Resetting the page before initFirstData makes the default list start again from
				// its first page.
				pageNo = 1;
				initFirstData();
				// Set after initFirstData, which fetches directly, so later refresh and load-more
				// calls go back to getWordListByDate.
				isFirstInit = true;
				break;
			case R.id.imgv_base_title_right_id:
				// Dims the screen behind the popup; the popup's dismiss listener sets the alpha
				// back to 1.
				backgroundAlpha(0.5f);
				showCalendarChoic(imageViewRight);
				break;
		}
	}


	/**
	 * 分页查询生词本列表
	 */
	private void getWordListByDate() {

		final RequestBody requestBody = new RequestBody(this);
		requestBody.setPageNo(pageNo);
		requestBody.setPageSize(pageSize);

		RequestUtil.getDefault().getmApi_1()
				.getVocabularyNoteBookByDate(requestBody)
				.compose(RequestUtil.<WordForMeBean>handleResult())
				.subscribe(new CommonsSubscriber<WordForMeBean>() {
					@Override
					protected void onSuccess(WordForMeBean wordForMeBean) {

						swipeRefreshLayout.setRefreshing(false);
						if (wordForMeBean != null) {

							vocabularyList = wordForMeBean.getVocabularyList();

							if (vocabularyList != null && vocabularyList.size() > 0) {
								// Page 1 replaces the rows and any later page is appended. A
								// refresh therefore clears earlier pages instead of duplicating
								// them.
								if (pageNo == 1) {
									wordForMeAdapter.setNewData(vocabularyList);
								} else {
									wordForMeAdapter.addData(vocabularyList);
								}
								// 数据全部加载完毕
								if (pageNo >= wordForMeBean.getTotalPageCount()) {
									wordForMeAdapter.loadMoreEnd();
								} else {
									// 成功获取更多数据
									wordForMeAdapter.loadMoreComplete();
								}
							} else {
								// An empty first page clears the list so the empty view shows. An
								// empty later page leaves the earlier rows as they are.
								if (pageNo == 1) {
									wordForMeAdapter.setNewData(null);
								}
							}
						}
					}

					@Override
					public void onFail(String code, String message) {
						super.onFail(code, message);
						swipeRefreshLayout.setRefreshing(false);
						// Undoes the increment done in onLoadMoreRequested, so a retry asks for
						// the same page again. A failed first page keeps pageNo at 1.
						if (pageNo > 1) {
							pageNo--;
							wordForMeAdapter.loadMoreFail();
						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						swipeRefreshLayout.setRefreshing(false);
					}

					@Override
					public void onCompleted() {
						super.onCompleted();
						swipeRefreshLayout.setRefreshing(false);
					}
				});

	}

	@Override
	public void onRefresh() {

		// Waits one second, then reloads page 1 of whichever list is showing at that moment.
		new Handler().postDelayed(() -> {
			{
				pageNo = 1;
				if (isFirstInit) {
					getWordListByDate();
				} else {
					getWordList(selectedNowDay);
				}
			}
		}, 1000);

	}

	@Override
	public void onLoadMoreRequested() {

		// Increments pageNo only when the delayed task runs, one second after the request.
		recycleViewWord.postDelayed(() -> {
			{
				pageNo++;
				if (isFirstInit) {
					getWordListByDate();
				} else {
					getWordList(selectedNowDay);
				}
			}
		}, 1000);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void doEventBus(RefreshWordDataEvent refreshWordDataEvent) {
		if (refreshWordDataEvent != null) {

			int type = refreshWordDataEvent.getType();
			// Only events whose type matches this screen's source reload the list, for example
			// after a word changes in the detail screen.
			if (type == TYPEFROM) {
				onRefresh();
			}
		}
	}


	/**
	 * Builds the intent with the source tag and unit extras, then starts this screen from the
	 * given context.
	 */
	public static void startAction(Context context, String unitId, String unitName, String type) {
		Intent intent = new Intent(context, WordForMeActivity.class);
		intent.putExtra(PAGE_FROM, type);
		intent.putExtra(UNITID, unitId);
		intent.putExtra(UNITNAME, unitName);
		context.startActivity(intent);
	}


	/**
	 * 显示日历日期选择框
	 *
	 * @param view
	 */
	private void showCalendarChoic(View view) {

		// The popup view is inflated fresh each time, so the grid, year label and adapter fields
		// point to the latest popup.
		View popupView = LayoutInflater.from(this).inflate(R.layout.pop_exercise_calendar_choic, null);

		LinearLayout llayoutForward = (LinearLayout) popupView.findViewById(R.id.llayout_forward);
		LinearLayout llayoutNext = (LinearLayout) popupView.findViewById(R.id.llayout_next);
		textYear = (TextView) popupView.findViewById(R.id.text_year);
		gridViewMonth = (GridView) popupView.findViewById(R.id.gridview_month);

		llayoutForward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				monthChange(-1);
			}
		});

		llayoutNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				monthChange(1);

			}
		});


		monthList = new ArrayList<>();
		String monthStr = BaseUtils.getMonthStr(new Date());
		textYear.setText(monthStr);
		// getMonthList also sets the month field, which monthChange later moves forward or back
		// from.
		monthList = getMonthList(monthStr);

		if (!TextUtils.isEmpty(monthStr)) {

			// The Chinese year and month markers are stripped, leaving only the digits for the
			// date query.
			getWordDate(monthStr.replaceAll("年", "").replaceAll("月", ""), monthList);
		}
		// The grid is shown at once; the days with words are marked later, when getWordDate's
		// response calls setErrorDate on this adapter.
		adapter = new MonthGridViewAdapter(WordForMeActivity.this, monthList);
		gridViewMonth.setAdapter(adapter);

		gridViewMonth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (monthList.get(position) != null) {

					// Placeholder cells have no day, so taps on the leading blanks are ignored.
					if (!TextUtils.isEmpty(monthList.get(position).getDay())) {
						selecedDay = monthList.get(position).getDay();
						String toString = textYear.getText().toString();
						if (!TextUtils.isEmpty(toString)) {
							String year = toString.replaceAll("年", "").replaceAll("月", "");
							// The tapped day is turned into a digits-only date to compare with the
							// server dates. For example, "2023-04-07" from the server becomes
							// "20230407" and matches only if the header digits are "202304" and
							// the day value gives "07".
							selecedDay = year + BaseUtils.getValue(Integer.parseInt(selecedDay));

							// 判断该日期下是否有生词
							if (errorDateList != null && errorDateList.size() > 0) {

								List<String> timeList = new ArrayList<>();
								for (int i = 0; i < errorDateList.size(); i++) {

									timeList.add(errorDateList.get(i).replaceAll("-", ""));

								}
								if (timeList.contains(selecedDay)) {
									pageNo = 1;
									//保存选中的日期
									PreferenceUtils.setPrefString(WordForMeActivity.this, "selectDay", "" + monthList.get(position).getDate());
									lLayoutItemTime.setVisibility(View.VISIBLE);
									imageDelete.setVisibility(View.VISIBLE);
									LinearLayoutManager linearLayoutManagerTop = new LinearLayoutManager(WordForMeActivity.this);
									recycleViewWord.setLayoutManager(linearLayoutManagerTop);
									wordDateAdapter.setEmptyView(R.layout.empty_view, recycleViewWord);
									// Replaces the default adapter on the same RecyclerView.
									// Refresh and load-more are attached again for the new
									// adapter.
									recycleViewWord.setAdapter(wordDateAdapter);
									swipeRefreshLayout.setOnRefreshListener(WordForMeActivity.this);
									wordDateAdapter.setOnLoadMoreListener(WordForMeActivity.this, recycleViewWord);

									swipeRefreshLayout.setRefreshing(true);

									//当天的生词
									selectedNowDay = "" + monthList.get(position).getDate();

									textTimeLable.setText("" + selectedNowDay);
									getWordList("" + monthList.get(position).getDate());

									popupWindowCalendar.dismiss();
									// Set after getWordList starts, so later refresh and load-more
									// calls go to the per-day request.
									isFirstInit = false;
								} else {

									showToast("该日期下没有添加生词本，请尝试选择其他日期");

								}
							} else {
								showToast("该日期下没有添加生词本，请尝试选择其他日期");
							}

						}
					}


				}
			}

		});

		//点击其他地方消失
		popupWindowCalendar = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindowCalendar.setTouchable(true);
		popupWindowCalendar.setAnimationStyle(R.style.AnimBottom);

		popupWindowCalendar.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindowCalendar.dismiss();
					return true;
				}
				return false;
			}
		});

		popupWindowCalendar.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		popupWindowCalendar.showAtLocation(view, Gravity.BOTTOM, 0, 0);

	}


	/**
	 * 改变月份
	 *
	 * @param i
	 */
	public void monthChange(int i) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(month);
		// Field 2 is Calendar.MONTH, so i of -1 or 1 moves the shown month back or forward by one.
		// The month field must already be set by getMonthList.
		calendar.add(2, i);

		String monthStr = BaseUtils.getMonthStr(calendar.getTime());
		textYear.setText(monthStr);

		monthList = getMonthList(monthStr);
		getWordDate(monthStr.replaceAll("年", "").replaceAll("月", ""), monthList);

		adapter = new MonthGridViewAdapter(WordForMeActivity.this, monthList);
		// A new adapter is built because getWordDate's response calls setErrorDate on whatever the
		// adapter field holds when it arrives.
		gridViewMonth.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}


	/**
	 * Builds the grid cells for one month: blank beans push the first date under its weekday
	 * column, followed by one bean per day.
	 */
	public List<DateBean> getMonthList(String dateStr) {
		List<DateBean> result = new ArrayList<>();

		Calendar calendar = Calendar.getInstance();
		month = BaseUtils.str2Date(dateStr);
		calendar.setTime(month);

		//向List添加前面占位的bean
		int firstIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;

		for (int i = 0; i < firstIndex; i++) {
			result.add(i, new DateBean());
		}

		//向List中添加有数字的dateBean
		int maxCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < maxCount; i++) {
			DateBean dateBean = new DateBean();
			dateBean.day = i + 1 + "";
			dateBean.date = BaseUtils.getValue(calendar.get(Calendar.YEAR))
					+ "-" + BaseUtils.getValue(calendar.get(Calendar.MONTH) + 1)
					+ "-" + BaseUtils.getValue(i + 1);
			//判断是否为今天
			dateBean.isToday = BaseUtils.isToday(dateBean.date, 1);
			dateBean.isHadData = false;
			dateBean.isChecked = false;
			// Each day is stored after the blanks, so its index is its day number minus 1 plus
			// firstIndex.
			result.add(i + firstIndex, dateBean);


		}


		for (int i = 0; i < result.size(); i++) {
			if (dateStr.equals(result.get(i).date)) {
				selectPosition = i;
			}
			Log.i("", "result.size=" + result.size() + "\t result." + i + " \t date=" + result.get(i).getDate() + "<---\t day=" + result.get(i).getDay() + "<-----");
		}

		return result;

	}


	/**
	 * 查询该月份下有生词的日期
	 *
	 * @param yearMonth
	 */
	private void getWordDate(String yearMonth, List<DateBean> monthList) {

		RequestBody requestBody = new RequestBody(this);
		requestBody.setDate(yearMonth);

		RequestUtil.getDefault().getmApi_1()
				.addVocabularyNoteBookDate(requestBody)
				.compose(RequestUtil.<List<VocabularyDateBean>>handleResult())
				.subscribe(new CommonsSubscriber<List<VocabularyDateBean>>() {
					@Override
					protected void onSuccess(List<VocabularyDateBean> vocabularyDateBeanList) {

						// The day saved by the last calendar pick, or "-1" when no day has been
						// picked yet.
						String selectDay = PreferenceUtils.getPrefString(WordForMeActivity.this, "selectDay", "-1");

						//此月份下有生词的日期
						errorDateList = new ArrayList<>();

						if (vocabularyDateBeanList != null && vocabularyDateBeanList.size() > 0) {

							for (VocabularyDateBean bean : vocabularyDateBeanList) {
								errorDateList.add(bean.getCreateDate());
							}
							if (errorDateList != null && errorDateList.size() > 0) {
								adapter.setErrorDate(errorDateList, selectDay);
							}
						}
					}

					@Override
					public void onFail(String code, String message) {
						super.onFail(code, message);
						// On failure the grid is rebuilt without marks, so days with words are not
						// highlighted.
						adapter = new MonthGridViewAdapter(WordForMeActivity.this, monthList);
						gridViewMonth.setAdapter(adapter);

					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);

					}
				});


	}



	/**
	 * 根据日期获取生词列表
	 *
	 * @param createDate
	 */
	private void getWordList(String createDate) {

		final RequestBody requestBody = new RequestBody(this);
		// Sends a keyword of "-1" together with the date and paging values.
		requestBody.setKeyword("-1");
		requestBody.setPageNo(pageNo);
		requestBody.setPageSize(pageSize);
		requestBody.setCreateDate(createDate);

		RequestUtil.getDefault().getmApi_1()
				.searchTerm(requestBody)
				.compose(RequestUtil.<UnitWordBean>handleResult())
				.subscribe(new CommonsSubscriber<UnitWordBean>() {
					@Override
					protected void onSuccess(UnitWordBean unitWordBean) {

						swipeRefreshLayout.setRefreshing(false);

						if (unitWordBean != null) {

							vocabularyInfoList = unitWordBean.getVocabularyList();


							if (vocabularyInfoList != null && vocabularyInfoList.size() > 0) {

								if (pageNo == 1) {
									wordDateAdapter.setNewData(vocabularyInfoList);
								} else {
									wordDateAdapter.addData(vocabularyInfoList);
								}

								// Same end check as the default list: load-more stops once pageNo
								// reaches the total page count from the response.
								if (pageNo >= unitWordBean.getTotalPageCount()) {
									wordDateAdapter.loadMoreEnd();
								} else {
									wordDateAdapter.loadMoreComplete();
								}
							} else {

								if (pageNo == 1) {
									wordDateAdapter.setNewData(null);
								}

							}
						}
					}

					@Override
					public void onFail(String code, String message) {
						super.onFail(code, message);
						swipeRefreshLayout.setRefreshing(false);
						// Rolls back the page that failed to load so that load-more can try it
						// again.
						if (pageNo > 1) {
							pageNo--;
							wordDateAdapter.loadMoreFail();
						}
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						swipeRefreshLayout.setRefreshing(false);
					}

					@Override
					public void onCompleted() {
						super.onCompleted();
						swipeRefreshLayout.setRefreshing(false);
					}
				});

	}


}
