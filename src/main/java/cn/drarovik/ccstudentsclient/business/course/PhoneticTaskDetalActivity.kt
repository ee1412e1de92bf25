/*
 * Shows a pager of phonetic tasks taken from an Intent, starting at a given index, and plays each
 * page's audio and marks its task as studied when the page is selected. startAction packs the
 * bean, index and type extras that initView reads back. initView sets up the pager, the arrow
 * buttons and a page listener that repeats the play, arrow and study steps for each new page.
 * hidebtn keeps the left and right arrows in step with the position. Leaving through the title
 * back arrow or the system back posts the bean on the default EventBus, and onStop halts playback
 * if it is playing.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.IsStudy
import cn.drarovik.ccstudentsclient.business.bean.PhoneticTaskBean
import cn.drarovik.ccstudentsclient.business.bean.Task
import cn.drarovik.ccstudentsclient.business.widget.ELPlayer
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.base.BaseActivity

import com.tmall.ultraviewpager.UltraViewPager

import kotlinx.android.synthetic.main.activity_task_detal_word.*

import org.greenrobot.eventbus.EventBus

/**
 * Desc: 音标任务详情
 */
class PhoneticTaskDetalActivity : BaseActivity() {
    /**
     * saveStudy sets flags on this bean's tasks, and the same bean object is posted on EventBus
     * when the screen is left.
     */
    lateinit var bean: PhoneticTaskBean
    lateinit var type: String
    override fun getLayoutResID(): Int {
        return R.layout.activity_task_detal_word
    }

    override fun initView(savedInstanceState: Bundle?) {
        tv_title.text = "音标"
        bean = intent.getSerializableExtra("bean") as PhoneticTaskBean
        // A missing "type" extra becomes an empty string, so saveStudy then stores no record.
        type = intent.getStringExtra("type") ?: ""
        val index = intent.getIntExtra("index", 0)
        val taskList = bean.taskList

        // An empty or null list closes the screen at once, so later code only indexes a non-empty
        // list.
        if (taskList.isNullOrEmpty()) {
            showToast("参数有误")
            finish()
            return
        }

        // The starting page is handled here directly; later pages are handled in onPageSelected.
        saveStudy(taskList?.get(index))

        task_viewpager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)
        task_viewpager.setAdapter(PhoneticTaskAdapter(taskList))
        task_viewpager.setCurrentItem(index)
        playAudio(taskList?.get(index)?.audio)

        // isOne is true only for a one-task list; both arrows then stay hidden and hidebtn changes
        // nothing.
        val isOne = taskList != null && taskList!!.size == 1

        //单个的时候隐藏
        if (isOne) {
            img_task_left.visibility = View.GONE
            img_task_right.visibility = View.GONE
        }

        hidebtn(isOne, index, taskList)

        task_viewpager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Each newly selected page runs the same three steps that initView runs for the
            // starting index.
            override fun onPageSelected(position: Int) {
                playAudio(taskList?.get(position)?.audio)
                hidebtn(isOne, position, taskList)
                saveStudy(taskList?.get(position))
            }

        })

        img_title_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                goBack()
            }
        })

        img_task_left.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //当前
                val currentitem = task_viewpager.getCurrentItem()
                //即将要移动的下一个
                val nextitem = currentitem - 1
                //不能滑出移动
                if (nextitem < 0) {
                    return
                }
                // Both branches land on the same page, since nextitem is 0 when currentitem is 1.
                if (currentitem == 1) {
                    task_viewpager.setCurrentItem(0, true)
                } else {
                    task_viewpager.setCurrentItem(nextitem, true)
                }
            }

        })

        img_task_right.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //当前
                val currentitem = task_viewpager.getCurrentItem()
                val nextitem = currentitem + 1
                val count = taskList!!.size

                //不能滑出移动
                if (nextitem >= count) {
                    return
                }
                // Both branches land on the same page: with count 5 and current 3, count - 2 is 3,
                // so it moves to 4, which equals nextitem.
                if (currentitem == count - 2) {
                    task_viewpager.setCurrentItem(count - 1, true)
                } else {
                    task_viewpager.setCurrentItem(nextitem, true)
                }
            }

        })

    }



    /**
     * 保存 学习记录
     */
    private fun saveStudy(task: Task?) {
        // Only a task whose flag is still false is changed, so returning to a page on this screen
        // does not store another record.
        if (task != null && task!!.isStudy == false) {
            task?.isStudy = true
            // With any other type, only the in-memory flag is set.
            if (type == "1") {
                APP.getIsStudyBox()
                    .put(IsStudy(0, task?.targetId, bean.taskId, APP.getUserBean().userId))
            }
        }

    }

    /**
     * With four tasks, position 0 hides left and shows right, 3 shows left and hides right, and 1
     * or 2 shows both.
     */
    private fun hidebtn(isOne: Boolean, p0: Int, taskList: List<Task>?) {
        if (!isOne) {
            if (p0 == 0) {
                img_task_left.visibility = View.GONE
                img_task_right.visibility = View.VISIBLE
            } else if (p0 == taskList!!.size - 1) {
                img_task_left.visibility = View.VISIBLE
                img_task_right.visibility = View.GONE
            } else {
                img_task_left.visibility = View.VISIBLE
                img_task_right.visibility = View.VISIBLE
            }
        }
    }

    private fun goBack() {
        // The bean is posted before finishing, so subscribers get the tasks with their updated
        // flags.
        EventBus.getDefault().post(bean)
        finish()
    }

    override fun onBackPressed() {
        EventBus.getDefault().post(bean)
        super.onBackPressed()
    }

    /**
     * Audio stops when the screen is no longer visible, but only if the player reports it is
     * playing.
     */
    override fun onStop() {
        if(ELPlayer.getInstance().isPlaying)
            ELPlayer.getInstance().stop()
        super.onStop()
    }


    companion object {
        /**
         * These extra keys must match the ones initView reads; a null type is read back as an
         * empty string.
         */
        fun startAction(context: Context, bean: PhoneticTaskBean, index: Int,type : String?) {
            val intent = Intent(context, PhoneticTaskDetalActivity::class.java)
            intent.putExtra("bean", bean)
            intent.putExtra("index", index)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }
}
