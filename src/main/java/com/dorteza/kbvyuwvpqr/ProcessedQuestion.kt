/*
 * Question with options as AnswerBeans, where isDone starts false and isRight starts true.
 */
package com.dorteza.kbvyuwvpqr

data class ProcessedQuestion(
    val question: String,
    val options: List<AnswerBean>,
    val answer: String,//正确答案
    val explain:String,//解释
    val pic: String?,
    val type:String,
    val chapter:String,
    var isDone:Boolean=false,
    var isRight:Boolean=true
)
