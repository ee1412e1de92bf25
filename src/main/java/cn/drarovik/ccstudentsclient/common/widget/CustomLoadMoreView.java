/*
 * Supplies the list library's load-more footer from a custom layout and maps its loading, failure
 * and end views to ids in that layout. It sets the end text by list type: sysMessageType gets a
 * no-more-messages line, and any other type gets a no-more-prizes line.
 */
package cn.drarovik.ccstudentsclient.common.widget;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.LoadEndViewType;

/** The load-more row of a list; its end line names what the list holds. */
public class CustomLoadMoreView extends LoadMoreView {
    private final LoadEndViewType type;

    public CustomLoadMoreView(LoadEndViewType type) {
        this.type = type;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        holder.setText(R.id.tv_load_more_end, type == LoadEndViewType.sysMessageType ? "没有更多消息了" : "没有更多奖品了");
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_custom_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.ll_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.tv_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.tv_load_more_end;
    }
}
