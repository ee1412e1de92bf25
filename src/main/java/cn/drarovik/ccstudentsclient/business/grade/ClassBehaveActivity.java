/*
 * Hosts a two-page class-performance screen for one class id read from the launching Intent. Page
 * 0 holds a CommentFragment and page 1 a XunkeFragment; both are built once in initView and handed
 * to the pager adapter. The sliding tab strip is attached to the ViewPager, and page changes
 * restyle the back icon, tab indicator, tab text and status bar: white-on-purple for page 0 and
 * dark-on-white for page 1. The two static starters differ only in the isAll extra, which decides
 * whether the comment fragment is built with a type value of 3.
 */
package cn.drarovik.ccstudentsclient.business.grade;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

//成绩-班内表现
public class ClassBehaveActivity extends BaseActivity {

    @BindView(R.id.tab_class_behave)
    SlidingTabLayout tabClassBehave;
    @BindView(R.id.vp_class_behave)
    ViewPager vpClassBehave;
    @BindView(R.id.img_back)
    ImageView imgBack;
    private FragmentPagerAdapter fragmentPagerAdapter;
    private String classId;
    private CommentFragment commentFragment;
    private XunkeFragment xunkeFragment;
    private boolean isAll; //是否加载全部类型

    /**
     * Starts the screen with only classId, so initView reads isAll as its default false and builds
     * the comment fragment through newInstance.
     */
    public static void startAction(Context context, String classId) {
        Intent intent = new Intent(context, ClassBehaveActivity.class);
        intent.putExtra("classId", classId);
        context.startActivity(intent);
    }

    /**
     * 带有加载全部
     */
    public static void startActionWithType(Context context, String classId) {
        Intent intent = new Intent(context, ClassBehaveActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("isAll", true);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_class_behave;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Applies page 0's status-bar styling up front, because the pager opens on position 0 and
        // onPageSelected has not fired for that first page.
        mImmersionBar.statusBarDarkFont(false).statusBarColor("#5637B9").init();
        classId = getIntent().getStringExtra("classId");
        // Defaults to false when the extra is absent, which is the case for every launch through
        // startAction.
        isAll = getIntent().getBooleanExtra("isAll", false);
        paramErrorr(classId);
        xunkeFragment = XunkeFragment.newInstance(classId);
        // With isAll true the comment page is built with an extra type argument of 3; otherwise
        // only classId is passed.
        commentFragment = isAll ? CommentFragment.newInstanceWithType(classId, 3) : CommentFragment.newInstance(classId);

        // getItem hands back the two instances held in fields rather than building new ones, the
        // page count is fixed at 2, and titles are padded with spaces for tab width.
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? commentFragment : xunkeFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "  点评  " : "  巡课  ";
            }
        };
        vpClassBehave.setAdapter(fragmentPagerAdapter);
        tabClassBehave.setViewPager(vpClassBehave);

        // A tab tap only swaps the tab text colors here; the fuller restyle, including indicator,
        // back icon and status bar, is done in onPageSelected.
        tabClassBehave.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 0) {
                    tabClassBehave.setTextSelectColor(getColorResource(R.color.white));
                    tabClassBehave.setTextUnselectColor(Color.parseColor("#aaFFFFFF"));
                } else {
                    tabClassBehave.setTextSelectColor(Color.parseColor("#FF999999"));
                    tabClassBehave.setTextUnselectColor(Color.parseColor("#FF333333"));
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        vpClassBehave.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 restores the light-on-purple scheme set in initView; any other
                // position, which with a count of 2 can only be 1, switches to the dark back icon,
                // dark tab colors and dark status-bar font on white.
                if (position == 0) {
                    imgBack.setImageResource(R.drawable.icon_backwhite);
                    tabClassBehave.setIndicatorColor(getColorResource(R.color.white));
                    tabClassBehave.setTextSelectColor(getColorResource(R.color.white));
                    tabClassBehave.setTextUnselectColor(Color.parseColor("#aaFFFFFF"));
                    mImmersionBar.statusBarDarkFont(false).statusBarColor("#5637B9").init();
                } else {
                    imgBack.setImageResource(R.drawable.icon_back);
                    tabClassBehave.setIndicatorColor(Color.parseColor("#FF333333"));
                    tabClassBehave.setTextSelectColor(Color.parseColor("#FF999999"));
                    tabClassBehave.setTextUnselectColor(Color.parseColor("#FF333333"));
                    mImmersionBar.statusBarDarkFont(true,0.2f).statusBarColor("#ffffff").init();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The back image simply closes this screen.
     */
    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
