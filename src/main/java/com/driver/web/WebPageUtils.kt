/*
 * Hands the url to whatever app handles ACTION_VIEW; startActivity throws
 * ActivityNotFoundException when no app does.
 */
package com.driver.web

import android.app.Activity
import android.content.Intent
import android.net.Uri

object WebPageUtils {
    // 用浏览器打开网页，title 随 Intent 一起传出
    fun showWeb1(activity: Activity, url: String, title: String) {
        // EXTRA_TITLE travels with the intent, but the receiving app decides whether to use it.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra(Intent.EXTRA_TITLE, title))
    }
}
