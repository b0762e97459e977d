/*
 * Holds one question as received, where the four options and pic are nullable.
 */
package com.dorteza.kbvyuwvpqr

data class DalveLioData(
    val question: String,
    val option1: String?,
    val option2: String?,
    val option3: String?,
    val option4: String?,
    val answer: String,
    val explain:String,//解释
    val pic: String?,
    val type:String,
    val chapter:String
)
