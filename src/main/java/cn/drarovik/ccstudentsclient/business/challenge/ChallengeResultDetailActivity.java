/*
 * Shows the details of one challenge result: task name, unit, total question count and a breakdown
 * by question type, drawn over one of two backgrounds chosen by the challenge type. Callers open
 * it through startAction, which packs the result bean and the type into the intent extras.
 * initView reads those extras back and fills the views from them. Both the back image and the
 * confirm button close the screen.
 */
package cn.drarovik.ccstudentsclient.business.challenge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.ChallengeResultBean;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;

public class ChallengeResultDetailActivity extends BaseActivity {
    @BindView(R.id.llayout_challenge_result_detail)
    LinearLayout lLayoutChallenge;
    @BindView(R.id.imgv_challenge_result_back)
    ImageView imageBack;
    @BindView(R.id.text_challenge_detail_content)
    TextView textContent;
    @BindView(R.id.text_challenge_detail_scope)
    TextView textScope;
    @BindView(R.id.text_challenge_detail_knowledge)
    TextView textKnowledge;
    @BindView(R.id.text_challenge_detail_count)
    TextView textCount;
    @BindView(R.id.text_challenge_detail_count_detail)
    TextView textCountDetail;
    /**
     * Extra keys shared by startAction and initView; changing one without the other makes initView
     * find nothing under it.
     */
    private static final String CHALLENGEBEAN = "challengeBean";
    private static final String CHALLENGETYPE = "challengeType";
    private ChallengeResultBean challengeResultBean;
    private String challengeType;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_challenge_result_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            challengeResultBean = (ChallengeResultBean) bundle.getSerializable(CHALLENGEBEAN);
            if (challengeResultBean != null) {
                setViewData(challengeResultBean);
            }
            challengeType = bundle.getString(CHALLENGETYPE);
            // Type "1" selects the against background; any other value, null included, falls back
            // to the challenge background. The background is set even when the bean is missing.
            if ("1".equals(challengeType)) {
                lLayoutChallenge.setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.against_bg));
            } else {
                lLayoutChallenge.setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.challenge_bg));
            }
        } else {
            // With no extras nothing is filled in, and a toast asks the user to leave and try
            // again.
            showToast("请退出重试");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Both ids finish the activity; any other id is ignored.
     */
    @OnClick({R.id.btn_challenge_detail_sure, R.id.imgv_challenge_result_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgv_challenge_result_back:
            case R.id.btn_challenge_detail_sure:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the breakdown from three count strings, adding each only when it is non-empty and
     * greater than zero. For example, filling "3", select "5" and dictation "0" build
     * "填空题3题/选择题5题/", and the trailing slash is then cut to give "填空题3题/选择题5题".
     */
    private void setViewData(ChallengeResultBean result) {
        textContent.setText(result.getTaskName());
        textScope.setText(result.getUnitName());
        // The total count is shown exactly as the bean returns it, with no zero or empty check.
        textCount.setText("总题量" + result.getQuestionCount() + "题");
        String countDetail = "";
        String filling = "";
        // The empty check runs first, so parseInt never sees an empty string; a non-numeric value
        // makes parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(result.getFilling()) && Integer.parseInt(result.getFilling()) > 0) {
            filling = "填空题" + result.getFilling() + "题/";
        }
        String select = "";
        if (!TextUtils.isEmpty(result.getSelect()) && Integer.parseInt(result.getSelect()) > 0) {
            select = "选择题" + result.getSelect() + "题/";
        }
        String dictation = "";
        if (!TextUtils.isEmpty(result.getDictation())
                && Integer.parseInt(result.getDictation()) > 0) {
            dictation = "听写题" + result.getDictation() + "题";
        }
        // When no type has a positive count, the line is hidden rather than shown empty.
        if (TextUtils.isEmpty(filling) && TextUtils.isEmpty(select) && TextUtils.isEmpty(
                dictation)) {
            textCountDetail.setVisibility(View.GONE);
        } else {
            textCountDetail.setVisibility(View.VISIBLE);
            countDetail = filling + select + dictation;
            try {
                // The dictation entry has no trailing "/", so when it is present the text is
                // kept whole.
                if (countDetail.endsWith("/")) {
                    // Because endsWith matched, lastIndexOf finds the trailing slash itself, so
                    // only that one character is dropped.
                    countDetail = countDetail.substring(0, countDetail.lastIndexOf("/"));
                }
                textCountDetail.setText(countDetail);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * No new-task flag is added, so the context should be an Activity. challengeType goes in
     * through putSerializable, and because it is a String, bundle.getString still reads it back.
     */
    public static void startAction(Context context, ChallengeResultBean challengeResultBean,
            String challengeType) {
        Intent intent = new Intent(context, ChallengeResultDetailActivity.class);
        Bundle data = new Bundle();
        data.putSerializable(CHALLENGEBEAN, challengeResultBean);
        data.putSerializable(CHALLENGETYPE, challengeType);
        intent.putExtras(data);
        context.startActivity(intent);
    }
}
