/*
 * Shows a short toast through the application context, so it needs appContext set but no activity.
 */
package com.common.utils

import android.widget.Toast

object ToastUtils {
    fun showShort(msg: String) {
        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show()
    }
}
