/*
 * The answer sheet lists the given questions in a five-column grid through SelectQuestionAdapter,
 * marks currentTopic and shows the right and wrong counts. Every choice dismisses the dialog and
 * then calls the listener. The listener is read at click time, so it can be set any time before a
 * click.
 */
package com.driver.dialog

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.base.BaseDialog
import com.dorteza.kbvyuwvpqr.ProcessedQuestion
import com.driver.adapter.SelectQuestionAdapter
import com.lxzj.mappilot.sslkld.driver.R

/**
 * Answer sheet: the loaded questions' numbers coloured by state, the current one marked. A
 * number, 上一题 or 下一题 is handed to the listener and closes the sheet; closing always ends in
 * toDismiss.
 */
class ExamSheetDialog(
    private val activity: Activity,
    private val list: List<ProcessedQuestion>,
    private val currentTopic: Int,
    private val right: Int,
    private val wrong: Int
) : BaseDialog(activity) {

    private var listen: OnClickListen? = null

    fun setClickListen(listen: OnClickListen?) {
        this.listen = listen
    }

    override fun getContentViewId(): Int = R.layout.dialog_exam_sheet

    override fun init() {
        findViewById<TextView>(R.id.driver_tv_sheet_right).text = "答对 $right"
        findViewById<TextView>(R.id.driver_tv_sheet_wrong).text = "答错 $wrong"
        val adapter = SelectQuestionAdapter(activity)
        findViewById<RecyclerView>(R.id.driver_rv_sheet).layoutManager = GridLayoutManager(activity, 5)
        findViewById<RecyclerView>(R.id.driver_rv_sheet).adapter = adapter
        // toMutableList hands the adapter a copy, so changes inside the adapter do not touch the
        // caller's list.
        adapter.setNewInstance(list.toMutableList())
        adapter.setCurrentIndex(currentTopic)
        // position indexes the list as it was passed in, so toQuestion names the question by the
        // caller's own index.
        adapter.setOnItemClickListener { _, _, position ->
            dismiss()
            listen?.toQuestion(position)
        }
        findViewById<TextView>(R.id.driver_tv_sheet_pre).setOnClickListener {
            dismiss()
            listen?.toPre()
        }
        findViewById<TextView>(R.id.driver_tv_sheet_next).setOnClickListener {
            dismiss()
            listen?.toNext()
        }
        findViewById<TextView>(R.id.driver_tv_sheet_close).setOnClickListener { dismiss() }
        // This fires on every close: a number, 上一题, 下一题, the close button, back or an outside
        // touch. toDismiss is therefore the one callback shared by all exits.
        setOnDismissListener { listen?.toDismiss() }
    }

    /**
     * Widens the sheet to 90% of the screen, from the base default of 80%.
     */
    override fun setWidthScale(): Float = 0.9f

    interface OnClickListen {
        fun toPre()
        fun toNext()
        fun toQuestion(index: Int)
        fun toDismiss()
    }
}
