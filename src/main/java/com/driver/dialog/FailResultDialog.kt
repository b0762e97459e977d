/*
 * Shows the timed exam's figures, all passed in at construction and formatted as given. The dialog
 * cannot be cancelled, so it closes only through a button; each button dismisses it, then calls
 * the listener. When showContinue is false the continue button is GONE and 交卷 is the only way out.
 */
package com.driver.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.common.base.BaseDialog
import com.common.widget.ClickButton
import com.lxzj.mappilot.sslkld.driver.R

/**
 * The timed exam's result so far: time left, undone, right and wrong; 交卷 submits, 继续答题 (left
 * out when showContinue is false) goes on. Only a button closes it.
 */
class FailResultDialog(
    activity: Activity,
    private val time: String,
    private val undone: Int,
    private val right: Int,
    private val wrong: Int,
    private val showContinue: Boolean
) : BaseDialog(activity) {

    private var listener: OnSelectQuitListener? = null

    fun setOnSelectButtonListener(listener: OnSelectQuitListener?) {
        this.listener = listener
    }

    override fun getContentViewId(): Int = R.layout.dialog_fail_result

    override fun init() {
        // Non-cancelable also blocks an outside touch, because Dialog cancels on touch only while
        // it is cancelable.
        setCancelable(false)
        // time is a caller-formatted string, shown as it is.
        findViewById<TextView>(R.id.driver_tv_fail_time).text = "剩余时间：$time"
        findViewById<TextView>(R.id.driver_tv_fail_undone).text = "未答：${undone}题"
        findViewById<TextView>(R.id.driver_tv_fail_right).text = "答对：${right}题"
        findViewById<TextView>(R.id.driver_tv_fail_wrong).text = "答错：${wrong}题"
        findViewById<ClickButton>(R.id.driver_bt_submit).setOnClickListener {
            dismiss()
            listener?.submit()
        }
        val continueButton = findViewById<ClickButton>(R.id.driver_bt_continue)
        // GONE, not INVISIBLE, so the hidden button takes no space in the layout.
        continueButton.visibility = if (showContinue) View.VISIBLE else View.GONE
        continueButton.setOnClickListener {
            dismiss()
            listener?.toContinue()
        }
    }

    interface OnSelectQuitListener {
        fun submit()
        fun toContinue()
    }
}
