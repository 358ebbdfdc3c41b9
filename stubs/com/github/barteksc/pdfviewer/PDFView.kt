// Stand-in for the PDF viewer library's view; that library, a PDF renderer, is not served and is
// not rebuilt. It opens the asset and reports an error when it can't; with the asset there it
// shows a plain white page instead of rendering it.
package com.github.barteksc.pdfviewer

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.github.barteksc.pdfviewer.listener.OnErrorListener

class PDFView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun fromAsset(assetName: String) = Configurator(assetName)

    inner class Configurator(private val assetName: String) {
        private var errorListener: OnErrorListener? = null

        fun onError(listener: OnErrorListener): Configurator {
            errorListener = listener
            return this
        }

        // Calls the error listener synchronously inside load(); the library decodes in the
        // background and reports afterwards.
        fun load() {
            try {
                context.assets.open(assetName).close()
                setBackgroundColor(Color.WHITE)
            } catch (e: Exception) {
                errorListener?.onError(e)
            }
        }
    }
}
