/*
 * Builds the storage key names for progress counters. Each key joins a counter prefix, which
 * depends on the exam type, with a vehicle-type suffix and the subject number. The vehicle type
 * and the subject number are read from PrefsStore on every call.
 */
package com.exam.logic

import com.common.utils.PrefsStore

fun getTotalKey(examType: Int): String {
  val subject = PrefsStore.getInt("subject", 1)
  val type = PrefsStore.getString("type", "小车")
  val baseKey = if (examType == 2) "test_done_number" else "lx_done_number"
  val carSuffix = when (type) {
    "客车" -> "_kc_"
    "小车" -> "_xc_"
    "货车" -> "_hc_"
    "摩托车" -> "_mtc_"
    else -> "_xc_"
  }
  // For example, examType 2, type "货车" and subject 4 give "test_done_number_hc_4", and any other
  // examType gives the "lx_" prefix.
  return "$baseKey$carSuffix$subject"
}

fun getRightKey(examType: Int): String {
  val subject = PrefsStore.getInt("subject", 1)
  val type = PrefsStore.getString("type", "小车")
  val baseKey = if (examType == 2) "test_done_right" else "lx_done_right"
  val carSuffix = when (type) {
    "客车" -> "_kc_"
    "小车" -> "_xc_"
    "货车" -> "_hc_"
    "摩托车" -> "_mtc_"
    else -> "_xc_"
  }
  // This builds the key the same way as getTotalKey, so both keys for the same settings end in the
  // same suffix.
  return "$baseKey$carSuffix$subject"
}
