/*
 * Shows the user's study cards in a vertical list loaded from the server, with pull-to-refresh and
 * an empty-state text. onCreate binds the views and starts the first load, and each pull on the
 * swipe layout calls onRefresh, which sends the same request. On success the spinner stops. A
 * non-empty list goes to initCardList, which builds an adapter whose convert picks each card's
 * image, flag and mask from its name and state and prints its end date. A null or empty list shows
 * the empty text instead. The back image finishes the activity.
 */
package cn.drarovik.ccstudentsclient.business.personalcenter;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.StudyCardBean;
import cn.drarovik.ccstudentsclient.common.base.AppManager;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Implements OnRefreshListener itself so that initView can register the activity as the swipe
 * layout's listener.
 */
public class LearningCardActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.imgv_base_title_back_id)
    ImageView imgvBack;
    @BindView(R.id.imgv_base_title_right_id)
    ImageView imgvRight;
    @BindView(R.id.text_base_title_title_id)
    TextView textTopTitle;
    @BindView(R.id.swipe_home)
    SwipeRefreshLayout swipe_home;
    @BindView(R.id.recycleview_study_card_list)
    RecyclerView recycleview_study_card_list;
    /**
     * Shown in place of the list when a load returns no cards, and hidden again when a load
     * returns some.
     */
    @BindView(R.id.txtv_study_card_empty)
    TextView txtv_study_card_empty;

    /**
     * Null until the first non-empty load and replaced by a new instance on every later non-empty
     * load. An empty load checks it for null before clearing it.
     */
    BaseQuickAdapter<StudyCardBean, BaseViewHolder> studyCardAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_learning_card;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        textTopTitle.setText("学习卡");
        AppManager.getAppManager().addActivity(this);
        // A pull on the swipe layout calls onRefresh, which reloads the cards.
        swipe_home.setOnRefreshListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields. It must run before getStudyCard, whose callbacks use
        // swipe_home and the empty text.
        ButterKnife.bind( this );
        // This is the first load. Later loads come only from onRefresh, because onResume does not
        // reload.
        getStudyCard();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.imgv_base_title_back_id})
    public void onViewClicked(View view) {
        // Only the back image is listed in @OnClick, so it is the only case to handle.
        switch (view.getId()) {
            case R.id.imgv_base_title_back_id:
                finish();
                break;
        }
    }
    /**
     * Shared by every convert call. Its year-month-day pattern is the form that end dates are put
     * into before display.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 学习卡集合
     */
    private void getStudyCard(){
        // The request body is built from this activity, and RequestBody decides its contents.
        RequestBody requestBody = new RequestBody( this );
        // The response passes through RequestUtil.handleResult. The subscriber then gets the card
        // list in onSuccess, or an error code and message in onFail.
        RequestUtil.getDefault().getmApi_1().getNewValidity( requestBody )
                .compose( RequestUtil.handleResult() )
                .subscribe( new CommonsSubscriber<List<StudyCardBean>>() {
                    @Override
                    protected void onSuccess(List<StudyCardBean> data) {
                        // Stops the refresh spinner on every successful response, whether or not
                        // it holds cards.
                        swipe_home.setRefreshing(false);
                        // A null or empty list shows the empty text and clears any list from an
                        // earlier load.
                        if (data != null && data.size() > 0){
                            txtv_study_card_empty.setVisibility(View.GONE);
                            // initCardList replaces any earlier adapter with a new one that holds
                            // this list.
                            initCardList(data);
                        }else {
                            txtv_study_card_empty.setVisibility(View.VISIBLE);
                            if (studyCardAdapter != null) {
                                // An adapter exists only after an earlier non-empty load. Here it
                                // empties the rows that load left on screen.
                                studyCardAdapter.setNewData(null);
                            }
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String msg) {
                        // The base subscriber handles the error first. The spinner is then stopped
                        // so that a failed pull does not leave it spinning.
                        super.onFail( errorCode, msg );
                        try{
                            // swipe_home is null once unbind has cleared the bindings, so this
                            // check skips it in that case.
                            if(swipe_home != null){
                                swipe_home.setRefreshing(false);
                            }
                        }catch (Exception e){

                        }
                    }
                } );
    }
    /**
     * Builds a new adapter and layout manager on every call and sets them on the list, so a reload
     * throws away the previous adapter instead of updating it.
     */
    private void initCardList(List<StudyCardBean> list) {

        // Created with no data and the item_study_card2 row layout. The list is given to it at the
        // end with setNewData.
        studyCardAdapter = new BaseQuickAdapter<StudyCardBean, BaseViewHolder>(R.layout.item_study_card2, null) {
            @Override
            protected void convert(BaseViewHolder helper, StudyCardBean item) {
                //根据名单状态和类型  显示哪张卡
                if ("小学卡".equals(item.getCardName())) {
                    // Each of the seven card names picks its own plain image and its own _d image,
                    // and then branches on state in the same way. State "1" shows the plain card
                    // with no flag and no mask. State "3" shows the _d image with the card_d flag
                    // and no mask. Any other state, null included, shows the plain card with the
                    // card_fro flag and the mask. The string literal comes first in each equals
                    // call, so a null name or state does not throw.
                    if ("1".equals(item.getState())) {
                        helper.setImageResource(R.id.iv_card, R.drawable.card_01);
                        helper.setVisible(R.id.tv_flag, false);
                        helper.setVisible(R.id.iv_card_mask, false);
                    } else if("3".equals(item.getState())){
                        helper.setImageResource(R.id.iv_card, R.drawable.card_01_d);
                        helper.setVisible(R.id.tv_flag, true);
                        helper.setImageResource(R.id.tv_flag,R.drawable.card_d);
                        helper.setVisible(R.id.iv_card_mask, false);
                    } else {
                        helper.setImageResource(R.id.iv_card, R.drawable.card_01);
                        helper.setVisible(R.id.tv_flag, true);
                        helper.setImageResource(R.id.tv_flag,R.drawable.card_fro);
                        helper.setVisible(R.id.iv_card_mask, true);
                    }
                } else if ("中学卡".equals(item.getCardName())) {
                    if ("1".equals(item.getState())) {
                        helper.setImageResource(R.id.iv_card, R.drawable.card_02);
                        helper.setVisible(R.id.tv_flag, false);
                        helper.setVisible(R.id.iv_card_mask, false);
                    } else if("3".equals(item.getState())){
                        helper.setImageResource(R.id.iv_card, R.drawable.card_02_d);
                        helper.setVisible(R.id.tv_flag, true);
                        helper.setImageResource(R.id.tv_flag,R.drawable.card_d);
                        helper.setVisible(R.id.iv_card_mask, false);
                    } else {
                        helper.setImageResource(R.id.iv_card, R.drawable.card_02);
                        helper.setVisible(R.id.tv_flag, true);
                        helper.setImageResource(R.id.tv_flag,R.drawable.card_fro);
                        helper.setVisible(R.id.iv_card_mask, true);
                    }
                } else if ("中考卡".equals(item.getCardName())) {
                    if ("1".equals(item.getState())) {
                        helper.setImageResource(R.id.iv_card, R.drawable.card_03);
                        helper.setVisible(R.id.tv_flag, false);
                        helper.setVisible(R.id.iv_card_mask, false);
                    } else if("3".equals(item.getState())){
                        helper.setImageResource(R.id.iv_card, R.drawable.card_03_d);
                        helper.setVisible(R.id.tv_flag, true);
                        helper.setImageResource(R.id.tv_flag,R.drawable.card_d);
                        helper.setVisible(R.id.iv_card_mask, false);
                    } else {
                        helper.setImageResource(R.id.iv_card, R.drawable.card_03);
                        helper.setVisible(R.id.tv_flag, true);
                        helper.setImageResource(R.id.tv_flag,R.drawable.card_fro);
                        helper.setVisible(R.id.iv_card_mask, true);
                    }
                } else if ("高中卡".equals(item.getCardName())) {
                    if ("1".equals(item.getState())) {
                        helper.setImageResource(R.id.iv_card, R.drawable.card_04);
                        helper.setVisible(R.id.tv_flag, false);
                        helper.setVisible(R.id.iv_card_mask, false);
                    } else if("3".equals(item.getState())){
                        helper.setImageResource(R.id.iv_card, R.drawable.card_04_d);
                        helper.setVisible(R.id.tv_flag, true);
                        helper.setImageResource(R.id.tv_flag,R.drawable.card_d);
                        helper.setVisible(R.id.iv_card_mask, false);
                    } else {
                        helper.setImageResource(R.id.iv_card, R.drawable.card_04);
                        helper.setVisible(R.id.tv_flag, true);
                        helper.setImageResource(R.id.tv_flag,R.drawable.card_fro);
                        helper.setVisible(R.id.iv_card_mask, true);
                    }
                } else if ("高考卡".equals(item.getCardName())) {
                    if ("1".equals(item.getState())) {
                        helper.setImageResource(R.id.iv_card, R.drawable.card_05);
                        helper.setVisible(R.id.tv_flag, false);
                        helper.setVisible(R.id.iv_card_mask, false);
                    } else if("3".equals(item.getState())){
                        helper.setImageResource(R.id.iv_card, R.drawable.card_05_d);
                        helper.setVisible(R.id.tv_flag, true);
                        helper.setImageResource(R.id.tv_flag,R.drawable.card_d);
                        helper.setVisible(R.id.iv_card_mask, false);
                    } else {
                        helper.setImageResource(R.id.iv_card, R.drawable.card_05);
                        helper.setVisible(R.id.tv_flag, true);
                        helper.setImageResource(R.id.tv_flag,R.drawable.card_fro);
                        helper.setVisible(R.id.iv_card_mask, true);
                    }
                } else if ("托福卡".equals(item.getCardName())) {
                    if ("1".equals(item.getState())) {
                        helper.setImageResource(R.id.iv_card, R.drawable.card_06);
                        helper.setVisible(R.id.tv_flag, false);
                        helper.setVisible(R.id.iv_card_mask, false);
                    } else if("3".equals(item.getState())){
                        helper.setImageResource(R.id.iv_card, R.drawable.card_06_d);
                        helper.setVisible(R.id.tv_flag, true);
                        helper.setImageResource(R.id.tv_flag,R.drawable.card_d);
                        helper.setVisible(R.id.iv_card_mask, false);
                    } else {
                        helper.setImageResource(R.id.iv_card, R.drawable.card_06);
                        helper.setVisible(R.id.tv_flag, true);
                        helper.setImageResource(R.id.tv_flag,R.drawable.card_fro);
                        helper.setVisible(R.id.iv_card_mask, true);
                    }
                } else if ("雅思卡".equals(item.getCardName())) {
                    if ("1".equals(item.getState())) {
                        helper.setImageResource(R.id.iv_card, R.drawable.card_07);
                        helper.setVisible(R.id.tv_flag, false);
                        helper.setVisible(R.id.iv_card_mask, false);
                    } else if("3".equals(item.getState())){
                        helper.setImageResource(R.id.iv_card, R.drawable.card_07_d);
                        helper.setVisible(R.id.tv_flag, true);
                        helper.setImageResource(R.id.tv_flag,R.drawable.card_d);
                        helper.setVisible(R.id.iv_card_mask, false);
                    } else {
                        helper.setImageResource(R.id.iv_card, R.drawable.card_07);
                        helper.setVisible(R.id.tv_flag, true);
                        helper.setImageResource(R.id.tv_flag,R.drawable.card_fro);
                        helper.setVisible(R.id.iv_card_mask, true);
                    }
                }


                // A card name that matches none of the seven sets no image, flag or mask, and only
                // this date line is written for it.
                String date = item.getEndDate();
                try {
                    // A null or empty end date is shown as an empty date after the label.
                    if (TextUtils.isEmpty(date)) {
                        date = "";
                    } else {
                        // parse reads only the leading year-month-day and ignores any text after
                        // it, so formatting the result drops a trailing time part. If parsing
                        // fails, the catch leaves date as the raw string from the item, and that
                        // raw string is still shown.
                        Date date1 = simpleDateFormat.parse(date);
                        date = simpleDateFormat.format(date1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                helper.setText(R.id.txtv_item_card_type_date, "有效期:" + date);
            }
        };
        LinearLayoutManager managers = new LinearLayoutManager( this );
        managers.setOrientation( LinearLayoutManager.VERTICAL ); // 设置 recyclerview 布局方式为竖直
        recycleview_study_card_list.setLayoutManager( managers );
        recycleview_study_card_list.setAdapter( studyCardAdapter );
        // The data is set after the adapter is attached, and convert then runs for each row as it
        // is shown.
        studyCardAdapter.setNewData( list );



    }

    @Override
    public void onRefresh() {
        // Sends the same request as the first load, and its callbacks stop the spinner that the
        // swipe layout started.
        getStudyCard();
    }
}
