/*
 * Shared Robolectric helpers: launchApp resets the stored session and runs the manifest's launcher
 * activity through setup. settle advances the main looper in 50 ms steps with short real sleeps,
 * so background threads can post back. shownTitles and tapItem read and click rows of
 * mainRecyclerView once its adapter is set.
 */
package com.vallador.proteapp

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vallador.proteapp.network.UserSession
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.save
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Starts the manifest's launcher activity, as the launcher does, with no stored session. */
@Suppress("UNCHECKED_CAST")
fun launchApp(signedIn: Boolean = false): ActivityController<Activity> {
    // Stored sessions outlive each test within the process, so this clears them first; otherwise a
    // session saved by an earlier signed-in launch would leak in.
    UserSession().deleteAll()
    if (signedIn) UserSession(name = "Ana", email = "ana@example.com").save()
    val context = RuntimeEnvironment.getApplication()
    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(activityClass, intent).setup().also { settle() }
}

/** Runs the main looper until [condition] holds, letting background work finish in between. */
fun settle(condition: () -> Boolean = { true }) {
    // At most 200 rounds, which is about 10 s of looper time and at least 2 s of real time; the
    // default condition returns after one round.
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (condition()) return
        Thread.sleep(10)
    }
    throw AssertionError("condition not reached")
}

/** The titles the activity's list shows, once its adapter is in place. */
fun shownTitles(activity: Activity): List<String> {
    val recycler = activity.findViewById<RecyclerView>(R.id.mainRecyclerView)
    settle { recycler?.adapter != null }
    settle()
    return (0 until recycler.childCount).map {
        recycler.getChildAt(it).findViewById<TextView>(R.id.titleTextView).text.toString()
    }
}

/** Taps the shown list item with this title. */
fun tapItem(activity: Activity, title: String) {
    val recycler = activity.findViewById<RecyclerView>(R.id.mainRecyclerView)
    // Called only to wait until the adapter and layout are in place; first() below throws when no
    // shown row has this title.
    shownTitles(activity)
    (0 until recycler.childCount).map { recycler.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.titleTextView).text == title }.performClick()
    settle()
}
