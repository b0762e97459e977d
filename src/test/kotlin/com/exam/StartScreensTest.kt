/*
 * Checks the figures the practice and mock exam start screens show from PrefsStore, and the
 * intents their buttons send. Practice buttons send only "subject_type" to DalveLioActivity. The
 * mock exam start button adds "exam_type" 2 and "sort_type" "rand", while its driver_tv_zlxyx
 * button leads to practice.
 */
package com.exam

import com.common.utils.PrefsStore
import com.exam.logic.getRightKey
import com.exam.logic.getTotalKey
import com.exam.ui.DalveLioActivity
import com.exam.ui.MockExamStartActivity
import com.exam.ui.PracticeStartActivity
import com.lxzj.mappilot.sslkld.driver.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class StartScreensTest : AppTest() {

    @Test
    fun practiceStartShowsFiguresAndBothButtonsOpenQuestions() {
        PrefsStore["type"] = "货车"
        // These figures are stored under key 1 and show for subject 4 too, so the key follows the
        // mode, not the subject: 7 of 9 right gives 77.8%.
        PrefsStore[getTotalKey(1)] = 9
        PrefsStore[getRightKey(1)] = 7
        // Each round launches a new start screen, because a button finishes the one it is on.
        for (button in intArrayOf(R.id.driver_tv_kslx, R.id.driver_tv_jxlx)) {
            val start = launch(PracticeStartActivity::class.java, "subject" to 4)
            assertEquals("科目四练习", text(start, R.id.driver_tv_title))
            assertEquals("77.8%", text(start, R.id.driver_tv_accuracy))
            assertEquals("货车", text(start, R.id.driver_tv_car_type))
            tap(start, button)
            val intent = started(start)
            assertEquals(DalveLioActivity::class.java.name, intent.component!!.className)
            assertEquals(4, intent.getIntExtra("subject_type", 0))
            assertFalse(intent.hasExtra("exam_type"))
            assertTrue(start.isFinishing)
        }
        // Without a "subject" extra the screen shows subject 1.
        assertEquals("科目一练习", text(launch(PracticeStartActivity::class.java), R.id.driver_tv_title))
    }

    @Test
    fun mockExamStartShowsRulesAndStartsTimedExam() {
        // Key 2 holds the mock exam figures: 1 of 4 right gives 25.0%.
        PrefsStore[getTotalKey(2)] = 4
        PrefsStore[getRightKey(2)] = 1
        val start = launch(MockExamStartActivity::class.java, "subject" to 1)
        assertEquals("科目一模拟考试", text(start, R.id.driver_tv_title))
        assertEquals("小车（C1/C2/C3）", text(start, R.id.driver_tv_test_type))
        assertEquals("25.0%", text(start, R.id.driver_tv_accuracy))
        assertTrue(text(start, R.id.driver_tv_ctbz).startsWith("出题标准：模拟考试下不能修改答案"))
        tap(start, R.id.driver_tv_ksks)
        val exam = started(start)
        assertEquals(2, exam.getIntExtra("exam_type", 0))
        assertEquals(1, exam.getIntExtra("subject_type", 0))
        assertEquals("rand", exam.getStringExtra("sort_type"))

        val again = launch(MockExamStartActivity::class.java, "subject" to 4)
        assertEquals("科目四模拟考试", text(again, R.id.driver_tv_title))
        // driver_tv_zlxyx opens practice for the same subject, with no exam_type.
        tap(again, R.id.driver_tv_zlxyx)
        val practice = started(again)
        assertEquals(4, practice.getIntExtra("subject_type", 0))
        assertFalse(practice.hasExtra("exam_type"))
    }
}
