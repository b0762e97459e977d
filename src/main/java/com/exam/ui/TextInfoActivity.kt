/*
 * Shows one of several static text sections, chosen by the "title" extra, which also becomes the
 * header text. The layout holds one LinearLayout per section, and initView makes only the matching
 * one visible. For one title it also calls fillQuestionLines, which writes twelve numbered
 * questions into their TextViews and colours the bracketed label of each. Nothing is loaded from
 * elsewhere, so initData is empty.
 */
package com.exam.ui

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.common.base.BaseActivity
import com.lxzj.mappilot.sslkld.driver.R
import com.common.utils.LayoutUtils

class TextInfoActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_common_text
    }

    override fun initView(savedInstanceState: Bundle?) {
        val layout = findViewById<RelativeLayout>(R.id.driver_rl_top)
        LayoutUtils.setPaddingSmart(this, layout)
        val title = intent.getStringExtra("title")
        findViewById<TextView>(R.id.driver_tv_title).text = title
        // The when has no else branch, so a null title or any string other than the four listed
        // makes no section visible here. Only the header text and the back button get set up.
        when(title){
            "了解平台审核规定" -> {
                findViewById<LinearLayout>(R.id.driver_ll_ljptgd).visibility = View.VISIBLE
            }
            "学法减分政策解读" -> {
                findViewById<LinearLayout>(R.id.driver_ll_xfjfzcjd).visibility = View.VISIBLE
            }
            "学法减分常见误区" -> {
                findViewById<LinearLayout>(R.id.driver_ll_xfjfcjwq).visibility = View.VISIBLE
                // Question lines are filled only for this title, after its section is made
                // visible; the other branches set no text at runtime.
                fillQuestionLines()
            }
            "学法减分被驳回" -> {
                findViewById<LinearLayout>(R.id.driver_ll_xfjfzbbh).visibility = View.VISIBLE
            }
        }
        findViewById<ImageView>(R.id.driver_iv_back).setOnClickListener { finish() }
    }

    /**
     * Each line is a SpannableString with a ForegroundColorSpan in the accent colour, placed over
     * the fixed index range of its label; the end index is exclusive. For "一. 【关键问题】…", characters
     * 0 and 1 are the numeral and the dot. So the range 2 to 9 covers the space, both brackets and
     * the four-character label between them.
     */
    private fun fillQuestionLines(){
        val orange = resources.getColor(R.color.colorAccent)
        var spannable = SpannableString("一. 【关键问题】每个记分周期可以减6分这意味着什么?18分是不是每个周期的最高分值?")
        spannable.setSpan(ForegroundColorSpan(orange), 2, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.driver_tv_1).text = spannable

        // This label has two characters instead of four, so the range ends at 7 instead of 9.
        spannable = SpannableString("二. 【必看】持A、B驾照学法减分后，是否需要参加审验学习?")
        spannable.setSpan(ForegroundColorSpan(orange), 2, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.driver_tv_2).text = spannable

        spannable = SpannableString("三. 【解决疑惑】没有驾照，能否参加学法减分？")
        spannable.setSpan(ForegroundColorSpan(orange), 2, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.driver_tv_3).text = spannable

        spannable = SpannableString("四. 【解读规定】驾照当前记分周期内被记多少分才可以进行学法减分?")
        spannable.setSpan(ForegroundColorSpan(orange), 2, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.driver_tv_4).text = spannable

        spannable = SpannableString("五. 【解读规定】驾照被记满分后，是否还有资格参加学法减分?")
        spannable.setSpan(ForegroundColorSpan(orange), 2, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.driver_tv_5).text = spannable

        spannable = SpannableString("六. 【答案揭秘】已参加学法减分且减免了分数，未满12分是否还能再次参加?")
        spannable.setSpan(ForegroundColorSpan(orange), 2, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.driver_tv_6).text = spannable

        spannable = SpannableString("七. 【关键问题】学法减分只能针对电子监控抓拍的交通违法行为吗?")
        spannable.setSpan(ForegroundColorSpan(orange), 2, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.driver_tv_7).text = spannable

        spannable = SpannableString("八. 【疑问解答】参加“学法减分”后如何减分?减免分数有限制吗?")
        spannable.setSpan(ForegroundColorSpan(orange), 2, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.driver_tv_8).text = spannable

        spannable = SpannableString("九. 【关键问题】无法参加“学法减分”，驾驶人名下未处理的交通违法行为记录是怎样?")
        spannable.setSpan(ForegroundColorSpan(orange), 2, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.driver_tv_9).text = spannable

        spannable = SpannableString("十. 【答案揭秘】交通违法被记分且缴纳罚款，为什么不能参加“学法减分”?")
        spannable.setSpan(ForegroundColorSpan(orange), 2, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.driver_tv_10).text = spannable

        // Two-character numerals shift every index one place right, so the range runs from 3 to
        // 10. Editing any text here means recounting these offsets. setSpan throws
        // IndexOutOfBoundsException if an end goes past the string length, and otherwise the wrong
        // characters get coloured.
        spannable = SpannableString("十一. 【实用指南】考试成绩合格，为什么会无效？")
        spannable.setSpan(ForegroundColorSpan(orange), 3, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.driver_tv_11).text = spannable

        spannable = SpannableString("十二. 【实用指南】完成1次学习后，可否随时申请参加考试?考前必读!")
        spannable.setSpan(ForegroundColorSpan(orange), 3, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.driver_tv_12).text = spannable
    }

    override fun initData() {
    }
}
