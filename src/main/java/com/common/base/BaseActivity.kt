/*
 * Runs one startup order for subclasses inside onCreate: layout, then initView, then initData.
 * Permission answers are passed on to onPermissionsResult, which runs any block that was waiting
 * on that request code.
 */
package com.common.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.helper.ext.onPermissionsResult

/**
 * Sets the layout from setLayoutId, then runs initView and initData once the views exist.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        // initView comes after setContentView, so findViewById calls in subclasses can find the
        // layout's views.
        initView(savedInstanceState)
        initData()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onPermissionsResult(requestCode, grantResults)
    }
}
