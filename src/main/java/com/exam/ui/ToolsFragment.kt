/*
 * Tools tab that offers three reference-image pages. Each button opens PictureActivity with a
 * title and a mipmap resource id as intent extras. It also applies top padding, turns off dark
 * mode for this fragment, and gives BaseFragment the driver_fl_n_a frame as its ad container.
 * initView and getAdGroupView use view!!, so they must run only after the fragment's view exists.
 */
package com.exam.ui

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.common.base.BaseFragment
import com.lxzj.mappilot.sslkld.driver.R
import com.common.utils.ClickUtils
import com.common.utils.LayoutUtils

import org.jetbrains.anko.internals.AnkoInternals

class ToolsFragment : BaseFragment() {

  override fun setLayoutResId(): Int = R.layout.fragment_tools

  override fun initView() {
    // driver_rl_top is looked up as an ImageView here, while the other screens look it up as a
    // RelativeLayout.
    LayoutUtils.setPaddingSmart(requireActivity(), view!!.findViewById<ImageView>(R.id.driver_rl_top))
    // The "pic" extra is the resource id, an Int, not a decoded image, so PictureActivity has to
    // load it itself.
    ClickUtils.doubleClick(view!!.findViewById<ImageView>(R.id.driver_v_fun1), object : ClickUtils.OnEvent {
      override fun onEventClick() {
        AnkoInternals.internalStartActivity(
          requireActivity(),
          PictureActivity::class.java,
          arrayOf("title" to "交通信号灯", "pic" to R.mipmap.bg_jtxhd),
        )
      }
    })
    ClickUtils.doubleClick(view!!.findViewById<ImageView>(R.id.driver_v_fun2), object : ClickUtils.OnEvent {
      override fun onEventClick() {
        AnkoInternals.internalStartActivity(
          requireActivity(),
          PictureActivity::class.java,
          arrayOf("title" to "交警手势", "pic" to R.mipmap.bg_jjss),
        )
      }
    })
    ClickUtils.doubleClick(view!!.findViewById<ImageView>(R.id.driver_v_fun3), object : ClickUtils.OnEvent {
      override fun onEventClick() {
        AnkoInternals.internalStartActivity(
          requireActivity(),
          PictureActivity::class.java,
          arrayOf("title" to "交通标志", "pic" to R.mipmap.bg_traffic_sign),
        )
      }
    })
  }

  override fun initData() {

  }

  override fun darkMode(): Boolean = false

  override fun getAdGroupView(): ViewGroup? {
    // This throws if it is called before the view is created or after it is destroyed.
    return view!!.findViewById<FrameLayout>(R.id.driver_fl_n_a)
  }
}
