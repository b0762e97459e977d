/*
 * Draws the question-number grid for a quiz. Each ProcessedQuestion becomes a numbered cell,
 * coloured by whether it has been answered and whether reviewAnswer judges the answer right. A
 * marker image flags the current question. The host sets the current question through
 * setCurrentIndex, which redraws every cell.
 */
package com.driver.adapter

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorteza.kbvyuwvpqr.ProcessedQuestion
import com.lxzj.mappilot.sslkld.driver.R
import com.common.utils.ColorUtils
import com.exam.logic.reviewAnswer

class SelectQuestionAdapter(val activity: Activity) : BaseQuickAdapter<ProcessedQuestion, BaseViewHolder>(R.layout.item_select_question) {

    /**
     * Adapter position of the current question; it starts at 0, so the first cell is marked until
     * setCurrentIndex is called.
     */
    private var currentTopic = 0

    override fun convert(holder: BaseViewHolder, item: ProcessedQuestion) {
        // Numbers are one-based from the adapter position, so the first question shows "1".
        holder.setText(R.id.driver_tv_number, (holder.adapterPosition + 1).toString())
        if (item.isDone) {
            if (item.reviewAnswer()) {//回答正确
                holder.setBackgroundResource(R.id.driver_tv_number, R.drawable.bg_question_right)
                holder.setTextColorRes(R.id.driver_tv_number, R.color.colorAccent)
            } else {//回答错误
                holder.setBackgroundResource(R.id.driver_tv_number, R.drawable.bg_question_error)
                holder.setTextColor(R.id.driver_tv_number, ColorUtils.getColor("#ff312f"))
            }
            //当前题目
            if (currentTopic == holder.adapterPosition) {
                // setGone(id, false) shows the marker, so in answered cells it appears only on the
                // current question.
                holder.setGone(R.id.driver_iv_number, false)
                holder.setBackgroundResource(R.id.driver_iv_number, R.drawable.bg_question_doing)
            } else {
                holder.setGone(R.id.driver_iv_number, true)
            }
        } else {
            //未答题
            holder.setGone(R.id.driver_iv_number, false)
            // Resource id 0 clears any right or wrong background left from an earlier binding of
            // this recycled holder.
            holder.setBackgroundResource(R.id.driver_tv_number, 0)
            holder.setTextColorRes(R.id.driver_tv_number, R.color.color_333333)
            if (currentTopic == holder.adapterPosition) {
                holder.setBackgroundResource(R.id.driver_iv_number, R.drawable.bg_question_doing)
            } else {
                holder.setBackgroundResource(R.id.driver_iv_number, R.drawable.bg_question_undo)
            }
        }
    }

    fun setCurrentIndex(index: Int) {
        currentTopic = index
        notifyDataSetChanged()
    }
}
