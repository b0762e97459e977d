package com.app.start

import android.app.Activity
import android.app.Dialog
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * What a person does on the screen under Robolectric: read the texts shown, tap a view, wait.
 * Used by StartApp and by the tests.
 */
object ScreenDriver {

    /**
     * Runs every task that is due now without moving the clock.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // Lets time pass on the main thread (timers, the auto-skip).
    fun waitFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    // Runs the main thread until cond holds (a network answer arrives), at most `seconds`.
    fun waitUntil(seconds: Long = 10, cond: () -> Boolean): Boolean {
        // Uses wall-clock time because network answers come on real threads, which the looper's
        // clock does not drive.
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            idle()
            if (cond()) return true
            // Gives the network threads time to post their results.
            Thread.sleep(20)
        }
        // One last check after the deadline, so an answer that arrived just then still counts.
        return cond()
    }

    // A tap, 0.6 s after the last one, as a person taps (the app drops quicker repeats). It lands
    // as a touch does: scrolled into sight, on the topmost clickable view under the view's centre
    // (words laid over a picture tap the picture).
    fun tap(view: View) {
        waitFor(600)
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        idle()
        val centre = bounds(view)
        // views lists parents before children and earlier siblings before later ones. The last hit
        // is the view drawn on top.
        val target = views(view.rootView).lastOrNull {
            it.isShown && it.hasOnClickListeners() && bounds(it).contains(centre.centerX(), centre.centerY())
        }
        (target ?: view).performClick()
        idle()
    }

    private fun bounds(view: View): Rect = IntArray(2).also { view.getLocationInWindow(it) }
        .let { Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) }

    /**
     * The latest dialog may already be dismissed, so it counts only while it shows.
     */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    // The window on top: the showing dialog, else the activity's.
    fun root(activity: Activity): View = dialog()?.window?.decorView ?: activity.window.decorView

    fun views(root: View): List<View> = if (root is ViewGroup) {
        listOf(root) + (0 until root.childCount).flatMap { views(root.getChildAt(it)) }
    } else {
        listOf(root)
    }

    fun texts(root: View): List<String> =
        views(root).filter { it is TextView && it.isShown && it.text.isNotBlank() }.map { (it as TextView).text.toString() }

    fun byText(root: View, text: String): View? =
        views(root).firstOrNull { it is TextView && it.isShown && it.text.toString().trim() == text }
            ?: views(root).firstOrNull { it is TextView && it.isShown && it.text.contains(text) }

    fun byId(root: View, name: String): View? {
        val id = root.resources.getIdentifier(name, "id", root.context.packageName)
        // getIdentifier gives 0 for an unknown name.
        return if (id == 0) null else root.findViewById(id)
    }
}
