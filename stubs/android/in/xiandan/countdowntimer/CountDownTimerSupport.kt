// Stand-in for the countdowntimer library's CountDownTimerSupport (not served anywhere reachable):
// a countdown on the main thread that can be paused and resumed.
package `in`.xiandan.countdowntimer

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Counts millisInFuture down in steps of countDownInterval: onTick right after start or resume
 * and after each step, onFinish at zero, onCancel on stop. pause keeps the time left; resume
 * goes on from it; both do nothing unless the timer is running or paused. Each step is posted at
 * a fixed time from start or resume, so a late step does not delay the ones after it.
 */
class CountDownTimerSupport(private val millisInFuture: Long, private val countDownInterval: Long) {

    private val handler = Handler(Looper.getMainLooper())
    private var listener: OnCountDownTimerListener? = null
    private var millisLeft = millisInFuture
    private var running = false
    private var paused = false
    private var nextStepAt = 0L

    private val step = object : Runnable {
        override fun run() {
            millisLeft -= countDownInterval
            if (millisLeft <= 0) {
                millisLeft = 0
                running = false
                listener?.onFinish()
            } else {
                listener?.onTick(millisLeft)
                postNextStep(nextStepAt + countDownInterval)
            }
        }
    }

    fun setOnCountDownTimerListener(listener: OnCountDownTimerListener?) {
        this.listener = listener
    }

    fun start() {
        handler.removeCallbacks(step)
        millisLeft = millisInFuture
        running = true
        paused = false
        listener?.onTick(millisLeft)
        postNextStep(SystemClock.uptimeMillis() + countDownInterval)
    }

    private fun postNextStep(at: Long) {
        nextStepAt = at
        handler.postAtTime(step, at)
    }

    fun pause() {
        if (!running) return
        handler.removeCallbacks(step)
        running = false
        paused = true
    }

    fun resume() {
        if (!paused) return
        paused = false
        running = true
        postNextStep(SystemClock.uptimeMillis() + countDownInterval)
    }

    fun stop() {
        if (!running && !paused) return
        handler.removeCallbacks(step)
        running = false
        paused = false
        millisLeft = millisInFuture
        listener?.onCancel()
    }
}
