/*
 * Lists error-book entries as single-select buttons. The selection is kept in two places: in flag,
 * the selected position or -1, and in each item's errorCount, which is set to -1 when the item is
 * selected and 1 when it is deselected. getView colors each row from errorCount, while
 * getCurrentBookId and getflag read flag.
 */
package cn.drarovik.ccstudentsclient.business.zx;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.ErrorBookBean;

import java.util.List;

public class NavLvAdapter extends BaseAdapter {
	private List<ErrorBookBean.BookListBean> list;
	private LayoutInflater layoutInflater;
	private Context context;
	private int flag = -1;

	public NavLvAdapter(Context context, List<ErrorBookBean.BookListBean> list) {
		this.list = list;
		this.layoutInflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		if (list == null){
			return 0;
		}
		return list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Rows are recycled through the ViewHolder stored as the view's tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.navlv_item_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.text = (TextView)convertView.findViewById(R.id.tv0);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.text.setText(list.get(position).getBookName());
		// An errorCount of -1 draws white text on courses_bu_bg_0; any other value draws dark grey
		// text on courses_bu_bg_1.
		if (list.get(position).getErrorCount() == -1){
			viewHolder.text.setTextColor(Color.parseColor("#FFFFFFFF"));
			viewHolder.text.setBackground(context.getResources().getDrawable(R.drawable.courses_bu_bg_0));
		}else {
			viewHolder.text.setTextColor(Color.parseColor("#FF333333"));
			viewHolder.text.setBackground(context.getResources().getDrawable(R.drawable.courses_bu_bg_1));
		}
		viewHolder.text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the selected row deselects it, and tapping another row moves the
				// selection. For example, with flag 2, a tap on row 5 sets item 2 to 1, item 5 to
				// -1 and flag to 5, then redraws the list.
				if (flag>=0){
					if (flag == position){
						list.get(flag).setErrorCount(1);
						flag = -1;
					}else {
						list.get(flag).setErrorCount(1);
						list.get(position).setErrorCount(-1);
						flag = position;
					}
				}else {
					list.get(position).setErrorCount(-1);
					flag = position;
				}
				NavLvAdapter.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}
	/**
	 * Returns an empty string when nothing is selected.
	 */
	public String getCurrentBookId(){
		if (flag >= 0){
			return list.get(flag).getBookId();
		}else {
			return "";
		}
	}
	public int getflag(){
		return flag;
	}

	/** 缓存列表项控件的 ViewHolder **/
	class ViewHolder
	{
		TextView text;
	}
}
