/*
 * Lists words handed over through startAction as a serializable intent extra. A RecyclerView shows
 * them through a BaseQuickAdapter, under a header giving the word count with the number in red.
 * Rows alternate between two backgrounds. Tapping a row opens WordTaskDetalActivity with a task
 * that holds only that word. The close image finishes the activity.
 */
package cn.drarovik.ccstudentsclient.business.wordadvance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.TaskWord;
import cn.drarovik.ccstudentsclient.business.bean.WordTaskBean;
import cn.drarovik.ccstudentsclient.business.course.WordTaskDetalActivity;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 待加强词汇列表
 */
public class WordPromoteActivity extends BaseActivity {

    @BindView(R.id.recycle_pre_advance)
    RecyclerView recyclePreAdvance;
    private BaseQuickAdapter<TaskWord, BaseViewHolder> adapter;
    /**
     * Read once in initView and handed to the adapter as its data.
     */
    private List<TaskWord> beanlist;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_word_promote;
    }

    /**
     * Every TaskWord in the list must be serializable for the extra to be written. The activity
     * expects to be started this way.
     */
    public static void startAction(Context mContext,ArrayList<TaskWord> list) {
        Intent intent = new Intent(mContext,WordPromoteActivity.class);
        intent.putExtra("list",(Serializable) list);
        mContext.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Unchecked cast. If the "list" extra is absent this is null, and the header code below
        // would throw on beanlist.size().
        beanlist = (List<TaskWord>) getIntent().getSerializableExtra("list");

        adapter = new BaseQuickAdapter<TaskWord, BaseViewHolder>(R.layout.item_word_advance_promote) {
            @Override
            protected void convert(BaseViewHolder helper, TaskWord bean) {

                // The layout position counts the header, which sits at position 0. So the first
                // word, at position 1, gets the yellow background and the second gets the white
                // one.
                if (helper.getLayoutPosition() % 2 == 0){
                    helper.setBackgroundRes(R.id.item_word, R.drawable.conner_white_5);
                }else{
                    helper.setBackgroundRes(R.id.item_word,R.drawable.conner_yellow_5);
                }
                helper.setText(R.id.tv_word,bean.getName());

                // A null symbol clears the phonetic text. When a symbol is present, it is
                // parsed as HTML.
                if (bean.getSymbol()!=null){
                    helper.setText(R.id.tv_yinbiao, Html.fromHtml(bean.getSymbol()));
                } else {
                    helper.setText(R.id.tv_yinbiao, "");
                }

                // Only target type 22 fills the analysis text. It also turns the phonetic line
                // into a single-line marquee, and setSelected(true) is what starts the marquee
                // scrolling.
                if (bean.getTargetType() == 22) {
                    helper.setText(R.id.tv_fanyi,bean.getAnalysis());
                    TextView tv_yinbiao = helper.getView(R.id.tv_yinbiao);
                    tv_yinbiao.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    tv_yinbiao.setSingleLine(true);
                    tv_yinbiao.setSelected(true);
                    tv_yinbiao.setFocusable(true);
                    tv_yinbiao.setFocusableInTouchMode(true);
                } else {
                    helper.setText(R.id.tv_fanyi, "");
                }

                // The listener is set again on every bind, so it always captures the bean
                // currently shown in the row.
                helper.itemView.setOnClickListener(v -> {
                    List<TaskWord> wordList = new ArrayList<>();
                    wordList.add(bean);

                    // Wraps only the tapped word in a one-element word list.
                    WordTaskBean taskBean = new WordTaskBean("", wordList, "",
                            "", "",
                            "", 0 , 0, -1);

                    WordTaskDetalActivity.Companion.startAction(WordPromoteActivity.this,taskBean,0,"-1");
                });
            }
        };

        recyclePreAdvance.setLayoutManager(new LinearLayoutManager(this));
        recyclePreAdvance.setAdapter(adapter);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
        // For 12 words the string is "待加强词汇12个", 8 characters long. The span runs from index 5 to
        // 7, exclusive, which colors just "12" and leaves the trailing "个" uncolored.
        String s = "待加强词汇"+beanlist.size()+"个";
        SpannableString spannable = new SpannableString(s);
        spannable.setSpan(foregroundColorSpan,5,s.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Inflated without a parent, then attached to the adapter as a header row above the word
        // rows.
        View headView = LayoutInflater.from(this).inflate(R.layout.head_word_list, null);
        TextView tvXincixuexi = headView.findViewById(R.id.tv_xincixuexi);
        tvXincixuexi.setText(spannable);
        adapter.addHeaderView(headView);

        adapter.setNewData(beanlist);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class; results are not handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.img_close)
    public void onViewClicked() {
        finish();
    }
}
