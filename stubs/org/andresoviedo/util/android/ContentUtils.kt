// Stand-in for the two ContentUtils helpers of the 3D model library that RenderFragment calls;
// that library is not served.
package org.andresoviedo.util.android

import android.app.Activity
import android.content.pm.PackageManager
import android.util.Log

object ContentUtils {
    private val threadActivity = ThreadLocal<Activity?>()

    /** Keeps [activity] for the calling thread; null clears it. */
    fun setThreadActivity(activity: Activity?) = threadActivity.set(activity)

    /** Logs the touch features the device reports. */
    fun printTouchCapabilities(packageManager: PackageManager) {
        listOf(
            PackageManager.FEATURE_TOUCHSCREEN,
            PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH,
            PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT,
            PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_JAZZHAND
        ).forEach { Log.i("ContentUtils", "$it: ${packageManager.hasSystemFeature(it)}") }
    }
}
