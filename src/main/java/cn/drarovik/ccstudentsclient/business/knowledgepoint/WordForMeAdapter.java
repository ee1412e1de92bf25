/*
 * Shows a vocabulary notebook grouped by date. The outer adapter renders one row per
 * WordForMeBean.VocabularyInfo, labelled with its creation date, and gives that row's nested
 * RecyclerView a fresh WordSingleAdapter over the group's word list. The inner adapter shows each
 * word's name and analysis and hides the divider under the group's last word. Tapping a word opens
 * WordDetailActivity with the word and word_type 2 in the extras.
 */
package cn.drarovik.ccstudentsclient.business.knowledgepoint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.VocabularyListBean2;
import cn.drarovik.ccstudentsclient.business.bean.WordForMeBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 生词本Adapter
 */

public class WordForMeAdapter extends BaseQuickAdapter<WordForMeBean.VocabularyInfo,BaseViewHolder> {
  /**
   * Used to build the nested adapters and layout managers. The inner adapter's taps start
   * activities from it.
   */
  private Context context;

  public WordForMeAdapter(Context context, int layoutResId, List<WordForMeBean.VocabularyInfo> vocabularyInfoList) {
    super(layoutResId, vocabularyInfoList);
    this.context = context;
  }

  @Override
  protected void convert(BaseViewHolder helper, WordForMeBean.VocabularyInfo info) {
    // Concatenating with "" turns a null date into the text "null" instead of passing null to
    // setText.
    helper.setText(R.id.text_item_word_time_label,info.getCreateDate()+"");
    RecyclerView dateRecycleView = helper.getView(R.id.recycleview_item_date_content);
    // A new inner adapter and layout manager are made each time a row is bound, so a recycled row
    // does not keep the previous group's words.
    WordSingleAdapter wordSingleAdapter = new WordSingleAdapter(context,R.layout.item_word_list,info.getVocabularyList());
    RecyclerView.LayoutManager singleLayoutManage = new LinearLayoutManager(context);
    dateRecycleView.setLayoutManager(singleLayoutManage);
    dateRecycleView.setAdapter(wordSingleAdapter);
  }

  class WordSingleAdapter extends BaseQuickAdapter<VocabularyListBean2, BaseViewHolder> {

    private final Context context;
    /**
     * The same list handed to the base class; its size decides which row counts as last.
     */
    private List<VocabularyListBean2> data;

    public WordSingleAdapter(Context context, int layoutResId,final List<VocabularyListBean2> data) {
        super(layoutResId, data);
        this.context=context;
        this.data=data;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final VocabularyListBean2 item) {
        helper.setText(R.id.text_item_word_key, item.getName() + "");
        helper.setText(R.id.tv_word_translate, item.getAnalysis() + "");
        //右侧图标
        helper.getView(R.id.imgv_item_word_arrow_right);
        View lineView = (View) helper.getView(R.id.view_item_word_hline);
        //如果是 最后一个条目，就隐藏最后一根线
        if (helper.getPosition() == data.size() - 1) {
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
        helper.setOnClickListener(R.id.rlayout_item_word_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle= new Bundle();
                // VocabularyListBean2 must be Serializable for putSerializable. WordListActivity
                // sends the same keys and type value 2 when opening the detail screen.
                bundle.putSerializable("word_key",item);
                bundle.putInt("word_type", 2);
                Intent intent =new Intent(context,WordDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }
}


}
