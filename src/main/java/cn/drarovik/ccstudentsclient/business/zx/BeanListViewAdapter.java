/*
 * Binds QuestionTop entries to recycled item_wrong_question rows. Each row shows the question
 * text, its knowledge point, its error count and its date. The search flag is fixed at
 * construction and hides the date on every row. getCount reports 0 for a null list, so the list
 * view asks for no rows in that case.
 */
package cn.drarovik.ccstudentsclient.business.zx;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.QuestionTop;

import java.util.List;

/**
 * Rows of wrong questions: the question text, its knowledge point, how often it was got wrong and
 * when. A search list (search = true) leaves out the date.
 */
public class BeanListViewAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<QuestionTop> list;
    private final boolean search;

    public BeanListViewAdapter(Activity activity, List<QuestionTop> list) {
        this(activity, list, false);
    }

    public BeanListViewAdapter(Activity activity, List<QuestionTop> list, boolean search) {
        this.activity = activity;
        this.list = list;
        this.search = search;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is given. Passing parent with false
        // applies its layout params without attaching the row.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_wrong_question, parent, false);
        }
        QuestionTop q = list.get(position);
        // Null content becomes "" before Html.fromHtml. Any markup in the content shows as styled
        // text.
        String content = q.getQuestionContent() == null ? "" : q.getQuestionContent();
        ((TextView) convertView.findViewById(R.id.tv_wrong_content)).setText(Html.fromHtml(content));
        ((TextView) convertView.findViewById(R.id.tv_wrong_kp)).setText(q.getKpName());
        ((TextView) convertView.findViewById(R.id.tv_wrong_times)).setText("共做错过" + q.getErrorTimes() + "次");
        TextView date = convertView.findViewById(R.id.tv_wrong_date);
        // The date text is still filled even when the row hides it.
        date.setVisibility(search ? View.GONE : View.VISIBLE);
        date.setText(q.getDateTime());
        return convertView;
    }
}
