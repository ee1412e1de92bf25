/*
 * Shows a paged list of vocabulary words in one of two modes, chosen by the page_from extra.
 * "unitWord" loads a unit's words through getBookVocabularyByPage; any other value loads the
 * user's word book through searchTerm and shows a calendar icon. Pull-to-refresh resets pageNo to
 * 1 and load-more increments it, both after a one-second delay. The response handlers replace or
 * append adapter data and end paging once pageNo reaches the total page count. A
 * RefreshWordDataEvent of type 2 over EventBus triggers the same refresh; the activity registers
 * in initView and unregisters in onDestroy.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.UnitWordBean;
import cn.drarovik.ccstudentsclient.business.bean.VocabularyListBean2;
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshWordDataEvent;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的词汇练习本
 */
public class WordListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

  /**
   * Filled from the layout by WordListActivity_ViewBinding, which also routes clicks on both title
   * images to onViewClicked.
   */
  @BindView(R.id.imgv_base_title_left_id)
  ImageView imageBack;
  @BindView(R.id.txtv_base_title_mid_id)
  TextView textTopTitle;
  @BindView(R.id.imgv_base_title_right_id)
  ImageView imageViewRight;
  @BindView(R.id.swiperefreshlayout_word_list)
  SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.recycleview_word_list)
  RecyclerView recycleViewWord;
  @BindView(R.id.llayout_item_word_time)
  LinearLayout lLayoutWordTime;
  /**
   * A single adapter serves both modes. Its data list is what the screen shows, and the response
   * handlers below settle its load-more state.
   */
  private BaseQuickAdapter<VocabularyListBean2, BaseViewHolder> wordAdapater;
  /**
   * Extra keys shared by startAction, which writes them, and initView, which reads them.
   */
  private static final String UNITNAME = "unitName";
  private static final String UNITID = "unitId";
  private static final String PAGE_FROM = "page_from";
  private String unitId;
  private String unitName;
  private String pageFrom;
  /**
   * Word type sent to the detail screen. It is also the only RefreshWordDataEvent type this screen
   * reacts to.
   */
  private static final int TYPEFROM = 2;
  private List<VocabularyListBean2> unitWordList;
  private List<VocabularyListBean2> vocabularyInfoList;
  /**
   * The 1-based page being requested. onRefresh resets it, onLoadMoreRequested increments it
   * before the request, and onPageLoadFailed rolls it back.
   */
  private int pageNo = 1;
  private int pageSize = 10;
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

  @Override
  protected int getLayoutResID() {
    return R.layout.activity_word_list;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    // Paired with unregister in onDestroy. Without that pairing, EventBus would keep a reference
    // to the finished activity.
    EventBus.getDefault().register(this);

    pageFrom = getIntent().getStringExtra(PAGE_FROM);
    textTopTitle.setText("我的生词本");
    // The date header row is not used on this screen.
    lLayoutWordTime.setVisibility(View.GONE);
    wordAdapater = new BaseQuickAdapter<VocabularyListBean2, BaseViewHolder>(R.layout.item_word_list) {
      @Override
      protected void convert(BaseViewHolder helper, final VocabularyListBean2 item) {
        helper.setText(R.id.text_item_word_key, item.getName() + "");
        //右侧图标
        helper.getView(R.id.imgv_item_word_arrow_right);
        View lineView = helper.getView(R.id.view_item_word_hline);
        //如果是 最后一个条目，就隐藏最后一根线
        if (helper.getPosition() == wordAdapater.getData().size() - 1) {
          lineView.setVisibility(View.GONE);
        } else {
          lineView.setVisibility(View.VISIBLE);
        }
        helper.setOnClickListener(R.id.rlayout_item_word_list, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("word_key", item);
            bundle.putInt("word_type", TYPEFROM);
            IntentUtil.startActivity(WordListActivity.this, WordDetailActivity.class, bundle);
          }
        });
        helper.setText(R.id.tv_word_translate, item.getAnalysis() + "");
      }
    };
    RecyclerView.LayoutManager singleLayoutManage = new LinearLayoutManager(this);
    recycleViewWord.setLayoutManager(singleLayoutManage);
    // The empty view appears when setNewData(null) leaves the list empty on page 1.
    wordAdapater.setEmptyView(R.layout.empty_view, recycleViewWord);
    recycleViewWord.setAdapter(wordAdapater);
    swipeRefreshLayout.setOnRefreshListener(this);
    wordAdapater.setOnLoadMoreListener(this, recycleViewWord);
    // Shows the spinner for the first load; each response handler turns it off.
    swipeRefreshLayout.setRefreshing(true);
    // Any pageFrom other than exactly "unitWord", including a missing one, selects word book mode.
    if (!TextUtils.isEmpty(pageFrom) && pageFrom.equals("unitWord")) {
      unitId = getIntent().getStringExtra(UNITID);
      unitName = getIntent().getStringExtra(UNITNAME);
      // Falls back to the word book title when no unit name was passed.
      unitName = TextUtils.isEmpty(unitName)?"生词本":unitName;
      textTopTitle.setText(unitName);
      getUnitWordList();
    } else {
      imageViewRight.setVisibility(View.VISIBLE);
      imageViewRight.setBackground(getResources().getDrawable(R.drawable.ic_calendar));
      getWordList();
    }
  }


  @OnClick({R.id.imgv_base_title_left_id, R.id.imgv_base_title_right_id})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.imgv_base_title_left_id:
        finish();
        break;
      case R.id.imgv_base_title_right_id:
        //点击日历图标
        break;
    }
  }

  /**
   * Requests page pageNo of the unit's words, sending unitId, pageNo and pageSize in the body.
   */
  private void getUnitWordList() {
    RequestBody requestBody = new RequestBody(this);
    requestBody.setUnitId(unitId);
    requestBody.setPageNo(pageNo);
    // Snapshot of the page number, because pageNo can change while the request is in flight (a
    // refresh resets it to 1). onPageLoadFailed compares the two.
    final int requestPage = pageNo;
    requestBody.setPageSize(pageSize);
    RequestUtil.getDefault().getmApi_1().getBookVocabularyByPage(requestBody).compose(RequestUtil.<UnitWordBean>handleResult())
            .subscribe(new CommonsSubscriber<UnitWordBean>() {
              @Override
              protected void onSuccess(UnitWordBean data) {
                swipeRefreshLayout.setRefreshing(false);
                if (data != null) {
                  vocabularyInfoList = new ArrayList<>();
                  unitWordList = data.getVocabularyList();
                  if (unitWordList != null && unitWordList.size() > 0) {
                    // Page 1 replaces the list; later pages append to it.
                    if (pageNo == 1) {
                      wordAdapater.setNewData(unitWordList);
                    } else {
                      wordAdapater.addData(unitWordList);
                    }
                    // If getTotalPageCount returns 3, pages 1 and 2 call loadMoreComplete so that
                    // scrolling can ask for more, and page 3 calls loadMoreEnd.
                    if (pageNo >= data.getTotalPageCount()) {
                      wordAdapater.loadMoreEnd();
                    } else {
                      wordAdapater.loadMoreComplete();
                    }
                  } else {
                    // An empty first page clears the list so the empty view appears; an empty
                    // later page just stops paging.
                    if (pageNo == 1) {
                      wordAdapater.setNewData(null);
                    } else {
                      wordAdapater.loadMoreEnd();
                    }
                  }
                }
              }

              @Override
              public void onFail(String code, String message) {
                super.onFail(code, message);
                swipeRefreshLayout.setRefreshing(false);
                // Rolls pageNo back when this request was a load-more.
                onPageLoadFailed(requestPage);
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
    // The pageNo reset and the mode check both run inside the delayed task, one second after the
    // pull.
    new Handler().postDelayed(() -> {
      pageNo = 1;
      if (!TextUtils.isEmpty(pageFrom) && "unitWord".equals(pageFrom)) {
        getUnitWordList();
      } else {
        getWordList();
      }
    }, 1000);
  }


  @Override
  public void onLoadMoreRequested() {
    // Posted on the RecyclerView. pageNo is increased only when the task runs, and the request
    // that follows sends the new value; a later failure undoes it.
    recycleViewWord.postDelayed(() -> {
      pageNo++;
      if (!TextUtils.isEmpty(pageFrom) && "unitWord".equals(pageFrom)) {
        getUnitWordList();
      } else {
        getWordList();
      }
    }, 1000);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void doEventBus(RefreshWordDataEvent refreshEvent) {
    // Events of other types are ignored. Type 2 reuses onRefresh, including its one-second delay.
    if (refreshEvent != null) {
      int type = refreshEvent.getType();
      if (type == TYPEFROM) {
        onRefresh();
      }
    }
  }


  /**
   * All three extras are written even when null. Pass "unitWord" as pageFrom to open a unit's
   * list; any other value opens the word book.
   */
  public static void startAction(Context context, String unitId, String unitName, String pageFrom) {
    Intent intent = new Intent(context, WordListActivity.class);
    intent.putExtra(PAGE_FROM, pageFrom);
    intent.putExtra(UNITID, unitId);
    intent.putExtra(UNITNAME, unitName);
    context.startActivity(intent);
  }

  /**
   * Fetches the word book through searchTerm with keyword "-1". Paging and response handling
   * mirror getUnitWordList.
   */
  private void getWordList() {
    RequestBody requestBody = new RequestBody(this);
    requestBody.setKeyword("-1");
    requestBody.setPageNo(pageNo);
    final int requestPage = pageNo;
    requestBody.setPageSize(pageSize);
    RequestUtil.getDefault().getmApi_1().searchTerm(requestBody).compose(RequestUtil.<UnitWordBean>handleResult())
            .subscribe(new CommonsSubscriber<UnitWordBean>() {
              @Override
              protected void onSuccess(UnitWordBean data) {
                swipeRefreshLayout.setRefreshing(false);
                if (data != null) {
                  vocabularyInfoList = data.getVocabularyList();
                  if (vocabularyInfoList != null && vocabularyInfoList.size() > 0) {
                    if (pageNo == 1) {
                      wordAdapater.setNewData(vocabularyInfoList);
                    } else {
                      wordAdapater.addData(vocabularyInfoList);
                    }
                    if (pageNo >= data.getTotalPageCount()) {
                      wordAdapater.loadMoreEnd();
                    } else {
                      wordAdapater.loadMoreComplete();
                    }
                  } else {
                    if (pageNo == 1) {
                      wordAdapater.setNewData(null);
                    } else {
                      wordAdapater.loadMoreEnd();
                    }
                  }
                }
              }

              @Override
              public void onFail(String code, String message) {
                super.onFail(code, message);
                swipeRefreshLayout.setRefreshing(false);
                onPageLoadFailed(requestPage);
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

  /**
   * Undoes a failed load-more. For example, if page 3 fails, pageNo returns to 2 and loadMoreFail
   * lets the user retry, which increments it back to 3. A page 1 failure changes nothing, and if
   * pageNo has moved on since the request, such as after a refresh, the stale failure is ignored.
   */
  private void onPageLoadFailed(int requestPage) {
    if (requestPage > 1 && pageNo == requestPage) {
      pageNo = requestPage - 1;
      wordAdapater.loadMoreFail();
    }
  }
}
