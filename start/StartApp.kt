package com.app.start

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.app.main.DefaultBase
import com.common.utils.PrefsStore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stubs.questionapi.QuestionApiServer

/**
 * Starts the app as its launcher does (DefaultBase) under Robolectric, with the question API
 * stand-in on this machine, and prints what the screen shows. -Dsteps="a;b;..." then acts on it,
 * printing the screen after each step, and the toast that it showed: a text taps what a touch on
 * it would, id:driver_x taps a view by id, wait:N lets N seconds pass, back presses back.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    /**
     * Mirrors the back stack of activities: the last entry is the one on top.
     */
    private val stack = ArrayList<ActivityController<out Activity>>()
    private var lastToast: Toast? = null

    @Test
    fun start() {
        val server = QuestionApiServer()
        PrefsStore["base_url"] = server.start()
        PrefsStore["appkey"] = "local"
        try {
            stack += Robolectric.buildActivity(DefaultBase::class.java).setup()
            show("start")
            // With no steps, only the start screen is printed.
            for (step in System.getProperty("steps", "").split(";").map { it.trim() }.filter { it.isNotEmpty() }) {
                act(step)
                show(step)
            }
        } finally {
            server.stop()
        }
    }

    private fun top(): Activity = stack.last().get()

    private fun act(step: String) {
        val root = ScreenDriver.root(top())
        when {
            // Back goes to the dialog while one shows, as on a device.
            step == "back" -> ScreenDriver.dialog()?.onBackPressed() ?: top().onBackPressed()
            // N is given in seconds; waitFor takes milliseconds.
            step.startsWith("wait:") -> ScreenDriver.waitFor(step.substring(5).toLong() * 1000)
            step.startsWith("id:") -> ScreenDriver.byId(root, step.substring(3))?.let { ScreenDriver.tap(it) }
                ?: println("!! no view with id ${step.substring(3)}")
            else -> ScreenDriver.byText(root, step)?.let { ScreenDriver.tap(it) } ?: println("!! no view shows \"$step\"")
        }
    }

    // Follows the activities that the app starts and finishes, then waits for its network answers.
    private fun follow() {
        while (true) {
            val intent = shadowOf(top()).nextStartedActivity
            if (intent != null) {
                open(intent)
                continue
            }
            // A finishing activity is popped only while another one remains below it. The first
            // activity is never removed.
            if (top().isFinishing && stack.size > 1) {
                stack.removeAt(stack.size - 1).pause().stop().destroy()
                // The activity below is restarted and resumed, as when the user returns to it.
                stack.last().restart().resume()
                continue
            }
            break
        }
        // The condition never holds, so this always lets 3 s pass for network answers to arrive.
        ScreenDriver.waitUntil(3) { false }
    }

    private fun open(intent: Intent) {
        val name = intent.component?.className
        // An intent without a component, such as a dial, is printed rather than started.
        if (name == null) {
            println("-> opens $intent ${intent.data ?: ""}")
            return
        }
        // The current activity is paused and stopped before the new one is set up, as Android
        // does.
        stack.last().pause().stop()
        @Suppress("UNCHECKED_CAST")
        stack += Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup()
    }

    private fun show(step: String) {
        follow()
        println("== [$step] ${top().javaClass.simpleName}${if (ScreenDriver.dialog() != null) " + dialog" else ""}")
        ScreenDriver.texts(ScreenDriver.root(top())).forEach { println("   $it") }
        // The toast is compared by identity, so it is printed only once, on the step that showed
        // it.
        ShadowToast.getLatestToast()?.takeIf { it !== lastToast }?.let {
            lastToast = it
            println("   toast: ${ShadowToast.getTextOfLatestToast()}")
        }
    }
}
