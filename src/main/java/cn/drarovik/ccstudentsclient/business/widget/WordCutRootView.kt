/*
 * Lets the user split a word into parts with vertical lines stacked over a word view. Child 0 must
 * be a WordCutView and every later child is a cut line, so child currentNumber is the line that
 * moves. lineScorll moves that line and stores the gap data the word view returns. addLine then
 * fixes that line at the gap and adds a new movable line at the same x. reset drops all lines and
 * adds the first one again.
 */
package cn.drarovik.ccstudentsclient.business.widget

import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import cn.drarovik.ccstudentsclient.R
import cn.drarovik.ccstudentsclient.common.utils.BaseUtils
import cn.drarovik.ccstudentsclient.common.utils.ToastUtils

class WordCutRootView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    /**
     * Counts the lines added; it doubles as the child index of the movable line, and 0 means no
     * line exists yet.
     */
    var currentNumber = 0//需要标记一下当前是移动该划分条还是计算下一个划分
    var currentXPoint = 0
    private var selectBundle: Bundle? = null
    var translationX1 = 0f
    var lineWidth = 3//划分线宽度
    var wordViewLeftMargin = 4//划分开始线与字母左边缘的距离
    var wordViewRightMargin = 4//划分结束先与字母右边缘的距离
    val offset = 3//字母和左右两边的的划分线之间的距离
    /**
     * Holds gap indices already cut, so the same gap is refused a second time.
     */
    var selectWord: MutableList<Int> = mutableListOf()//选择到的字母的索引 用于禁止重复提分

    /**
     * These replace the pixel defaults above with 2dp sizes for the current screen density.
     */
    init {
        wordViewLeftMargin = BaseUtils.dpToPx(context, 2f).toInt()
        wordViewRightMargin = BaseUtils.dpToPx(context, 2f).toInt()
        lineWidth = BaseUtils.dpToPx(context, 2f).toInt()
    }

    //划分线的滑动
    fun lineScorll(xPoint: Int) {
        // With no line yet, only the position and gap data are stored.
        if (childCount > 0 && currentNumber != 0) {
            var viewChild = getChildAt(currentNumber)
            if (viewChild is View)
                viewChild.translationX = xPoint.toFloat()

        }
        currentXPoint = xPoint
        // A null bundle, or a wordIndex of -1, marks a position where addLine will refuse to cut.
        val selectBundle1 = (getChildAt(0) as WordCutView).updateScorllx(xPoint)
        selectBundle = selectBundle1
        println("selectBundle = [" + selectBundle + "]")
    }

    //划分线的拼接
    private fun getRedLine(): View {
        val view = View(context)
        // After cutLine's increment, child currentNumber - 1 is the line just fixed; from the
        // second line on it takes the second style.
        if (currentNumber > 1) {
            var viewChild = getChildAt(currentNumber - 1)
            if (viewChild is View)
                viewChild.setBackgroundResource(R.drawable.cutting_line_b)
        }
        view.setBackgroundResource(R.drawable.cutting_line)
        val baseWordView = getChildAt(0) as WordCutView
        //划线线的宽度与高度
        view.layoutParams =
            LayoutParams(lineWidth, baseWordView.height)
        return view
    }

    //划分线加到视图 并返回当前的translation 若果返回 -1 说明划分错误
    fun addLine(type: Int): Float {
        // Only type 0 acts; any other type returns the last position unchanged.
        if (type == 0) {
                //添加划线
                if (currentNumber == 0) {
                    cutLine()
                    translationX1 = 0f//记录当前划分线的坐标
                } else {
                    // A result of -1 tells the caller the cut failed, while a repeated gap returns
                    // the previous position instead.
                    if (selectBundle == null) {
                        translationX1 = -1f
                    ToastUtils.show(context, "当前位置不能划分,请滑动到字母空隙位置")
                } else {

                        val wordIndex = selectBundle?.getInt("wordIndex")!!
                        if (wordIndex != -1) {
                        val startX = selectBundle?.getFloat("startX")!!
                            val endX = selectBundle?.getFloat("endX")!!
                            val countWord = selectBundle?.getInt("countWord")!!
                            //判断当前的的 字母索引是否存在 存在则禁止划分重复划分的文字
                            val filter = selectWord.filter { it == wordIndex }
                            if (filter.isNotEmpty()) {
                                ToastUtils.show(context, "已经划分过,请勿重复划分")
                                return translationX1
                            }


                        // With wordIndex 0, endX 120, a 4px margin and offset 3, the fixed line
                        // sits at 120 - 4 - 3 = 113.
                        if (wordIndex == 0) {//为第一个字母
                            //记录选中过的字母 索引
                                selectWord.add(wordIndex)
                            cutLine()
                            translationX1 = endX - wordViewLeftMargin - offset//记录当前划分线的坐标
                            lineTranslationX(translationX1)//执行动画
                        } else if (wordIndex == countWord - 1) {//为最后一个字母
                            // The last letter has no gap after it, so the cut goes before it and
                            // gap wordIndex - 1 is checked and recorded.
                            val filter = selectWord.filter { it == wordIndex - 1 }
                            if (filter.isNotEmpty()) {
                                ToastUtils.show(context, "已经划分过,请勿重复划分")
                                return translationX1
                            }
                            //记录选中过的字母
                                selectWord.add(wordIndex - 1)
                            cutLine()
                            translationX1 = startX - wordViewLeftMargin - offset//记录当前划分线的坐标
                            lineTranslationX(translationX1)//执行动画
                        } else {//为中间的
                            //记录选中过的字母
                                selectWord.add(wordIndex)
                            cutLine()
                            translationX1 = endX - wordViewLeftMargin - offset//记录当前划分线的坐标
                            lineTranslationX(translationX1)//执行动画
                        }
                    } else {
                        ToastUtils.show(context, "当前位置不能划分,请滑动到字母空隙位置")
                        translationX1 = -1f
                    }
                }
            }
        }
        return translationX1
    }

    //划分线移动到 为确定的位置
    private fun lineTranslationX(translationX: Float) {
        // Runs after cutLine, so this is the line the user was dragging, not the newly added one.
        val viewChild = getChildAt(currentNumber - 1)
        if (viewChild is View) {
            viewChild.translationX = translationX
        }
        // The height is read once before the animation starts, and each frame sets new layout
        // params that grow the line from 0 to that height over 500 ms.
        val valueAnimator = ValueAnimator.ofInt(0, viewChild.height)
        valueAnimator.addUpdateListener {
            val animatedValue = it.animatedValue as Int
            viewChild.layoutParams =
                LayoutParams(lineWidth, animatedValue)
        }
        valueAnimator.duration = 500
        valueAnimator.start()
    }

    private fun cutLine() {
        // The increment must come first so that getRedLine styles the right previous line and the
        // new view lands at index currentNumber.
        currentNumber++
        addView(getRedLine())
        val viewChildNew = getChildAt(currentNumber)
        viewChildNew.translationX = currentXPoint.toFloat()//记录当前划分线的坐标
    }

    //重置划分
    fun reset() {
        currentNumber = 0
        selectBundle = null
        currentXPoint = 0
        translationX1 = 0f
        selectWord.clear()
        // The word view is kept so that it stays child 0; addLine(0) then adds the first line at x
        // 0.
        var baseWordView = getChildAt(0)
        removeAllViews()
        addView(baseWordView)
        // 重置线的定位
        addLine(0)
    }
}
