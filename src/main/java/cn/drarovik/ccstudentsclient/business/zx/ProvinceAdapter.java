/*
 * Fills a grid with one item_report_grid cell per ErrorQuestion. Cells are numbered by position,
 * and the background comes from getRes().
 */
package cn.drarovik.ccstudentsclient.business.zx;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.ErrorQuestion;

import java.util.List;

/** The report's answer grid: one numbered cell per question, green if right, red if wrong. */
public class ProvinceAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<ErrorQuestion> list;

    public ProvinceAdapter(Activity activity, List<ErrorQuestion> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid requests no cells.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_report_grid, parent, false);
        }
        TextView tv = convertView.findViewById(R.id.tv_report_no);
        // Numbering starts at 1, so position 0 shows "1".
        tv.setText(String.valueOf(position + 1));
        // The background is set on every bind, so a recycled cell never keeps the previous
        // question's colour.
        tv.setBackgroundResource(list.get(position).getRes() ? R.drawable.circle_right : R.drawable.circle_wrong);
        return convertView;
    }
}
