/*
 * Shows the result of a timed exam. It reads the remaining seconds and the score from the intent,
 * then shows the time used, the score and a pass or fail label, and loads a native ad into
 * driver_fy_result. Each of the two action buttons passes a block to loadInter. That block opens
 * DalveLioActivity with the saved subject, and then closes this screen.
 */
package com.exam.ui

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.common.base.BaseActivity
import com.lxzj.mappilot.sslkld.driver.R
import com.common.utils.ClickUtils
import com.common.utils.LayoutUtils
import com.common.utils.PrefsStore
import com.common.ads.loadInter
import com.common.ads.loadNative

import org.jetbrains.anko.internals.AnkoInternals

class ExamResultActivity : BaseActivity() {

  override fun setLayoutId(): Int {
    return R.layout.activity_test_result
  }

  override fun initView(savedInstanceState: Bundle?) {
    loadNative(findViewById<FrameLayout>(R.id.driver_fy_result))
    LayoutUtils.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.driver_rl_top))
    val remainingTime = intent.getLongExtra("remainingTime", 0L)
    // Time used is 2700 seconds (45 minutes) minus the remaining time. For example, 600 remaining
    // gives 2100 seconds, shown as "35分00秒". This uses the class's private formatter, not the
    // MM:SS helper in QuestionUtils.
    findViewById<TextView>(R.id.driver_tv_use_time).text = convertSecondsToMinSec(2700 - remainingTime)
    val score = intent.getIntExtra("score", 0)
    findViewById<TextView>(R.id.driver_tv_score).text = "${score}"
    // A score of 90 or more is a pass, so 90 itself passes and 89 fails.
    if (score >= 90) {
      findViewById<TextView>(R.id.driver_tv_result).text = "及格"
    } else {
      findViewById<TextView>(R.id.driver_tv_result).text = "不及格"
    }

    findViewById<ImageView>(R.id.driver_iv_back).setOnClickListener {
      finish()
    }
    // This practice entry sends only subject_type, so the other options are left to
    // DalveLioActivity's defaults.
    ClickUtils.doubleClick(findViewById<TextView>(R.id.driver_tv_qtslx), object : ClickUtils.OnEvent {
      override fun onEventClick() {
        this@ExamResultActivity.loadInter {
          AnkoInternals.internalStartActivity(
            this@ExamResultActivity,
            DalveLioActivity::class.java,
            arrayOf("subject_type" to PrefsStore.getInt("subject", 1))
          )
          finish()
        }
      }
    })
    ClickUtils.doubleClick(findViewById<TextView>(R.id.driver_tv_cxk), object : ClickUtils.OnEvent {
      override fun onEventClick() {
        this@ExamResultActivity.loadInter {
          // This sends exam_type 2, the same value that selects the "test_done" keys in
          // ProgressKeys, together with random sorting for a new mock exam.
          AnkoInternals.internalStartActivity(
            this@ExamResultActivity,
            DalveLioActivity::class.java,
            arrayOf("exam_type" to 2, "subject_type" to PrefsStore.getInt("subject", 1), "sort_type" to "rand")
          )
          finish()
        }
      }
    })

  }

  override fun initData() {

  }

  /**
   * Minutes are not zero-padded but seconds are, so 65 seconds gives "1分05秒".
   */
  private fun convertSecondsToMinSec(totalSeconds: Long): String {
    val minutes = totalSeconds / 60
    val seconds = totalSeconds % 60
    return String.format("%d分%02d秒", minutes, seconds)
  }
}
