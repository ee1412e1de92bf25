/*
 * Screen that uses activity_word_main as its layout and can be left by tapping the return image.
 * onCreate binds it with ButterKnife, which builds BookListActivity_ViewBinding, and that binding
 * sends clicks from image_return, text_word and text_more_material to onViewClicked.
 */
package cn.drarovik.ccstudentsclient.business.knowledgepoint;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.KnowLedgeBean;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class BookListActivity extends BaseActivity {

    private static final int COLUMN = 2;
    private BaseQuickAdapter<KnowLedgeBean, BaseViewHolder> materialAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_word_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because the binding searches the window's decor view by id,
        // and a required view that is not there yet makes the lookup throw.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.image_return, R.id.text_word, R.id.text_more_material})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Clicks from text_word and text_more_material also arrive here but match no
            // case.
            case R.id.image_return:
                this.finish();
                break;


        }
    }

    private void getMaterialList() {

    }
}
