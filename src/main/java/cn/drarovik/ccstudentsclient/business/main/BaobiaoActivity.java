/*
 * Hosts a TabFourFragment inside R.id.fragment_container under a title bar reading 报表, and closes
 * when its back arrow is tapped. onCreate binds the header views and adds the fragment only on a
 * fresh start.
 */
package cn.drarovik.ccstudentsclient.business.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.common.base.AppManager;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;

public class BaobiaoActivity extends BaseActivity {


    @BindView(R.id.imgv_base_title_right_id)
    ImageView imgvRight;
    @BindView(R.id.text_top_title_id)
    TextView textTopTitle;
    @BindView(R.id.imgv_back)
    ImageView imgvBack;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_baobiao;
    }

    @Override
    protected void initView(Bundle bundle) {
        textTopTitle.setText("报表");
        // Adds this activity to the app-wide AppManager list each time the view is set up.
        AppManager.getAppManager().addActivity(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The binding looks views up in the window's decor view, so it has to run once the layout
        // is in place; if a required view is missing, the lookup throws.
        ButterKnife.bind(this);
        // A new TabFourFragment is added only when there is no saved state to restore.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,new TabFourFragment()).commit();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @OnClick(R.id.imgv_back)
    public void onViewClicked(View view) {
        if(view.getId()==R.id.imgv_back){
            finish();
        }
    }
}
