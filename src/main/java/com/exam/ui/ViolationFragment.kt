/*
 * Drives a home-screen fragment that switches between two subject tabs, shows practice and
 * mock-exam statistics read from PrefsStore, and opens the practice, exam, info and picture
 * screens. The selected subject lives in the subject field and is copied into PrefsStore under
 * "subject" whenever it changes. It is then passed as an extra to the activities started from
 * here. Every navigation and tab change runs inside a block handed to loadInter, so it takes
 * effect only when that call invokes the block. refreshData rebuilds the licence labels, practice
 * count and pass rate from stored counters, and runs on each onResume and after each tab or dialog
 * confirmation.
 */
package com.exam.ui

import android.graphics.Paint
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.common.ads.loadInter
import com.common.config.AppConstants
import com.common.base.BaseFragment
import com.driver.dialog.ExamTypeDialog
import com.exam.logic.getRightKey
import com.exam.logic.getTotalKey
import com.common.utils.ClickUtils
import com.common.utils.LayoutUtils
import com.common.utils.PrefsStore
import com.driver.web.WebPageUtils
import com.lxzj.mappilot.sslkld.driver.R
import java.text.DecimalFormat
import org.jetbrains.anko.support.v4.startActivity

class ViolationFragment : BaseFragment() {

    /**
     * Selected subject code: 1 for the driver_ll_kmy tab and 4 for the driver_ll_kms tab, the only
     * values this class assigns. It is never read back from PrefsStore, so a freshly created view
     * starts at 1.
     */
    private var subject = 1


    override fun setLayoutResId() = R.layout.fragment_violation

    /**
     * Nothing is prepared here; all setup happens in initView.
     */
    override fun initData() {
    }

    /**
     * BaseFragment gets the ad container through this override, and requireView means it can only
     * be called while the fragment's view exists.
     */
    override fun getAdGroupView(): ViewGroup {
        return requireView().findViewById<FrameLayout>(R.id.driver_fl_n_a)
    }

    override fun initView() {
        // Stores the initial subject 1 so PrefsStore matches the field, overwriting any subject
        // stored before this view was created.
        PrefsStore["subject"] = subject
        LayoutUtils.setPaddingSmart(requireActivity(), requireView().findViewById<ImageView>(R.id.driver_rl_top))
        // The four info rows open TextInfoActivity in the same way and differ only in the title
        // extra they pass.
        ClickUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.driver_ll_xfjfzc), object:ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter {
                    startActivity<TextInfoActivity>(
                        "title" to "学法减分政策解读"
                    )
                }
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.driver_ll_xfjfwq), object:ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter {
                    startActivity<TextInfoActivity>(
                        "title" to "学法减分常见误区"
                    )
                }
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.driver_ll_xfjfbh), object:ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter {
                    startActivity<TextInfoActivity>(
                        "title" to "学法减分被驳回"
                    )
                }
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.driver_ll_ptshgd), object:ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter {
                    startActivity<TextInfoActivity>(
                        "title" to "了解平台审核规定"
                    )
                }
            }
        })
        // Selecting this tab calls initState first so both tabs are reset and only this one ends
        // up highlighted. subject then becomes 1 in the field and in PrefsStore before refreshData
        // redraws the labels.
        ClickUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.driver_ll_kmy), object:ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter {
                    initState()
                    requireView().findViewById<RelativeLayout>(R.id.driver_ll_kmy).setBackgroundResource(R.drawable.shape_driver_main_8)
                    requireView().findViewById<TextView>(R.id.driver_tv_kmy_1).setTextColor(resources.getColor(R.color.color_ffffff))
                    requireView().findViewById<TextView>(R.id.driver_tv_kmy_2).setTextColor(resources.getColor(R.color.color_ffffff))
                    requireView().findViewById<ImageView>(R.id.driver_iv_kmy_down).setImageResource(R.mipmap.icon_down_white)
                    subject = 1
                    PrefsStore["subject"] = subject
                    refreshData()
                }
            }
        })
        // The dialog's confirm callback only calls refreshData and changes neither subject nor the
        // tab highlight. Because refreshData re-reads the stored "type", the licence labels show
        // any type the dialog stored.
        ClickUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.driver_ll_kmy_down), object:ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter {
                    ExamTypeDialog(requireActivity()).let {
                        it.setOnSelectButtonListener(object : ExamTypeDialog.OnSelectQuitListener {
                            override fun sure() {
                                requireActivity().loadInter {
                                    refreshData()
                                }
                            }
                        })
                        it.show()
                    }
                }
            }
        })
        // Mirrors the driver_ll_kmy handler with subject 4, so the two tabs always leave opposite
        // highlight states.
        ClickUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.driver_ll_kms), object:ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter {
                    initState()
                    requireView().findViewById<RelativeLayout>(R.id.driver_ll_kms).setBackgroundResource(R.drawable.shape_driver_main_8)
                    requireView().findViewById<TextView>(R.id.driver_tv_kms_1).setTextColor(resources.getColor(R.color.color_ffffff))
                    requireView().findViewById<TextView>(R.id.driver_tv_kms_2).setTextColor(resources.getColor(R.color.color_ffffff))
                    requireView().findViewById<ImageView>(R.id.driver_iv_kms_down).setImageResource(R.mipmap.icon_down_white)
                    subject = 4
                    PrefsStore["subject"] = subject
                    refreshData()
                }
            }
        })
        // Same dialog flow as the driver_ll_kmy_down handler; confirming only refreshes the labels
        // and statistics.
        ClickUtils.doubleClick(requireView().findViewById<LinearLayout>(R.id.driver_ll_kms_down), object:ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter {
                    ExamTypeDialog(requireActivity()).let {
                        it.setOnSelectButtonListener(object : ExamTypeDialog.OnSelectQuitListener {
                            override fun sure() {
                                requireActivity().loadInter {
                                    refreshData()
                                }
                            }
                        })
                        it.show()
                    }
                }
            }
        })
        // These three images all call toNext, so they open the same screen with the same extras.
        ClickUtils.doubleClick(requireView().findViewById<ImageView>(R.id.driver_rl_jx500), object:ClickUtils.OnEvent {
            override fun onEventClick() {
                toNext()
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<ImageView>(R.id.driver_rl_zxt), object:ClickUtils.OnEvent {
            override fun onEventClick() {
                toNext()
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<ImageView>(R.id.driver_rl_ntgk), object:ClickUtils.OnEvent {
            override fun onEventClick() {
                toNext()
            }
        })
        // The lambda reads the subject field when loadInter runs it, so the extra carries the
        // value current at that moment rather than at the click.
        ClickUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.driver_rl_kslx), object:ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter {
                    startActivity<PracticeStartActivity>(
                        "subject" to subject
                    )
                }
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.driver_rl_mnks), object:ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter {
                    startActivity<MockExamStartActivity>(
                        "subject" to subject
                    )
                }
            }
        })
        // PictureActivity receives a title and a drawable resource id; the car-picture handler
        // below reuses it with a different pair.
        ClickUtils.doubleClick(requireView().findViewById<ImageView>(R.id.driver_iv_traffic_sign), object:ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter {
                    startActivity<PictureActivity>(
                        "title" to "交通标志", "pic" to R.mipmap.bg_traffic_sign
                    )
                }
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<ImageView>(R.id.driver_tv_yjdh), object:ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter {
                    startActivity<EmergencyCallActivity>()
                }
            }
        })
        ClickUtils.doubleClick(requireView().findViewById<ImageView>(R.id.driver_tv_car_picture), object:ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter {
                    startActivity<PictureActivity>(
                        "title" to "车辆图解", "pic" to R.mipmap.bg_car_picture
                    )
                }
            }
        })
        // Assigning the flags replaces the paint's existing flags with the underline flag alone,
        // so the label is drawn underlined.
        requireView().findViewById<TextView>(R.id.driver_tv_home_bah).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<TextView>(R.id.driver_tv_home_bah).text = AppConstants.BEI_AN_TEXT
        ClickUtils.doubleClick(requireView().findViewById<TextView>(R.id.driver_tv_home_bah), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                requireActivity().loadInter {
                    WebPageUtils.showWeb1(
                        requireActivity(),
                        AppConstants.BEI_AN_URL,
                        AppConstants.BEI_AN_TITLE
                    )
                }
            }
        })
    }

    // Resets both subject tabs to their unselected look
    private fun initState() {
        // Unselected look is the shape_219efe_10_8 background and the icon_down arrow. The
        // selecting click handlers then repaint one tab with the shape_driver_main_8, white-text
        // look.
        requireView().findViewById<RelativeLayout>(R.id.driver_ll_kmy).setBackgroundResource(R.drawable.shape_219efe_10_8)
        requireView().findViewById<TextView>(R.id.driver_tv_kmy_1).setTextColor(resources.getColor(R.color.colorAccent))
        requireView().findViewById<TextView>(R.id.driver_tv_kmy_2).setTextColor(resources.getColor(R.color.color_333333))
        requireView().findViewById<ImageView>(R.id.driver_iv_kmy_down).setImageResource(R.mipmap.icon_down)
        requireView().findViewById<RelativeLayout>(R.id.driver_ll_kms).setBackgroundResource(R.drawable.shape_219efe_10_8)
        requireView().findViewById<TextView>(R.id.driver_tv_kms_1).setTextColor(resources.getColor(R.color.color_333333))
        requireView().findViewById<TextView>(R.id.driver_tv_kms_2).setTextColor(resources.getColor(R.color.color_333333))
        requireView().findViewById<ImageView>(R.id.driver_iv_kms_down).setImageResource(R.mipmap.icon_down)
    }

    // Shows the licence classes matching the stored vehicle type
    private fun showLicenceClasses() {
        // Falls back to "小车" when no type is stored. A stored value matching none of the four
        // branches leaves both labels unchanged, and every branch gives both tabs the same class
        // list.
        when (PrefsStore.getString("type", "小车")) {
            "小车" -> {
                requireView().findViewById<TextView>(R.id.driver_tv_kmy_2).text = "C1/C2/C3"
                requireView().findViewById<TextView>(R.id.driver_tv_kms_2).text = "C1/C2/C3"
            }
            "货车" -> {
                requireView().findViewById<TextView>(R.id.driver_tv_kmy_2).text = "A2/B2"
                requireView().findViewById<TextView>(R.id.driver_tv_kms_2).text = "A2/B2"
            }
            "客车" -> {
                requireView().findViewById<TextView>(R.id.driver_tv_kmy_2).text = "A1/A3/B1"
                requireView().findViewById<TextView>(R.id.driver_tv_kms_2).text = "A1/A3/B1"
            }
            "摩托车" -> {
                requireView().findViewById<TextView>(R.id.driver_tv_kmy_2).text = "D/E/F"
                requireView().findViewById<TextView>(R.id.driver_tv_kms_2).text = "D/E/F"
            }
        }
    }

    /**
     * The extras are exam_type fixed at 3, subject_type set to the current subject (1 or 4), and
     * sort_type "rand".
     */
    private fun toNext() {
        requireActivity().loadInter {
            startActivity<DalveLioActivity>(
                "exam_type" to 3, "subject_type" to subject, "sort_type" to "rand"
            )
        }
    }

    /**
     * This method is public and is called from onResume and from the click handlers. requireView
     * throws IllegalStateException if it runs while the fragment has no view.
     */
    fun refreshData() {
        showLicenceClasses()
        // The key arguments are the fixed values 1 and 2, not subject. Missing counters read as 0,
        // so a fresh install shows "已做0题".
        val practiceTotal = PrefsStore.getInt(getTotalKey(1), 0)
        requireView().findViewById<TextView>(R.id.driver_tv_kslx_quantity).text = "已做$practiceTotal" + "题"
        val examTotal = PrefsStore.getInt(getTotalKey(2), 0)
        val examPassed = PrefsStore.getInt(getRightKey(2), 0)
        // Multiplying by 1.0 forces floating-point division, because Int division would give 0
        // whenever passed is below total. For example, 7 passed of 9 gives 77.77…, which "#0.0"
        // formats as "77.8". The examTotal > 0 guard avoids dividing by zero and shows a fixed
        // 0.0% instead.
        if (examTotal > 0) {
            requireView().findViewById<TextView>(R.id.driver_tv_mnks_quantity).text = "及格率" + DecimalFormat("#0.0").format(1.0 * examPassed / examTotal * 100) + "%"
        } else {
            requireView().findViewById<TextView>(R.id.driver_tv_mnks_quantity).text = "及格率0.0%"
        }
    }

    /**
     * Refreshes on every resume so counters written by the practice and exam screens appear when
     * the user returns here.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
    }
}
