/*
 * Shows the report for a finished exercise. The data comes from the starting intent: an
 * UpExaminationBean, a score and an all-wrong flag. initView reads the intent and then fills the
 * score circle, the submit time, the elapsed time, a grid of every question in the bean and a list
 * of the wrong ones that are tied to a knowledge point. It also wires the share image and a button
 * that opens a confirm dialog. After confirmation, deleteWrong steps through the bean's question
 * list one index at a time. It sends a remove request for each entry whose getRes() is true and
 * moves on only after that request succeeds.
 */
package cn.drarovik.ccstudentsclient.business.exercise;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.ErrorQuestion;
import cn.drarovik.ccstudentsclient.business.bean.UpExaminationBean;
import cn.drarovik.ccstudentsclient.business.zx.KotlinHelpKt;
import cn.drarovik.ccstudentsclient.business.zx.PercentCircle;
import cn.drarovik.ccstudentsclient.business.zx.ProvinceAdapter;
import cn.drarovik.ccstudentsclient.business.zx.ReportListViewAdapter;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class ExerciseReportActivity extends BaseActivity {
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv42)
    TextView tv42;
    @BindView(R.id.tv10)
    TextView tv10;
    @BindView(R.id.percentCircle)
    PercentCircle percentCircle;
    @BindView(R.id.gv)
    GridView gv;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.imgv_base_title_back_id)
    ImageView imgv_base_title_back_id;
    @BindView(R.id.txtv_base_title_top_title_id)
    TextView txtv_base_title_top_title_id;
    @BindView(R.id.iv_0)
    ImageView iv_0;
    /**
     * Set from the "bean" extra. getIntentData, the share click and the dialog all read it, so the
     * extra has to be present.
     */
    UpExaminationBean ue;
    /**
     * The "score" extra, 0 when missing. It drives the percent circle and is passed to the share
     * call.
     */
    int score = 0;
    /**
     * Number of grid rows at five items per row. getIntentData computes it, and the expand click
     * on tv4 reads it later.
     */
    int num = 0;
    Boolean isAllWrong=false;


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_exercise_report;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.imgv_base_title_back_id})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgv_base_title_back_id:
                finish();
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // This has to run before the listeners below are used, because they read ue and score,
        // which it fills.
        getIntentData();
        iv_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //分享
                System.out.println("分享=======》"+"1");
               // userId is passed as it stands, together with the score and the bean loaded from
               // the intent.
               KotlinHelpKt.share(score, ue, userId, ExerciseReportActivity.this);
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonDialog mCommonDialog = new CommonDialog(ExerciseReportActivity.this, R.style.dialog, " 是否要移除正确题？ ", new CommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // deleteNum keeps its value between confirmations. A later
                            // confirmation therefore resumes where the earlier walk stopped, for
                            // example at an item whose request failed.
                            list = ue.getErrorQuestion();
                            deleteWrong();
                            // The dialog closes right away, and the removal requests carry on
                            // after it has gone.
                            dialog.dismiss();
                        }
                    }
                });
                mCommonDialog.setNegativeButtonTextColor("#F59323");
                mCommonDialog.setCancelable(true);
                mCommonDialog.setCanceledOnTouchOutside(true);
                mCommonDialog.setVisibilityTitle(View.GONE);
                mCommonDialog.show();

            }
        });
    }

    private void getIntentData() {
        Intent intent = getIntent();
        ue = (UpExaminationBean) intent.getSerializableExtra("bean");
        isAllWrong=intent.getBooleanExtra("isAllWrong",false);
        score = intent.getIntExtra("score", 0);

        // When the flag is set, the view that opens the remove dialog is hidden.
        if(isAllWrong) tv2.setVisibility(View.GONE);
        else tv2.setVisibility(View.VISIBLE);
        percentCircle.setTargetPercent(score);
        tv1.setText("提交时间：" + ue.getFinishTime());
        // The time value is narrowed to int seconds before it is formatted.
        tv3.setText(secondToTime(ue.getNewMinTime().intValue()));
        ProvinceAdapter pa = new ProvinceAdapter(ExerciseReportActivity.this, ue.getErrorQuestion());
        gv.setAdapter(pa);
        num = pa.getCount();
        // Rows are rounded up. For example, 12 items give 12 / 5 = 2 with a remainder, so 3 rows,
        // and 10 items give exactly 2 rows.
        if (num % 5 == 0) num = num / 5;
        else num = num / 5 + 1;
        // With more than three rows, tv42 shrinks the grid to three 54dp rows and swaps itself for
        // tv4. tv4 grows the grid back to all num rows and swaps back. No height is set until one
        // of them is clicked.
        if (num > 3) {
            tv42.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(ExerciseReportActivity.this, 54) * 3));
                    tv42.setVisibility(View.GONE);
                    tv4.setVisibility(View.VISIBLE);
                }
            });
            tv4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(ExerciseReportActivity.this, 54) * num));
                    tv4.setVisibility(View.GONE);
                    tv42.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // With three rows or fewer, the grid is given its exact height and the toggle is
            // hidden. INVISIBLE still keeps its space in the layout.
            gv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(ExerciseReportActivity.this, 54) * num));
            tv4.setVisibility(View.INVISIBLE);
        }
        List<ErrorQuestion> LE = new ArrayList<>();
        for (int i = 0; i < ue.getErrorQuestion().size(); i++) {
            ErrorQuestion qp = ue.getErrorQuestion().get(i);
            // getKnowInfo() is called only when getRes() is false, because of the short-circuit.
            // Only those entries need a non-null knowledge info.
            if (!qp.getRes() && !isEmpty(qp.getKnowInfo().getKnowledgepointId())) {
                LE.add(qp);
            }
        }
        if (LE.size() == 0) {
            // INVISIBLE hides the header but keeps its space when no entry qualifies.
            tv10.setVisibility(View.INVISIBLE);
        }
        ReportListViewAdapter rlv = new ReportListViewAdapter(ExerciseReportActivity.this, LE);
        lv.setAdapter(rlv);
        // One extra row is added to the item count. For example, 2 items give 3 × 65dp.
        lv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(this, 65) * (lv.getCount() + 1)));
    }

    /**
     * Index of the next entry to check in list. It is shared by every step of the removal walk.
     */
    int deleteNum = 0;
    List<ErrorQuestion> list;

    private void deleteWrong() {
        // Each step calls itself again: right away for entries it skips, or from the success
        // callback after a request. When the index reaches the list size, the completion toast
        // shows. A failed request ends the walk with the index still on that entry.
        if (deleteNum < list.size()) {
            if (list.get(deleteNum).getRes()) {//移除
                RequestBody requestBody = new RequestBody(this);
                requestBody.setQuestionId(list.get(deleteNum).getQuestionId());
                RequestUtil.getDefault().getmApi_1().removeErroQuestion(requestBody)
                        .compose(RequestUtil.handleResult())
                        .subscribe(new CommonsSubscriber<String>() {
                            @Override
                            protected void onSuccess(String data) {
                                deleteNum++;
                                deleteWrong();
                            }

                            @Override
                            public void onFail(String code, String msg) {
                                super.onFail(code, msg);
                                showToast("删除失败，请重试！");
                            }
                        });
            } else {//不移除
                // Skipped entries advance synchronously, so a long run of them nests that many
                // calls on the stack.
                deleteNum++;
                deleteWrong();
            }

        } else {
            showToast("删除完成");
        }
    }

    /**
     * 判断字符串去除首尾空格后是否为空
     */
    private Boolean isEmpty(String value) {
        // Returns true for null and for strings that are empty after trim, such as "   ".
        if (value == null) {
            return true;
        }
        String value1 = value.trim();
        if ("".equals(value1) || value1 == null || value1.length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 将秒转换为时分秒
     */
    private String secondToTime(long second) {
        // For example, 3725 seconds gives 0 days, then 1 hour with 125 left, then 2 minutes with 5
        // left, so "1h2'5\"". The values are not zero-padded, so 65 seconds gives "1'5\"".
        long days = second / 86400;            //转换天数
        second = second % 86400;            //剩余秒数
        long hours = second / 3600;            //转换小时
        second = second % 3600;                //剩余秒数
        long minutes = second / 60;            //转换分钟
        second = second % 60;                //剩余秒数
        if (0 < days) {
            return (days + "d" + hours + "h" + minutes + "'" + second + "\"");
        } else if (0 < hours) {
            return (hours + "h" + minutes + "'" + second + "\"");
        } else {
            return (minutes + "'" + second + "\"");
        }
    }

    public int dpToPx(Context context, int dp) {
        // Multiplies by the screen density and rounds. For example, 54dp at density 1.5 is 81 px.
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }
}
