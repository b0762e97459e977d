/*
 * onClick ignores null views and calls onLazyClick only when clickEnable(view) returns true.
 */
package com.common.config

import android.view.View

//用于点击事件
interface OnLazyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        v?.takeIf {
            clickEnable(it)
        }?.run {
            onLazyClick(this)
        }
    }

    fun onLazyClick(v: View)

}
