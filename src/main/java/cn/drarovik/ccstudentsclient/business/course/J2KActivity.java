/*
 * Screen for one class id: it requests that class's course list and regroups each plan so that the
 * plan's week tasks become its sub-items. startAction puts the id into the intent, and initView
 * reads it back and sends the request. TaskListAdapter maps item types 0 and 1 to two different
 * layouts.
 */
package cn.drarovik.ccstudentsclient.business.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.CourseListBean;
import cn.drarovik.ccstudentsclient.business.bean.PhoneticTaskBean;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class J2KActivity extends BaseActivity {

    /**
     * Open the screen through this method so the "classId" extra is set. initView reads that extra
     * and sends it unchanged in the request body, so starting the activity without it sends null.
     */
    public static void startAction(Context context, String classId) {
        Intent action = new Intent(context, J2KActivity.class);
        action.putExtra("classId", classId);
        context.startActivity(action);
    }

    private TaskListAdapter adapter;
    private String classId;
    @Override
    protected void initView(Bundle savedInstanceState) {
        classId = getIntent().getStringExtra("classId");
        RecyclerView rv = new RecyclerView(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        RequestBody requestBody = new RequestBody();
        requestBody.setClassId(classId);
        // The request body carries only classId. The response passes through
        // RequestUtil.handleResult() before onSuccess receives a CourseListBean.
        RequestUtil.getDefault().getmApi_1().getCourseList(requestBody).compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<CourseListBean>() {
                    @Override
                    protected void onSuccess(CourseListBean courseListBean) {
                        List<CourseListBean.PlanListBean> tartList = new ArrayList<>();
                        // Each plan gets its week tasks appended as sub-items in list order, and
                        // is then added to tartList. For example, plans with 3 and 1 tasks give
                        // tartList two entries holding 3 and 1 sub-items. Both lists must be
                        // non-null, because a for-each over null throws NullPointerException.
                        for(CourseListBean.PlanListBean beans : courseListBean.getPlanList()){
                            for(CourseListBean.WeekTaskListBean weekTaskListBean : beans.getWeekTaskList()){
                                beans.addSubItem(weekTaskListBean);
                            }
                            tartList.add(beans);
                        }


                    }
                });
        try {
            JSONObject jsonObject = new JSONObject("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        gson.fromJson("",PhoneticTaskBean.class);

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_j2_k;
    }

    /**
     * The library picks each row's layout from the item's type as registered in the constructor.
     * Only types 0 and 1 have a layout here.
     */
    class TaskListAdapter extends BaseMultiItemQuickAdapter<CourseListBean.PlanListBean,BaseViewHolder>{

        public TaskListAdapter(List<CourseListBean.PlanListBean> data) {
            super(data);
            addItemType(0,R.layout.item_course_week);
            addItemType(1,R.layout.item_week_task);
        }

        @Override
        protected void convert(BaseViewHolder helper, CourseListBean.PlanListBean item) {
            // Branches on the row's view type, which equals the type the item reported. Type 0
            // rows get no binding; type 1 rows get a click listener with an empty body.
            switch (helper.getItemViewType()){
                case 0:

                    break;
                case 1:
                    helper.itemView.setOnClickListener(v -> {
                    });
                    break;
            }
        }
    }

}
