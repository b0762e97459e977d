// Plain ad stand-in: no ad SDK ships and AppConstants.SHOW_AD is false, so the interstitial and
// full-screen calls run their block at once and a native ad leaves its container empty.
package com.common.ads

import android.app.Activity
import android.view.ViewGroup

/**
 * The block runs at once, inside the call, so code after the call runs after the block.
 */
fun loadInter(activity: Activity, block: () -> Unit) = block()

@JvmName("loadInterOn")
fun Activity.loadInter(block: () -> Unit) = loadInter(this, block)

fun loadFull(activity: Activity, block: () -> Unit) = block()

@JvmName("loadFullOn")
fun Activity.loadFull(block: () -> Unit) = loadFull(this, block)

/**
 * Leaves the container empty even if it already held views.
 */
fun loadNative(container: ViewGroup) = container.removeAllViews()

fun loadNative(activity: Activity, container: ViewGroup) = loadNative(container)
