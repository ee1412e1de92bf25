package cn.drarovik.ccstudentsclient.business.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class XieyiActivity extends BaseActivity {


    @BindView(R.id.txtv_base_title_top_title_id)
    TextView txtv_base_title_top_title_id;
    @BindView(R.id.content)
    TextView content;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_xieyi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the title and content fields and wires onViewClicked to the return button.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // -1 is the default when the extra is absent; it matches no case, so rawId stays -1.
        int flag = getIntent().getIntExtra("flag", -1);
        String title = null;
        int rawId = -1;
        switch (flag) {
            case 0: {
                title = "用户使用协议";
                rawId = R.raw.a0;

                break;
            }
            case 1: {
                title = "隐私政策";
                rawId = R.raw.a1;

                break;
            }
            case 2: {
                title = "版权说明";
                rawId = R.raw.a2;

                break;
            }
        }
        // rawId stays -1 unless a case matched, so inside this block title is never null.
        if (rawId != -1) {
            txtv_base_title_top_title_id.setText(title);
            InputStream resourceAsStream = getResources().openRawResource(rawId);

            try {
                content.setText(getString(resourceAsStream));
            } finally {
                try {
                    resourceAsStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads line by line and appends "\n" after each line, so line endings become "\n" and the
     * text always ends with one. For example, "a\r\nb" becomes "a\nb\n", and an empty stream gives
     * "".
     */
    public static String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    @OnClick(R.id.img_return_id)
    public void onViewClicked(View view) {
        // Only the return button is routed to this method.
        switch (view.getId()) {
            case R.id.img_return_id:
                finish();
                break;
        }
    }
}
