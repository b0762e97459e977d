/*
 * Builds the mock-exam start screen for subject 1 or 4. The title follows the "subject" intent
 * extra, and the vehicle-type labels come from the "type" preference. The accuracy line is
 * computed from the counters named by getTotalKey(2) and getRightKey(2). refreshData redraws the
 * type and accuracy at startup and again after the ExamTypeDialog confirms. Each of the two start
 * buttons opens DalveLioActivity with the current subject and then finishes this screen, so going
 * back does not return here.
 */
package com.exam.ui

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.driver.dialog.ExamTypeDialog
import com.common.base.BaseActivity
import com.lxzj.mappilot.sslkld.driver.R
import com.common.utils.ClickUtils
import com.common.utils.LayoutUtils
import com.common.utils.PrefsStore
import com.exam.logic.getRightKey
import com.exam.logic.getTotalKey
import com.common.ads.loadFull
import com.common.ads.loadInter
import org.jetbrains.anko.startActivity
import java.text.DecimalFormat

class MockExamStartActivity  : BaseActivity() {

    /**
     * Starts at 1 and is replaced in initView by the "subject" extra, which also defaults to 1;
     * every later launch reads this value.
     */
    var subject = 1

    override fun setLayoutId(): Int {
        return R.layout.activity_start_test
    }

    override fun onPause() {
        super.onPause()
        // Written on every pause, not only the first one.
        PrefsStore.set("isFirst", true)
    }

    override fun initView(savedInstanceState: Bundle?) {

        PrefsStore.set("isFirst1", true)

        LayoutUtils.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.driver_rl_top))

        subject = intent.getIntExtra("subject", 1)

        // Only 1 and 4 have titles; any other subject leaves the title from the layout unchanged.
        when (subject) {
            1 -> findViewById<TextView>(R.id.driver_tv_title).text = "科目一模拟考试"
            4 -> findViewById<TextView>(R.id.driver_tv_title).text = "科目四模拟考试"
        }

        refreshData()

        findViewById<ImageView>(R.id.driver_iv_back).setOnClickListener {
            finish()
        }

        ClickUtils.doubleClick(findViewById<TextView>(R.id.driver_tv_car_type), object :
            ClickUtils.OnEvent {
            override fun onEventClick() {
                // The dialog is created inside the loadInter callback, so it appears only once
                // that callback runs.
                loadInter(this@MockExamStartActivity) {
                        var dialog = ExamTypeDialog(this@MockExamStartActivity)
                        dialog.setOnSelectButtonListener(object :
                            ExamTypeDialog.OnSelectQuitListener {
                            override fun sure() {
                                // Re-reads the stored type and counters so both labels show the
                                // values stored at the moment of confirming.
                                refreshData()
                            }
                        })
                        dialog.show()
                }
            }
        })

        ClickUtils.doubleClick(findViewById<TextView>(R.id.driver_tv_zlxyx), object :
            ClickUtils.OnEvent {
            override fun onEventClick() {
                loadFull(this@MockExamStartActivity) {
                    // Passes only subject_type, unlike the exam button below, which also sets
                    // exam_type and sort_type.
                    startActivity<DalveLioActivity>("subject_type" to subject)
                    finish()
                }
            }
        })

        ClickUtils.doubleClick(findViewById<TextView>(R.id.driver_tv_ksks), object :
            ClickUtils.OnEvent {
            override fun onEventClick() {
                loadFull(this@MockExamStartActivity) {
                    startActivity<DalveLioActivity>(
                        "exam_type" to 2,
                        "subject_type" to subject,
                        "sort_type" to "rand"
                    )
                    finish()
                }
            }
        })
    }

    override fun initData() {
        val string = "出题标准：模拟考试下不能修改答案，每错一题扣一分，错题累计超过10道，考试不用过，系统自动提醒交卷。"

        val color = resources.getColor(R.color.color_999999)

        val span = SpannableString(string)
        // Colours characters 0 to 4, the leading label and its colon, leaving the rest in the
        // view's default colour.
        span.setSpan(
            ForegroundColorSpan(color), 0, 5,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.driver_tv_ctbz).text = span
    }

    private fun showVehicleType(){
        findViewById<TextView>(R.id.driver_tv_car_type).text = PrefsStore.getString("type", "小车")

        // The "type" preference is read again with the same default; a value outside the four
        // cases leaves the test-type label as it was.
        when (PrefsStore.getString("type", "小车")) {
            "小车" -> {
                findViewById<TextView>(R.id.driver_tv_test_type).text = "小车（C1/C2/C3）"
            }
            "货车" -> {
                findViewById<TextView>(R.id.driver_tv_test_type).text = "货车（A2/B2）"
            }
            "客车" -> {
                findViewById<TextView>(R.id.driver_tv_test_type).text = "客车（A1/A3/B1）"
            }
            "摩托车" -> {
                findViewById<TextView>(R.id.driver_tv_test_type).text = "摩托车（D/E/F）"
            }
        }
    }

    public fun refreshData() {

        showVehicleType()

        // Argument 2 selects this screen's counter keys; the practice screen uses 1.
        val totalKey = getTotalKey(2)
        val rightKey = getRightKey(2)

        // A total of zero shows "0%" directly instead of dividing by zero.
        if (PrefsStore.getInt(totalKey, 0) > 0) {
            val df = DecimalFormat("#0.0")
            // For example, 45 right out of 60 gives 45.0 / 60 * 100 = 75, formatted as "75.0%". 1
            // out of 3 gives 33.333…, shown as "33.3%".
            findViewById<TextView>(R.id.driver_tv_accuracy).text =
                df.format(PrefsStore.getInt(rightKey, 0).toDouble() / PrefsStore.getInt(
                    totalKey,
                    0
                ) * 100) + "%"
        } else {
            findViewById<TextView>(R.id.driver_tv_accuracy).text = "0%"
        }
    }
}
