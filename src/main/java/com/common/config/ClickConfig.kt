package com.common.config

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

// 同一控件两次点击的最小间隔（毫秒）
const val CLICK_INTERVAL = 500L

/**
 * Weak keys let a view that is gone be collected along with its time.
 */
private val lastClickTimes = WeakHashMap<View, Long>()

/**
 * The one click debounce of the app (OnLazyClickListener, ClickUtils): a click passes unless the
 * same view passed one less than interval ms ago.
 */
fun clickEnable(view: View, interval: Long = CLICK_INTERVAL): Boolean {
    val now = SystemClock.elapsedRealtime()
    val last = lastClickTimes[view]
    // A rejected click leaves the time as it was, so the gap counts from the last accepted click.
    if (last != null && now - last < interval) return false
    lastClickTimes[view] = now
    return true
}
