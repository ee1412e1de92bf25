package cn.drarovik.ccstudentsclient.business.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.ReturnLessonWordBean;
import cn.drarovik.ccstudentsclient.business.widget.OnCustomListener;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @function 单词记录adapter
 */
public class WordRecordAdapter extends BaseMultiItemQuickAdapter<ReturnLessonWordBean, BaseViewHolder> {
    private Context context;
    private OnCustomListener listener;

    /**
     * Item type n (1 to 6) selects item_word_record_n. Only types 4, 5 and 6 get extra binding
     * below; the rest show just the message.
     */
    public WordRecordAdapter(Context context, List<ReturnLessonWordBean> data) {
        super(data);
        addItemType(1, R.layout.item_word_record_1);
        addItemType(2, R.layout.item_word_record_2);
        addItemType(3, R.layout.item_word_record_3);
        addItemType(4, R.layout.item_word_record_4);
        addItemType(5, R.layout.item_word_record_5);
        addItemType(6, R.layout.item_word_record_6);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReturnLessonWordBean item) {
        // Every layout except type 5's must contain tv_message.
        if (item.getItemType() != 5) {
            ((TextView) helper.getView(R.id.tv_message)).setText(item.getMessage());
        }
        switch (item.getItemType()) {
            case 4://发音
                ImageView ivHead4 = ((ImageView) helper.getView(R.id.iv_head));
                ImageView ivCorrect = ((ImageView) helper.getView(R.id.iv_correct));
                // A failed avatar load falls back to the default user icon.
                Glide.with(context).load(item.getHeadUrl()).error(R.drawable.user_icon_default).into(ivHead4);
                // Only "1" shows the right mark; any other value, null included, shows the error
                // mark.
                if ("1".equals(item.getIsCorrect())) {
                    ivCorrect.setImageResource(R.drawable.ic_word_right);
                } else {
                    ivCorrect.setImageResource(R.drawable.ic_word_error);
                }
                break;
            case 5://老师评语
                ImageView ivHead5 = ((ImageView) helper.getView(R.id.iv_head));
                TextView tvStart5 = ((TextView) helper.getView(R.id.tv_start));
                Glide.with(context).load(item.getHeadUrl()).error(R.drawable.user_icon_default).into(ivHead5);
                // The listener gets the clicked message block and the item's position at click
                // time.
                tvStart5.setText(item.getScore());
                ((LinearLayout) helper.getView(R.id.ll_message)).setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onCustomerListener(v, helper.getAdapterPosition());
                    }
                });
                break;
            case 6://单词获得星星
                TextView tvMsg6 = ((TextView) helper.getView(R.id.tv_message2));
                tvMsg6.setText(item.getMessage2());
                // A success flag of "1" keeps the message dark grey; anything else turns it red.
                if ("1".equals(item.getSuccess())) {
                    ((TextView) helper.getView(R.id.tv_message)).setTextColor(Color.parseColor("#333333"));
                } else {
                    ((TextView) helper.getView(R.id.tv_message)).setTextColor(Color.parseColor("#CD2C37"));
                }
                // Only the second message line is clickable. It reports the item's position at
                // click time.
                tvMsg6.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onCustomerListener(v, helper.getAdapterPosition());
                    }
                });
                break;
        }
    }

    public void setListener(OnCustomListener listener) {
        this.listener = listener;
    }
}
