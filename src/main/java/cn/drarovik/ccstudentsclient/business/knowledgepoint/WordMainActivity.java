/*
 * Shows the word-study home screen: a title bar, a search entry, a "for me" entry and a two-column
 * grid of up to four vocabulary textbooks for the current class. initView sets up the header and
 * grid, then calls getMaterialList, whose network callback fills the shared materialAdapter.
 * Tapping a grid item opens that book's unit list, and onViewClicked sends the header and entry
 * clicks to other screens. The search tap, the "for me" tap and each book-item tap record an
 * analytics event and post the same event id to CcLog together with the inherited userId.
 */
package cn.drarovik.ccstudentsclient.business.knowledgepoint;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.ErrorBookBean;
import cn.drarovik.ccstudentsclient.common.APP;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil;
import cn.drarovik.ccstudentsclient.common.utils.SpaceItemDecoration;

import com.bumptech.glide.Glide;
import com.ccenglish.cclog.CcLog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WordMainActivity extends BaseActivity {

    /**
     * Number of grid columns, used by both the layout manager and the spacing decoration so the
     * two agree.
     */
    private static final int COLUMN = 2;

    @BindView(R.id.text_top_title)
    TextView textTopTitle;
    @BindView(R.id.image_return)
    ImageView imageBack;
    @BindView(R.id.imgv_base_title_right_id)
    ImageView imageRight;
    @BindView(R.id.text_word)
    TextView textWord;

    @BindView(R.id.search_edit_word)
    LinearLayout lLayoutSearch;
    @BindView(R.id.recycleview_word_material)
    RecyclerView recycleViewMaterial;
    @BindView(R.id.text_more_material)
    TextView textMoreMaterial;
    @BindView(R.id.llayout_word_material_look)
    LinearLayout lLayoutMaterialLook;

    /**
     * Created once in initView and refilled by getMaterialList; each grid cell binds one
     * ErrorBookBean.BookListBean.
     */
    private BaseQuickAdapter<ErrorBookBean.BookListBean, BaseViewHolder> materialAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_word_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The title text is fixed here, the right-hand title icon is hidden and the "for me" entry
        // is shown, whatever the layout declares.
        textTopTitle.setText("搜词");
        textWord.setVisibility(View.VISIBLE);
        imageRight.setVisibility(View.GONE);

        materialAdapter = new BaseQuickAdapter<ErrorBookBean.BookListBean, BaseViewHolder>(R.layout.item_word_material) {
            @Override
            protected void convert(BaseViewHolder helper, ErrorBookBean.BookListBean item) {
                RoundedImageView imageView = helper.getView(R.id.imgv_word_material_pic);
                // Loads the cover from the item's image URL using the application context, and
                // falls back to the default user icon if loading fails.
                Glide.with(getApplicationContext()).load(item.getImg())
                        .error(R.drawable.user_icon_default)
                        .into(imageView);
                helper.setText(R.id.text_word_material_name, item.getBookName());
                // The listener is set on the whole item container each time a cell is converted,
                // so it always captures the item currently bound to that cell.
                helper.setOnClickListener(R.id.llayout_item_word_material, v -> {
                    // Passes the book id and name to the unit list screen, then records the tap.
                    WordBookUnitListActivity.startAction(WordMainActivity.this, item.getBookId(), item.getBookName());
                    MobclickAgent.onEvent(WordMainActivity.this, "66_1_3_2_2");
                    //上传日志
                    CcLog.INSTANCE.postData(userId, "66_1_3_2_2", "-1", "", "");
                });
            }
        };
        GridLayoutManager manager = new GridLayoutManager(this, COLUMN);
        recycleViewMaterial.setLayoutManager(manager);
        recycleViewMaterial.addItemDecoration(new SpaceItemDecoration(COLUMN, 10, false));
        recycleViewMaterial.setAdapter(materialAdapter);
        recycleViewMaterial.setNestedScrollingEnabled(false);
        // The book list is requested only after the adapter is attached, so the callback can fill
        // it directly.
        getMaterialList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds this activity's annotated views and click handlers through
        // WordMainActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.image_return, R.id.text_word, R.id.search_edit_word, R.id.text_more_material})
    public void onViewClicked(View view) {
        // Only the four ids listed in @OnClick reach this switch; the "more books" case opens the
        // full list without recording an event.
        switch (view.getId()) {
            case R.id.image_return:
                this.finish();
                break;
            case R.id.search_edit_word:
                IntentUtil.startActivity(this, SearchWordActivity.class);
                MobclickAgent.onEvent(WordMainActivity.this, "66_1_3_2_1");
                //上传日志
                CcLog.INSTANCE.postData(userId, "66_1_3_2_1", "-1", "", "");
                break;
            case R.id.text_word://为我学习
                IntentUtil.startActivity(this, WordForMeActivity.class);
                MobclickAgent.onEvent(WordMainActivity.this, "66_1_3_2_3");
                //上传日志
                CcLog.INSTANCE.postData(userId, "66_1_3_2_3", "-1", "", "");
                break;
            case R.id.text_more_material://更多课本
                IntentUtil.startActivity(this, WordBookListActivity.class);
                break;
        }
    }

    //获取课本列表
    private void getMaterialList() {
        // The request carries the class id held by the application singleton, so the books
        // returned belong to that class.
        RequestBody requestBody = new RequestBody(this);
        requestBody.setClassId(APP.getInstance().getClassId());
        RequestUtil.getDefault().getmApi_1()
                .getVocabularyBook(requestBody)
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<List<ErrorBookBean.BookListBean>>() {
                    @Override
                    protected void onSuccess(List<ErrorBookBean.BookListBean> data) {
                        // A null or empty list leaves both the section visibility and the adapter
                        // untouched; failures are left to CommonsSubscriber's own handling.
                        if (data != null && data.size() > 0) {
                            lLayoutMaterialLook.setVisibility(View.VISIBLE);
                            // Only the first four books are shown: with 7 books returned, items
                            // 0–3 are copied into temps and passed to the adapter.
                            if (data.size() > 4) {
                                List<ErrorBookBean.BookListBean> temps = new ArrayList<>();
                                for (int i = 0; i < 4; i++) {
                                    temps.add(data.get(i));
                                }
                                materialAdapter.setNewData(temps);
                            } else {
                                materialAdapter.setNewData(data);
                            }
                        }
                    }
                });
    }
}
