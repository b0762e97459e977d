package com.common.utils

import android.app.Activity
import android.graphics.Color
import android.view.View

object LayoutUtils {

    /**
     * Lets the activity draw under a transparent status bar and moves the view's content below
     * it: the status bar's height is added to the top padding (and to a fixed height).
     */
    fun setPaddingSmart(activity: Activity, view: View) {
        activity.window.statusBarColor = Color.TRANSPARENT
        val decor = activity.window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or
            // The layout flags let content draw under the status bar without hiding the bar.
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        // This is 0 when the platform has no such dimen.
        val height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
        // Only a fixed height grows. MATCH_PARENT and WRAP_CONTENT are negative and stay as they
        // are.
        view.layoutParams?.let { if (it.height > 0) it.height += height }
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    // dark 为 true 时状态栏使用深色图标
    fun darkMode(activity: Activity, dark: Boolean) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = if (dark) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // Clears only the light-status-bar flag and keeps the others.
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
