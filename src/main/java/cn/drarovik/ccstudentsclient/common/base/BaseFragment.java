/*
 * Base fragment that inflates the subclass layout from getLayoutId without attaching it to the
 * container, and keeps the result in mRootView. After the view exists, it reads the stored user id
 * and calls initView, so subclasses see both mRootView and userId set inside initView.
 */
package cn.drarovik.ccstudentsclient.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.drarovik.ccstudentsclient.common.Constant;
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils;

public abstract class BaseFragment extends Fragment {
    protected abstract int getLayoutId();
    protected abstract void initView();

    public View mRootView;
    public String userId;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutId(),container,false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is read in onViewCreated, so it is refreshed each time the view is recreated, and
        // is empty when no user is stored.
        userId = PreferenceUtils.getPrefString(getActivity(), Constant.USERID, "");
        initView();
    }

    public void showToast(String message){
        Toast.makeText(getActivity(), ""+message, Toast.LENGTH_SHORT).show();
    }

    /**
     * getActivity is used as the Context, so this must be called only while the fragment is
     * attached.
     */
    public  int getIntColor(int id){
        FragmentActivity activity = getActivity();
        return ContextCompat.getColor((Context) activity,id);
    }

}
