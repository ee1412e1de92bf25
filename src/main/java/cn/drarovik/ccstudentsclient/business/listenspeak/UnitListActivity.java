/*
 * Shows the units of one picture book for listen-and-speak practice, plus a detail panel for the
 * unit the user taps. initView registers with EventBus, reads the book from the intent extra
 * "bookData" and calls initData. initData sets up the header, fills the list with six placeholder
 * units and requests the book's real units through findFollowBookUnit. Tapping an unlocked unit
 * opens the panel and fetches the user's follow-reading record, and that result or a stored step
 * count decides which step indicators are lit. refreshUnitList reloads the units when a
 * RefreshUnitListEvent arrives, and onDestroy unregisters from EventBus.
 */
package cn.drarovik.ccstudentsclient.business.listenspeak;

import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.adapter.UnitListAdapter;
import cn.drarovik.ccstudentsclient.business.bean.MyFollowReadingBean;
import cn.drarovik.ccstudentsclient.business.bean.PictureBookBean;
import cn.drarovik.ccstudentsclient.business.bean.PictureBookUnitBean;
import cn.drarovik.ccstudentsclient.business.bean.PictureBookUnitListBean;
import cn.drarovik.ccstudentsclient.business.eventbean.RefreshUnitListEvent;
import cn.drarovik.ccstudentsclient.business.remakeh5.MyRecordDetailActivity;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.base.BaseAutoSizeActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnitListActivity extends BaseAutoSizeActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.view_title)
    View viewTitle;
    @BindView(R.id.barProgress)
    ProgressBar barProgress;
    @BindView(R.id.iv_change_book)
    ImageView ivChangeBook;
    @BindView(R.id.iv_book)
    RoundedImageView ivBook;
    @BindView(R.id.tv_book_name)
    TextView tvBookName;
    @BindView(R.id.iv_line_1)
    ImageView ivLine1;
    @BindView(R.id.iv_dyd)
    ImageView ivDyd;
    @BindView(R.id.tv_dyd)
    TextView tvDyd;
    @BindView(R.id.iv_line_2)
    ImageView ivLine2;
    @BindView(R.id.iv_sys)
    ImageView ivSys;
    @BindView(R.id.tv_sys)
    TextView tvSys;
    @BindView(R.id.recycle_class)
    RecyclerView recycleClass;
    @BindView(R.id.group_unit_detail_bottom)
    Group groupUnitDetailBottom;
    @BindView(R.id.iv_tyt)
    ImageView ivTyt;
    @BindView(R.id.tv_tyt)
    TextView tvTyt;
    @BindView(R.id.view_unit_detail)
    View viewUnitDetail;
    @BindView(R.id.iv_detail_close)
    ImageView ivDetailClose;
    @BindView(R.id.tv_unit_name)
    TextView tvUnitName;
    @BindView(R.id.iv_my_perform)
    ImageView ivMyPerform;
    @BindView(R.id.tv_my_perform)
    TextView tvMyPerform;

    /**
     * Book whose units are shown, set from the intent and replaced by refreshUnitList; the header
     * and every request read it directly, so it must be set before initData runs.
     */
    private PictureBookBean currentBook;
    /**
     * Unit most recently tapped while unlocked; the detail buttons pass it on, and the
     * follow-reading callback compares against it.
     */
    PictureBookUnitBean currentUnit;
    private UnitListAdapter unitAdapter;
    /**
     * Shared by the adapter and findFollowBookUnit, which clears and refills it in place.
     */
    private List<PictureBookUnitBean> unitList = new ArrayList<>();
    String userId;
    /**
     * Id of the user's follow-reading record for currentUnit; it is reset to empty on each unit
     * tap and set only by a reply that matches currentUnit. tv_my_perform does nothing while it is
     * empty.
     */
    String followReadingId;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_unit_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        currentBook = (PictureBookBean) getIntent().getSerializableExtra("bookData");
        initData();
    }

    private void initData() {
        // The user id comes from preferences and defaults to an empty string when none is stored.
        userId = PreferenceUtils.getPrefString(this, Constant.USERID, "");
        tvTitle.setText(currentBook.getEbookName());
        tvBookName.setText(currentBook.getEbookName());
        Glide.with(this)
                .load(currentBook.getImg())
                .error(R.drawable.book_moren)
                .into(ivBook);
        // Pushes the title bar below the status bar and uses light status bar icons.
        mImmersionBar.titleBarMarginTop(viewTitle)
                .statusBarDarkFont(false);
        findFollowBookUnit();
        // Six empty units are shown until the server reply replaces them, matching the minimum of
        // six that findFollowBookUnit pads to.
        unitList.add(new PictureBookUnitBean());
        unitList.add(new PictureBookUnitBean());
        unitList.add(new PictureBookUnitBean());
        unitList.add(new PictureBookUnitBean());
        unitList.add(new PictureBookUnitBean());
        unitList.add(new PictureBookUnitBean());
        // Each unit's position is its index in the list.
        for (int i = 0; i < unitList.size(); i++) {
            unitList.get(i).setPosition(i);
        }
        unitAdapter = new UnitListAdapter(this, unitList);
        unitAdapter.setListener((view, position) -> {
            // Only a unit whose unlock flag is the string "1" opens the panel; any other value
            // shows a toast instead.
            if ("1".equals(unitList.get(position).getIsUnlock())) {
                // All step indicators are cleared first, so the panel does not show the previous
                // unit's progress while the new request is pending.
                followReadingId = "";
                //清空状态
                tvMyPerform.setSelected(false);
                ivLine1.setSelected(false);
                ivDyd.setSelected(false);
                tvDyd.setSelected(false);
                ivLine2.setSelected(false);
                ivSys.setSelected(false);
                tvSys.setSelected(false);
                currentUnit = unitList.get(position);
                // The tapped unit is captured so the callback can ignore a reply that arrives
                // after the user has tapped another unit; the newer request's own callback then
                // hides the progress bar.
                final PictureBookUnitBean requestedUnit = currentUnit;
                viewUnitDetail.setVisibility(View.VISIBLE);
                groupUnitDetailBottom.setVisibility(View.VISIBLE);
                tvUnitName.setText(unitList.get(position).getEbookUnitName());
                barProgress.setVisibility(View.VISIBLE);
                RequestBody requestBody = new RequestBody(this);
                requestBody.setUserId(userId);
                requestBody.setEbookId(currentBook.getEbookId());
                requestBody.setUnitId(currentUnit.getEbookUnitId());
                RequestUtil.getDefault().getmApi_1().getmyfollowreading(requestBody)
                        .compose(RequestUtil.handleResult())
                        .subscribe(new CommonsSubscriber<MyFollowReadingBean>() {
                            @Override
                            protected void onSuccess(MyFollowReadingBean data) {
                                if (requestedUnit != currentUnit) {
                                    return;
                                }
                                barProgress.setVisibility(View.GONE);
                                // A non-empty follow-reading id means the unit has a saved record,
                                // so all indicators and the "my performance" entry are lit.
                                if (data != null && !TextUtils.isEmpty(data.getFollowReadingId())) {
                                    followReadingId = data.getFollowReadingId();
                                    ivLine1.setSelected(true);
                                    tvMyPerform.setSelected(true);
                                    ivDyd.setSelected(true);
                                    tvDyd.setSelected(true);
                                    ivLine2.setSelected(true);
                                    ivSys.setSelected(true);
                                    tvSys.setSelected(true);
                                } else {
                                    // Without a record, progress comes from a preference keyed by
                                    // the step prefix, the user id and the unit id, defaulting to
                                    // 1. For example, step 3 lights both segments, step 2 lights
                                    // only the first segment and its label, and step 1 leaves
                                    // everything cleared; tvMyPerform stays unselected in all
                                    // three cases.
                                    int step = PreferenceUtils.getPrefInt(UnitListActivity.this, Constant.LISTEN_SPEAK_STEP + "_" + userId + "_" + currentUnit.getEbookUnitId(), 1);
                                    if (step >= 3) {
                                        ivLine1.setSelected(true);
                                        ivDyd.setSelected(true);
                                        tvDyd.setSelected(true);
                                        ivLine2.setSelected(true);
                                        ivSys.setSelected(true);
                                        tvSys.setSelected(true);
                                    }
                                    if (step >= 2) {
                                        ivLine1.setSelected(true);
                                        ivDyd.setSelected(true);
                                        tvDyd.setSelected(true);
                                    }
                                }
                            }

                            @Override
                            public void onFail(String errorCode, String errorMsg) {
                                super.onFail(errorCode, errorMsg);
                                // On failure the indicators stay cleared and only the progress bar
                                // is hidden; CommonsSubscriber's own failure handling runs first.
                                barProgress.setVisibility(View.GONE);
                            }
                        });
            } else {
                showToast("本单元尚未解锁");
            }
        });
        recycleClass.setAdapter(unitAdapter);
        recycleClass.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Only the ids listed here reach the switch; iv_dyd and iv_sys open the same reading screen
     * with the same extras.
     */
    @OnClick({R.id.iv_back, R.id.iv_change_book, R.id.iv_my_perform, R.id.iv_detail_close,
            R.id.iv_tyt, R.id.iv_dyd, R.id.iv_sys, R.id.tv_my_perform})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_change_book:
                IntentUtil.startActivity(this, ListenSpeakChangeBookActivity.class);
                break;
            case R.id.iv_detail_close:
                viewUnitDetail.setVisibility(View.GONE);
                groupUnitDetailBottom.setVisibility(View.GONE);
                break;
            case R.id.iv_tyt:
                viewUnitDetail.setVisibility(View.GONE);
                groupUnitDetailBottom.setVisibility(View.GONE);
                // The listening screen receives the unit object and the book id and name; the
                // panel is closed before leaving.
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("data", currentUnit);
                bundle1.putSerializable("bookId", currentBook.getEbookId());
                bundle1.putString("bookName", currentBook.getEbookName());
                IntentUtil.startActivity(this, UnitListenActivity.class, bundle1);
                break;
            case R.id.iv_dyd:
            case R.id.iv_sys:
                viewUnitDetail.setVisibility(View.GONE);
                groupUnitDetailBottom.setVisibility(View.GONE);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", currentUnit);
                bundle.putSerializable("bookId", currentBook.getEbookId());
                bundle.putString("bookName", currentBook.getEbookName());
                IntentUtil.startActivity(this, UnitReadActivity.class, bundle);
                break;
            case R.id.iv_my_perform:
                IntentUtil.startActivity(this, ListenSpeakPerformActivity.class);
                break;
            case R.id.tv_my_perform:
                // Opens the record detail only after a follow-reading id has arrived for the
                // current unit, passing type 2 together with the book and unit identifiers.
                if (!TextUtils.isEmpty(followReadingId)) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("id", followReadingId);
                    bundle2.putString("bookId", currentBook.getEbookId());
                    bundle2.putString("unitId", currentUnit.getEbookUnitId());
                    bundle2.putString("unitName", currentUnit.getEbookUnitName());
                    bundle2.putInt("type", 2);
                    IntentUtil.startActivity(this, MyRecordDetailActivity.class, bundle2);
                }
                break;
        }
    }

    /**
     * Runs on the main thread because it updates views. A null event or a null book only skips the
     * header update; the units are reloaded in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUnitList(RefreshUnitListEvent event) {
        if (event != null && event.getBookBean() != null) {
            currentBook=event.getBookBean();
            tvTitle.setText(currentBook.getEbookName());
            tvBookName.setText(currentBook.getEbookName());
            Glide.with(this)
                    .load(currentBook.getImg())
                    .error(R.drawable.book_moren)
                    .into(ivBook);
        }
        findFollowBookUnit();
    }

    private void findFollowBookUnit() {
        RequestBody requestBody = new RequestBody(this);
        // Units are requested for currentBook alone, so the request uses whichever book is current
        // when this is called.
        requestBody.setEbookId(currentBook.getEbookId());
        RequestUtil.getDefault().getmApi_1().getfollowreadingebookunit(requestBody)
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<PictureBookUnitListBean>() {
                    @Override
                    protected void onSuccess(PictureBookUnitListBean data) {
                        if (data != null) {
                            // unitList is refilled in place and then handed to the adapter again.
                            unitList.clear();
                            unitList.addAll(data.getEbookUnitList());
                            if (unitList != null && unitList.size() > 0) {
                                int size = unitList.size();
                                // Short lists are padded to six entries with empty units before
                                // reversing. For example, 4 units A,B,C,D become A,B,C,D,_,_ and,
                                // after reversing, _,_,D,C,B,A with positions 0–5; a list of 8
                                // units is only reversed.
                                if (size < 6) {
                                    for (int i = 0; i < 6 - size; i++) {
                                        unitList.add(new PictureBookUnitBean());
                                    }
                                }
                                Collections.reverse(unitList);
                                for (int i = 0; i < unitList.size(); i++) {
                                    unitList.get(i).setPosition(i);
                                }
                                unitAdapter.setNewData(unitList);
                            }
                            // Scrolls toward the end of the reversed list, where the first unit
                            // from the server now sits; this runs even when the reply held no
                            // units.
                            recycleClass.smoothScrollToPosition(unitList.size());
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in initView, so refresh events stop
        // reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
