package com.app.start

import android.app.Activity
import android.app.Dialog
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

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // Lets time pass on the main thread (timers, the auto-skip).
    fun waitFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    // Runs the main thread until cond holds (a network answer arrives), at most `seconds`.
    fun waitUntil(seconds: Long = 10, cond: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            idle()
            if (cond()) return true
            Thread.sleep(20)
        }
        return cond()
    }

    // A tap, 0.6 s after the last one, as a person taps (the app drops quicker repeats).
    fun tap(view: View) {
        waitFor(600)
        var target: View? = view
        while (target != null && !target.hasOnClickListeners()) target = target.parent as? View
        (target ?: view).performClick()
        idle()
    }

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
        return if (id == 0) null else root.findViewById(id)
    }
}
