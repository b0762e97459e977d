/*
 * Drives the question screen end to end under Robolectric against a local question API server
 * whose address is put in PrefsStore before each test. Each test reaches the screen as a user
 * would, through the practice start, the mock exam start or the main screen. It then waits until
 * the question title has text, because questions arrive over the network. The private helpers
 * answer by tapping the adapter's options and read back the type image, the "n/total" menu text
 * and the option count. The assertions cover shown results, the answer sheet dialog, paging, the
 * exam clock and the counts kept under getTotalKey and getRightKey.
 */
package com.exam

import android.content.Context
import android.graphics.drawable.InsetDrawable
import android.net.ConnectivityManager
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.main.DefaultBase
import com.app.start.ScreenDriver
import com.common.config.AdSwitches
import com.common.utils.PrefsStore
import com.dorteza.kbvyuwvpqr.DalveLioData
import com.dorteza.kbvyuwvpqr.DalveLioResponse
import com.dorteza.kbvyuwvpqr.DriverResult
import com.driver.adapter.SubjectOptionAdapter
import com.exam.logic.getRightKey
import com.exam.logic.getTotalKey
import com.exam.ui.DalveLioActivity
import com.exam.ui.ExamResultActivity
import com.exam.ui.MockExamStartActivity
import com.exam.ui.PracticeStartActivity
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import com.lxzj.mappilot.sslkld.driver.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.questionapi.QuestionApiServer

class QuestionScreenTest : AppTest() {

    /**
     * Started in startServer and stopped in stopServer around every test.
     */
    private val server = QuestionApiServer()

    @Before
    fun startServer() {
        // server.start returns the base URL the app reads. The appkey must not be empty, since
        // noQuestionsWithoutNetworkOrAppkey shows that an empty one gives no questions.
        PrefsStore["base_url"] = server.start()
        PrefsStore["appkey"] = "local"
    }

    @After
    fun stopServer() {
        server.stop()
        // These switches are global and coverButtonShowsAnalysisOrMovesOn turns them on, so they
        // are reset here to keep the other tests on the plain answer flow.
        AdSwitches.totalWOnoff = false
        AdSwitches.insideLOnoff = false
    }

    /**
     * Waits up to waitUntil's default 10 s. A title that is still blank fails here instead of in a
     * later assertion.
     */
    private fun loaded(q: DalveLioActivity): DalveLioActivity {
        assertTrue(ScreenDriver.waitUntil { text(q, R.id.driver_tv_answer_title).isNotBlank() })
        return q
    }

    /**
     * Sends subject as the "subject" extra. In these tests subject 1 opens on a single choice and
     * subject 4 on a multiple choice.
     */
    private fun practice(subject: Int = 1): DalveLioActivity {
        val start = launch(PracticeStartActivity::class.java, "subject" to subject)
        tap(start, R.id.driver_tv_kslx)
        return loaded(follow(start) as DalveLioActivity)
    }

    private fun exam(): DalveLioActivity {
        val start = launch(MockExamStartActivity::class.java, "subject" to 1)
        tap(start, R.id.driver_tv_ksks)
        return loaded(follow(start) as DalveLioActivity)
    }

    /**
     * Opens questions from the main screen's driver_rl_jx500 entry. Its menu shows a total of
     * 999999, but only the loaded questions can be reached.
     */
    private fun random(): DalveLioActivity {
        val main = launch(DefaultBase::class.java)
        tap(main, R.id.driver_rl_jx500)
        return loaded(follow(main) as DalveLioActivity)
    }

    // Taps every right option (a right answer) or the first wrong one, and 提交 for a multiple choice.
    private fun answer(q: DalveLioActivity, right: Boolean) {
        val list = q.findViewById<RecyclerView>(R.id.driver_recycle_view)
        val options = (list.adapter as SubjectOptionAdapter).data
        val multiple = shown(q, R.id.driver_tv_multiple_submit)
        // With right = true on a multiple choice, take keeps every correct index; otherwise
        // take(1) keeps one. For four options with only B right, right = false gives [0] and right
        // = true gives [1].
        val picks = options.indices.filter { options[it].correct == right }.take(if (multiple && right) options.size else 1)
        // The !! throws unless each picked option's row is laid out.
        for (index in picks) ScreenDriver.tap(list.layoutManager!!.findViewByPosition(index)!!)
        // A single choice is judged on the option tap alone, while a multiple choice waits for
        // submit.
        if (multiple) tap(q, R.id.driver_tv_multiple_submit)
    }

    private fun tag(q: DalveLioActivity): Int {
        // addTag puts the type image as an ImageSpan on the title's first character, wrapped in an
        // InsetDrawable that adds the right margin.
        val title = q.findViewById<android.widget.TextView>(R.id.driver_tv_answer_title).text as Spanned
        val image = title.getSpans(0, 1, ImageSpan::class.java).single().drawable as InsetDrawable
        // The wrapped drawable's resource id tells the question type: icon_danxt, icon_pandt or
        // icon_duoxt here.
        return shadowOf(image.drawable).createdFromResId
    }

    private fun menu(q: DalveLioActivity) = text(q, R.id.driver_tv_menu)

    /**
     * For a question the adapter's items are its options.
     */
    private fun options(q: DalveLioActivity) = q.findViewById<RecyclerView>(R.id.driver_recycle_view).adapter!!.itemCount

    @Test
    fun practiceJudgesAnswersCountsAndMovesOn() {
        val q = practice()
        // The server gives 16 questions for subject 1, so the menu reads the position over 16.
        assertEquals("1/16", menu(q))
        assertEquals(R.mipmap.icon_danxt, tag(q))
        assertEquals(4, options(q))
        assertFalse(shown(q, R.id.driver_cl_answer_result))
        answer(q, right = true)
        assertEquals("回答正确", text(q, R.id.driver_tv_answer_result))
        assertEquals("答案：B", text(q, R.id.driver_tv_correct_answer))
        assertEquals("B", text(q, R.id.driver_tv_you_selected))
        assertEquals("违反道路交通安全法的行为属于违法行为。", text(q, R.id.driver_tv_skills))
        assertEquals("1", text(q, R.id.driver_tv_correct_count))
        // A right answer moves on by itself within the 3 s. A wrong answer does not, which is why
        // the menu below still reads 2/16.
        ScreenDriver.waitFor(3000)
        assertEquals("2/16", menu(q))
        assertEquals(R.mipmap.icon_pandt, tag(q))
        // The judgment question offers 正确 and 错误. A is right, so the wrong answer taps B.
        assertEquals(listOf("正确", "错误"), (0..1).map { (q.findViewById<RecyclerView>(R.id.driver_recycle_view).adapter as SubjectOptionAdapter).data[it].optionValue })
        answer(q, right = false)
        assertEquals("回答错误", text(q, R.id.driver_tv_answer_result))
        assertEquals("答案：A", text(q, R.id.driver_tv_correct_answer))
        assertEquals("B", text(q, R.id.driver_tv_you_selected))
        assertEquals("1", text(q, R.id.driver_tv_error_count))
        ScreenDriver.waitFor(3000)
        assertEquals("2/16", menu(q))
        // Both answers count under the practice key 1: two answered, one right.
        assertEquals(2, PrefsStore.getInt(getTotalKey(1)))
        assertEquals(1, PrefsStore.getInt(getRightKey(1)))
        tap(q, R.id.driver_tv_next)
        assertEquals("3/16", menu(q))
        // Going back shows the stored result of the answered question, not a fresh one.
        tap(q, R.id.driver_tv_pre)
        assertEquals("回答错误", text(q, R.id.driver_tv_answer_result))

        val multiple = practice(4)
        assertEquals(R.mipmap.icon_duoxt, tag(multiple))
        assertTrue(shown(multiple, R.id.driver_tv_multiple_submit))
        // Taps options by their text. Choosing A, B and D judges nothing until submit.
        for (option in listOf("通过急弯", "通过窄桥", "遇雾、雨、雪天气能见度低")) tap(multiple, option)
        assertFalse(shown(multiple, R.id.driver_cl_answer_result))
        tap(multiple, R.id.driver_tv_multiple_submit)
        assertEquals("回答正确", text(multiple, R.id.driver_tv_answer_result))
        assertEquals("ABD", text(multiple, R.id.driver_tv_you_selected))
    }

    @Test
    fun answerSheetColoursNumbersAndJumps() {
        val q = practice()
        answer(q, right = true)
        tap(q, R.id.driver_tv_menu)
        val sheet = ScreenDriver.dialog()!!
        val numbers = sheet.findViewById<RecyclerView>(R.id.driver_rv_sheet)
        fun colour(i: Int) = (numbers.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<android.widget.TextView>(R.id.driver_tv_number)).currentTextColor
        // A question answered right gets colorAccent in the sheet, and an unanswered one gets
        // color_333333.
        assertEquals(q.resources.getColor(R.color.colorAccent), colour(0))
        assertEquals(q.resources.getColor(R.color.color_333333), colour(1))
        // Tapping a number jumps to it and closes the sheet.
        tap(q, "16")
        assertNull(ScreenDriver.dialog())
        assertEquals("16/16", menu(q))
        // From the last question a jump still works.
        tap(q, R.id.driver_tv_menu)
        tap(q, "6")
        assertEquals("6/16", menu(q))
        // Question 6 has a picture and question 5 has none, so the picture view shows, then hides
        // after the sheet's previous button.
        assertTrue(shown(q, R.id.driver_iv_answer_pic))
        tap(q, R.id.driver_tv_menu)
        tap(q, R.id.driver_tv_sheet_pre)
        assertEquals("5/16", menu(q))
        assertFalse(shown(q, R.id.driver_iv_answer_pic))
    }

    @Test
    fun nextPastLoadedQuestionsIsRefused() {
        val q = random()
        assertEquals("1/999999", menu(q))
        tap(q, R.id.driver_tv_menu)
        // Only 16 questions are loaded, so 16 is the last one that can be reached.
        tap(q, "16")
        tap(q, R.id.driver_tv_next)
        // Next from the last loaded question is refused with this toast, and the position stays
        // where it was.
        assertEquals("数据加载中，请稍候", ShadowToast.getTextOfLatestToast())
        assertEquals("16/999999", menu(q))
        tap(q, R.id.driver_tv_menu)
        tap(q, R.id.driver_tv_sheet_next)
        // The sheet's next button is refused in the same way.
        assertEquals("16/999999", menu(q))
        tap(q, R.id.driver_tv_pre)
        assertEquals("15/999999", menu(q))
    }

    @Test
    fun nextPastLoadedPageAsksForTheNextPage() {
        // 150 judgment questions, 100 a page. Paging through unanswered questions fetches nothing ahead.
        val pages = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        pages.createContext("/dalvelio/query") { exchange ->
            val page = Regex("pagenum=(\\d+)").find(exchange.requestURI.rawQuery)!!.groupValues[1].toInt()
            val list = (page * 100 - 99..minOf(page * 100, 150)).map { DalveLioData("题$it", null, null, null, null, "对", "", null, "C1", "") }
            // Every page reports 150 in total and 100 a page, which gives the "/150" in the menu.
            val body = Gson().toJson(DalveLioResponse("ok", DriverResult(150, page, 100, 1, "C1", "normal", list), 0)).toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        pages.start()
        // Points the app at this server instead of the one from startServer. Port 0 let the system
        // pick a free port.
        PrefsStore["base_url"] = "http://127.0.0.1:${pages.address.port}/"
        try {
            val q = practice()
            // 99 taps from question 1 land on 100, the last question of page 1.
            repeat(99) { tap(q, R.id.driver_tv_next) }
            assertEquals("100/150", menu(q))
            // The first tap past page 1 only starts the fetch and is refused with the toast.
            tap(q, R.id.driver_tv_next)
            assertEquals("数据加载中，请稍候", ShadowToast.getTextOfLatestToast())
            assertEquals("100/150", menu(q))
            // Taps on 下一题 until page 2 is there.
            assertTrue(ScreenDriver.waitUntil { tap(q, R.id.driver_tv_next); menu(q) == "101/150" })
            assertTrue(text(q, R.id.driver_tv_answer_title).contains("题101"))
        } finally {
            // stop(0) in finally frees the port even when an assertion fails.
            pages.stop(0)
        }
    }

    @Test
    fun storedCountsCountEachQuestionOnce() {
        val q = practice()
        answer(q, right = true)
        ScreenDriver.waitFor(3000)
        // Moving back, forward and jumping to 1 through the sheet revisits questions without
        // answering them again.
        tap(q, R.id.driver_tv_pre)
        tap(q, R.id.driver_tv_next)
        tap(q, R.id.driver_tv_menu)
        tap(q, "1")
        assertEquals("回答正确", text(q, R.id.driver_tv_answer_result))
        // A revisited question is not counted again, so both counts stay at 1.
        assertEquals(1, PrefsStore.getInt(getTotalKey(1)))
        assertEquals(1, PrefsStore.getInt(getRightKey(1)))
    }

    @Test
    fun timedExamCountsDownAndSubmits() {
        val q = exam()
        // The mock exam reports 100 questions.
        assertEquals("1/100", menu(q))
        assertEquals("倒计时45:00", text(q, R.id.driver_tv_answer_countdown))
        ScreenDriver.waitFor(5500)
        // 5.5 s of simulated time ticks the clock down five seconds.
        assertEquals("倒计时44:55", text(q, R.id.driver_tv_answer_countdown))
        tap(q, R.id.driver_tv_menu)
        // One more second is shown by the time the sheet is open. It stays at 44:54 for the 3 s
        // the sheet is open, so the sheet pauses the clock.
        assertEquals("倒计时44:54", text(q, R.id.driver_tv_answer_countdown))
        ScreenDriver.waitFor(3000)
        assertEquals("倒计时44:54", text(q, R.id.driver_tv_answer_countdown))
        tap(q, R.id.driver_tv_sheet_close)
        ScreenDriver.waitFor(1500)
        // Closing the sheet resumes the clock, and within 1.5 s exactly one more tick shows.
        assertEquals("倒计时44:53", text(q, R.id.driver_tv_answer_countdown))
        answer(q, right = true)
        tap(q, R.id.driver_tv_submit)
        val left = text(q, R.id.driver_tv_answer_countdown).removePrefix("倒计时")
        // The submit dialog repeats the clock's remaining time, with 99 of 100 unanswered, one
        // right and none wrong.
        assertTrue(texts(q).containsAll(listOf("剩余时间：$left", "未答：99题", "答对：1题", "答错：0题")))
        ScreenDriver.waitFor(3000)
        tap(q, R.id.driver_bt_continue)
        // After continue the screen is on question 2.
        assertEquals("2/100", menu(q))
        // Back brings up the submit dialog again. Its submit records the exam under key 2.
        q.onBackPressed()
        ScreenDriver.idle()
        tap(q, R.id.driver_bt_submit)
        assertEquals(1, PrefsStore.getInt(getTotalKey(2)))
        assertEquals(0, PrefsStore.getInt(getRightKey(2)))
        // Submitting starts ExamResultActivity with score 1 and finishes the exam screen.
        val result = started(q)
        assertEquals(ExamResultActivity::class.java.name, result.component!!.className)
        assertEquals(1, result.getIntExtra("score", -1))
        assertTrue(q.isFinishing)
    }

    @Test
    fun resultDialogOpensOnEleventhWrongAnswerOnceAndOnTimeOut() {
        val q = exam()
        var wrong = 0
        // Answers twelve questions wrong in a row.
        while (wrong < 12) {
            val before = menu(q)
            answer(q, right = false)
            wrong++
            if (wrong == 11) {
                assertTrue(texts(q).contains("答错：11题"))
                tap(q, R.id.driver_bt_continue)
            } else {
                assertNull(ScreenDriver.dialog())
                // Moves on by hand when a wrong answer leaves the screen on the same question.
                if (menu(q) == before) tap(q, R.id.driver_tv_next)
            }
        }
        // 2,700,000 ms is the full 45 minutes, so the clock reaches 00:00.
        ScreenDriver.waitFor(2_700_000)
        assertEquals("倒计时00:00", text(q, R.id.driver_tv_answer_countdown))
        // On time-out the dialog offers submit and no continue.
        assertTrue(shown(q, R.id.driver_bt_submit))
        assertFalse(shown(q, R.id.driver_bt_continue))
    }

    @Test
    fun noQuestionsWithoutNetworkOrAppkey() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The original network info is kept so it can be put back for the second case.
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val offline = launch(DalveLioActivity::class.java, "subject_type" to 1)
        assertEquals("当前网络错误，请检查网络", ShadowToast.getTextOfLatestToast())
        // waitUntil(2) must come back false: no question arrives within 2 s while offline.
        assertFalse(ScreenDriver.waitUntil(2) { text(offline, R.id.driver_tv_answer_title).isNotBlank() })

        shadowOf(connectivity).setActiveNetworkInfo(network)
        // With the network back but an empty appkey, the screen shows the loading toast and leaves
        // the title empty.
        PrefsStore["appkey"] = ""
        val refused = launch(DalveLioActivity::class.java, "subject_type" to 1)
        assertTrue(ScreenDriver.waitUntil { ShadowToast.getTextOfLatestToast() == "数据加载中，请稍候" })
        assertEquals("", text(refused, R.id.driver_tv_answer_title))
    }

    @Test
    fun coverButtonShowsAnalysisOrMovesOn() {
        AdSwitches.totalWOnoff = true
        AdSwitches.insideLOnoff = true
        val q = practice()
        answer(q, right = false)
        // With both switches on, a wrong answer shows a cover button over the analysis.
        assertTrue(shown(q, R.id.driver_tv_skills_cover_button))
        tap(q, R.id.driver_tv_skills_cover_button)
        // driver_bt_quit removes the cover and shows the analysis under it.
        tap(q, R.id.driver_bt_quit)
        assertEquals(View.GONE, q.findViewById<View>(R.id.driver_ll_skills_cover_button).visibility)
        assertTrue(shown(q, R.id.driver_tv_skills))
        tap(q, R.id.driver_tv_next)
        answer(q, right = false)
        tap(q, R.id.driver_tv_skills_cover_button)
        // driver_bt_cancle moves on instead, from question 2 to 3.
        tap(q, R.id.driver_bt_cancle)
        assertEquals("3/16", menu(q))
    }
}
