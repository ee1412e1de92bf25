/*
 * Shows the correct or wrong feedback for a word-division answer. result() receives the
 * correctness flag through QuesitionResultCallBack and passes it to showResultView with a fixed
 * count. showResultView reconfigures the views inside layout_result: a background, a Glide-loaded
 * image, and either one mark icon or a row of digit images chosen by getImage. It then slides the
 * panel up, holds it, and slides it back. initView looks up layout_result, so it must run before
 * any result() call.
 */
package cn.drarovik.ccstudentsclient.business.shaoguan

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.business.newadvance.AdvanceSyllabicationBean
import cn.drarovik.ccstudentsclient.common.base.BaseActivity
import cn.drarovik.ccstudentsclient.common.utils.BaseUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class WordDivisionActivity : BaseActivity(), QuesitionResultCallBack {

    /**
     * Parent of every feedback view. All view updates and both animations go through it.
     */
    lateinit var layout_result: RelativeLayout

    override fun getLayoutResID(): Int = R.layout.activity_worddivision_layout

    //作答结果-true:正确,false:错误
    override fun result(result: Boolean, examinationQuestionId: String) {
        // examinationQuestionId is not used here. The count is always 15, so a correct answer
        // takes the two-digit path, with digits 1 and 5.
        println("result = $result")
        //改变界面作答结果
        showResultView(result,15)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Reading this lateinit property before this assignment throws
        // UninitializedPropertyAccessException.
        layout_result = findViewById(R.id.layout_result)




        var advanceSyllabicationBean=AdvanceSyllabicationBean(answerList = arrayListOf<String>("pre","sent"),question = "present",examinationQuestionId="6758f97f74ff4811920fd7284487ad0e")
        //相关展示所需要的数据
    }


    /**
     * result 当前作答结果 true 正确 false 错误
     * rightNumber 正确时以图片显示的数字
     */
    private fun showResultView(result: Boolean, rightNumber: Int){

        if (result){
            //正确状况
            layout_result.findViewById<ImageView>(R.id.img_buttom_bgs).setBackgroundResource(R.drawable.right_di)
            // The correct-case image turns disk caching off, while the wrong case keeps Glide's
            // default.
            Glide.with(layout_result.findViewById<ImageView>(R.id.img_gif)!!.context).load(R.drawable.icon_right_b)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(layout_result.findViewById<ImageView>(R.id.img_gif)!!)
            layout_result.findViewById<LinearLayout>(R.id.llayout_double_right)!!.visibility = View.VISIBLE
            // A count of 0 or 1 shows only the single img_result_a mark. A count of 2 or more
            // hides that mark and draws the count as digit images in llayout_number.
            if (rightNumber < 2) {
                layout_result.findViewById<ImageView>(R.id.img_result_a)!!.visibility = View.VISIBLE
                layout_result.findViewById<ImageView>(R.id.img_result_a)!!.setImageResource(R.drawable.icon_right)
            } else {
                layout_result.findViewById<ImageView>(R.id.img_result_a)!!.visibility = View.GONE

                layout_result.findViewById<LinearLayout>(R.id.llayout_double_right)!!.visibility = View.VISIBLE
                //添加数字
                val unit = rightNumber/10
                // Despite the names, unit holds the tens digit and ten holds the ones digit: 15
                // gives unit 1 and ten 5. A count of 100 or more makes unit 10 or more, which
                // lands in getImage's else case.
                val ten = rightNumber%10
                // A tens digit of 0, which happens for counts 2 to 9, draws one image; otherwise
                // two images are drawn, tens first.
                if (unit > 0) {

                    val unitImageId: Int = this.getImage(unit)
                    val tenImgId: Int = this.getImage(ten)


                    //添加十位数
                    layout_result.findViewById<LinearLayout>(R.id.llayout_number)!!.removeAllViews()
                    // The row is cleared just before, so repeated calls replace the digits instead
                    // of appending to them. Each digit image is 36 by 53 dp.
                    layout_result.findViewById<LinearLayout>(R.id.llayout_number)!!.addView(ImageView(this).apply {
                        setImageResource(unitImageId)
                        layoutParams = ViewGroup.LayoutParams(BaseUtils.dpToPx(context, 36f).toInt(), BaseUtils.dpToPx(context, 53f).toInt())
                    })

                    layout_result.findViewById<LinearLayout>(R.id.llayout_number)!!.addView(ImageView(this).apply {
                        setImageResource(tenImgId)
                        layoutParams = ViewGroup.LayoutParams(BaseUtils.dpToPx(context, 36f).toInt(), BaseUtils.dpToPx(context, 53f).toInt())
                    })

                } else {
                    val tenImgId: Int = this.getImage(ten)


                    layout_result.findViewById<LinearLayout>(R.id.llayout_number)!!.removeAllViews()
                    layout_result.findViewById<LinearLayout>(R.id.llayout_number)!!.addView(ImageView(this).apply {
                        setImageResource(tenImgId)
                        layoutParams = ViewGroup.LayoutParams(BaseUtils.dpToPx(context, 36f).toInt(), BaseUtils.dpToPx(context, 53f).toInt())
                    })
                }
            }

        } else {
            //错误状况
            layout_result.findViewById<ImageView>(R.id.img_result_a)!!.visibility = View.VISIBLE
            // Hiding this row means a wrong answer shows only the mark icon, with no digits.
            layout_result.findViewById<LinearLayout>(R.id.llayout_double_right)!!.visibility = View.GONE
            layout_result.findViewById<ImageView>(R.id.img_buttom_bgs).setBackgroundResource(R.drawable.wrong_di)
            Glide.with(layout_result.findViewById<ImageView>(R.id.img_gif)!!.context).load(R.drawable.icon_error)
                    .into(layout_result.findViewById<ImageView>(R.id.img_gif)!!)
            layout_result.findViewById<ImageView>(R.id.img_result_a)!!.setImageResource(R.drawable.icon_wrong)
            layout_result.findViewById<LinearLayout>(R.id.llayout_double_right)!!.visibility = View.GONE
        }

        // Both animators drive translationY on the same panel: from 0 up to the offset for -66 dp,
        // then back to 0.
        val moveToTop: ObjectAnimator = ObjectAnimator.ofFloat(layout_result, "translationY", 0f, BaseUtils.dpToPx(this,-66f))
        val moveToBottom: ObjectAnimator = ObjectAnimator.ofFloat(layout_result, "translationY", BaseUtils.dpToPx(this,-66f), 0f)

        val animatorSet = AnimatorSet()
        moveToTop.setDuration(500)
        moveToBottom.setDuration(500)

        //延迟时长为2000毫秒
        moveToBottom.setStartDelay(2000)

        //按顺序执行动画。
        animatorSet.playSequentially(moveToTop, moveToBottom)
        // The set plays in order: 500 ms up, a 2000 ms delay, then 500 ms down, so the panel is
        // back after about 3 seconds. Each call builds a new set and does not cancel one that is
        // still running.
        animatorSet.start()
    }

    /**
     * Maps digits 1 to 9 to their drawables. Zero and any other value fall through to icon_j, so a
     * count of 20 draws icon_b followed by icon_j.
     */
    private fun getImage(unit: Int): Int{
        return when(unit){
            1-> R.drawable.icon_a
            2-> R.drawable.icon_b
            3-> R.drawable.icon_c
            4-> R.drawable.icon_d
            5-> R.drawable.icon_e
            6-> R.drawable.icon_f
            7-> R.drawable.icon_g
            8-> R.drawable.icon_h
            9-> R.drawable.icon_i
            else-> R.drawable.icon_j
        }
    }


}
