/*
 * Opens a 错题解析 screen for one question. startAction puts questionId and questionStemId into the
 * intent, and initView reads them back into fields, then calls getOneQuertion. The back icon
 * closes the screen.
 */
package cn.drarovik.ccstudentsclient.business.exercise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;

public class ExerciseDetailActivity extends BaseActivity {

    @BindView(R.id.imgv_base_title_back_id)
    ImageView imageBack;
    @BindView(R.id.txtv_base_title_top_title_id)
    TextView textTopTitle;
    @BindView(R.id.fragment_exercise_detail)
    FrameLayout fragmentExerciseDetail;
    private Fragment fragment;
    private String questionId;
    private String questionStemId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        textTopTitle.setText("错题解析");
        // The extra names must match those written by startAction; a missing extra leaves the
        // field null.
        questionId = getIntent().getStringExtra("questionId");
        questionStemId = getIntent().getStringExtra("questionStemId");
        getOneQuertion();

    }

    /**
     * Only the back icon is wired, so the switch has a single case.
     */
    @OnClick({R.id.imgv_base_title_back_id})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgv_base_title_back_id:
                finish();
                break;
        }
    }

    //启动
    public static void startAction(Context context, String questionId, String questionStemId) {
        // Builds the intent with both ids as string extras under the names that initView reads.
        Intent intent = new Intent(context, ExerciseDetailActivity.class);
        intent.putExtra("questionId", questionId);
        intent.putExtra("questionStemId", questionStemId);
        context.startActivity(intent);
    }

    private void getOneQuertion() {
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_exercise_detail;
    }
}
