/*
 * Shows a two-button confirmation: the quit button calls the listener's sure() and the cancel
 * button its cancel(), and each then dismisses the dialog.
 */
package com.driver.dialog

import android.app.Activity
import com.common.base.BaseDialog
import com.lxzj.mappilot.sslkld.driver.R
import com.common.widget.ClickButton

class QuitConfirmDialog(private val activity: Activity) : BaseDialog(activity) {
    /**
     * With no listener set, both buttons still dismiss the dialog but report nothing.
     */
    var listener: OnSelectQuitListener? = null
    override fun getContentViewId(): Int {
        return R.layout.dialog_see_answer_analyze
    }
   public fun setOnSelectButtonListener(listener: OnSelectQuitListener?) {
        this.listener = listener
    }


    override fun init() {
        findViewById<ClickButton>(R.id.driver_bt_quit).setOnClickListener {
            listener?.sure()
            dismiss()
        }
        findViewById<ClickButton>(R.id.driver_bt_cancle)
            .setOnClickListener {
                listener?.cancel()
                dismiss()
            }

    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim() = null

    override fun setExitAnim() = null
    /**
     * Callers must implement both methods, and one of them runs per button press, before
     * dismiss().
     */
    interface OnSelectQuitListener {
        fun sure()
        fun cancel()
    }
}
