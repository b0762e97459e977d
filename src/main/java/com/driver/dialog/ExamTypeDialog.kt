/*
 * Lets the user pick one of four vehicle options and saves the pick under the preference key
 * "type". init() reads the saved value and highlights the matching option. It then wires one click
 * handler per option, which resets all four through initState(), highlights one through
 * selectState() and updates the in-memory type. Only the confirm button writes type back to
 * PrefsStore and notifies the listener, so closing the dialog any other way leaves the stored
 * choice unchanged.
 */
package com.driver.dialog

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.common.base.BaseDialog
import com.lxzj.mappilot.sslkld.driver.R
import com.common.utils.ClickUtils
import com.common.utils.PrefsStore

/**
 * Keeps the Activity both for the BaseDialog constructor and to resolve colour resources in
 * initState().
 */
class ExamTypeDialog(private val activity: Activity) : BaseDialog(activity) {
    var listener: OnSelectQuitListener? = null
    /**
     * Pending choice, one of "小车", "摩托车", "货车" or "客车" once any option is tapped; it is persisted
     * only by the confirm button.
     */
    private var type: String = ""
    override fun getContentViewId(): Int {
        return R.layout.dialog_select_examination_type
    }

    public fun setOnSelectButtonListener(listener: OnSelectQuitListener?) {
        this.listener = listener
    }


    /**
     * Starts from the saved preference each time it runs, not from any earlier pending type.
     */
    override fun init() {
        // "小车" is passed as the fallback for a missing key, so the car option is highlighted first
        // in that case.
        type = PrefsStore.getString("type", "小车")
        initState()
        // There is no else branch: a stored value outside the four strings leaves every option
        // unselected, and confirming without a tap writes that same value back.
        when (type) {
            "小车" -> {
                selectState(
                    findViewById(R.id.driver_rl_car),
                    findViewById(R.id.driver_tv_car_1),
                    findViewById(R.id.driver_tv_car_2),
                    findViewById(R.id.driver_iv_car_selected)
                )
            }
            "摩托车" -> {
                selectState(
                    findViewById(R.id.driver_rl_motorcycle),
                    findViewById(R.id.driver_tv_motorcycle_1),
                    findViewById(R.id.driver_tv_motorcycle_2),
                    findViewById(R.id.driver_iv_motorcycle_selected)
                )
            }
            "货车" -> {
                selectState(
                    findViewById(R.id.driver_rl_truck),
                    findViewById(R.id.driver_tv_truck_1),
                    findViewById(R.id.driver_tv_truck_2),
                    findViewById(R.id.driver_iv_truck_selected)
                )
            }
            "客车" -> {
                selectState(
                    findViewById(R.id.driver_rl_passenger_car),
                    findViewById(R.id.driver_tv_passenger_car_1),
                    findViewById(R.id.driver_tv_passenger_car_2),
                    findViewById(R.id.driver_iv_passenger_car_selected)
                )
            }
        }
        // The preference is written before sure(), so a listener reading PrefsStore sees the new
        // type; a null listener skips the callback but the dialog still closes.
        findViewById<TextView>(R.id.driver_bt_sure).setOnClickListener {
            PrefsStore.set("type", type)
            listener?.sure()
            dismiss()
        }
        // Every option handler resets first, or the previously highlighted option would stay
        // highlighted beside the new one; for example, tapping truck after car leaves only truck
        // highlighted and type equal to "货车".
        ClickUtils.doubleClick(
            findViewById(R.id.driver_rl_car),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    initState()
                    selectState(
                        findViewById(R.id.driver_rl_car),
                        findViewById(R.id.driver_tv_car_1),
                        findViewById(R.id.driver_tv_car_2),
                        findViewById(R.id.driver_iv_car_selected)
                    )
                    type = "小车"
                }

            }
        )
        ClickUtils.doubleClick(
            findViewById(R.id.driver_rl_motorcycle),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    initState()
                    selectState(
                        findViewById(R.id.driver_rl_motorcycle),
                        findViewById(R.id.driver_tv_motorcycle_1),
                        findViewById(R.id.driver_tv_motorcycle_2),
                        findViewById(R.id.driver_iv_motorcycle_selected)
                    )
                    type = "摩托车"
                }

            }
        )
        ClickUtils.doubleClick(
            findViewById(R.id.driver_rl_truck),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    initState()
                    selectState(
                        findViewById(R.id.driver_rl_truck),
                        findViewById(R.id.driver_tv_truck_1),
                        findViewById(R.id.driver_tv_truck_2),
                        findViewById(R.id.driver_iv_truck_selected)
                    )
                    type = "货车"
                }

            }
        )
        ClickUtils.doubleClick(
            findViewById(R.id.driver_rl_passenger_car),
            object : ClickUtils.OnEvent {
                override fun onEventClick() {
                    initState()
                    selectState(
                        findViewById(R.id.driver_rl_passenger_car),
                        findViewById(R.id.driver_tv_passenger_car_1),
                        findViewById(R.id.driver_tv_passenger_car_2),
                        findViewById(R.id.driver_iv_passenger_car_selected)
                    )
                    type = "客车"
                }

            }
        )
    }

    // Resets every vehicle option to its unselected look
    private fun initState() {
        // Each option has four views (container background, two text lines, selected mark) that
        // selectState changes too, so a new option needs lines here, a when branch and a handler
        // in init().
        findViewById<RelativeLayout>(R.id.driver_rl_car).setBackgroundResource(R.drawable.shape_f0f4f8_10)
        findViewById<TextView>(R.id.driver_tv_car_1).setTextColor(activity.resources.getColor(R.color.color_333333))
        findViewById<TextView>(R.id.driver_tv_car_2).setTextColor(activity.resources.getColor(R.color.color_999999))
        findViewById<ImageView>(R.id.driver_iv_car_selected).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.driver_rl_motorcycle).setBackgroundResource(R.drawable.shape_f0f4f8_10)
        findViewById<TextView>(R.id.driver_tv_motorcycle_1).setTextColor(activity.resources.getColor(R.color.color_333333))
        findViewById<TextView>(R.id.driver_tv_motorcycle_2).setTextColor(activity.resources.getColor(R.color.color_999999))
        findViewById<ImageView>(R.id.driver_iv_motorcycle_selected).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.driver_rl_truck).setBackgroundResource(R.drawable.shape_f0f4f8_10)
        findViewById<TextView>(R.id.driver_tv_truck_1).setTextColor(activity.resources.getColor(R.color.color_333333))
        findViewById<TextView>(R.id.driver_tv_truck_2).setTextColor(activity.resources.getColor(R.color.color_999999))
        findViewById<ImageView>(R.id.driver_iv_truck_selected).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.driver_rl_passenger_car).setBackgroundResource(R.drawable.shape_f0f4f8_10)
        findViewById<TextView>(R.id.driver_tv_passenger_car_1).setTextColor(activity.resources.getColor(R.color.color_333333))
        findViewById<TextView>(R.id.driver_tv_passenger_car_2).setTextColor(activity.resources.getColor(R.color.color_999999))
        findViewById<ImageView>(R.id.driver_iv_passenger_car_selected).visibility = View.GONE
    }

    /**
     * Highlights one option's four views; unlike initState it uses a literal colour string rather
     * than colour resources.
     */
    private fun selectState(
        option: View,
        name: TextView,
        classes: TextView,
        selectedMark: View
    ) {
        option.setBackgroundResource(R.drawable.shape_219efe_10_10)
        name.setTextColor(Color.parseColor("#219efe"))
        classes.setTextColor(Color.parseColor("#219efe"))
        selectedMark.visibility = View.VISIBLE
    }

    /**
     * The 0.8f value is handed to BaseDialog through this override, and how it is applied is
     * defined there.
     */
    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim() = null

    override fun setExitAnim() = null
    interface OnSelectQuitListener {
        fun sure()
    }
}
