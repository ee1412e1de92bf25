/*
 * Shows a class's groups as a vertical list loaded from the server, where tapping a group row that
 * has students opens that row's member grid and closes any other. onCreate reads the class id from
 * the arguments, onCreateView binds the list view, and onViewCreated builds both adapters before
 * starting the request whose result feeds the group adapter. One member adapter is shared by every
 * group row, and only the row whose position matches the selected index is given student data, so
 * at most one grid shows members at a time.
 */
package cn.drarovik.ccstudentsclient.business.member;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.ClassGroupBean;
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber;
import cn.drarovik.ccstudentsclient.common.net.RequestBody;
import cn.drarovik.ccstudentsclient.common.net.RequestUtil;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ClassGroupFragment extends Fragment {
    /**
     * Argument key under which newInstance stores the class id and onCreate reads it back.
     */
    private static final String CLASSID = "classId";
    /**
     * Columns in each group's member grid; for example, 12 students fill three grid lines of 5, 5
     * and 2.
     */
    private static final int COLUMN = 5;

    @BindView(R.id.recycleview_group)
    RecyclerView recycleViewGroup;
    /**
     * Outer adapter with one row per group; its convert also decides which row's member panel is
     * open.
     */
    private BaseQuickAdapter<ClassGroupBean.ClassGroup, BaseViewHolder> groupAdapter;
    /**
     * Inner adapter holding the students of the selected group only; each bind of the selected row
     * resets it with setNewData.
     */
    private BaseQuickAdapter<ClassGroupBean.ClassGroup.GroupStudent, BaseViewHolder> memberAdapter;
    private String classId;
    /**
     * Last group list received from the server and handed to the group adapter.
     */
    private List<ClassGroupBean.ClassGroup> classGroupList;

    Unbinder unbinder;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ClassGroupFragment() {
    }

    /**
     * The class id goes into the arguments bundle rather than a field, so it comes back with the
     * fragment when the framework recreates it through the empty constructor.
     */
    public static ClassGroupFragment newInstance(String classId) {
        ClassGroupFragment fragment = new ClassGroupFragment();
        Bundle args = new Bundle();
        args.putString(CLASSID, classId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments classId stays null, and the request below passes null to setClassId.
        if (getArguments() != null) {
            classId = getArguments().getString(CLASSID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_group, container, false);
        // The returned Unbinder is released in onDestroyView; binding here fills recycleViewGroup
        // before onViewCreated uses it.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        groupAdapter = new BaseQuickAdapter<ClassGroupBean.ClassGroup, BaseViewHolder>(R.layout.item_class_group) {

            // Adapter position of the selected group; -1 means no row is selected, so every member
            // panel starts closed.
            private int index = -1;

            // Records the tapped row and rebinds every row, because opening one group must also
            // close the one opened before.
            public void selectIndex(int position) {
                index = position;
                groupAdapter.notifyDataSetChanged();
            }

            @Override
            protected void convert(final BaseViewHolder baseViewHolder, ClassGroupBean.ClassGroup group) {
                RelativeLayout llayout_item_group = baseViewHolder.getView(R.id.rlayout_item_group);
                CircleImageView circleimgv_group_user_icon = baseViewHolder.getView(R.id.circleimgv_group_user_icon);
                RecyclerView recycleview_group_item_member = baseViewHolder.getView(R.id.recycleview_group_item_member);
                View view_group_item_hline = baseViewHolder.getView(R.id.view_group_item_hline);
                LinearLayout llayout_group_item_member = baseViewHolder.getView(R.id.llayout_group_item_member);
                baseViewHolder.setText(R.id.text_item_group_name, group.getGroupName());
                baseViewHolder.setText(R.id.text_item_group_number, group.getCount() + "人");
                // stuList may be null or empty; both cases take the else branch below, which also
                // turns off clicks on the row.
                List<ClassGroupBean.ClassGroup.GroupStudent> stuList = group.getStuList();
                // The grid manager and the shared member adapter are attached on every bind,
                // because a recycled holder may come from another row.
                recycleview_group_item_member.setLayoutManager(new GridLayoutManager(getActivity(), COLUMN));
                recycleview_group_item_member.setAdapter(memberAdapter);
                // The first student supplies the header avatar and the leader text, with a
                // placeholder text when the name is empty; a failed image load shows the default
                // icon.
                if (stuList != null && stuList.size() > 0) {
                    Glide.with(getActivity().getApplicationContext())
                            .load(stuList.get(0).getUrl())
                            .error(R.drawable.user_icon_default)
                            .into(circleimgv_group_user_icon);
                    String stuName = stuList.get(0).getStuName();
                    baseViewHolder.setText(R.id.text_item_group_master, "组长:" + (TextUtils.isEmpty(stuName) ? "暂无" : stuName));
                    llayout_item_group.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The position is read from the holder when the tap happens, not when
                            // the row was bound.
                            int position = baseViewHolder.getPosition();
                            selectIndex(position);
                        }
                    });
                } else {
                    baseViewHolder.setText(R.id.text_item_group_master, "组长:暂无");
                    // A recycled holder may still carry the listener set for a row with students,
                    // so it is removed here.
                    llayout_item_group.setOnClickListener(null);
                    // Replaces the count text set above, so a group without students always shows
                    // zero.
                    baseViewHolder.setText(R.id.text_item_group_number, "0人");
                    Glide.with(getActivity().getApplicationContext())
                            .load(R.drawable.user_icon_default)
                            .error(R.drawable.user_icon_default)
                            .into(circleimgv_group_user_icon);
                }

                // Only the last row hides its divider; with 4 groups, only the row at position 3
                // takes the GONE branch.
                if (groupAdapter != null && baseViewHolder.getPosition() == groupAdapter.getItemCount() - 1) {
                    view_group_item_hline.setVisibility(View.GONE);
                } else {
                    view_group_item_hline.setVisibility(View.VISIBLE);
                }
                // For the selected row, a non-empty student list always ends VISIBLE and loads the
                // shared member adapter, so the isExpand test only decides the result when the
                // list is empty; the row is then marked expanded. Every other row is closed and
                // marked collapsed. Example: tapping row 2 and then row 4 leaves index at 4, so
                // row 2 is rebound closed and row 4 opens with its own students.
                if (index == baseViewHolder.getPosition()) {
                    if (group.isExpand()) { // 展开 ？合并
                        llayout_group_item_member.setVisibility(View.GONE);
                    } else {
                        llayout_group_item_member.setVisibility(View.VISIBLE);
                    }
                    if (stuList != null && stuList.size() > 0) {
                        llayout_group_item_member.setVisibility(View.VISIBLE);
                        memberAdapter.setNewData(group.getStuList());
                    }
                    group.setExpand(true);
                } else {// 合并
                    llayout_group_item_member.setVisibility(View.GONE);
                    group.setExpand(false);
                }
            }
        };
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recycleViewGroup.setLayoutManager(manager);
        recycleViewGroup.setAdapter(groupAdapter);
        // Shown while the adapter holds no groups, including before the response arrives.
        groupAdapter.setEmptyView(R.layout.empty_view, recycleViewGroup);
        groupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


            }
        });
        // Created after the group adapter but before the request below starts, so it already
        // exists when a group row is first bound and attaches it.
        memberAdapter = new BaseQuickAdapter<ClassGroupBean.ClassGroup.GroupStudent, BaseViewHolder>(R.layout.item_class_member_layout) {

            @Override
            protected void convert(BaseViewHolder baseViewHolder, ClassGroupBean.ClassGroup.GroupStudent student) {
                String url = student.getUrl();
                String stuName = student.getStuName();
                CircleImageView circleimgv_member_user_icon = baseViewHolder.getView(R.id.circleimgv_member_user_icon);
                Glide.with(getActivity().getApplicationContext())
                        .load(url)
                        .error(R.drawable.user_icon_default)
                        .into(circleimgv_member_user_icon);
                baseViewHolder.setText(R.id.text_member_user_name, stuName);
                // The first student gets the marker icon, matching the student shown in the group
                // header; the else branch clears it again on recycled holders.
                if (baseViewHolder.getPosition() == 0) {
                    baseViewHolder.setVisible(R.id.imgv_member_user_is_master, true);
                } else {
                    baseViewHolder.setVisible(R.id.imgv_member_user_is_master, false);
                }
            }
        };
        getClassMembersAndGroups();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding, which sets recycleViewGroup back to null once the view is gone.
        unbinder.unbind();
    }

    /**
     * Posts the class id and, on success, replaces the adapter data with the returned group list;
     * a null bean leaves the current list in place.
     */
    private void getClassMembersAndGroups() {
        RequestBody requestBody = new RequestBody(getActivity());
        requestBody.setClassId(classId);
        RequestUtil.getDefault().getmApi_1()
                .getClassMembersAndGroups(requestBody)
                .compose(RequestUtil.<ClassGroupBean>handleResult())
                .subscribe(new CommonsSubscriber<ClassGroupBean>() {
                    @Override
                    protected void onSuccess(ClassGroupBean bean) {
                        if (bean != null) {
                            classGroupList = bean.getGroupList();
                            groupAdapter.setNewData(classGroupList);
                        }
                    }
                });
    }

    private void testData() {
        String[] url = new String[]{
                "http://cdn.example/826cd9b6-cd9e-4ffa-aaa3-d29997ef1cc5.png?v=1",
                "http://cdn.example/c5db10f5-ba6e-4592-95ce-e27d521849b3.png?v=1",
                "http://avatars.example/upload/avatar/201610/05/1610051940547427242.png",
                "http://avatars.example/upload/avatar/201610/29/1610290927552809713.png"};
        List<ClassGroupBean.ClassGroup.GroupStudent> list = new ArrayList<>();
        ClassGroupBean.ClassGroup.GroupStudent groupStudent = new ClassGroupBean.ClassGroup.GroupStudent();
        int itemCount = 8;
        for (int i = 0; i < itemCount; i++) {
            groupStudent.setStuId("stu" + (i + 1));
            groupStudent.setStuName("测试" + (i + 1));
            // i / 4 maps i 0–3 to the first URL and 4–7 to the second, so only two of the four
            // URLs are used.
            groupStudent.setUrl(url[i / 4]);
            list.add(groupStudent);
        }

        classGroupList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ClassGroupBean.ClassGroup group = new ClassGroupBean.ClassGroup();
            group.setGroupId(i + "");
            group.setGroupName("第" + (i+1) + "组");
            // All ten groups receive the same list object.
            group.setStuList(list);
            classGroupList.add(group);
        }
    }

}
