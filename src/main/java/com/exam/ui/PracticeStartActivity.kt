/*
 * Builds the practice start screen. A native slot is filled through loadNative, and the title
 * follows the "subject" extra. refreshData shows the accuracy from the counters named by
 * getTotalKey(1) and getRightKey(1), together with the stored vehicle type. Both practice buttons
 * share the toNext path, which opens DalveLioActivity with only subject_type and finishes this
 * screen. After the ExamTypeDialog confirms, the refresh waits for the loadFull callback.
 */
package com.exam.ui

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.driver.dialog.ExamTypeDialog
import com.common.base.BaseActivity
import com.common.utils.ClickUtils
import com.common.utils.LayoutUtils
import com.common.utils.PrefsStore
import com.exam.logic.getRightKey
import com.exam.logic.getTotalKey
import com.common.ads.loadFull
import com.common.ads.loadInter
import com.common.ads.loadNative
import com.lxzj.mappilot.sslkld.driver.R
import org.jetbrains.anko.startActivity
import java.text.DecimalFormat

class PracticeStartActivity  : BaseActivity() {

    /**
     * Defaults to 1 and is overwritten from the "subject" extra (default 1) before any button can
     * use it.
     */
    private var subject = 1
    override fun setLayoutId(): Int {
        return R.layout.activity_start_practicting
    }

    override fun initView(savedInstanceState: Bundle?) {

        loadNative(this, findViewById<FrameLayout>(R.id.driver_fy_start))

        LayoutUtils.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.driver_rl_top))

        subject = intent.getIntExtra("subject", 1)

        // Only subjects 1 and 4 get a title; other values keep the layout's text.
        when (subject) {
            1 -> findViewById<TextView>(R.id.driver_tv_title).text = "科目一练习"
            4 -> findViewById<TextView>(R.id.driver_tv_title).text = "科目四练习"
        }
        refreshData()

        findViewById<ImageView>(R.id.driver_iv_back).setOnClickListener {
            finish()
        }

        ClickUtils.doubleClick(findViewById<TextView>(R.id.driver_tv_car_type), object :
            ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@PracticeStartActivity) {
                        var dialog = ExamTypeDialog(this@PracticeStartActivity)
                        dialog.setOnSelectButtonListener(object :
                            ExamTypeDialog.OnSelectQuitListener {
                            override fun sure() {
                                // Unlike the mock-exam screen, the refresh runs only inside the
                                // loadFull callback, so the labels update once that callback
                                // fires.
                                loadFull(this@PracticeStartActivity) {
                                    refreshData()
                                }
                            }
                        })
                        dialog.show()
                }
            }
        })

        // This button and the one below run the same toNext, so they launch the identical screen.
        ClickUtils.doubleClick(findViewById<TextView>(R.id.driver_tv_kslx), object :
            ClickUtils.OnEvent {
            override fun onEventClick() {
                toNext()
            }
        })

        ClickUtils.doubleClick(findViewById<TextView>(R.id.driver_tv_jxlx), object :
            ClickUtils.OnEvent {
            override fun onEventClick() {
                toNext()
            }
        })
    }

    override fun initData() {

    }

     fun refreshData() {
        val totalKey = getTotalKey(1)
        val rightKey = getRightKey(1)

        // With no stored total this shows "0%"; otherwise right / total * 100 is formatted with
        // one decimal, for example 7 of 8 gives "87.5%".
        if (PrefsStore.getInt(totalKey, 0) > 0) {
            val df = DecimalFormat("#0.0")
            findViewById<TextView>(R.id.driver_tv_accuracy).text =
                df.format(PrefsStore.getInt(rightKey, 0).toDouble() / PrefsStore.getInt(
                    totalKey,
                    0
                ) * 100) + "%"
        } else {
            findViewById<TextView>(R.id.driver_tv_accuracy).text = "0%"
        }
        // Only the type name is shown here; this screen has no separate licence-class label to
        // fill.
        findViewById<TextView>(R.id.driver_tv_car_type).text =
            PrefsStore.getString("type", "小车")
    }

    private fun toNext(){
        // Launching and finishing happen only inside the loadFull callback.
        loadFull(this) {
            startActivity<DalveLioActivity>("subject_type" to subject)
            finish()
        }
    }
}
