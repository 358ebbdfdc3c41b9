/*
 * Creates the app-wide Dagger component, configures Fresco's image pipeline and plants Timber's
 * debug tree, all in Application.onCreate, which runs once per process before any activity. The
 * component is published through a static lateinit field that other code reads later.
 */
package com.vallador.proteapp

import android.app.ActivityManager
import android.app.Application

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.ImageTranscoderType
import com.facebook.imagepipeline.core.MemoryChunkType
import com.vallador.proteapp.main.AppComponent
import com.vallador.proteapp.main.DaggerAppComponent
import com.vallador.proteapp.utils.BitmapCacheParams

import timber.log.Timber

/**
 * Builds the Dagger graph, starts Fresco with BitmapCacheParams as its bitmap cache limits and
 * plants Timber's debug tree.
 */
class AppStart : Application() {

    companion object {
        /**
         * Reading this before onCreate has assigned it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mainComponent: AppComponent
    }

    override fun onCreate() {
        super.onCreate()
        mainComponent = DaggerAppComponent.create()

        // The Java memory chunks and transcoder keep image decoding off Fresco's native libraries.
        val config = ImagePipelineConfig.newBuilder(this)
            .setBitmapMemoryCacheParamsSupplier(BitmapCacheParams(getSystemService(ACTIVITY_SERVICE) as ActivityManager))
            .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
            .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
            .build()
        // Fresco must be initialized before any Drawee view is inflated, so this stays in
        // Application.onCreate.
        Fresco.initialize(this, config)

        Timber.plant(Timber.DebugTree())
    }
}
