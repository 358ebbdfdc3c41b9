// Stand-in for the view properties that the Kotlin Android Extensions compiler plugin generated
// from res/layout/activity_web.xml; that plugin does not exist for current Kotlin. Each property
// finds its view by its R.id.
package kotlinx.android.synthetic.main.activity_web

import android.app.Activity
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import com.github.barteksc.pdfviewer.PDFView
import com.vallador.proteapp.R

val Activity.webViewToolbar: Toolbar get() = findViewById(R.id.webViewToolbar)
val Activity.webView: WebView get() = findViewById(R.id.webView)
val Activity.pdfView: PDFView get() = findViewById(R.id.pdfView)
