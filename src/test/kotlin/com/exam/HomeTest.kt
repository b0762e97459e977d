/*
 * Drives the home screen through taps, then checks three things: the text on screen, what
 * PrefsStore holds under "subject" and "type", and the extras of the started intent. The progress
 * figures come from the keys that getTotalKey and getRightKey build from both stored values.
 * Robolectric gives each test a fresh application, so prefs start empty unless the test stores
 * them before launch.
 */
package com.exam

import android.content.Intent
import android.widget.TextView
import com.app.main.DefaultBase
import com.common.config.AppConstants
import com.common.utils.PrefsStore
import com.exam.logic.getRightKey
import com.exam.logic.getTotalKey
import com.exam.ui.DalveLioActivity
import com.exam.ui.MockExamStartActivity
import com.exam.ui.PracticeStartActivity
import com.exam.ui.TextInfoActivity
import com.exam.ui.ToolsFragment
import com.exam.ui.ViolationFragment
import com.lxzj.mappilot.sslkld.driver.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class HomeTest : AppTest() {

    /**
     * Each call goes through Robolectric's setup, so the activity is created, started and resumed
     * before the test acts on it.
     */
    private fun home() = launch(DefaultBase::class.java)

    @Test
    fun startShowsHomeTabThenToolsTab() {
        val main = home()
        val fragments = main.supportFragmentManager.fragments
        val violation = fragments.first { it is ViolationFragment }
        val tools = fragments.first { it is ToolsFragment }
        assertTrue(violation.isVisible)
        // With nothing stored, the counts read 已做0题 and 及格率0.0%.
        assertTrue(texts(main).containsAll(listOf("科目一", "科目四", "C1/C2/C3", "已做0题", "及格率0.0%")))
        // After the tap, the tools fragment is visible and the home one hidden; both stay in the
        // manager, so the same instances are checked.
        tap(main, R.id.driver_tv_tab_tools)
        assertTrue(tools.isVisible)
        assertFalse(violation.isVisible)
        assertTrue(texts(main).containsAll(listOf("交通信号灯", "交警手势", "交通标志")))
    }

    @Test
    fun subjectTabsRestyleAndStoreSubject() {
        val main = home()
        val white = main.resources.getColor(R.color.color_ffffff)
        // This tab stores subject 4; its label turns white and the other label turns the accent
        // colour.
        tap(main, R.id.driver_ll_kms)
        assertEquals(4, PrefsStore.getInt("subject"))
        assertEquals(white, main.findViewById<TextView>(R.id.driver_tv_kms_1).currentTextColor)
        assertEquals(main.resources.getColor(R.color.colorAccent), main.findViewById<TextView>(R.id.driver_tv_kmy_1).currentTextColor)
        tap(main, R.id.driver_rl_mnks)
        // The mock-exam entry passes the stored subject on as the "subject" extra.
        assertEquals(4, started(main).getIntExtra("subject", 0))
        tap(main, R.id.driver_ll_kmy)
        assertEquals(1, PrefsStore.getInt("subject"))
        assertEquals(white, main.findViewById<TextView>(R.id.driver_tv_kmy_1).currentTextColor)
    }

    @Test
    fun vehicleTypeDialogFromEachOpener() {
        // The type is stored before launch, so the screen opens with truck labels: 货车 shows A2/B2.
        PrefsStore["type"] = "货车"
        val main = home()
        assertEquals("A2/B2", text(main, R.id.driver_tv_kmy_2))
        tap(main, R.id.driver_ll_kmy_down)
        assertTrue(shown(main, R.id.driver_iv_truck_selected))
        assertFalse(shown(main, R.id.driver_iv_car_selected))
        tap(main, R.id.driver_rl_passenger_car)
        // Picking in the dialog stores nothing; only driver_bt_sure writes the type.
        assertEquals("货车", PrefsStore.getString("type"))
        tap(main, R.id.driver_bt_sure)
        assertEquals("客车", PrefsStore.getString("type"))
        assertEquals("A1/A3/B1", text(main, R.id.driver_tv_kms_2))

        // The practice and mock screens open the same picker, and the choice carries across
        // screens through PrefsStore: 摩托车 picked on practice shows on mock as 摩托车（D/E/F）.
        val practice = launch(PracticeStartActivity::class.java)
        tap(practice, R.id.driver_tv_car_type)
        assertTrue(shown(practice, R.id.driver_iv_passenger_car_selected))
        tap(practice, R.id.driver_rl_motorcycle)
        tap(practice, R.id.driver_bt_sure)
        assertEquals("摩托车", text(practice, R.id.driver_tv_car_type))

        val mock = launch(MockExamStartActivity::class.java)
        assertEquals("摩托车（D/E/F）", text(mock, R.id.driver_tv_test_type))
        tap(mock, R.id.driver_tv_car_type)
        tap(mock, R.id.driver_rl_car)
        tap(mock, R.id.driver_bt_sure)
        assertEquals("小车（C1/C2/C3）", text(mock, R.id.driver_tv_test_type))
        assertEquals("小车", PrefsStore.getString("type"))
    }

    @Test
    fun figuresComeFromStoredCounts() {
        // Counts go under the motorcycle keys: 12 practice questions done, and 7 right out of 9
        // exam questions, so 7 / 9 = 0.777… shows as 77.8%.
        PrefsStore["type"] = "摩托车"
        PrefsStore["subject"] = 1
        PrefsStore[getTotalKey(1)] = 12
        PrefsStore[getTotalKey(2)] = 9
        PrefsStore[getRightKey(2)] = 7
        val main = home()
        assertEquals("已做12题", text(main, R.id.driver_tv_kslx_quantity))
        assertEquals("及格率77.8%", text(main, R.id.driver_tv_mnks_quantity))
        tap(main, R.id.driver_ll_kmy_down)
        tap(main, R.id.driver_rl_car)
        tap(main, R.id.driver_bt_sure)
        // Switching to 小车 changes the key suffix, so the motorcycle counts no longer apply and the
        // figure reads 0.
        assertEquals("已做0题", text(main, R.id.driver_tv_kslx_quantity))
    }

    @Test
    fun randomEntriesOpenRandomQuestions() {
        val main = home()
        tap(main, R.id.driver_ll_kms)
        // After choosing 科目四, each of these three entries opens DalveLioActivity with exam_type 3,
        // subject_type 4 and sort "rand".
        for (entry in intArrayOf(R.id.driver_rl_jx500, R.id.driver_rl_zxt, R.id.driver_rl_ntgk)) {
            tap(main, entry)
            val intent = started(main)
            assertEquals(DalveLioActivity::class.java.name, intent.component!!.className)
            assertEquals(3, intent.getIntExtra("exam_type", 0))
            assertEquals(4, intent.getIntExtra("subject_type", 0))
            assertEquals("rand", intent.getStringExtra("sort_type"))
        }
    }

    @Test
    fun textEntriesOpenTheirSections() {
        // Maps each entry to the one section that must be visible in TextInfoActivity.
        val sections = mapOf(
            R.id.driver_ll_xfjfzc to R.id.driver_ll_xfjfzcjd,
            R.id.driver_ll_xfjfwq to R.id.driver_ll_xfjfcjwq,
            R.id.driver_ll_xfjfbh to R.id.driver_ll_xfjfzbbh,
            R.id.driver_ll_ptshgd to R.id.driver_ll_ljptgd
        )
        val main = home()
        for ((entry, section) in sections) {
            tap(main, entry)
            // follow builds the activity the tap started, with that intent, so its own startup
            // runs as in the app.
            val info = follow(main)
            assertTrue(info is TextInfoActivity)
            assertEquals(info.intent.getStringExtra("title"), text(info, R.id.driver_tv_title))
            // Exactly one section is shown: the one mapped to this entry.
            for (other in sections.values) assertEquals(other == section, shown(info, other))
        }
        // Launched directly by title, the page shows the misconceptions text whose item 12 starts
        // as expected.
        val info = launch(TextInfoActivity::class.java, "title" to "学法减分常见误区")
        assertTrue(text(info, R.id.driver_tv_12).startsWith("十二. 【实用指南】"))
    }

    @Test
    fun recordLinkOpensRecordQueryPage() {
        val main = home()
        // The record link opens a browser view whose data is AppConstants.BEI_AN_URL.
        tap(main, R.id.driver_tv_home_bah)
        val intent = started(main)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(AppConstants.BEI_AN_URL, intent.dataString)
    }
}
