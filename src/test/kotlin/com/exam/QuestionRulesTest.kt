/*
 * Checks the question rules from com.exam.logic on three raw questions: a judge question without
 * options, a single choice and a multiple choice. processQuestions turns answers such as "错", "B"
 * and "A,C" into options with correct flags. reviewAnswer accepts only a selection equal to the
 * correct set, and shouldLoadNextPage and the progress-key helpers are checked with worked
 * numbers.
 */
package com.exam

import com.common.utils.PrefsStore
import com.dorteza.kbvyuwvpqr.DalveLioData
import com.dorteza.kbvyuwvpqr.ProcessedQuestion
import com.exam.logic.getRightKey
import com.exam.logic.getTotalKey
import com.exam.logic.isMultipleQuestion
import com.exam.logic.processQuestions
import com.exam.logic.reviewAnswer
import com.exam.logic.shouldLoadNextPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class QuestionRulesTest : AppTest() {

    /**
     * Missing options come out null; the answer is the sixth argument.
     */
    private fun raw(answer: String, vararg options: String?) =
        DalveLioData("题", options.getOrNull(0), options.getOrNull(1), options.getOrNull(2), options.getOrNull(3), answer, "解", null, "C1", "章")

    /**
     * The single-choice question has a null fourth option and a "B:" prefix; the expected values
     * show processQuestions dropping the null and stripping both prefix styles.
     */
    private val questions = listOf(
        raw("错"),
        raw("B", "A、红灯", "B: 绿灯", "C、黄灯", null),
        raw("A,C", "A、甲", "B、乙", "C、丙", "D、丁")
    ).processQuestions()

    /**
     * Every option's selected flag is overwritten, so each call starts from a clean selection on
     * the shared question objects.
     */
    private fun choose(q: ProcessedQuestion, vararg keys: String): ProcessedQuestion {
        q.options.forEach { it.selected = it.optionKey in keys }
        return q
    }

    @Test
    fun processQuestionsBuildsOptionsOfEachKind() {
        // Answer 错 becomes options A 正确 and B 错误 with answer "B"; the null picture becomes "".
        val (judge, single, multiple) = questions
        assertEquals(listOf("A" to "正确", "B" to "错误"), judge.options.map { it.optionKey to it.optionValue })
        assertEquals(listOf(false, true), judge.options.map { it.correct })
        assertEquals("B", judge.answer)
        assertEquals("", judge.pic)
        assertEquals(listOf("红灯", "绿灯", "黄灯"), single.options.map { it.optionValue })
        assertEquals(listOf(false, true, false), single.options.map { it.correct })
        assertFalse(single.isMultipleQuestion())
        assertTrue(multiple.isMultipleQuestion())
        assertEquals(listOf(true, false, true, false), multiple.options.map { it.correct })
    }

    @Test
    fun reviewAnswerNeedsTheExactChoice() {
        val (judge, single, multiple) = questions
        // reviewAnswer is called both as a plain function and as an extension; both forms are
        // expected to agree.
        assertTrue(reviewAnswer(choose(judge, "B")))
        assertTrue(choose(single, "B").reviewAnswer())
        assertFalse(reviewAnswer(choose(single, "A")))
        // The right option plus a wrong one fails, and so does an empty selection.
        assertFalse(reviewAnswer(choose(single, "A", "B")))
        assertFalse(reviewAnswer(choose(single)))
        assertTrue(reviewAnswer(choose(multiple, "A", "C")))
        assertFalse(multiple.let { choose(it, "A") }.reviewAnswer())
        // A superset of the correct pair fails for the multiple-choice question too.
        assertFalse(reviewAnswer(choose(multiple, "A", "C", "D")))
    }

    @Test
    fun nextPageLoadsAtIndex98WhilePagesRemain() {
        // Takes 100 loaded items, with 100 as the second argument and a total of 250.
        val loaded = List(100) { questions[0] }
        // Index 98 expects a load on page 1, and 198 on page 2; index 97 does not.
        assertTrue(shouldLoadNextPage(98, 100, loaded, 250, 1, false))
        assertTrue(shouldLoadNextPage(198, 100, loaded, 250, 2, false))
        assertFalse(shouldLoadNextPage(97, 100, loaded, 250, 1, false))
        // A true last flag expects no load at index 98.
        assertFalse(shouldLoadNextPage(98, 100, loaded, 250, 1, true))
        // A total of 100 expects no load.
        assertFalse(shouldLoadNextPage(98, 100, loaded, 100, 1, false))
        // Page 3 with a total of 250 expects no load.
        assertFalse(shouldLoadNextPage(298, 100, loaded, 250, 3, false))
    }

    @Test
    fun progressKeysFollowVehicleTypeAndSubject() {
        PrefsStore["subject"] = 4
        // 三轮车 shares the _xc_ suffix with 小车; the subject 4 stored above ends every key.
        val suffixes = mapOf("小车" to "_xc_", "客车" to "_kc_", "货车" to "_hc_", "摩托车" to "_mtc_", "三轮车" to "_xc_")
        for ((type, suffix) in suffixes) {
            PrefsStore["type"] = type
            // Exam type 1 gives the lx_ prefix and type 2 gives test_; getRightKey(3) also gives
            // lx_.
            assertEquals("lx_done_number${suffix}4", getTotalKey(1))
            assertEquals("test_done_number${suffix}4", getTotalKey(2))
            assertEquals("lx_done_right${suffix}4", getRightKey(3))
            assertEquals("test_done_right${suffix}4", getRightKey(2))
        }
    }
}
