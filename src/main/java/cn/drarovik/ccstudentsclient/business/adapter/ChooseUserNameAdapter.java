package cn.drarovik.ccstudentsclient.business.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.UserNameListBean;

import java.util.List;

/**
 * @function 选择用户adapter
 */

public class ChooseUserNameAdapter extends BaseAdapter {

    private Context context;
    private List<UserNameListBean> userNameList;

    public ChooseUserNameAdapter(Context context, List<UserNameListBean> userNameList) {
        this.context = context;
        this.userNameList = userNameList;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so getView and getItem are never asked for a
        // position in that case.
        return userNameList != null && userNameList.size() != 0 ? userNameList.size() : 0 ;
    }

    @Override
    public Object getItem(int position) {
        return userNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private LayoutInflater mLayoutInflater;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // convertView is null only for a brand-new row. Recycled rows get their TextView back from
        // the tag, so findViewById runs once per row view.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_pop_login_name_select, null);
            holder.mTextView = (TextView) convertView.findViewById(R.id.txtv_username);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserNameListBean userNameListBean = userNameList.get(position);
        // Appending "" turns a null name into the text "null" instead of passing null to setText.
        holder.mTextView.setText(userNameListBean.getName() + "");

        // Selected rows get the blue text colour. Only unselected rows also set the white
        // background and grey text.
        if(userNameListBean.isSelect()){
            holder.mTextView.setTextColor(Color.parseColor("#50cbff"));
        }else {
            holder.mTextView.setBackgroundResource(R.color.white);
            holder.mTextView.setTextColor(Color.parseColor("#4a4a4a"));
        }
        return convertView;
    }

    class ViewHolder {
        TextView mTextView;
    }


}
