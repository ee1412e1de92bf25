/*
 * Shows one row per ErrorQuestion with its knowledge point name. Tapping a row requests that
 * point's details for the stored user id and, on success, opens KnowLedgeDetailActivity with the
 * returned KnowLedgeBean. The user id is read once from preferences when the adapter is built.
 */
package cn.drarovik.ccstudentsclient.business.zx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.ErrorQuestion;
import cn.drarovik.ccstudentsclient.business.bean.KnowLedgeBean;
import cn.drarovik.ccstudentsclient.business.knowledgepoint.KnowLedgeDetailActivity;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.JsonUtils;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;

import java.util.List;

public class ReportListViewAdapter extends BaseAdapter
{

	List<ErrorQuestion> list = null;

	Activity context = null;

	/**
	 * Once true it is never reset, so view recycling stays off for every later getView call.
	 */
	private Boolean convertViewFlag = false;

	/**
	 * Shared field overwritten on every getView call; each row keeps its own holder in its tag.
	 */
	ViewHolder viewHolder = null;
	//用户id
	private String userId;


	public ReportListViewAdapter(Activity context, List<ErrorQuestion> list)
	{
		super();
		this.context = context;
		this.list = list;
		// Read once at construction with "" as the default, so later preference changes are not
		// seen.
		userId = PreferenceUtils.getPrefString(context, Constant.USERID, "");
	}

	@Override
	public int getCount()
	{
		if (list != null && list.size() != 0)
		{
			return list.size();
		}
		return 0;


	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself, not the ErrorQuestion at it.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// The first request for a position above 3 sets convertViewFlag; after that, every row is
		// inflated fresh even when a recycled view is offered.
		if (position > 3)
		{
			convertViewFlag = true;
		}
		if (null == convertView || convertViewFlag)
		{
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.all_wrong_item_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv0);
			viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();

		}

		viewHolder.nameText.setText(list.get(position).getKnowInfo().getKpName());
		viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click builds its request from the position captured when the row was bound,
				// pairing the user id with that row's knowledgepoint id.
				RequestBody body = new RequestBody();
				body.setStuTeaId(userId);
				body.setKnowledgepointId(list.get(position).getKnowInfo().getKnowledgepointId());
				RequestUtil.getDefault().getmApi_2().findThirdInfo(body).compose(RequestUtil.handleResult())
						.subscribe(new CommonsSubscriber<KnowLedgeBean>() {
							@Override
							protected void onSuccess(KnowLedgeBean knowLedgeBean) {
								// The bean goes into the intent twice: as JSON under "exam_info"
								// and as an object under "knowLedgeBean".
								Intent intent = new Intent(context, KnowLedgeDetailActivity.class);
								intent.putExtra("exam_info", JsonUtils.objectToJson(knowLedgeBean));
								intent.putExtra("knowLedgeBean", knowLedgeBean);
								context.startActivity(intent);
							}
						});

			}
		});

		return convertView;
	}

	static class ViewHolder
	{
		private TextView nameText = null;
		private RelativeLayout itemLayout;
	}


}
