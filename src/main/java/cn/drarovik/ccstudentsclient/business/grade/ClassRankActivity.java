/*
 * Shows a class's points ranking in one RecyclerView that switches between two lists: a paged
 * per-student ranking and an unpaged group ranking, each with its own adapter. Which list is
 * active is held only in the text of tvTitleType, while indexType (period 1, 2 or 3) and pageNo
 * are shared by both requests. initView builds the adapters and the period popup, then loads page
 * 1 of the student ranking. Period choices, the title dropdown and load-more scrolling all lead
 * back to getClassData or getGroupData. Their success handlers fill the header with the user's or
 * group's own score and rank, and attach that list's adapter.
 */
package cn.drarovik.ccstudentsclient.business.grade;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.ClassRankBean;
import cn.drarovik.ccstudentsclient.business.bean.GroupRank;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;

import com.bumptech.glide.Glide;
import com.ccenglish.cclog.CcLog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

//课堂表现-积分排行
public class ClassRankActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

	@BindView(R.id.tv_title_type)
	TextView tvTitleType;
	@BindView(R.id.tv_title_type_2)
	TextView tvTitleType2;
	@BindView(R.id.tv_switch)
	TextView tvSwitch;

	private int indexType; //类型 1 周排行. 2 月排行. 3 总排行

	@BindView(R.id.img_user_head)
	CircleImageView imgUserHead;
	@BindView(R.id.tv_user_name)
	TextView tvUserName;
	@BindView(R.id.tv_rank)
	TextView tvRank;
	@BindView(R.id.tv_score)
	TextView tvScore;
	@BindView(R.id.recycle_rank)
	RecyclerView recycleRank;

	private String classId;

	private BaseQuickAdapter<ClassRankBean.PageBean.RakingListBean, BaseViewHolder> adapter; //排行

	private BaseQuickAdapter<GroupRank.GroupRankVOListBean, BaseViewHolder> adapterGroup; //小组排行
	private PopupWindow switchPop;
	private TextView tvMonth;
	private TextView tvWeek;
	private TextView tvAll;

	/**
	 * Arrow icons for the title dropdown; they are given bounds in initView because
	 * setCompoundDrawables draws a drawable only within its existing bounds.
	 */
	private Drawable drawableUp, drawableDown;

	/**
	 * Next page to request for the student ranking; it is reset to 1 before any fresh load so the
	 * success handler replaces rows instead of appending them.
	 */
	private int pageNo = 1;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_class_rank;
	}


	@Override
	protected void initView(Bundle savedInstanceState) {
		mImmersionBar.statusBarDarkFont(false).init();
		classId = getIntent().getStringExtra("classId");
		paramErrorr(classId);
		// Falls back to 1 when the launcher passed no indexType.
		indexType = getIntent().getIntExtra("indexType", 1);

		// Records the same event id with both analytics services when the screen opens.
		MobclickAgent.onEvent(this, "66_1_1_5_2");
		CcLog.INSTANCE.postData(userId, "66_1_1_5_2", "-1", "", "");


		String switchStr = "";
		// A value outside 1 to 3 leaves the switch label empty while the value is still sent as
		// the request type.
		switch (indexType) {
			case 1:
				switchStr = "本周";
				break;
			case 2:
				switchStr = "本月";
				break;
			case 3:
				switchStr = "全部";
				break;
		}
		tvSwitch.setText(switchStr);

		// Group rows show the rank as layout position plus one, so position 0 shows 1. The first
		// three positions get size 18 and their own colors, and the rest size 14 in the grey base
		// text color.
		adapterGroup = new BaseQuickAdapter<GroupRank.GroupRankVOListBean, BaseViewHolder>(R.layout.item_rank) {
			@Override
			protected void convert(BaseViewHolder helper, GroupRank.GroupRankVOListBean item) {
				helper.setText(R.id.tv_user_name, item.getGroupName());
				helper.setText(R.id.tv_score, item.getGroupScore() + "");
				Glide.with(getApplicationContext()).load(item.getGroupLogo()).error(R.drawable.user_icon_default).into((CircleImageView) helper.getView(R.id.img_head));

				TextView tvRank = helper.getView(R.id.tv_ranking);
				tvRank.setText(helper.getLayoutPosition() + 1 + "");
				if (helper.getLayoutPosition() == 0) {
					tvRank.setTextSize(18);
					tvRank.setTextColor(getColorResource(R.color.c_FD8064));
				} else if (helper.getLayoutPosition() == 1) {
					tvRank.setTextSize(18);
					tvRank.setTextColor(getColorResource(R.color.c_64B5FD));
				} else if (helper.getLayoutPosition() == 2) {
					tvRank.setTextSize(18);
					tvRank.setTextColor(getColorResource(R.color.green_right));
				} else {
					tvRank.setTextSize(14);
					tvRank.setTextColor(getColorResource(R.color.base_text_666));
				}
			}
		};

		// Student rows reuse the same rank styling and prefix each medal count with ×.
		adapter = new BaseQuickAdapter<ClassRankBean.PageBean.RakingListBean, BaseViewHolder>(R.layout.item_rank_2) {
			@Override
			protected void convert(BaseViewHolder helper, ClassRankBean.PageBean.RakingListBean item) {
				helper.setText(R.id.tv_user_name, item.getName());
				helper.setText(R.id.tv_score, item.getScore() + "");
				Glide.with(getApplicationContext()).load(item.getHead()).error(R.drawable.user_icon_default).into((CircleImageView) helper.getView(R.id.img_head));
				helper.setText(R.id.tv_gold, "×" + item.getGold());
				helper.setText(R.id.tv_silver, "×" + item.getSilver());
				helper.setText(R.id.tv_copper, "×" + item.getCopper());
				helper.setText(R.id.tv_glod, "×" + item.getProgress());


				TextView tvRank = helper.getView(R.id.tv_ranking);
				tvRank.setText(helper.getLayoutPosition() + 1 + "");
				if (helper.getLayoutPosition() == 0) {
					tvRank.setTextSize(18);
					tvRank.setTextColor(getColorResource(R.color.c_FD8064));
				} else if (helper.getLayoutPosition() == 1) {
					tvRank.setTextSize(18);
					tvRank.setTextColor(getColorResource(R.color.c_64B5FD));
				} else if (helper.getLayoutPosition() == 2) {
					tvRank.setTextSize(18);
					tvRank.setTextColor(getColorResource(R.color.green_right));
				} else {
					tvRank.setTextSize(14);
					tvRank.setTextColor(getColorResource(R.color.base_text_666));
				}
			}
		};

		recycleRank.setLayoutManager(new LinearLayoutManager(this));
		// Both adapters use recycleRank as the empty-view parent, since only one is attached at a
		// time. Load-more is registered on the student adapter alone, so the group list never
		// pages.
		adapter.setEmptyView(R.layout.empty_view, recycleRank);
		adapter.setOnLoadMoreListener(this, recycleRank);

		adapterGroup.setEmptyView(R.layout.empty_view, recycleRank);


		// The popup and its option views must exist before any tv_switch click reaches
		// showAsDropDown.
		initPop();

		getClassData();

		// Without these bounds the arrows set by setCompoundDrawables would draw nothing. The
		// first load above is asynchronous and does not use them.
		drawableUp = getResources().getDrawable(R.drawable.arrow_shrink);
		drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
		drawableDown = getResources().getDrawable(R.drawable.arrow_drop_down);
		drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());

	}


	public static void startAction(Context context, String classId, int indexType) {
		Intent intent = new Intent(context, ClassRankActivity.class);
		intent.putExtra("classId", classId);
		intent.putExtra("indexType", indexType);
		context.startActivity(intent);
	}


	//排行筛选弹出框
	private void initPop() {
		LinearLayout llRankPop = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pop_rank, null);
		tvMonth = llRankPop.findViewById(R.id.tv_month);
		tvWeek = llRankPop.findViewById(R.id.tv_week);
		tvAll = llRankPop.findViewById(R.id.tv_all);
		// Each period option highlights itself, closes the popup and reloads the ranking shown
		// (class ranking from page 1, or the group ranking).
		tvWeek.setOnClickListener(v -> {
			tvWeek.setTextColor(getColorResource(R.color.text_orange));
			tvAll.setTextColor(getColorResource(R.color.base_text_black));
			tvMonth.setTextColor(getColorResource(R.color.base_text_black));
			tvSwitch.setText("本周");

			if (switchPop.isShowing()) {
				switchPop.dismiss();
			}
			indexType = 1;
			pageNo = 1;
			if ("班内小组排行".equals(tvTitleType.getText().toString())) getGroupData(); else getClassData();
		});
		tvMonth.setOnClickListener(v -> {
			tvWeek.setTextColor(getColorResource(R.color.base_text_black));
			tvMonth.setTextColor(getColorResource(R.color.text_orange));
			tvAll.setTextColor(getColorResource(R.color.base_text_black));
			tvSwitch.setText("本月");
			if (switchPop.isShowing()) {
				switchPop.dismiss();
			}
			indexType = 2;
			pageNo = 1;
			if ("班内小组排行".equals(tvTitleType.getText().toString())) getGroupData(); else getClassData();
		});
		tvAll.setOnClickListener(v -> {
			tvWeek.setTextColor(getColorResource(R.color.base_text_black));
			tvMonth.setTextColor(getColorResource(R.color.base_text_black));
			tvAll.setTextColor(getColorResource(R.color.text_orange));
			tvSwitch.setText("全部");
			if (switchPop.isShowing()) {
				switchPop.dismiss();
			}
			indexType = 3;
			pageNo = 1;
			if ("班内小组排行".equals(tvTitleType.getText().toString())) getGroupData(); else getClassData();
		});
		// Focusable, with outside touches enabled and a non-null background, so that touching
		// outside the popup or pressing back can close it.
		switchPop = new PopupWindow(llRankPop, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		switchPop.setOutsideTouchable(true);
		switchPop.setBackgroundDrawable(new BitmapDrawable());
	}


	/**
	 * Loads one page of 20 rows for the current period. Page 1 reattaches the student adapter,
	 * which the group view may have replaced, and replaces its rows; later pages append. Once the
	 * loaded count reaches totalCount, loading stops. For example, with totalCount 45, pages bring
	 * the list to 20, 40, then 45 rows, and only the third ends loading.
	 */
	private void getClassData() {
		RequestBody rb = new RequestBody(this);
		rb.setClassId(classId);
		rb.setType(indexType + "");
		rb.setPageNo(pageNo);
		rb.setPageSize(20); // 每页显示20条
		RequestUtil.getDefault().getmApi_1().integralRank(rb)
			   .compose(RequestUtil.handleResult())
			   .subscribe(new CommonsSubscriber<ClassRankBean>() {
				   @Override
				   protected void onSuccess(ClassRankBean classRankBean) {
					   // The header shows the current user's own score, rank, avatar and name from
					   // the same response as the list.
					   tvScore.setText(classRankBean.getUser().getScore() + "");
					   tvRank.setText(classRankBean.getUser().getRanking() + "");
					   Glide.with(getApplicationContext()).load(classRankBean.getUser().getHeadKey()).error(R.drawable.user_icon_default).into(imgUserHead);
					   tvUserName.setText(classRankBean.getUser().getUserName());

					   if (pageNo == 1) {
						   recycleRank.setAdapter(adapter);
						   adapter.setNewData(classRankBean.getPage().getRakingList());
					   } else {
						   adapter.addData(classRankBean.getPage().getRakingList());
					   }
					   if (adapter.getData().size() >= classRankBean.getPage().getTotalCount()) {
						   adapter.loadMoreEnd();
					   } else {
						   adapter.loadMoreComplete();
					   }

				   }
			   });
	}

	/**
	 * Fetches the whole group ranking for the period in one request without pageNo, then always
	 * swaps in the group adapter with the fresh list.
	 */
	private void getGroupData() {
		RequestBody rb = new RequestBody(this);
		rb.setClassId(classId);
		rb.setType(indexType + "");
		RequestUtil.getDefault().getmApi_1().selectClassGroupRank(rb)
			   .compose(RequestUtil.handleResult())
			   .subscribe(new CommonsSubscriber<GroupRank>() {
				   @Override
				   protected void onSuccess(GroupRank groupRank) {
					   tvScore.setText(groupRank.getMyGroupScore() + "");
					   tvRank.setText(groupRank.getMyGroupRank() + "");
					   Glide.with(getApplicationContext()).load(groupRank.getMyGroupLogo()).error(R.drawable.user_icon_default).into(imgUserHead);
					   tvUserName.setText(groupRank.getMyGroupName());

					   recycleRank.setAdapter(adapterGroup);
					   adapterGroup.setNewData(groupRank.getGroupRankVOList());
				   }
			   });

	}


	@OnClick({R.id.ivBack, R.id.tv_switch, R.id.tv_title_type, R.id.tv_title_type_2})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.ivBack:
				finish();
				break;
			case R.id.tv_switch:
				// Opens the period popup below tv_switch, offset 140 pixels left and 20 down.
				switchPop.showAsDropDown(tvSwitch, -140, 20);
				break;
			// Toggles the second title like a dropdown and flips the arrow between up and down to
			// match.
			case R.id.tv_title_type:
				if (tvTitleType2.getVisibility() == View.VISIBLE) { //隐藏
					tvTitleType.setCompoundDrawables(null, null, drawableDown, null);
					tvTitleType2.setVisibility(View.GONE);
				} else { //显示
					tvTitleType.setCompoundDrawables(null, null, drawableUp, null);
					tvTitleType2.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_title_type_2:
				// Picking the other title swaps the two texts, and later period changes read that
				// text to choose which request to send. Only the student path resets pageNo, since
				// the group request ignores it.
				if ("点评分班内排行".equals(tvTitleType.getText().toString())) {
					tvTitleType.setText("班内小组排行");
					tvTitleType2.setText("点评分班内排行");
					getGroupData();
				} else {
					tvTitleType.setText("点评分班内排行");
					tvTitleType2.setText("班内小组排行");
					pageNo = 1;
					getClassData();
				}
				tvTitleType2.setVisibility(View.GONE);
				break;
		}
	}


	@Override
	public void onLoadMoreRequested() {
		// After a one-second delay, advances pageNo and fetches the next student page, which
		// getClassData then appends.
		recycleRank.postDelayed(() -> {
			pageNo++;
			getClassData();
		}, 1000);
	}
}
