/*
 * Holds one answer option with its correct and selected flags.
 */
package com.dorteza.kbvyuwvpqr

data class AnswerBean(
    val optionKey: String,
    val optionValue: String,
    var correct: Boolean = true,//是否是正确选项
    var selected: Boolean = false//是否被选中了
)
