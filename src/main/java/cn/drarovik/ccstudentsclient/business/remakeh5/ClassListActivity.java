/*
 * Shows the units of one picture book in a horizontal list and opens a reading screen for the unit
 * the user taps. The book and a type string come in through the intent. A book that is missing or
 * has no id closes the screen at once. The type chooses the unit-list request: "1" is theatre and
 * "2" is follow reading. The same type later chooses which activity a tap opens. Both requests
 * update the header and the adapter in the same way, so server values replace the title and
 * description first taken from the intent book.
 */
package cn.drarovik.ccstudentsclient.business.remakeh5;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.PictureBookBean;
import cn.drarovik.ccstudentsclient.business.bean.PictureBookUnitBean;
import cn.drarovik.ccstudentsclient.business.bean.PictureBookUnitListBean;
import cn.drarovik.ccstudentsclient.common.base.BaseAutoSizeActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ClassListActivity extends BaseAutoSizeActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.rv_class)
    RecyclerView rvClass;

    /**
     * Holds the last list the server returned. It starts empty so the adapter has something to
     * show before any response arrives.
     */
    private List<PictureBookUnitBean> unitList = new ArrayList<>();
    /**
     * Read once in initView and required to be non-null with a non-empty ebook id. Both request
     * methods and the click handler depend on that id.
     */
    private PictureBookBean currentBook;
    private BaseQuickAdapter<PictureBookUnitBean, BaseViewHolder> classAdapter;
    //类型 1-剧场 2-跟着朗读
    private String type = "";

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The extra may be absent, which leaves type null. Every later check is written as
        // "1".equals(type), so a null type does not throw: neither request runs, and a tap would
        // open TestReadFirstActivity.
        type = getIntent().getStringExtra("type");
        currentBook = (PictureBookBean) getIntent().getSerializableExtra("book");
        // The return matters because finish() does not stop this method. Without it, setup would
        // go on and read fields of a null book.
        if (currentBook == null || TextUtils.isEmpty(currentBook.getEbookId())) {
            finish();
            return;
        }
        tvTitle.setText(currentBook.getEbookName());
        tvDes.setText(currentBook.getDescrip());

        mImmersionBar.statusBarDarkFont(false).statusBarColor("#4763fe").init();

        // Each row shows the unit image, the unit name and an "is studying" label. The description
        // view is set to an empty string.
        classAdapter = new BaseQuickAdapter<PictureBookUnitBean, BaseViewHolder>(R.layout.item_theatre_class) {
            @Override
            protected void convert(BaseViewHolder helper, PictureBookUnitBean bean) {
                ImageView ivClass = helper.getView(R.id.iv_class);
                TextView tvUnitName = helper.getView(R.id.tv_unit_name);
                TextView tvUnitDes = helper.getView(R.id.tv_unit_des);
                TextView tvStatus = helper.getView(R.id.tv_status);
                // Glide.with(activity) ties the image load to this activity's lifecycle, so loads
                // for a closed screen are dropped.
                Glide.with(ClassListActivity.this).load(bean.getImg()).into(ivClass);
                tvUnitName.setText(bean.getEbookUnitName());
                tvUnitDes.setText("");
                // Only the string "1" shows the label. INVISIBLE rather than GONE keeps the
                // label's space, so every row has the same layout.
                if ("1".equals(bean.getIsStudying())) {
                    tvStatus.setVisibility(View.VISIBLE);
                } else {
                    tvStatus.setVisibility(View.INVISIBLE);
                }
            }
        };
        // The unit bean and the book id go in a Bundle under "data" and "bookId". The target
        // activity is expected to read those keys.
        classAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", classAdapter.getItem(position));
            bundle.putSerializable("bookId", currentBook.getEbookId());
            // Any type other than "1", including "2" or null, opens TestReadFirstActivity.
            if ("1".equals(type)) {
                IntentUtil.startActivity(this, TheatreReadActivity.class, bundle);
            } else {
                IntentUtil.startActivity(this, TestReadFirstActivity.class, bundle);
            }
        });
        rvClass.setAdapter(classAdapter);
        // Horizontal and not reversed, so units run left to right in server order.
        rvClass.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        // A type that is neither "1" nor "2" sends no request, and the list stays empty.
        if ("1".equals(type)) {
            findBookUnit();
        } else if ("2".equals(type)) {
            findFollowBookUnit();
        }

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_theatre_class_list;
    }

    @OnClick({R.id.imageView})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView:
                finish();
                break;
        }
    }

    /**
     * Fetches the theatre units for currentBook's ebook id. A null response changes nothing. A
     * null or empty unit list still updates the title and description but leaves the adapter's old
     * data in place. No failure handler is set here, so on error the screen keeps what it already
     * shows.
     */
    private void findBookUnit() {
        RequestBody requestBody = new RequestBody(this);
        requestBody.setEbookId(currentBook.getEbookId());
        RequestUtil.getDefault().getmApi_1().getpicturebookunit(requestBody)
                .compose(RequestUtil.<PictureBookUnitListBean>handleResult())
                .subscribe(new CommonsSubscriber<PictureBookUnitListBean>() {
                    @Override
                    protected void onSuccess(PictureBookUnitListBean data) {
                        if (data != null) {
                            tvTitle.setText(data.getEbookName());
                            tvDes.setText(data.getDescrip());
                            unitList = data.getEbookUnitList();
                            if (unitList != null && unitList.size() > 0) {
                                classAdapter.setNewData(unitList);
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as findBookUnit, but it calls the follow-reading unit endpoint. The response
     * handling is identical, so a change to one method usually belongs in both.
     */
    private void findFollowBookUnit() {
        RequestBody requestBody = new RequestBody(this);
        requestBody.setEbookId(currentBook.getEbookId());
        RequestUtil.getDefault().getmApi_1().getfollowreadingebookunit(requestBody)
                .compose(RequestUtil.<PictureBookUnitListBean>handleResult())
                .subscribe(new CommonsSubscriber<PictureBookUnitListBean>() {
                    @Override
                    protected void onSuccess(PictureBookUnitListBean data) {
                        if (data != null) {
                            tvTitle.setText(data.getEbookName());
                            tvDes.setText(data.getDescrip());
                            unitList = data.getEbookUnitList();
                            if (unitList != null && unitList.size() > 0) {
                                classAdapter.setNewData(unitList);
                            }
                        }
                    }
                });
    }
}
