/*
 * Shows all textbooks as one list with floating group headers and a side letter index, and opens a
 * book's unit list when a row is tapped. One request returns book groups; the callback flattens
 * each group's books into bookInfoList. That same list is then handed to the IndexBar, the
 * SuspensionDecoration and the adapter, so rows, headers and index entries all refer to the same
 * positions. The decoration and index bar must be set up in initView before the response arrives.
 */
package cn.drarovik.ccstudentsclient.business.knowledgepoint;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.WordBookBean;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 更多教材
 */
public class WordBookListActivity extends BaseActivity {

    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.text_top_right)
    TextView textTopRight;
    @BindView(R.id.text_top_title)
    TextView textTopTitle;
    @BindView(R.id.recycleview_word_book_more)
    RecyclerView recycleViewMoreBook;
    @BindView(R.id.indexBar)
    IndexBar mIndexBar;//indexbar
    @BindView(R.id.tvSideBarHint)
    TextView mTvSideBarHint;//字母悬停
    /**
     * Shared by the RecyclerView and the IndexBar, so that touching an index letter can scroll the
     * list.
     */
    private LinearLayoutManager linearLayoutManager;

    /**
     * Null until a non-empty response arrives, then the flattened list of every group's books.
     */
    private List<WordBookBean.BookItemsBean> bookInfoList;
    private BaseQuickAdapter<WordBookBean.BookItemsBean, BaseViewHolder> moreBookAdapter;
    private SuspensionDecoration mDecoration;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_word_book_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        textTopTitle.setText("更多教材");
        linearLayoutManager = new LinearLayoutManager(this);
        recycleViewMoreBook.setLayoutManager(linearLayoutManager);
        //教材list列表
        moreBookAdapter = new BaseQuickAdapter<WordBookBean.BookItemsBean, BaseViewHolder>(R.layout.item_word_book_more_list) {
            @Override
            protected void convert(BaseViewHolder helper, final WordBookBean.BookItemsBean item) {
                RoundedImageView imageView = helper.getView(R.id.roundimgv_item_more_book_pic);
                // Loads the cover from the item's image URL, and shows the default icon if loading
                // fails.
                Glide.with(getApplicationContext()).load(item.getImg())
                        .error(R.drawable.user_icon_default)
                        .into(imageView);
                helper.setText(R.id.text_item_more_book_name, item.getBookName());
                helper.setOnClickListener(R.id.llayout_item_more_book, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //单词本list列表
                        WordBookUnitListActivity.startAction(WordBookListActivity.this, item.getBookId(),item.getBookName());
                    }
                });
            }
        };
        recycleViewMoreBook.setAdapter(moreBookAdapter);
        moreBookAdapter.setEmptyView(R.layout.empty_view, recycleViewMoreBook);
        // bookInfoList is still null at this point; the decoration gets the real list through
        // setmDatas in the response callback.
        mDecoration = new SuspensionDecoration(this, bookInfoList);
        mDecoration.setColorTitleBg(getResources().getColor(R.color.c_f7f7f8));//设置title背景颜色
        mDecoration.setColorTitleFont(getResources().getColor(R.color.base_text_666));//设置title字体颜色
        //使用indexBar
        recycleViewMoreBook.addItemDecoration(mDecoration);
        //设置indexBar相关配置参数
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(linearLayoutManager);//设置RecyclerView的LayoutManager

        getMoreBookList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @OnClick({R.id.image_back, R.id.text_top_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.text_top_right:
                // The top-right text has a click binding but no action.
                break;
            default:
                break;
        }
    }

    /**
     * 获取教材集合
     */
    private void getMoreBookList() {
        // The request carries only what RequestBody builds from the activity, with no paging or
        // filter fields.
        RequestBody requestBody = new RequestBody(this);
        RequestUtil.getDefault().getmApi_1()
                .getVocabularyMoreBook(requestBody)
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<List<WordBookBean>>() {
                    @Override
                    protected void onSuccess(List<WordBookBean> listBooks) {
                        // A null or empty response changes nothing, so the empty view stays on
                        // screen.
                        if (listBooks != null && listBooks.size() > 0) {
                            bookInfoList = new ArrayList<>();
                            // Books keep the group order and then their order inside each group;
                            // for example, groups of 2 and 3 books give 5 rows, and groups that
                            // are null or have no book list are skipped.
                            for (int i = 0; i < listBooks.size(); i++) {
                                WordBookBean list = listBooks.get(i);
                                if(null!=list&&null!=list.getBookList()){
                                    if (list.getBookList() != null && list.getBookList().size() > 0&&null!=list.getBookList()) {
                                        for (int j = 0; j < list.getBookList().size(); j++) {
                                            bookInfoList.add(list.getBookList().get(j));
                                        }
                                    }
                                }

                            }

                            // Sets the data before invalidate so that the index is redrawn from
                            // the new list.
                            mIndexBar.setmSourceDatas(bookInfoList)//设置数据
                                    .invalidate();
                            mDecoration.setmDatas(bookInfoList);
                            moreBookAdapter.setNewData(bookInfoList);
                        }
                    }
                });
    }


}
