/*
 * Hosts two pages for one class, members and groups, under a sliding tab strip. initView reads the
 * class id, mode and school id from the launching intent, creates both fragments once and serves
 * them from a pager adapter, and both the tab callback and the page callback route to
 * showTabColours. The activity registers with EventBus in onCreate, unregisters in onDestroy, and
 * finishes itself when a "close" string event is posted.
 */
package cn.drarovik.ccstudentsclient.business.member;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassManagerActivity extends BaseActivity {
    /**
     * Intent extra keys; startAction fills only CLASSID and SCHOOLID, so classMode is null when
     * the activity is started through it.
     */
    private static final String CLASSID = "classId";
    private static final String CLASSMODE = "classMode";
    private static final String SCHOOLID = "schoolId";

    @BindView(R.id.viewpager_class_manager)
    ViewPager viewPagerContent;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tab_class_manager)
    SlidingTabLayout slidingTabLayout;
    private ClassMemberFragment memberFragment;
    private ClassGroupFragment groupFragment;
    private FragmentPagerAdapter fragmentPagerAdapter;
    private String classId;
    private String classMode;
    private String schoolId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
        classId = getIntent().getStringExtra(CLASSID);
        classMode = getIntent().getStringExtra(CLASSMODE);
        schoolId = getIntent().getStringExtra(SCHOOLID);
        paramErrorr(classId);
        // Both fragments are built once here and held in fields, and getItem hands back these same
        // instances.
        memberFragment = ClassMemberFragment.newInstance(classId, schoolId);
        groupFragment = ClassGroupFragment.newInstance(classId);
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 maps to the group page; getCount keeps positions to 0
                // and 1.
                return position == 0 ? memberFragment : groupFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "成员" : "分组";
            }
        };
        viewPagerContent.setAdapter(fragmentPagerAdapter);
        slidingTabLayout.setViewPager(viewPagerContent);
        // The indicator keeps one colour; only the text colours are swapped later by
        // showTabColours.
        slidingTabLayout.setIndicatorColor(getColorResource(R.color.base_text_333));
        slidingTabLayout.setTextSelectColor(getColorResource(R.color.base_text_333));
        slidingTabLayout.setTextUnselectColor(getColorResource(R.color.base_text_gray_dark));
        slidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The same colours as onPageSelected, so either order of the two callbacks gives the
                // same fixed tab colours.
                showTabColours(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPagerContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                showTabColours(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The select colour paints the current tab and the unselect colour the other one. On position
     * 1, the selected tab 1 gets base_text_gray_dark and the unselected tab 0 gets base_text_333,
     * so each tab keeps the same text colour either way.
     */
    private void showTabColours(int position) {
        if (position == 0) {
            slidingTabLayout.setTextSelectColor(getColorResource(R.color.base_text_333));
            slidingTabLayout.setTextUnselectColor(getColorResource(R.color.base_text_gray_dark));
        } else {
            slidingTabLayout.setTextSelectColor(getColorResource(R.color.base_text_gray_dark));
            slidingTabLayout.setTextUnselectColor(getColorResource(R.color.base_text_333));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Pairs with the unregister in onDestroy; without it EventBus would keep a reference to
        // the finished activity and go on delivering events. doEventBus is the subscriber method
        // that EventBus requires a registered class to have.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.imgBack)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_class_manager_layout;
    }

    /**
     * Launch helper; the caller supplies the class id that both fragments send with their
     * requests.
     */
    public static void startAction(Context context, String classId, String schoolId) {
        Intent intent = new Intent(context, ClassManagerActivity.class);
        intent.putExtra(CLASSID, classId);
        intent.putExtra(SCHOOLID, schoolId);
        context.startActivity(intent);
    }

    /**
     * Runs on the main thread, so finish is called there; null, empty or any other text is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doEventBus(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if ("close".equals(msg)) {
                finish();
            }
        }
    }

}
