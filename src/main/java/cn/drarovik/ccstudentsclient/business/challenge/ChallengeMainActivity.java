/*
 * Hosts the challenge screen: a two-page pager with the ongoing and the finished challenge
 * fragments, header controls that switch pages, a button that opens partner selection, and a
 * header with user name and win rate. The ongoing fragment sends the name and win rate back
 * through setUserInfo. Choosing a page also reloads that page's fragment and resets its num
 * counter.
 */
package cn.drarovik.ccstudentsclient.business.challenge;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.widget.NoScrollViewPager;
import cn.drarovik.ccstudentsclient.common.base.BaseActivity;
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil;

import com.ccenglish.cclog.CcLog;
import com.umeng.analytics.MobclickAgent;

public class ChallengeMainActivity extends BaseActivity implements ChallengeIngFragment.ISetInfo{

    @BindView(R.id.vp_challenge_content)
    NoScrollViewPager viewPagerChallenge;
    @BindView(R.id.imgv_challenge_ing)
    ImageView imgvChallengeIng;
    @BindView(R.id.imgv_challenge_end)
    ImageView imgvChallengeEnd;
    @BindView(R.id.rlayout_challenge_ing)
    RelativeLayout rlayoutChallengeIng;
    @BindView(R.id.rlayout_challenge_end)
    RelativeLayout rlayoutChallengeEnd;
    @BindView(R.id.text_user_name)
    TextView textUserName;
    @BindView(R.id.text_user_winning)
    TextView textUserWinning;
    @BindView(R.id.text_challenge_ing)
    TextView textChallengeIng;
    @BindView(R.id.text_challenge_end)
    TextView textChallengeEnd;
    @BindView(R.id.btn_challenge)
    Button btnChallenge;

    @BindView(R.id.imgv_challenge_back)
    ImageView imageBack;

    private FragmentPagerAdapter fragmentPagerAdapter;

    private ChallengeFinishFragment challengeFinishFragment;
    /**
     * Point at the fragments the pager holds, refreshed in instantiateItem so that the click
     * handler reloads the fragments on screen.
     */
    private ChallengeIngFragment challengeIngFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_challenge_match;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // newInstance is static, so these calls do not read the fields; both fragments get an
        // empty class id.
        challengeIngFragment = challengeIngFragment.newInstance("");  //进行中的挑战
        challengeFinishFragment = challengeFinishFragment.newInstance(""); //完成的挑战
        // Two fixed pages: position 0 is the ongoing fragment and position 1 the finished one.
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return i == 0 ? challengeIngFragment : challengeFinishFragment;
            }
            @Override
            public int getCount() {
                return 2;
            }
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Keep the fields on the fragments the pager actually shows, including restored ones.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // Position 0 maps to the ongoing fragment and any other position to the finished
                // one, matching getItem.
                if (position == 0) {
                    challengeIngFragment = (ChallengeIngFragment) fragment;
                } else {
                    challengeFinishFragment = (ChallengeFinishFragment) fragment;
                }
                return fragment;
            }
        };
        viewPagerChallenge.setAdapter(fragmentPagerAdapter);
    }

    @OnClick({R.id.imgv_challenge_ing, R.id.rlayout_challenge_ing, R.id.text_challenge_ing, R.id.imgv_challenge_end
            , R.id.rlayout_challenge_end, R.id.text_challenge_end, R.id.btn_challenge,R.id.imgv_challenge_back})
    public void onViewClicked(View view) {
        // The image, the layout and the text of each header tab all act the same way.
        switch (view.getId()) {
            case R.id.imgv_challenge_ing:
            case R.id.rlayout_challenge_ing:
            case R.id.text_challenge_ing:
                // The indicator images switch between VISIBLE and INVISIBLE rather than GONE, so
                // the header keeps its layout.
                imgvChallengeIng.setVisibility(View.VISIBLE);
                imgvChallengeEnd.setVisibility(View.INVISIBLE);
                viewPagerChallenge.setCurrentItem(0);
                btnChallenge.setVisibility(View.VISIBLE);
                MobclickAgent.onEvent(this, "66_1_3_4_4");
                CcLog.INSTANCE.postData(userId,"66_1_3_4_4","-1","","");
                // Reloads the ongoing page each time its tab is chosen, then resets num.
                challengeIngFragment.getChallengeWin();
                challengeIngFragment.num = 0;

                break;
            case R.id.imgv_challenge_end:
            case R.id.rlayout_challenge_end:
            case R.id.text_challenge_end:
                imgvChallengeIng.setVisibility(View.INVISIBLE);
                imgvChallengeEnd.setVisibility(View.VISIBLE);
                viewPagerChallenge.setCurrentItem(1);
                // The challenge button is shown only on the ongoing page.
                btnChallenge.setVisibility(View.GONE);
                MobclickAgent.onEvent(this, "66_1_3_4_7");
                CcLog.INSTANCE.postData(userId,"66_1_3_4_7","-1","","");
                challengeFinishFragment.getChallengeWin();
                challengeFinishFragment.num = 0;
                break;
            case R.id.btn_challenge:
                // Opens partner selection and reports the click to both analytics channels.
                IntentUtil.startActivity(this, ChoosePartnerActivity.class);
                MobclickAgent.onEvent(this, "66_1_3_4_1");
                CcLog.INSTANCE.postData(userId,"66_1_3_4_1","-1","","");
                break;
            case R.id.imgv_challenge_back:
                // Closes the screen, then continues into the default case, which does nothing.
                finish();
            default:
                break;
        }
    }

    @Override
    public void setUserInfo(String userName, String winScale) {
        // Called from the ongoing fragment's response handler; for example, winScale "60" shows
        // the label followed by "60 %".
        textUserName.setText(userName);
        textUserWinning.setText("胜率：" + winScale + " %");
    }
}
