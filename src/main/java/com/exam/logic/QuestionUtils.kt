/*
 * Turns raw question records into ProcessedQuestion objects with lettered AnswerBean options, and
 * then grades the user's picks on those options. A raw record with all four option fields null
 * becomes a two-option true/false question. Otherwise each non-empty option gets its position
 * letter, with its prefix removed. Grading chooses single-answer or multi-answer rules from a
 * comma in the answer string. Helpers for time display and page loading support the paging
 * question screen.
 */
package com.exam.logic

import com.dorteza.kbvyuwvpqr.AnswerBean
import com.dorteza.kbvyuwvpqr.DalveLioData
import com.dorteza.kbvyuwvpqr.ProcessedQuestion

/**
 * 原始转换：DalveLioData → ProcessedQuestion
 */
fun List<DalveLioData>.processQuestions(): List<ProcessedQuestion> {
  // The answer is split on commas, so "A,C" gives {"A","C"}; isCorrect compares these parts with
  // option letters, ignoring case.
  return map { raw ->
    val correctSet = raw.answer.split(",").toSet()
    val options = mutableListOf<AnswerBean>()
    // 判断题和选择题分别处理
    if (isJudgmentQuestion(raw)) {
      // For a true/false question, A is correct only when the raw answer is exactly "对", and B
      // only when it is "错".
      options += AnswerBean(
        optionKey = "A",
        optionValue = "正确",
        correct = raw.answer == "对",
        selected = false
      )
      options += AnswerBean(
        optionKey = "B",
        optionValue = "错误",
        correct = raw.answer == "错",
        selected = false
      )
    } else {
      // The letter comes from the position, so an empty option2 is skipped and no option is made
      // with key B, but option3 still gets C.
      listOf(
        raw.option1 to "A",
        raw.option2 to "B",
        raw.option3 to "C",
        raw.option4 to "D"
      ).forEach { (optTxt, key) ->
        if (!optTxt.isNullOrEmpty()) {
          // 按“A、xxx”或“A: xxx”切分前缀，取后半部分作为选项文字
          val optionText = splitOption(optTxt).second
          options += AnswerBean(
            optionKey   = key,
            optionValue = optionText,
            correct  = isCorrect(key, correctSet),
            selected = false
          )
        }
      }
    }
    // A true/false answer is changed to a letter: "对" becomes "A", and any other value becomes
    // "B". A choice answer keeps its raw string.
    ProcessedQuestion(
      question   = raw.question,
      options    = options,
      answer     = if (isJudgmentQuestion(raw)) if (raw.answer == "对") "A" else "B" else raw.answer,
      explain    = raw.explain,
      pic        = raw.pic.orEmpty(),
      type       = raw.type,
      chapter    = raw.chapter
    )
  }
}

/**
 * 是否多选题
 */
fun ProcessedQuestion.isMultipleQuestion(): Boolean =
  answer.contains(",")

/**
 * 判断本题是否答对
 */
fun reviewAnswer(question: ProcessedQuestion): Boolean {
  // A multi-answer question is right only when the selected options equal the correct options as
  // sets, so a missing pick or an extra pick fails.
  if (question.isMultipleQuestion()) {
    val correctSet = question.options.filter { it.correct }.toSet()
    val selectedSet = question.options.filter { it.selected }.toSet()
    return selectedSet == correctSet
  } else {
    val correctOpts = question.options.filter { it.correct }
    val selectedOpts = question.options.filter { it.selected }
    // A single-answer question passes only with exactly one correct option and exactly one
    // selection, and that selection must be the correct one.
    return correctOpts.size == 1
      && selectedOpts.size == 1
      && selectedOpts[0].correct
  }
}

/**
 * Both functions would compile to the same static signature, reviewAnswer(ProcessedQuestion), so
 * this JVM name is needed to keep them apart.
 */
@JvmName("reviewAnswerOf")
fun ProcessedQuestion.reviewAnswer(): Boolean = reviewAnswer(this)

/**
 * 将秒数转为 MM:SS 格式
 */
fun convertSecondsToMinSec(totalSeconds: Long): String {
  // For example, 125 seconds gives "02:05". The minutes are not wrapped into hours, so 3700
  // seconds gives "61:40".
  val minutes = totalSeconds / 60
  val seconds = totalSeconds % 60
  return String.format("%02d:%02d", minutes, seconds)
}

/**
 * 是否需要加载下一页
 */
fun shouldLoadNextPage(
  currentTopic: Int,
  pageSize: Int,
  questions: List<ProcessedQuestion>,
  total: Int,
  pageNum: Int,
  isLoadingNextPage: Boolean
): Boolean {
  // For example, with pageSize 100, topic 198 gives index 98. With total 250 there are
  // ceil(250/100) = 3 pages, so loading goes on while pageNum is below 3.
  val indexInPage = currentTopic % pageSize
  return indexInPage == 98
    && questions.size < total
    && pageNum < (total + pageSize - 1) / pageSize
    && !isLoadingNextPage
}

// ---- 私有辅助函数 ----
/** 是否判断题（四个选项都为 null） */
private fun isJudgmentQuestion(raw: DalveLioData): Boolean =
  listOf(raw.option1, raw.option2, raw.option3, raw.option4).all { it == null }
/**
 * 用「顿号」或「冒号+空格」把 option 分成前缀和选项文字
 */
private fun splitOption(option: String): Pair<String, String> {
  // 候选分隔
  val candidates = listOf("、", ": ")
  // 按候选顺序取第一个在 option 中出现的分隔
  val usedDelim = candidates.firstOrNull { option.contains(it) }
    ?: return Pair("", option)  // 没有任何分隔时，前缀为空串，整串作为选项文字

  // 只切一次，就能拿到左右
  val parts = option.split(usedDelim, limit = 2)
  // For example, "A、xxx" gives ("A", "xxx"). With limit 2, any later delimiters stay inside the
  // option text.
  val prefix = parts.getOrNull(0).orEmpty()
  val optionText = parts.getOrNull(1).orEmpty()
  return Pair(prefix, optionText)
}

/** 判断给定前缀在 answer 中是否正确 */
private fun isCorrect(optionKey: String, correctSet: Set<String>): Boolean =
  correctSet.any { it.equals(optionKey, ignoreCase = true) }
