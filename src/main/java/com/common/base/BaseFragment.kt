/*
 * The view comes from setLayoutResId; onViewCreated runs initView, then initData, then empties any
 * ad container through loadNative. The status-bar icon colour is applied on resume and whenever
 * the fragment becomes unhidden, but only while it is visible. So with show/hide tabs in one
 * activity, the bar follows the fragment on screen.
 */
package com.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.common.ads.loadNative
import com.common.utils.LayoutUtils

/**
 * Inflates setLayoutResId, runs initView and initData on the new view, then fills the ad
 * container that getAdGroupView gives.
 */
abstract class BaseFragment : Fragment() {

    abstract fun setLayoutResId(): Int

    abstract fun initView()

    abstract fun initData()

    // 广告容器，没有时返回 null
    abstract fun getAdGroupView(): ViewGroup?

    // 状态栏是否使用深色图标
    open fun darkMode(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        getAdGroupView()?.let { loadNative(it) }
    }

    override fun onResume() {
        super.onResume()
        // A hidden tab resuming along with its activity is skipped, so it does not override the
        // visible tab's icon colour.
        if (!isHidden) LayoutUtils.darkMode(requireActivity(), darkMode())
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) LayoutUtils.darkMode(requireActivity(), darkMode())
    }
}
