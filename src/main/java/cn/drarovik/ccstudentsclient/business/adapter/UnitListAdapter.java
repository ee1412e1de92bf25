package cn.drarovik.ccstudentsclient.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.PictureBookUnitBean;
import cn.drarovik.ccstudentsclient.business.widget.OnCustomListener;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @function 绘本详情adapter
 */
public class UnitListAdapter extends BaseMultiItemQuickAdapter<PictureBookUnitBean, BaseViewHolder> {
    private Context context;
    private OnCustomListener listener;

    /**
     * Item type n (0 to 5) selects item_unit_n. Every one of these layouts needs tv_learn_here,
     * because convert always touches it.
     */
    public UnitListAdapter(Context context, List<PictureBookUnitBean> data) {
        super(data);
        addItemType(0, R.layout.item_unit_0);
        addItemType(1, R.layout.item_unit_1);
        addItemType(2, R.layout.item_unit_2);
        addItemType(3, R.layout.item_unit_3);
        addItemType(4, R.layout.item_unit_4);
        addItemType(5, R.layout.item_unit_5);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PictureBookUnitBean item) {
        // Hidden on every bind because holders are recycled. It is shown again only where an
        // unlocked run starts.
        helper.getView(R.id.tv_learn_here).setVisibility(View.GONE);
        // Items without a unit id hide the unit block and skip all further binding.
        if (TextUtils.isEmpty(item.getEbookUnitId())) {
            helper.getView(R.id.view_unit).setVisibility(View.GONE);
            helper.getView(R.id.tv_unit).setVisibility(View.GONE);
        } else {
            //从上到下第一个为开始学习
            if (helper.getAdapterPosition() == 0) {
                // Only "1" counts as unlocked; any other value, including null, is treated as
                // locked.
                if ("1".equals(item.getIsUnlock())) {
                    helper.getView(R.id.tv_learn_here).setVisibility(View.VISIBLE);
                }
            } else {
                //当前item为已解锁，并且上一个item未解锁，则显示开始学习
                if ("1".equals(item.getIsUnlock()) && !"1".equals(mData.get(helper.getAdapterPosition() - 1).getIsUnlock())) {
                    helper.getView(R.id.tv_learn_here).setVisibility(View.VISIBLE);
                }
            }
            helper.getView(R.id.view_unit).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_unit).setVisibility(View.VISIBLE);
            helper.getView(R.id.view_lock).setVisibility("1".equals(item.getIsUnlock()) ? View.GONE : View.VISIBLE);
            helper.setText(R.id.tv_unit, item.getEbookUnitName());
            // If the image load throws, the unit block is hidden instead of breaking the whole
            // list.
            try {
                Glide.with(context).load(item.getImg()).into(((ImageView) helper.getView(R.id.iv_unit)));
            } catch (Exception e) {
                e.printStackTrace();
                helper.getView(R.id.view_unit).setVisibility(View.GONE);
            }
            // The position is read when the click happens, so it reflects the item's current
            // place.
            helper.getView(R.id.view_unit).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onCustomerListener(v, helper.getAdapterPosition());
                }
            });
        }
    }

    public void setListener(OnCustomListener listener) {
        this.listener = listener;
    }
}
