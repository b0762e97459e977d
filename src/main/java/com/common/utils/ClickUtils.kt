/*
 * Both listeners drop repeated clicks through clickEnable's shared record of last click times per
 * view. doubleClick leaves the gating to OnLazyClickListener; doubleClick2 calls clickEnable
 * itself with 300 ms instead of the 500 ms default.
 */
package com.common.utils

import android.view.View
import com.common.config.OnLazyClickListener
import com.common.config.clickEnable

/**
 * Click listeners that drop repeated clicks through clickEnable.
 */
object ClickUtils {

    fun doubleClick(view: View, event: OnEvent) {
        view.setOnClickListener(object : OnLazyClickListener {
            override fun onLazyClick(v: View) {
                event.onEventClick()
            }
        })
    }

    // 上一题/下一题：允许更快地连续翻题
    fun doubleClick2(view: View, event: OnEvent) {
        view.setOnClickListener {
            // A click 250 ms after the last passed one is dropped; one 300 ms after passes, since
            // 300 < 300 is false.
            if (clickEnable(it, 300L)) event.onEventClick()
        }
    }

    interface OnEvent {
        fun onEventClick()
    }
}
