/*
 * Shows one of two fragments in the same container: both are added once, and a tap only switches
 * which one is hidden. initView first looks for fragments the FragmentManager restored under their
 * tags, so after recreation the listeners act on the instances that are really attached. showTab
 * changes visibility in one transaction, then tabColor repaints both labels, keyed on whether home
 * is the fragment shown.
 */
package com.app.main

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.common.base.BaseActivity
import com.exam.ui.ToolsFragment
import com.exam.ui.ViolationFragment
import com.lxzj.mappilot.sslkld.driver.R

/**
 * Hosts the home tab (ViolationFragment) and the tools tab (ToolsFragment); the tab labels
 * switch between them.
 */
open class MainActivity : BaseActivity() {

    private lateinit var home: Fragment
    private lateinit var tools: Fragment

    override fun setLayoutId(): Int = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        // A restored fragment is reused; a new instance here after a restore would never be added,
        // so show and hide would act on a detached fragment.
        home = supportFragmentManager.findFragmentByTag(TAG_HOME) ?: ViolationFragment()
        tools = supportFragmentManager.findFragmentByTag(TAG_TOOLS) ?: ToolsFragment()
        // Only a fresh start adds both fragments; on recreation the manager re-adds them with
        // their saved hidden state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.driver_fl_main, home, TAG_HOME)
                .add(R.id.driver_fl_main, tools, TAG_TOOLS)
                .hide(tools)
                .commit()
        }
        findViewById<TextView>(R.id.driver_tv_tab_home).setOnClickListener { showTab(home, tools) }
        findViewById<TextView>(R.id.driver_tv_tab_tools).setOnClickListener { showTab(tools, home) }
        // Label colours follow the actual visibility, so a screen recreated with tools shown
        // highlights the tools label.
        tabColor(!home.isHidden)
    }

    override fun initData() {
    }

    private fun showTab(show: Fragment, hide: Fragment) {
        supportFragmentManager.beginTransaction().show(show).hide(hide).commit()
        // An identity check: home counts as selected only when the home instance itself is the one
        // shown.
        tabColor(show === home)
    }

    // 选中的标签用主题色
    private fun tabColor(homeSelected: Boolean) {
        val on = resources.getColor(R.color.colorAccent)
        val off = resources.getColor(R.color.color_999999)
        findViewById<TextView>(R.id.driver_tv_tab_home).setTextColor(if (homeSelected) on else off)
        findViewById<TextView>(R.id.driver_tv_tab_tools).setTextColor(if (homeSelected) off else on)
    }

    companion object {
        private const val TAG_HOME = "home"
        private const val TAG_TOOLS = "tools"
    }
}
