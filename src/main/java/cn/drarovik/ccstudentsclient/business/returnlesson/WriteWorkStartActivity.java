/*
 * Shows the start screen for a written homework return, built from the HomeworkBean passed under
 * the "homework" extra. Its title and full score appear at once, with a question count of 0 until
 * the getV3Exercises request returns the real count. From here the student either starts a test in
 * ExerciseReturnLessonActivity or forwards the same bean to WriteWorkUploadActivity to upload
 * photos. Every button closes this screen, so Back from the next screen skips it.
 */
package cn.drarovik.ccstudentsclient.business.returnlesson;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.ExerciseBean;
import cn.drarovik.ccstudentsclient.business.bean.HomeworkBean;
import cn.drarovik.ccstudentsclient.common.base.BaseAutoSizeActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil;

/**
 * 笔头还课的开始页
 */
public class WriteWorkStartActivity extends BaseAutoSizeActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_work_title)
    TextView tvWorkTitle;
    @BindView(R.id.tv_work_content)
    TextView tvWorkContent;
    @BindView(R.id.include_title)
    View rlTitle;

    private HomeworkBean homeworkBean;
    private boolean isGet = false;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_write_work_start;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mImmersionBar.titleBarMarginTop(rlTitle)
                .statusBarDarkFont(false);
        tvTitle.setText("笔头还课");
        // Callers must put a HomeworkBean under "homework"; the lines below dereference it with no
        // null check.
        homeworkBean = (HomeworkBean) getIntent().getSerializableExtra("homework");
        isGet = getIntent().getBooleanExtra("isGet", false);
        tvWorkTitle.setText(homeworkBean.getTitle());
        // Placeholder text. Only onSuccess below replaces it, so after a failed request the screen
        // keeps showing 0 questions.
        tvWorkContent.setText("共0道题，满分" + homeworkBean.getTotalScore() + "分");
        // The body carries the homework's clue, book, teacher, class and task ids together with
        // fixed string codes that the exercise request expects.
        RequestBody body = new RequestBody(this);
        body.setPackageType("10");
        body.setClue(homeworkBean.getClue());
        body.setMoreExercise("0");
        body.setMaterialId(homeworkBean.getBookId());
        body.setTeacherId(homeworkBean.getTeacherId());
        body.setClassId(homeworkBean.getClassId());
        body.setTaskId(homeworkBean.getTaskId());
        body.setType("6");
        body.setClassTaskId(homeworkBean.getClassTaskId());
        RequestUtil.getDefault().getmApi_1()
                .getV3Exercises(body)
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<ExerciseBean>() {
                    @Override
                    protected void onSuccess(ExerciseBean options) {
                        tvWorkContent.setText("共" + options.getCount() + "道题，满分" + homeworkBean.getTotalScore() + "分");
                    }

                    @Override
                    public void onFail(String code, String message) {
                        // Failure handling is left entirely to CommonsSubscriber, and the count
                        // text is not touched.
                        super.onFail(code, message);
                    }
                });
    }

    @OnClick({R.id.iv_back, R.id.view_direct_test, R.id.view_direct_upload})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_direct_test: //直接考试
                // The clue string is parsed as an int here, so a non-numeric clue throws
                // NumberFormatException before the exercise screen opens.
                ExerciseReturnLessonActivity.Companion.startActionWithHomeWork(
                        this, homeworkBean.getTaskId(), "2",
                        Integer.parseInt(homeworkBean.getClue()), homeworkBean.getBookId(),
                        homeworkBean.getTeacherId(),homeworkBean.getClassId(),homeworkBean.getClassTaskId(),false);
                // Finishing after the next screen opens keeps this start page out of the back
                // stack.
                finish();
                break;
            case R.id.view_direct_upload:  //直接上传
                Bundle bundle = new Bundle();
                // Uses the same "homework" key that WriteWorkUploadActivity reads in its initView.
                bundle.putSerializable("homework", homeworkBean);
                IntentUtil.startActivity(this, WriteWorkUploadActivity.class, bundle);
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

}
