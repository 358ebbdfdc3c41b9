/*
 * Supplies memory-cache limits for the Fresco image pipeline, with the total size derived from the
 * device's per-app memory class.
 */
package com.vallador.proteapp.utils

import android.app.ActivityManager
import android.os.Build

import com.facebook.common.internal.Supplier
import com.facebook.imagepipeline.cache.MemoryCacheParams

private const val mb = 1024 * 1024

class BitmapCacheParams(private val activityManager: ActivityManager): Supplier<MemoryCacheParams> {

    private val maxCacheSize: Int
        get() {
            // memoryClass is in megabytes. For example, 128 gives 128 MiB, which is at least 64
            // MiB, so the cache gets a quarter: 32 MiB. A 48 MiB class gets a fixed 6 MiB.
            val maxMemory = Math.min(activityManager.memoryClass * mb, Integer.MAX_VALUE)

            return when {
                maxMemory < 32 * mb -> 4 * mb
                maxMemory < 64 * mb -> 6 * mb
                else -> maxMemory / 4
            }
        }

    override fun get(): MemoryCacheParams {
        // From Lollipop the other four limits are all 1. Below Lollipop the second argument is 256
        // and the rest are Integer.MAX_VALUE.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MemoryCacheParams(
                maxCacheSize,
                1,
                1,
                1,
                1
            )
        } else {
            MemoryCacheParams(
                maxCacheSize,
                256,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE
            )
        }
    }

}
