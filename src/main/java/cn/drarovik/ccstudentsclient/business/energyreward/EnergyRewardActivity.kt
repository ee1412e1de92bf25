/*
 * Shows the screen for redeeming rewards with energy: a flipper with recent exchange notices, a
 * two-tab pager of reward fragments and the user's energy count. initView wires the click
 * handlers, logs a view event, puts a placeholder notice in the flipper and builds the pager. It
 * then fills one shared RequestBody with the school id from preferences and starts two requests.
 * The energy reply stores the power value and shows it capped. The exchange-list reply replaces
 * the placeholder with one line per record. Tapping the record button opens ExchangeListActivity
 * only through an auth-value callback.
 */
package cn.drarovik.ccstudentsclient.business.energyreward

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.EnergyBean
import cn.drarovik.ccstudentsclient.business.bean.SchoolExchangeBean
import cn.drarovik.ccstudentsclient.business.main.AuthValueCallBack
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.Constant
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.utils.PreferenceUtils
import cn.drarovik.ccstudentsclient.common.utils.IntentUtil

import com.ccenglish.cclog.CcLog
import com.flyco.tablayout.SlidingTabLayout
import com.umeng.analytics.MobclickAgent

/**
 * @category 奖品兑换
 */
class EnergyRewardActivity : BaseActivity(), View.OnClickListener {
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_record).setOnClickListener(this)
        MobclickAgent.onEvent(this, "66_1_1_8_0")
        CcLog.postData(userId, "66_1_1_8_0", "-1", "", "")
        initViewFlipper()
        initTab()
        tvNum = findViewById(R.id.tv_num)
        // requestBody and schoolId are lateinit and must be assigned here, before getEnergy and
        // getSchoolExchangeList run, because both read them.
        requestBody = RequestBody(this)
        schoolId = PreferenceUtils.getPrefString(this, Constant.SCHOOLID, "")
        // The same stored school id is sent as supplierId here and as schoolId in the
        // exchange-list request.
        requestBody.supplierId = schoolId
        getEnergy()
        getSchoolExchangeList()
    }

    lateinit var tvNum: TextView
    private fun initTab() {
        // Both fragments are created once, and getItem always hands back these same instances:
        // position 0 gets the index-0 fragment and any other position the index-1 one.
        var realVp = RewardFragment.getInstance(0)
        var virtualVp = RewardFragment.getInstance(1)
        findViewById<ViewPager>(R.id.vp).adapter = object : FragmentPagerAdapter(supportFragmentManager) {

            override fun getItem(position: Int): Fragment {
                return if (position == 0) realVp else virtualVp
            }

            override fun getCount(): Int {
                return 2
            }

            override fun getPageTitle(position: Int): CharSequence {
                return if (position == 0) "实体奖励" else "虚拟奖励"
            }
        }
        // The tab strip is bound after the adapter is set, so it can read the two titles from
        // getPageTitle.
        findViewById<SlidingTabLayout>(R.id.tabReward).setViewPager(findViewById<ViewPager>(R.id.vp))
    }

    /**
     * The single placeholder line stays visible, and the flipper never starts, unless the
     * exchange-list request returns a non-empty list.
     */
    private fun initViewFlipper() {
        val inflater = LayoutInflater.from(this)
        //新建一个View，该View实际上是TextView
        val view = inflater.inflate(R.layout.item_dynamic_news, null) as TextView
        view.text = "快来成为奖励兑换第一人吧！"
        //将创建的View添加到ViewFilpper中
        findViewById<ViewFlipper>(R.id.vf_news).addView(view)
    }

    private lateinit var requestBody: RequestBody
    private lateinit var schoolId: String
    private fun getSchoolExchangeList() {
        // These fields are set on the same RequestBody object that getEnergy also sends, so both
        // requests share one instance.
        requestBody.schoolId = schoolId
        requestBody.classId = (APP.getInstance()).classId
        requestBody.configCode = CONFIG_CODE
        val api = RequestUtil.getDefault().mApi_1
        val observable = api.getSchoolExchangeList(requestBody).compose(RequestUtil.handleResult())
        observable.subscribe(object : CommonsSubscriber<List<SchoolExchangeBean>>() {
            override fun onSuccess(t: List<SchoolExchangeBean>?) {
                // A null or empty list returns early and leaves the placeholder in place.
                if (t == null || t.isEmpty()) {
                    return
                }
                // The placeholder is cleared first, so the flipper holds only the fetched records.
                findViewById<ViewFlipper>(R.id.vf_news).removeAllViews()
                t.forEach {
                    val inflater = LayoutInflater.from(this@EnergyRewardActivity)
                    //新建一个View，该View实际上是TextView
                    val view = inflater.inflate(R.layout.item_dynamic_news, null) as TextView
                    // Each line is characters 0 to 9 of virtualTime, a space, userName, then
                    // rewardName directly appended with no separator.
                    view.text = "${it.virtualTime.substring(0, 10)} ${it.userName}" + it.rewardName
                    //将创建的View添加到ViewFilpper中
                    findViewById<ViewFlipper>(R.id.vf_news).addView(view)
                }
                findViewById<ViewFlipper>(R.id.vf_news).startFlipping()
            }
        }
        )
    }

    /****
     * 获取能量数
     */
    private fun getEnergy() {
        val call = RequestUtil.getDefault().mApi_1
        val observable = call.getEnergy(requestBody).compose(RequestUtil.handleResult())
        observable.subscribe(object : CommonsSubscriber<EnergyBean>() {
            override fun onSuccess(t: EnergyBean?) {
                if (t != null) {
                    var power = t?.power!!
                    // The raw, uncapped power is saved to preferences before it is shown.
                    PreferenceUtils.setPrefInt(this@EnergyRewardActivity, Constant.POWER, power)
                    // A value above MAX_ENERGY is shown as the cap plus a sign: power 1000000
                    // shows "999999+", while 999999 shows "999999".
                    findViewById<TextView>(R.id.tv_num).text = if (power > MAX_ENERGY) "$MAX_ENERGY+" else power.toString()
                }
            }
        }
        )
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            /*兑换奖品*/
            R.id.tv_record -> {
                // Navigation happens only inside the AuthValue callback, so the list opens only
                // when getAPPAuthValue calls it.
                APP.getInstance().getAPPAuthValue(this, "66004002002", object : AuthValueCallBack {
                    override fun AuthValue() {
                        IntentUtil.startActivity(this@EnergyRewardActivity, ExchangeListActivity::class.java)
                    }
                })

            }
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_energy_reward
    }

    companion object {
        /**
         * MAX_ENERGY caps the displayed energy, and CONFIG_CODE is sent as configCode in the
         * exchange-list request.
         */
        const val MAX_ENERGY = 999999
        const val CONFIG_CODE = "E0001"
        const val TYPE_IMAGE = "1"
        const val MAX_LEFT_NUM = 9999
    }
}
