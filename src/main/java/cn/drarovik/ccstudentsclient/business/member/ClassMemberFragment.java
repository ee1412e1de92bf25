/*
 * Shows the teachers and students of one class in two five-column grids and lets the user leave
 * the class. newInstance stores the class and school ids in the arguments, onCreate reads them
 * back, and onViewCreated builds both adapters, shows the exit button only when the school id is
 * empty, then requests the member list, whose result fills both grids. The request's subscription
 * is kept in a field so onDestroyView can cancel it before the ButterKnife bindings are released.
 * Leaving goes through a confirm dialog and, on a success code, posts the string "close" on the
 * default EventBus.
 */
package cn.drarovik.ccstudentsclient.business.member;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.ClassMemberBean;
import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;
import cn.drarovik.ccstudentsclient.common.net.Response;
import cn.drarovik.ccstudentsclient.common.utils.CommonDialog;
import cn.drarovik.ccstudentsclient.common.utils.SpaceItemDecoration;
import cn.drarovik.ccstudentsclient.common.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 学习圈成员
 */

public class ClassMemberFragment extends Fragment {
    private static final String CLASSMODE = "classMode";
    private static final String CLASSID = "classId";
    private static final String SCHOOLID = "schoolId";
    /**
     * Number of columns in both grids; the same value is passed to each SpaceItemDecoration so its
     * spacing matches the layout's span count.
     */
    private static final int COLUMN = 5;
    @BindView(R.id.recycleview_memeber_teacher)
    RecyclerView recycleViewTeacher;

    @BindView(R.id.recycleview_memeber_student)
    RecyclerView recycleViewStudent;

    @BindView(R.id.btn_member_exit)
    Button btnMemberExit;
    /**
     * Set from ButterKnife.bind in onCreateView and released in onDestroyView; the binding's
     * unbind throws if called a second time, so it is released once per created view.
     */
    Unbinder unbinder;
    private String classMode;
    private String classId;
    private String schoolId;
    private BaseQuickAdapter<ClassMemberBean.Student,BaseViewHolder> studentAdapter;
    private BaseQuickAdapter<ClassMemberBean.Teacher,BaseViewHolder> teacherAdapter;
    private List<ClassMemberBean.Student> studentList;
    private List<ClassMemberBean.Teacher> teacherList;
    /**
     * Holds only the member-list request; the leave request is not stored, so onDestroyView does
     * not cancel it.
     */
    private Subscription memberSubscription;

    public ClassMemberFragment() {
        // Required empty public constructor
    }

    /**
     *
     * @param classId 班级ID
     * @param schoolId 学校ID
     * @return A new instance of fragment ClassMemberFragment.
     */
    public static ClassMemberFragment newInstance( String classId, String schoolId) {
        // The ids travel in the arguments Bundle rather than in fields because the framework
        // re-creates fragments through the empty constructor and restores only their arguments.
        ClassMemberFragment fragment = new ClassMemberFragment();
        Bundle args = new Bundle();
        args.putString(CLASSID, classId);
        args.putString(SCHOOLID, schoolId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both ids stay null, and a null schoolId counts as empty, which makes
        // the exit button visible.
        if (getArguments() != null) {
            classId = getArguments().getString(CLASSID);
            schoolId = getArguments().getString(SCHOOLID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_class_member, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Example: a fragment made with newInstance("c1", null) shows the exit button, while one
        // given any non-empty school id hides it.
        if (TextUtils.isEmpty(schoolId)) {
            btnMemberExit.setVisibility(View.VISIBLE);
        } else {
            btnMemberExit.setVisibility(View.GONE);
        }
        // Teacher cells show the head image, falling back to the teacher icon when Glide fails to
        // load it, and the user name.
        teacherAdapter =new BaseQuickAdapter<ClassMemberBean.Teacher, BaseViewHolder>(R.layout.item_class_member_layout) {
            @Override
            protected void convert(BaseViewHolder helper, ClassMemberBean.Teacher item) {
                String headKey = item.getHeadKey();
                String userName = item.getUserName();
                CircleImageView mIcon = helper.getView(R.id.circleimgv_member_user_icon);
                // The application context ties the image load to the application rather than to
                // this fragment, but getActivity() must still be non-null whenever a cell is
                // bound.
                Glide.with(getActivity().getApplicationContext()).load(headKey).error(R.drawable.icon_teacher).into(mIcon);
                helper.setText(R.id.text_member_user_name, userName);
            }
        };
        // Student cells share the item layout with teachers but read getName instead of
        // getUserName and fall back to the default user icon.
        studentAdapter =new BaseQuickAdapter<ClassMemberBean.Student, BaseViewHolder>(R.layout.item_class_member_layout) {
            @Override
            protected void convert(BaseViewHolder helper, ClassMemberBean.Student item) {
                CircleImageView mIcon = helper.getView(R.id.circleimgv_member_user_icon);
                Glide.with(getActivity().getApplicationContext()).load(item.getHeadKey()).error(R.drawable.user_icon_default).into(mIcon);
                helper.setText(R.id.text_member_user_name, item.getName());
            }
        };
        // Each RecyclerView gets its own GridLayoutManager because one layout manager instance
        // cannot be attached to two RecyclerViews.
        GridLayoutManager mlayoutManager = new GridLayoutManager(getActivity(),COLUMN);

        recycleViewTeacher.setLayoutManager(mlayoutManager);
        // The teacher grid passes false as the decoration's third argument, the student grid
        // passes true.
        recycleViewTeacher.addItemDecoration(new SpaceItemDecoration(COLUMN,10,false));
        recycleViewTeacher.setAdapter(teacherAdapter);
        GridLayoutManager layoutManager1 = new GridLayoutManager(getActivity(),COLUMN);
        recycleViewStudent.addItemDecoration(new SpaceItemDecoration(COLUMN,10,true));
        recycleViewStudent.setLayoutManager(layoutManager1);
        recycleViewStudent.setAdapter(studentAdapter);
        // 解决嵌套滑动的功能
        recycleViewTeacher.setNestedScrollingEnabled(false);
        recycleViewStudent.setNestedScrollingEnabled(false);

        // Requested only after both adapters exist, because onSuccess calls setNewData on each of
        // them.
        getClassStudentList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling first keeps onSuccess from reaching the adapters after the view is gone;
        // memberSubscription is null only if the request was never started.
        if (memberSubscription != null) {
            memberSubscription.unsubscribe();
        }
        unbinder.unbind();
    }

    @OnClick(R.id.btn_member_exit)
    public void onViewClicked(View view) {
        // Only the exit button is bound to this handler, so the switch has a single case.
        switch (view.getId()) {
            case R.id.btn_member_exit:
                // 提示退出学习圈
                CommonDialog dialog = new CommonDialog(getActivity(), R.style.dialog, " 确定退出学习圈？ ", new CommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        // Leaving starts before the dialog is dismissed, and dismiss runs for both
                        // answers, so the dialog closes whether or not the user confirmed.
                        if (confirm) {// 确定退出
                            leaveClass();
                        }
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButtonTextColor("#F59323");
                // Back or a tap outside also closes the dialog without calling leaveClass, and the
                // hidden title leaves only the question visible.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setVisibilityTitle(View.GONE);
                dialog.show();
                break;
        }
    }

    /**
     * 获取班级学生成员
     */
    private void getClassStudentList() {
        // Only the class id is set on the body; the response carries both the student and the
        // teacher lists in one ClassMemberBean.
        RequestBody body = new RequestBody(getActivity());
        body.setClassId(classId);
        memberSubscription = RequestUtil.getDefault().getmApi_1().getClassStudentList(body)
                .compose(RequestUtil.handleResult())
                .subscribe(new CommonsSubscriber<ClassMemberBean>() {
                    @Override
                    protected void onSuccess(ClassMemberBean classMemberBean) {
                        // A null bean leaves both grids as they were; otherwise each adapter's
                        // data is replaced, not appended, with the lists from the response.
                        if (classMemberBean != null) {
                        studentList = classMemberBean.getStuList();
                        teacherList = classMemberBean.getTearList();
                        studentAdapter.setNewData(studentList);
                        teacherAdapter.setNewData(teacherList);
                    }
                }
        });
    }

    private void testData() {
        List<ClassMemberBean.Student> students = new ArrayList<ClassMemberBean.Student>();
        for (int i = 0; i < 50; i++) {
            ClassMemberBean.Student student = new ClassMemberBean.Student();
            student.setStuId(""+(i+1));
            student.setName("测试"+(i+1));
            if (i % 2 == 0) {
                student.setHeadKey("http://cdn.example/c445c133-2010-43d4-a91f-10aaeb52d55f.png?e=1513418079&token=YOUR_ACCESS_KEY:YOUR_SIGNATURE");
            } else {
                student.setHeadKey("http://cdn.example/46df0951-92d9-4cd5-9363-943dcdf2b504.png?e=1513418079&token=YOUR_ACCESS_KEY:YOUR_SIGNATURE");
            }

            students.add(student);
        }
        this.studentList = students;
    }

    /**
     * 退出学习圈
     */
    private void leaveClass() {
        // Unlike the member request, this call chooses its threads here: the network work runs on
        // the io scheduler and the callback on the main thread, where the toast is shown.
        RequestBody body = new RequestBody(getActivity());
        body.setClassId(classId);
        RequestUtil.getDefault().getmApi_1().leaveClass(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonsSubscriber<Response>() {
                    @Override
                    protected void onSuccess(Response s) {
                        // Success is decided by comparing the return code with
                        // Constant.HTTP_SUCCESS; any other code shows the server's return info as
                        // a toast, which reads "null" when that info is absent.
                        if (s.getReturnNo().equals(Constant.HTTP_SUCCESS)) {
                            ToastUtils.show(getActivity(), "成功退出学习圈");
                            // Posts the plain string "close" on the default EventBus for whatever
                            // subscriber listens for String events; this fragment does not close
                            // itself.
                            EventBus.getDefault().post("close");
                        } else {
                            ToastUtils.show(getActivity(), "" + s.getReturnInfo());
                        }
                    }
                });

    }
}
