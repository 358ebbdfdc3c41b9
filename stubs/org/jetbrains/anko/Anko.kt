// Stand-in for the few Anko helpers the app calls; Anko is not served by any registry reached here.
package org.jetbrains.anko

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * A throwing task's exception stays in its Future; Anko's doAsync printed the stack trace.
 */
private val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool()

/** Runs [task] on a background thread. */
fun <T> T.doAsync(task: () -> Unit): Future<*> = backgroundExecutor.submit(task)

/** Runs [action] on the main thread: at once when already there, else posted to it. */
fun Context.runOnUiThread(action: Context.() -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) action() else Handler(Looper.getMainLooper()).post { action() }
}

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)
