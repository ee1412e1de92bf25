/*
 * Shows the words of a WordTaskBean one per page in a horizontal pager, starting at the index
 * passed to startAction. Each time a page becomes current, at start and on every page change, it
 * plays that word's audio, updates the arrow buttons through hidebtn, marks the word studied
 * through saveStudy, and shows the add-to-notebook action only when the word's exist is "1".
 * Tapping that action sends an addVocabularyNotebook request off the main thread. On success it
 * hides the action and sets exist to "0". Leaving through the back icon or the back key posts the
 * bean, with its changed flags, on the default EventBus.
 */
package cn.drarovik.ccstudentsclient.business.course

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.bean.IsStudy
import cn.drarovik.ccstudentsclient.business.bean.TaskWord
import cn.drarovik.ccstudentsclient.business.bean.WordTaskBean
import cn.drarovik.ccstudentsclient.business.widget.ELPlayer
import cn.drarovik.ccstudentsclient.common.APP
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.net.CommonsSubscriber
import cn.drarovik.ccstudentsclient.common.net.RequestBody
import cn.drarovik.ccstudentsclient.common.net.RequestUtil
import cn.drarovik.ccstudentsclient.common.net.Response

import com.tmall.ultraviewpager.UltraViewPager

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_task_detal_word.*

import org.greenrobot.eventbus.EventBus

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class WordTaskDetalActivity : BaseActivity(){
    lateinit var bean: WordTaskBean
    lateinit var type:String
    override fun initView(savedInstanceState: Bundle?) {

        // Any exception during setup, such as a missing extra, a failed cast or an index outside
        // taskList, is caught below: the user gets a toast and the screen closes.
        try {
            bean = intent.getSerializableExtra("bean") as WordTaskBean
            type= intent.getStringExtra("type")

            if (type!="-1"){
                tv_title_right.visibility=View.VISIBLE
            }
            img_title_back.setOnClickListener {
                finish()
            }
            val index: Int = intent.getIntExtra("index", 0)



            val taskList=bean.taskList
            var isOne: Boolean = false
            if (taskList!=null&&taskList!!.size>0){

            }else{
                showToast("参数有误")
                finish()
            }
            // The index must lie within taskList. On an empty list, finish() does not stop this
            // method, so the get throws and the outer catch handles it.
            var saveStudy=taskList?.get(index)
            saveStudy(saveStudy)
            task_viewpager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
            task_viewpager.setAdapter(WordTaskAdapter(taskList, index));
            task_viewpager.setCurrentItem(index)

            val word: TaskWord? = taskList?.get(index)
            playAudio(word?.audio)
            tv_title_right.visibility=if(taskList?.get(index)?.exist=="1")View.VISIBLE else View.GONE


            // With a single word both arrows stay hidden for good. isOne is captured by the page
            // listener, so hidebtn never shows them again.
            if (taskList?.size==1){
                isOne=true
                img_task_left.visibility=View.GONE
                img_task_right.visibility=View.GONE
            }
            hidebtn(isOne,index,taskList)

            task_viewpager.setOnPageChangeListener(object:ViewPager.OnPageChangeListener{
                override fun onPageScrollStateChanged(p0: Int) {
                }

                override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
                }

                override fun onPageSelected(p0: Int) {
                    val audio: String? = taskList?.get(p0)?.audio
                    playAudio(audio)
                    hidebtn(isOne,p0,taskList)
                    saveStudy(taskList?.get(p0))
                    tv_title_right.visibility=if( taskList?.get(p0)?.exist == "1") View.VISIBLE else View.GONE
                }

            })

            // setOnClickListener replaces the listener set earlier. The back icon therefore posts
            // the bean before finishing, the same as onBackPressed.
            img_title_back.setOnClickListener {
                goBack()
            }
            img_task_left.setOnClickListener {
                // From item 0 nothing happens. Otherwise the pager animates to the previous item,
                // for example 3 to 2. The branch for item 1 targets 0, the same item curIndex
                // gives.
                var curIndex = task_viewpager.currentItem-1
                if(curIndex<0){
                    return@setOnClickListener
                }
                if(task_viewpager.currentItem==1){
                    task_viewpager.setCurrentItem(0, true)
                    return@setOnClickListener
                }
                task_viewpager.setCurrentItem(curIndex, true);
            }

            img_task_right.setOnClickListener {
                var curIndex = task_viewpager.currentItem+1


                // With 5 words, a tap on item 4 gives curIndex 5 ≥ 5 and returns. A tap on item 3,
                // which is size-2, moves to item 4.
                if(curIndex>=taskList?.size ?: throw NullPointerException()){
                    return@setOnClickListener
                }
                if(task_viewpager.currentItem==(taskList?.size ?: throw NullPointerException())-2){
                    task_viewpager.setCurrentItem((taskList?.size ?: throw NullPointerException())-1, true)
                    return@setOnClickListener
                }
                task_viewpager.setCurrentItem(curIndex, true);
            }
            tv_title_right.setOnClickListener {
                // The word is captured at tap time, so the success callback updates that word even
                // if the user has swiped to another page by then.
                val taskPart=taskList?.get(task_viewpager.currentItem)
                RequestUtil.getDefault().getmApi_1().addVocabularyNotebook(RequestBody(this).apply {
                    vocabularyId= taskPart?.vocabularyId
                    type="0" //0 添加
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object :CommonsSubscriber<Response<*>>(){
                            override fun onSuccess(response: Response<*>) {
                                showToast("添加成功")
                                tv_title_right.visibility=View.GONE
                                taskPart?.exist="0"
                            }

                        })
            }
        }catch (e: Exception){
            showToast("参数有误")
            finish()

        }
    }

    /**
     * Acts only when isStudy is exactly false, so null is skipped. Because the flag is set here,
     * each word is handled once. The flag always changes in memory, but an IsStudy record with
     * targetId, the bean's taskId and the user id goes to APP's box only when type is "1".
     */
    private fun saveStudy(task: TaskWord?) {
        if (task?.isStudy==false){
            task?.isStudy=true
            if (type=="1"){
                APP.getIsStudyBox().put(IsStudy(0,task?.targetId,bean.taskId,APP.getUserBean().userId))
            }
        }
    }

    /**
     * Index 0 hides the left arrow and the last index hides the right one. For example, 3 words at
     * index 1 show both. Does nothing when isOne is true.
     */
    private fun hidebtn(isOne:Boolean, index: Int, taskList: List<TaskWord>?) {

        if (!isOne){
            if(index==0){
                img_task_left.visibility=View.GONE
                img_task_right.visibility=View.VISIBLE
            }else if(index==(taskList?.size ?: throw NullPointerException())-1){
                img_task_left.visibility=View.VISIBLE
                img_task_right.visibility=View.GONE
            }else{
                img_task_left.visibility=View.VISIBLE
                img_task_right.visibility=View.VISIBLE
            }
        }
    }
    /**
     * Subscribers receive the same bean instance, including any isStudy and exist values changed
     * on this screen.
     */
    private fun goBack(){
        var eventBus = EventBus.getDefault()
        eventBus.post(bean)
        finish()
    }

    override fun onBackPressed() {
        var eventBus = EventBus.getDefault()
        eventBus.post(bean)
        super.onBackPressed()

    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_task_detal_word
    }

    /**
     * Stops audio that is still playing before the activity leaves view.
     */
    override fun onStop() {
        if (ELPlayer.getInstance().isPlaying){
            ELPlayer.getInstance().stop()
        }
        super.onStop()
    }
    companion object {

        /**
         * Extra keys must match those read in initView. type may be null.
         */
        fun startAction(context: Context,bean:WordTaskBean, index:Int,type:String?){
            val intent= Intent(context,WordTaskDetalActivity::class.java)
            intent.putExtra("bean",bean as Serializable)
            intent.putExtra("index",index)
            intent.putExtra("type",type)
            context.startActivity(intent)
        }
    }
}
