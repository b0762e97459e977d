/*
 * Binds the answer options of one question; each row shows a letter icon and the option text. In
 * answering mode, a tap toggles the option's selected flag and passes the click on as an item
 * click. After setAnswerState(true), taps do nothing and each row shows correct or wrong marks
 * taken from its selected and correct flags.
 */
package com.driver.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorteza.kbvyuwvpqr.AnswerBean
import com.lxzj.mappilot.sslkld.driver.R
import com.common.utils.ClickUtils
import com.common.utils.ColorUtils

class SubjectOptionAdapter : BaseQuickAdapter<AnswerBean, BaseViewHolder>(R.layout.item_subject_item) {

    private var mIsReview: Boolean = false//是否显示真实答案

    override fun convert(holder: BaseViewHolder, item: AnswerBean) {
        holder.setText(R.id.driver_tv_option, item.optionValue)
        // In review mode a selected right option and an unselected right option look the same;
        // only a selected wrong option gets the error icon and red text.
        if (mIsReview) {
            if (item.selected) {//用户选中本选项
                if (item.correct) {//选中答案与题目正确答案相同；正确
                    holder.setImageResource(R.id.driver_iv_subject, R.mipmap.icon_correct)
                    holder.setTextColorRes(R.id.driver_tv_option, R.color.colorAccent)
                } else {
                    holder.setImageResource(R.id.driver_iv_subject, R.mipmap.icon_error)
                    holder.setTextColor(R.id.driver_tv_option, ColorUtils.getColor("#FF5655"))
                }
            } else {//用户未选中本选项
                if (item.correct) {//未选择本选项，但本选项为正确答案
                    holder.setImageResource(R.id.driver_iv_subject, R.mipmap.icon_correct)
                    holder.setTextColorRes(R.id.driver_tv_option, R.color.colorAccent)
                } else {
                    // The letter icon comes from the row position: positions 0 to 2 give A to C
                    // and every later position gives D, so a fifth option would also show D.
                    when (holder.layoutPosition) {
                        0 -> holder.setImageResource(R.id.driver_iv_subject, R.mipmap.icon_a)
                        1 -> holder.setImageResource(R.id.driver_iv_subject, R.mipmap.icon_b)
                        2 -> holder.setImageResource(R.id.driver_iv_subject, R.mipmap.icon_c)
                        else -> holder.setImageResource(R.id.driver_iv_subject, R.mipmap.icon_d)
                    }
                    holder.setTextColorRes(R.id.driver_tv_option, R.color.color_333333)
                }
            }
        } else {
            when (holder.layoutPosition) {
                0 -> holder.setImageResource(R.id.driver_iv_subject, R.mipmap.icon_a)
                1 -> holder.setImageResource(R.id.driver_iv_subject, R.mipmap.icon_b)
                2 -> holder.setImageResource(R.id.driver_iv_subject, R.mipmap.icon_c)
                else -> holder.setImageResource(R.id.driver_iv_subject, R.mipmap.icon_d)
            }
            if (item.selected) {
                holder.setTextColorRes(R.id.driver_tv_option, R.color.colorAccent)
            } else {
                holder.setTextColorRes(R.id.driver_tv_option, R.color.color_333333)
            }
        }
        //选中答案
        ClickUtils.doubleClick(holder.itemView, object : ClickUtils.OnEvent {

            override fun onEventClick() {
                if (!mIsReview) {
                    // Toggles only this option and leaves the others untouched, so several options
                    // can be selected at once; nothing here calls a notify method.
                    data[holder.layoutPosition].selected = !data[holder.layoutPosition].selected
                    setOnItemClick(holder.itemView, holder.adapterPosition)
                }
            }
        })
    }

    /**
     * Only stores the flag; existing rows show the new mode once they are rebound.
     */
    fun setAnswerState(isReview: Boolean) {
        mIsReview = isReview
    }
}
