package cn.drarovik.ccstudentsclient.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.DateBean;

import java.util.List;

/**
 * @function 月历日期adapter
 */

public class MonthGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<DateBean> mList;
    private List<String> mErrorDateList;

    public MonthGridViewAdapter(Context context, List<DateBean> list) {
        this.mContext = context;
        this.mList = list;
        layoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Marks each bean whose date equals a trimmed entry of errorDateList as having data, and
     * checks the bean whose date equals selectedDate. Flags are only ever set to true, never
     * cleared. Selection is applied only when errorDateList is non-empty. The grid is refreshed in
     * every case, even when nothing matched.
     */
    public void setErrorDate(List<String> errorDateList, String selectedDate) {
        mErrorDateList = errorDateList;
        if (mErrorDateList != null && mErrorDateList.size() > 0) {
            if (mList != null && mList.size() > 0) {
                for (int i = 0; i < mList.size(); i++) {
                    // Null beans and beans with an empty date are skipped for both marking and
                    // selection.
                    if (mList.get(i) != null && !TextUtils.isEmpty(mList.get(i).getDate())) {
                        for (int j = 0; j < mErrorDateList.size(); j++) {
                            // Only the list entry is trimmed. The bean's date must already match
                            // exactly, so "a" matches " a " but " a" does not match "a".
                            if (mList.get(i).getDate().equals(mErrorDateList.get(j).trim())) {
                                mList.get(i).setHadData(true);
                            }
                        }
                        //选中指定日期
                        if (!TextUtils.isEmpty(selectedDate)) {
                            if (selectedDate.equals(mList.get(i).getDate())) {
                                mList.get(i).setChecked(true);
                            }
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // mList must be non-null here; the grid shows one cell per bean.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private LayoutInflater layoutInflater;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_exercise_calender_date, null);
            holder.rLayoutItem = (RelativeLayout) convertView.findViewById(R.id.rlayout_itme_month);
            holder.textDate = (TextView) convertView.findViewById(R.id.text_item_month_date);
            holder.textPoint = (TextView) convertView.findViewById(R.id.text_item_month_date_point);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DateBean dateBean = mList.get(position);
        if (dateBean != null) {
            holder.textDate.setText(dateBean.getDay());
        }
        //选择那天
        if (dateBean != null && dateBean.isChecked) {
            holder.rLayoutItem.setBackground(mContext.getResources().getDrawable(R.drawable.shape_calendar_orange_bg));
            holder.textDate.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.textDate.setTextColor(mContext.getResources().getColor(R.color.base_text_333));
            holder.rLayoutItem.setBackground(mContext.getResources().getDrawable(R.drawable.shape_calendar_white_bg));
        }
        //有数据时显示圆点
        if (dateBean != null && dateBean.isHadData()) {
            holder.textPoint.setVisibility(View.VISIBLE);
        } else {
            holder.textPoint.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        RelativeLayout rLayoutItem;
        TextView textDate;
        TextView textPoint;
    }
}
