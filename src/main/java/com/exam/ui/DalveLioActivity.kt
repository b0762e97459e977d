/*
 * Runs a quiz screen that fetches pages of questions through ExamApiClient, shows one question at
 * a time with its options in a RecyclerView, grades the answer and moves through the list.
 * examType picks the mode: 2 is a timed exam with a countdown, a fixed total of 100 and a result
 * dialog, while other values are practice modes that add each answer to totals stored in
 * PrefsStore. Control runs from initData's first page fetch to startQuestion, then from an option
 * tap or the submit button to reviewQuestion, which may call skipNextQuestion; that calls
 * startQuestion again, at once or after a delay held in countdownJob. All of these share
 * currentTopic, processedQuestion, the questions list, the success and error counters and the
 * paging flags.
 */
package com.exam.ui

import android.graphics.Color
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalvelio.api.ExamApiClient
import com.common.base.BaseActivity
import com.dorteza.kbvyuwvpqr.ProcessedQuestion
import com.driver.dialog.ExamSheetDialog
import com.driver.dialog.FailResultDialog
import com.driver.dialog.QuitConfirmDialog
import com.common.utils.ClickUtils
import com.common.utils.ImageLoader
import com.common.utils.LayoutUtils
import com.common.utils.PrefsStore
import com.common.utils.ToastUtils
import com.common.utils.isInternetAvailable
import com.exam.logic.convertSecondsToMinSec
import com.exam.logic.isMultipleQuestion
import com.exam.logic.processQuestions
import com.exam.logic.reviewAnswer
import com.exam.logic.shouldLoadNextPage
import com.exam.logic.getRightKey
import com.exam.logic.getTotalKey
import com.driver.adapter.SubjectOptionAdapter
import com.common.config.AdSwitches
import com.common.config.AppConstants
import com.common.ads.loadInter
import com.common.ads.loadNative
import com.view.text.addTag
import com.view.text.config.TagConfig
import com.view.text.config.Type

import com.lxzj.mappilot.sslkld.driver.R

import `in`.xiandan.countdowntimer.CountDownTimerSupport
import `in`.xiandan.countdowntimer.OnCountDownTimerListener

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.jetbrains.anko.startActivity

class DalveLioActivity : BaseActivity() {

    /**
     * One adapter serves every question. startQuestion replaces its data, and reviewQuestion reads
     * the selected flags back from it.
     */
    private val subjectItemAdapter = SubjectOptionAdapter()
    /**
     * Holds the pending delayed auto-skip, or null if none. cancelCountdownJob always leaves it
     * null, so a null check made right after that call always passes.
     */
    private var countdownJob: Job? = null

    /**
     * Zero-based index into questions. The menu label shows it plus one, so index 4 of 100 reads
     * "5/100".
     */
    private var currentTopic = 0
    // 模拟考试倒计时 45 分钟，每秒回调一次
    val mTimer = CountDownTimerSupport(2700000L, 1000L)
    /**
     * Counts correct answers in this session. A question adds to it only on its first grading,
     * while isDone is still false. On exam submit, 90 or more also adds one to the stored right
     * count.
     */
    private var successTopicNum = 0
    /**
     * Whole seconds left on the exam timer, taken from each tick. It is passed to the fail dialog
     * and to ExamResultActivity.
     */
    var remainingTime: Long = 0L

    /**
     * Request parameters sent to dalveLioList. pagenum starts at 1 and rises by one for each next
     * page; each page asks for pagesize (100) questions.
     */
    private var pagenum = 1
    private var pagesize = 100
    private var type = "C1"
    private var subject = "1"
    private var sort = "normal"
    private var chapter = ""
    /**
     * Stays 0 until the first successful response. Then it is 100 for examType 2, 999999 for
     * examType 3, or the server's total for other modes.
     */
    private var totalTopic = 0
    /**
     * The question on screen. startQuestion takes it from questions[currentTopic], so it is the
     * same object, and isDone set through either reference is seen by both.
     */
    private var processedQuestion: ProcessedQuestion? = null
    private var errorTopicNum = 0
    /**
     * Set before a page request starts and cleared in its finally block, so a next-page request
     * cannot overlap one already running.
     */
    private var isLoadingNextPage = false
    /**
     * Makes sure the mid-exam fail dialog reached through failAnswerNum opens at most once.
     */
    private var isShowedFailDialog = false

    private val questions = mutableListOf<ProcessedQuestion>()
    /**
     * After every 10th question (currentTopic + 1 divisible by 10), reviewQuestion shows an
     * interstitial before moving on.
     */
    private var loadInterNum = 10
    /**
     * The exam fail dialog opens when errorTopicNum equals this value exactly, so it fires when
     * the error count reaches 11 and at no other count.
     */
    private var failAnswerNum = 11

    private var examType = 1
    /**
     * Delay in milliseconds before the screen moves on after a correct answer.
     */
    private var defaultSkipTime = 3000L

    /**
     * PrefsStore keys chosen from examType in initView. Practice modes add to them per question;
     * the exam adds to them once per submitted exam.
     */
    private var storeTotalKey = ""
    private var storeRightKey = ""


    override fun setLayoutId(): Int = R.layout.activity_answer

    /**
     * Reads the intent extras and the stored vehicle type, builds the stored keys, sets up the
     * list and the countdown, then wires the buttons. Most navigation buttons run their action
     * inside loadInter's callback.
     */
    override fun initView(savedInstanceState: Bundle?) {

        // Loads a native ad into the answer screen's container.
        loadNative(findViewById(R.id.driver_fy_answer))

        LayoutUtils.setPaddingSmart(this, findViewById(R.id.driver_rl_answer_toolbar))
        examType = intent.getIntExtra(EXTRA_EXAM_TYPE, 1)
        // A missing extra becomes the string "null".
        sort = intent.getStringExtra(EXTRA_SORT_TYPE) ?: "null"
        // The subject arrives as an int and is kept as a string for the request.
        subject = intent.getIntExtra(EXTRA_SUBJECT_TYPE, 1).toString()

        // Maps the stored vehicle type name to the type code sent with the request. A name that
        // matches no branch keeps the default "C1".
        when (PrefsStore.getString("type", "小车")) {
            "小车" -> {
                type = "C1"
            }

            "摩托车" -> {
                type = "D"
            }

            "客车" -> {
                type = "A1"
            }

            "货车" -> {
                type = "A2"
            }
        }
        // This must run after examType is read, because both keys depend on it.
        storeTotalKey = getTotalKey(examType)
        storeRightKey = getRightKey(examType)

        // The adapter must be in place before initQuestion, which sets the item click listener on
        // it.
        findViewById<RecyclerView>(R.id.driver_recycle_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.driver_recycle_view).adapter = subjectItemAdapter
        initQuestion()

        // In exam mode, going back opens the result dialog with a continue choice instead of
        // leaving; onBackPressed does the same.
        ClickUtils.doubleClick(findViewById(R.id.driver_iv_answer_back), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                if (examType == 2) {
                    showFailAnswerDialog(true)
                } else {
                    finish()
                }
            }
        })

        // Grades the options chosen on a multi-choice question; multipleButtonShow shows this
        // button only for such questions.
        ClickUtils.doubleClick(findViewById(R.id.driver_tv_multiple_submit), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                reviewQuestion()
            }
        })

        // Cancels any pending auto-skip and, in exam mode, pauses the timer while the confirm
        // dialog is open. cancel() resumes and jumps to the next question at once. sure() resumes
        // and hides the cover layout.
        ClickUtils.doubleClick(findViewById(R.id.driver_tv_skills_cover_button), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                cancelCountdownJob()
                if (countdownJob == null) {
                    if (examType == 2) {
                        mTimer.pause()
                    }
                    val dialog = QuitConfirmDialog(this@DalveLioActivity)
                    dialog.setOnSelectButtonListener(object : QuitConfirmDialog.OnSelectQuitListener {
                        override fun cancel() {
                            if (examType == 2) {
                                mTimer.resume()
                            }
                            skipNextQuestion(true)
                        }

                        override fun sure() {
                            if (examType == 2) {
                                mTimer.resume()
                            }
                            findViewById<LinearLayout>(R.id.driver_ll_skills_cover_button).visibility = View.GONE
                        }
                    })
                    dialog.show()
                }
            }
        })

        // The submit button shows the result dialog with its continue choice, after the
        // interstitial.
        ClickUtils.doubleClick(findViewById(R.id.driver_tv_submit), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@DalveLioActivity) {
                    showFailAnswerDialog(true)
                }
            }
        })

        // Opens the answer sheet. The timer is paused and any auto-skip is cancelled, and only
        // toDismiss resumes the timer. The dialog gets the live questions list and the current
        // counters.
        ClickUtils.doubleClick(findViewById(R.id.driver_tv_menu), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@DalveLioActivity) {
                    mTimer.pause()
                    cancelCountdownJob()
                    val dialog = ExamSheetDialog(
                        this@DalveLioActivity,
                        questions,
                        currentTopic,
                        successTopicNum,
                        errorTopicNum
                    )
                    dialog.setClickListen(object : ExamSheetDialog.OnClickListen {
                        override fun toPre() {
                            showPreNext()
                            if (currentTopic > 0) {
                                currentTopic -= 1
                                processedQuestion = questions[currentTopic]
                                findViewById<TextView>(R.id.driver_tv_menu).text =
                                    "${currentTopic + 1}/${totalTopic}"
                                startQuestion()
                            }
                        }

                        // processedQuestion is not set here; startQuestion takes it from the new
                        // currentTopic.
                        override fun toNext() {
                            showPreNext()
                            if (currentTopic < totalTopic - 1) {
                                currentTopic += 1
                                findViewById<TextView>(R.id.driver_tv_menu).text =
                                    "${currentTopic + 1}/${totalTopic}"
                                startQuestion()
                            }
                        }

                        override fun toQuestion(index: Int) {
                            showPreNext()
                            // The chosen question must be one of the exam's.
                            if (index < totalTopic) {
                                // An index beyond the loaded pages reaches startQuestion's guard,
                                // which asks for the next page.
                                currentTopic = index
                                processedQuestion = questions[currentTopic]
                                findViewById<TextView>(R.id.driver_tv_menu).text =
                                    "${currentTopic + 1}/${totalTopic}"
                                startQuestion()
                            }
                        }

                        override fun toDismiss() {
                            mTimer.resume()
                        }

                    })
                    dialog.show()
                }
            }
        })

        // showPreNext runs before the index changes, and startQuestion runs it again with the new
        // index. At index 0 nothing moves.
        ClickUtils.doubleClick2(findViewById(R.id.driver_tv_pre), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@DalveLioActivity) {
                    cancelCountdownJob()
                    showPreNext()
                    if (currentTopic > 0) {
                        currentTopic -= 1
                        processedQuestion = questions[currentTopic]
                        findViewById<TextView>(R.id.driver_tv_menu).text =
                            "${currentTopic + 1}/${totalTopic}"
                        startQuestion()
                    }
                }

            }
        })

        ClickUtils.doubleClick2(findViewById(R.id.driver_tv_next), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(this@DalveLioActivity) {
                    cancelCountdownJob()
                    showPreNext()
                    // The bound is totalTopic, not questions.size. Moving past the loaded pages is
                    // caught by startQuestion's guard.
                    if (currentTopic < totalTopic - 1) {
                        currentTopic += 1
                        findViewById<TextView>(R.id.driver_tv_menu).text =
                            "${currentTopic + 1}/${totalTopic}"
                        startQuestion()
                    }
                }
            }
        })

    }

    /**
     * The first fetch resets pagenum to 1, clears the list, and shows question 0 when it finishes.
     */
    override fun initData() {
        queryPageList(true)
    }

    /**
     * Runs before any data arrives, so totalTopic is still 0: the label reads "1/0" and
     * showPreNext hides both arrows until startQuestion updates them. In exam mode it shows the
     * countdown and the menu and submit bar, then starts the timer.
     */
    private fun initQuestion() {
        if (examType == 2) {
            findViewById<TextView>(R.id.driver_tv_answer_countdown).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.driver_ll_menu_submit).visibility = View.VISIBLE
            findViewById<TextView>(R.id.driver_tv_menu).text = "${currentTopic + 1}/${totalTopic}"
            mTimer.setOnCountDownTimerListener(object : OnCountDownTimerListener {
                override fun onTick(millisUntilFinished: Long) {
                    // Milliseconds become whole seconds, e.g. 2,699,400 ms gives 2699.
                    remainingTime = millisUntilFinished / 1000
                    findViewById<TextView>(R.id.driver_tv_answer_countdown).text =
                        "倒计时" + convertSecondsToMinSec(remainingTime)
                    findViewById<TextView>(R.id.driver_tv_answer_countdown).invalidate()
                }

                override fun onFinish() {
                    remainingTime = 0
                    findViewById<TextView>(R.id.driver_tv_answer_countdown).text =
                        "倒计时" + convertSecondsToMinSec(remainingTime)
                    // When time runs out, the result dialog opens without the continue choice.
                    showFailAnswerDialog(false)
                }

                override fun onCancel() {
                }
            })
            mTimer.start()

        } else {
            findViewById<TextView>(R.id.driver_tv_answer_countdown).visibility = View.GONE
            findViewById<LinearLayout>(R.id.driver_ll_menu_submit).visibility = View.GONE
        }
        showPreNext()
        findViewById<TextView>(R.id.driver_tv_correct_count).text = "0"
        findViewById<TextView>(R.id.driver_tv_error_count).text = "0"

        // Tapping an option on a multi-choice question or on one already answered only redraws
        // that row; multi-choice answers are graded by the submit button.
        subjectItemAdapter.setOnItemClickListener { _, _, position ->
            //未作答的单选题点击后直接判题
            if (processedQuestion!!.isMultipleQuestion() || processedQuestion!!.isDone) {
                subjectItemAdapter.notifyItemChanged(position)
            } else {
                reviewQuestion()
            }
        }
    }

    /**
     * Shows questions[currentTopic]: the title with a type tag, the options in their unanswered
     * state, the picture if there is one, and the arrows and label. The result and analysis panes
     * are hidden until grading.
     */
    fun startQuestion() {

        // The index may pass the loaded list before the next page is there. The move (one step
        // forward) is refused here, the index is set back and the next page is asked for, unless
        // every question is loaded.
        if (currentTopic >= questions.size) {
            ToastUtils.showShort("数据加载中，请稍候")
            // A page is asked for only while fewer than totalTopic questions are loaded.
            if (questions.size < totalTopic) queryPageList()
            if (currentTopic > 0) currentTopic--
            findViewById<TextView>(R.id.driver_tv_menu).text = "${currentTopic + 1}/${totalTopic}"
            return
        }

        processedQuestion = questions[currentTopic]
        multipleButtonShow()
        //2个选项 判断
        if (processedQuestion!!.options.size <= 2) {
            findViewById<AppCompatTextView>(R.id.driver_tv_answer_title).text = processedQuestion!!.question
            val tagPdConfig = TagConfig(Type.IMAGE)
            tagPdConfig.imageResource = R.mipmap.icon_pandt
            tagPdConfig.marginRight = 12
            findViewById<AppCompatTextView>(R.id.driver_tv_answer_title).addTag(tagPdConfig)
        } else {
            // With more than two options, an answer containing a comma (e.g. "A,C") gets the
            // multi-choice tag; any other answer gets the single-choice tag.
            if (processedQuestion!!.answer.contains(",")) {
                //多选
                findViewById<AppCompatTextView>(R.id.driver_tv_answer_title).text = processedQuestion!!.question
                val tagDcConfig = TagConfig(Type.IMAGE)
                tagDcConfig.imageResource = R.mipmap.icon_duoxt
                tagDcConfig.marginRight = 12
                findViewById<AppCompatTextView>(R.id.driver_tv_answer_title).addTag(tagDcConfig)
            } else {
                //单项选择
                findViewById<AppCompatTextView>(R.id.driver_tv_answer_title).text = processedQuestion!!.question
                val tagDtConfig = TagConfig(Type.IMAGE)
                tagDtConfig.imageResource = R.mipmap.icon_danxt
                tagDtConfig.marginRight = 12
                findViewById<AppCompatTextView>(R.id.driver_tv_answer_title).addTag(tagDtConfig)
            }
        }

        // toMutableList gives the adapter a new list, but the option objects are the question's
        // own, so any selected flag on them is still there when the question is shown again.
        subjectItemAdapter.setNewInstance(processedQuestion!!.options.toMutableList())
        // Options show without the answer marks until reviewQuestion sets this to true.
        subjectItemAdapter.setAnswerState(false)
        findViewById<ConstraintLayout>(R.id.driver_cl_answer_result).visibility = View.GONE
        // The cover layout shows only when both ad switches are on.
        if (AdSwitches.isTotalWOnoff() && AdSwitches.isInsideLOnoff()) {
            findViewById<LinearLayout>(R.id.driver_ll_skills_cover_button).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.driver_ll_skills_cover_button).visibility = View.GONE
        }
        findViewById<TextView>(R.id.driver_tv_analysis_title).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.driver_cl_analysis).visibility = View.GONE
        // An empty picture string hides the image view; otherwise the picture is loaded with a
        // corner radius of 16.
        if (processedQuestion!!.pic!!.isEmpty()) {
            findViewById<ImageView>(R.id.driver_iv_answer_pic).visibility = View.GONE
        } else {
            ImageLoader.loadImage(this, processedQuestion!!.pic, 16F, findViewById(R.id.driver_iv_answer_pic))
            findViewById<ImageView>(R.id.driver_iv_answer_pic).visibility = View.VISIBLE
        }
        showPreNext()
        findViewById<TextView>(R.id.driver_tv_menu).text = "${currentTopic + 1}/${totalTopic}"

        // Revisiting an answered question shows its result again. The isDone checks in
        // reviewQuestion stop the counters and stored totals from changing a second time.
        if (processedQuestion!!.isDone) {
            reviewQuestion()
        }

    }

    /**
     * Marks the options, shows the correct answer, the keys chosen and the explanation, and
     * updates the counters only on a first grading. It then picks the next step: stop on the last
     * question; stop if the question was already done; open the exam fail dialog at the error
     * limit; on every 10th question, show an interstitial and then skip; after a correct answer,
     * prefetch if needed and auto-skip after the delay; after a wrong answer, stay.
     */
    private fun reviewQuestion() {
        subjectItemAdapter.setAnswerState(true)
        subjectItemAdapter.notifyDataSetChanged()
        findViewById<ConstraintLayout>(R.id.driver_cl_answer_result).visibility = View.VISIBLE
        findViewById<TextView>(R.id.driver_tv_correct_answer).text = "答案：${processedQuestion!!.answer}"

        // Keys are joined in adapter order with no separator, e.g. A and C chosen give "AC".
        val userSelectedAnswer = StringBuilder()
        for (option in subjectItemAdapter.data) {
            if (option.selected) {
                userSelectedAnswer.append(option.optionKey)
            }
        }
        findViewById<TextView>(R.id.driver_tv_you_selected).text = userSelectedAnswer
        // Practice modes add each question once to the stored totals, on its first answer. In the
        // timed exam (examType 2), totals are stored once per exam on submit instead.
        if (examType != 2 && !processedQuestion!!.isDone) {
            PrefsStore.set(storeTotalKey, PrefsStore.getInt(storeTotalKey, 0) + 1)
        }
        if (reviewAnswer(processedQuestion!!)) {
            if (!processedQuestion!!.isDone) {
                successTopicNum++
            }
            if (examType != 2 && !processedQuestion!!.isDone) {
                PrefsStore.set(storeRightKey, PrefsStore.getInt(storeRightKey, 0) + 1)
            }
            val resultDrawable = ContextCompat.getDrawable(this, R.mipmap.icon_correct_count)
            resultDrawable?.setBounds(0, 0, resultDrawable.intrinsicWidth, resultDrawable.intrinsicHeight)
            findViewById<TextView>(R.id.driver_tv_answer_result).setCompoundDrawablesRelative(resultDrawable, null, null, null)
            findViewById<TextView>(R.id.driver_tv_answer_result).text = "回答正确"
            findViewById<TextView>(R.id.driver_tv_answer_result).setTextColor(Color.parseColor("#2092FE"))
        } else {
            if (!processedQuestion!!.isDone) {
                errorTopicNum++
            }
            val resultDrawable = ContextCompat.getDrawable(this, R.mipmap.icon_error_count)
            resultDrawable?.setBounds(0, 0, resultDrawable.intrinsicWidth, resultDrawable.intrinsicHeight)
            findViewById<TextView>(R.id.driver_tv_answer_result).setCompoundDrawablesRelative(resultDrawable, null, null, null)
            findViewById<TextView>(R.id.driver_tv_answer_result).text = "回答错误"
            findViewById<TextView>(R.id.driver_tv_answer_result).setTextColor(Color.parseColor("#FF5655"))
        }

        findViewById<TextView>(R.id.driver_tv_analysis_title).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.driver_cl_analysis).visibility = View.VISIBLE
        findViewById<NestedScrollView>(R.id.driver_nsv_skills).visibility = View.VISIBLE
        findViewById<TextView>(R.id.driver_tv_skills).movementMethod = ScrollingMovementMethod()
        findViewById<TextView>(R.id.driver_tv_skills).text = processedQuestion!!.explain
        if (AdSwitches.isTotalWOnoff() && AdSwitches.isInsideLOnoff()) {
            findViewById<LinearLayout>(R.id.driver_ll_skills_cover_button).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.driver_ll_skills_cover_button).visibility = View.GONE
        }

        findViewById<TextView>(R.id.driver_tv_correct_count).text = successTopicNum.toString()
        findViewById<TextView>(R.id.driver_tv_error_count).text = errorTopicNum.toString()

        // On the last question nothing moves on; the question is marked done and any pending skip
        // is cancelled.
        if (currentTopic + 1 >= totalTopic) {
            cancelCountdownJob()
            questions[currentTopic].isDone = true
            return
        }

        // An answered question is only displayed again; none of the steps below run for it.
        if (processedQuestion!!.isDone) {
            return
        }

        if (errorTopicNum == failAnswerNum && examType == 2 && !isShowedFailDialog) {
            isShowedFailDialog = true
            showFailAnswerDialog(true)
            return
        }

        // 每答完 loadInterNum 道题展示一次插屏广告后再跳题
        if ((currentTopic + 1) % loadInterNum == 0) {
            cancelCountdownJob()
            loadInter(this) {
                cancelCountdownJob()
                skipNextQuestion(true)
            }
            return
        }

        // A wrong answer stays on screen so the explanation can be read, and is marked done below.
        // A correct one returns early; skipNextQuestion marks it done itself.
        if (!reviewAnswer(processedQuestion!!)) {
            cancelCountdownJob()
        } else {
            // The next page is asked for during the skip delay, so it may be in place before the
            // index passes the loaded list.
            if (shouldLoadNextPage(currentTopic, pagesize, questions, totalTopic, pagenum, isLoadingNextPage)) {
                queryPageList()
            }
            skipNextQuestion(false)
            return
        }
        questions[currentTopic].isDone = true

    }

    /**
     * Pauses the timer and shows the counts. Unanswered is the total minus right and wrong, e.g.
     * 100 - 80 - 5 = 15. submit() stops the timer, adds one exam to the stored total, adds a pass
     * when 90 or more are right, opens ExamResultActivity and finishes. toContinue() resumes and
     * moves on unless on the last question.
     */
    fun showFailAnswerDialog(showContinue: Boolean = true) {
        cancelCountdownJob()
        if (countdownJob == null) {
            mTimer.pause()
            val dialog = FailResultDialog(
                this,
                convertSecondsToMinSec(remainingTime),
                totalTopic - successTopicNum - errorTopicNum,
                successTopicNum,
                errorTopicNum,
                showContinue
            )
            dialog.setOnSelectButtonListener(object : FailResultDialog.OnSelectQuitListener {
                override fun submit() {
                    loadInter(this@DalveLioActivity) {
                        mTimer.stop()
                        cancelCountdownJob()
                        PrefsStore.set(storeTotalKey, PrefsStore.getInt(storeTotalKey, 0) + 1)
                        if (successTopicNum >= 90) {
                            PrefsStore.set(storeRightKey, PrefsStore.getInt(storeRightKey, 0) + 1)
                        }
                        startActivity<ExamResultActivity>("remainingTime" to remainingTime, "score" to successTopicNum)
                        finish()
                    }
                }

                override fun toContinue() {
                    loadInter(this@DalveLioActivity) {
                        mTimer.resume()
                        if (currentTopic + 1 < totalTopic) {
                            cancelCountdownJob()
                            skipNextQuestion(true)
                        }
                    }
                }
            })
            dialog.show()
        }
    }

    /**
     * Marks the current question done and advances. With nowJump false, the move waits
     * defaultSkipTime (3000 ms) in a coroutine on the main thread that cancelCountdownJob can
     * stop. The coroutine is not tied to the screen's lifecycle, so onDestroy cancels it.
     */
    fun skipNextQuestion(nowJump: Boolean) {
        questions[currentTopic].isDone = true
        if (nowJump) {
            currentTopic++
            startQuestion()
        } else {
            countdownJob = CoroutineScope(Dispatchers.Main).launch {
                delay(defaultSkipTime)
                currentTopic++
                startQuestion()
                // The coroutine clears its own reference after the move, so later checks see no
                // pending skip.
                cancelCountdownJob()
            }
        }
    }

    /**
     * Can be called when no job is pending; it then only sets the field to null again.
     */
    fun cancelCountdownJob() {
        countdownJob?.cancel()
        countdownJob = null
    }

    /**
     * The multi-choice submit button is shown only for a multi-choice question that has not been
     * answered.
     */
    private fun multipleButtonShow() {
        if (processedQuestion!!.isDone) {
            findViewById<TextView>(R.id.driver_tv_multiple_submit).visibility = View.GONE
        } else {
            if (processedQuestion!!.isMultipleQuestion()) {
                findViewById<TextView>(R.id.driver_tv_multiple_submit).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.driver_tv_multiple_submit).visibility = View.GONE
            }
        }
    }

    /**
     * Both arrows depend on currentTopic and totalTopic; the next arrow hides on index totalTopic
     * - 1.
     */
    fun showPreNext() {
        if (currentTopic > 0) {
            findViewById<TextView>(R.id.driver_tv_pre).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.driver_tv_pre).visibility = View.GONE
        }
        if (currentTopic < totalTopic - 1) {
            findViewById<TextView>(R.id.driver_tv_next).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.driver_tv_next).visibility = View.GONE
        }
    }

    /**
     * Only the latest page request is kept, so onDestroy cancels that one.
     */
    private var queryJob: Job? = null
    /**
     * Stops with a toast when the network is unavailable. An initial load resets pagenum to 1; a
     * later load drops out if a request is running, otherwise it advances pagenum. The service is
     * built on each call from the stored base URL, with AppConstants.URL_JI_SU as the default.
     */
    private fun queryPageList(isInitialLoad: Boolean = false) {
        if (!isInternetAvailable()) {
            ToastUtils.showShort("当前网络错误，请检查网络")
            return
        }

        if (isInitialLoad) {
            pagenum = 1
        } else {
            if (isLoadingNextPage) return
            pagenum++
        }

        isLoadingNextPage = true

        queryJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val service = ExamApiClient(PrefsStore.getString("base_url", AppConstants.URL_JI_SU)).service
                val appkey = PrefsStore.getString("appkey")
                val response = service.dalveLioList(appkey, type, subject, pagesize.toString(), pagenum.toString(), sort, chapter)

                // A non-zero status or a null result adds nothing. An initial load then still
                // calls startQuestion, whose guard shows the loading toast on the empty list.
                if (response.status == 0 && response.result != null) {
                    val result = response.result
                    totalTopic = when (examType) {
                        2 -> 100
                        3 -> 999999
                        else -> result.total
                    }

                    if (isInitialLoad) {
                        questions.clear()
                    }

                    // The exam keeps at most the first 100 questions of the first page and ignores
                    // later pages.
                    if (examType == 2) {
                        if (isInitialLoad) {
                            questions.addAll(result.list.take(100).processQuestions())
                        }
                    } else {
                        questions.addAll(result.list.processQuestions())
                    }
                }

                if (isInitialLoad) {
                    startQuestion()
                }
            } catch (e: Exception) {
                // A failed next-page request steps pagenum back, so the next attempt asks for the
                // same page.
                if (!isInitialLoad) pagenum--
                // A failed first load leaves the screen without a question, so it says why.
                if (isInitialLoad && e !is CancellationException) ToastUtils.showShort("当前网络错误，请检查网络")
                e.printStackTrace()
            } finally {
                // Cleared on success, failure and cancellation alike, so the next page can still
                // be requested.
                isLoadingNextPage = false
            }
        }
    }

    /**
     * Same choice as the back icon: the exam shows the result dialog, other modes just close.
     */
    override fun onBackPressed() {
        if (examType == 2) {
            showFailAnswerDialog(true)
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The page request and a pending auto-skip are cancelled with the screen.
        queryJob?.cancel()
        cancelCountdownJob()
        // The exam timer is stopped with the screen as well.
        mTimer.stop()
    }

    /**
     * Intent extra keys read in initView: the exam type and subject as ints, the sort type as a
     * string.
     */
    companion object {
        const val EXTRA_EXAM_TYPE = "exam_type"
        const val EXTRA_SORT_TYPE = "sort_type"
        const val EXTRA_SUBJECT_TYPE = "subject_type"
    }

}
