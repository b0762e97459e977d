package com.exam

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.app.start.ScreenDriver
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starts screens as the app does and acts on them as a person does (ScreenDriver).
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    fun <T : Activity> launch(cls: Class<T>, vararg extras: Pair<String, Any>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), cls)
        for ((key, value) in extras) {
            // Extras other than Int and Long go in as strings, so read them with getStringExtra.
            when (value) {
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                else -> intent.putExtra(key, value.toString())
            }
        }
        // setup drives the activity through create, start and resume, as a real launch would.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    // The activity that `from` started last, started as the system would.
    @Suppress("UNCHECKED_CAST")
    fun follow(from: Activity): Activity {
        val intent = started(from)
        // Built from the very intent the app started, so the new screen sees the same extras.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /**
     * This takes the intent off the queue, so a second call gives the next one or null.
     */
    fun started(from: Activity): Intent = shadowOf(from).nextStartedActivity

    fun root(activity: Activity): View = ScreenDriver.root(activity)

    // A view of the window on top, else of the activity under it.
    fun <T : View> find(activity: Activity, id: Int): T = root(activity).findViewById(id) ?: activity.findViewById(id)

    fun text(activity: Activity, id: Int): String = find<TextView>(activity, id).text.toString()

    fun shown(activity: Activity, id: Int): Boolean = find<View>(activity, id).isShown

    fun tap(activity: Activity, id: Int) = ScreenDriver.tap(find(activity, id))

    /**
     * Throws a NullPointerException when no view shows that text.
     */
    fun tap(activity: Activity, text: String) = ScreenDriver.tap(ScreenDriver.byText(root(activity), text)!!)

    fun texts(activity: Activity): List<String> = ScreenDriver.texts(root(activity))
}
