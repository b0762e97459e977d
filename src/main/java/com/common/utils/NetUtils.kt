/*
 * Reports connectivity through the deprecated activeNetworkInfo and reads appContext, so it needs
 * the Application set first.
 */
package com.common.utils

import android.content.Context
import android.net.ConnectivityManager

// 当前是否有可用的网络连接
@Suppress("DEPRECATION")
fun isInternetAvailable(): Boolean {
    val manager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // With no active network the info is null, so the result is false.
    return manager.activeNetworkInfo?.isConnected == true
}
