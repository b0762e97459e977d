// Stand-in for the countdowntimer library's listener (not served anywhere reachable).
package `in`.xiandan.countdowntimer

interface OnCountDownTimerListener {
    fun onTick(millisUntilFinished: Long)
    fun onFinish()
    fun onCancel()
}
