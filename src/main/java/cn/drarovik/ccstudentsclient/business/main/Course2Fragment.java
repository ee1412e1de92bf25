/*
 * Shows a task list in a RecyclerView, each row giving the task's content, its power value and a
 * status icon chosen from its obtain and finish flags. The adapter is created with no items during
 * onCreateView, and onViewCreated then calls getData. refreshData and setData are public hooks
 * taking no data and a MainBean2.
 */
package cn.drarovik.ccstudentsclient.business.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.MainBean2;
import cn.drarovik.ccstudentsclient.business.bean.StuEveryTask;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class Course2Fragment extends Fragment {

    private RecyclerView recyclerView_task = null;
    private BaseQuickAdapter baseQuickAdapter = null;


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private View msg_frag;
    Unbinder unbinder;

    /**
     * The arguments go into the fragment's Bundle so they survive the system recreating the
     * fragment.
     */
    public static Course2Fragment newInstance(String param1,String param2) {
        Course2Fragment fragment = new Course2Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1,param1);
        args.putString(ARG_PARAM2,param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        msg_frag = inflater.inflate(R.layout.fragment_course2, container, false);
        recyclerView_task = (RecyclerView) msg_frag.findViewById(R.id.recyclerView_task);
        unbinder = ButterKnife.bind(this, msg_frag);
        initView();
        return msg_frag;

    }

    private void initView(){
        // Passing null data gives an adapter that starts empty; rows appear only once data is
        // supplied to it.
        baseQuickAdapter = new BaseQuickAdapter<StuEveryTask, BaseViewHolder>(R.layout.item_every_task2,null) {
            @Override
            protected void convert(BaseViewHolder helper, StuEveryTask item) {
                helper.setText(R.id.text_name,item.getContent());
                helper.setText(R.id.tv_task_score,String.valueOf(item.getPower()));
                // Obtain outranks finish. Obtain "1" shows main_09 even if finish is also "1";
                // obtain "0" with finish "1" shows main_12; anything else, including null flags,
                // shows main_10. Putting the literal first keeps null flags from throwing.
                if ("1".equals(item.getObtain())){
                    helper.setImageResource(R.id.img_status,R.drawable.main_09);
                }else if ("1".equals(item.getFinish())){
                    helper.setImageResource(R.id.img_status,R.drawable.main_12);
                }else {
                    helper.setImageResource(R.id.img_status,R.drawable.main_10);
                }
            }
        };
        recyclerView_task.setAdapter(baseQuickAdapter);



    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView has returned, so the adapter already exists when data is
        // requested.
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    private void getData(){

    }



    public void refreshData(){

    }

    public void setData(MainBean2 data){

    }


}
