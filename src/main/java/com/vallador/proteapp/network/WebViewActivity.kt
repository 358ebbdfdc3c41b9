/*
 * Shows a document chosen by intent extras. Depending on the extras, it either hands a link to an
 * external app and closes, loads a web page in a WebView, or renders a bundled PDF asset,
 * switching to the WebView when that asset fails to load. The companion's startActivity packs the
 * extras, and onCreate reads them back. The quiz and share menu items are shown according to mExam
 * and mShare. Their visibility is set again in onCreate, onStart and onCreateOptionsMenu, because
 * the menu items are null until the menu is inflated.
 */
package com.vallador.proteapp.network

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.github.barteksc.pdfviewer.listener.OnErrorListener
import com.vallador.proteapp.R
import com.vallador.proteapp.quiz.QuizActivity
import kotlinx.android.synthetic.main.activity_web.*

class WebViewActivity : AppCompatActivity() {
    // These are the intent extra keys, shared by startActivity as the writer and onCreate and
    // shareFile as the readers.
    companion object {
        const val TITLE = "title"
        const val URL = "url"
        const val EVALUATION = "ev"
        const val SHAREABLE = "sh"
        const val NORMAL = "nm"
        const val INTERNAL = "in"

        /**
         * When normalLink is true, url goes to an external viewer and this screen closes.
         * Otherwise url is an asset name without its ".pdf" extension, for example "guide" loads
         * "guide.pdf". When openInternal is true, url is a web address that this screen's WebView loads.
         */
        fun startActivity(activity: Activity, url: String, title: String? = null, exam: Exam? = null, share: Boolean? = null, normalLink: Boolean = false, openInternal: Boolean = false) {
            val intent = Intent(activity, WebViewActivity::class.java).apply {
                putExtra(WebViewActivity.URL, url)
                putExtra(WebViewActivity.TITLE, title)
                // exam is read back in onCreate with getParcelableExtra.
                putExtra(WebViewActivity.EVALUATION, exam)
                // A null share is missing when read in onCreate, so getBooleanExtra returns its
                // default of false.
                putExtra(WebViewActivity.SHAREABLE, share)
                putExtra(WebViewActivity.NORMAL, normalLink)
                putExtra(WebViewActivity.INTERNAL, openInternal)
            }
            // The caller gets the result in its onActivityResult under request code 333.
            activity.startActivityForResult(intent, 333)
        }
    }

    private var mExam: Exam? = null
    private var mShare: Boolean = false
    private var examButton: MenuItem? = null
    private var shareButton: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The progress window feature must be requested before setContentView. setProgress in
        // onProgressChanged depends on it.
        requestWindowFeature(Window.FEATURE_PROGRESS)
        setContentView(R.layout.activity_web)
        setSupportActionBar(webViewToolbar)

        val title = intent.getStringExtra(TITLE)
        mExam = intent.getParcelableExtra(EVALUATION)
        mShare = intent.getBooleanExtra(SHAREABLE, false)

        if (title.isNullOrEmpty()) {
            // "Cargando" is a placeholder title used when no title was passed.
            setTitle("Cargando")
        } else {
            setTitle(title)
        }

        // The WebView stays hidden while the bundled PDF is shown. It appears from the PDF error
        // handler, or at once for a page opened internally.
        webView.visibility = View.GONE


        webViewToolbar.setNavigationOnClickListener { finish() }

        val activity = this
        webView.apply {
            settings.javaScriptEnabled = true

            // The status bar color is applied only on API levels above 21.
            if (android.os.Build.VERSION.SDK_INT > 21) {
                window.statusBarColor = ContextCompat.getColor(context, R.color.colorPrimary)
            }

            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    // Window progress runs from 0 to 10000, so the WebView's 0 to 100 value is
                    // scaled. For example, 45 becomes 4500.
                    activity.setProgress(newProgress * 100)
                }
            }

            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                }

                override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                    // Load failures are only reported in a short toast. The page is not retried.
                    Toast.makeText(activity, "Oh no! $description", Toast.LENGTH_SHORT).show()
                }
            }

            settings.apply {
                setBuiltInZoomControls(true)
            }

            val url = intent.getStringExtra(URL)
            val normal = intent.getBooleanExtra(NORMAL, false)

            // A normal link opens in whichever app handles ACTION_VIEW for the URI. The screen
            // then finishes, so this activity is never shown.
            if (normal) {
                val browserIntent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(url)
                }

                startActivity(browserIntent)
                finish()
            } else if (intent.getBooleanExtra(INTERNAL, false)) {
                // An internal page hides the PDF view and shows the WebView. A null url leaves the
                // WebView blank.
                pdfView.visibility = View.GONE
                webView.visibility = View.VISIBLE
                url?.let { loadUrl(it) }
            } else {

                // With a null url, nothing is loaded and the screen stays empty under its title.
                url?.let {
                    pdfView.fromAsset("${url}.pdf")
                            .onError(object : OnErrorListener {
                                override fun onError(t: Throwable?) {
                                    pdfView.visibility = View.GONE
                                    webView.visibility =  View.VISIBLE

                                    // Fall back to an online viewer when the PDF is not bundled as an asset
                                    if(!url.contains("firebaseapp"))
                                        // The url is used as the storage object name with ".pdf"
                                        // appended and is shown through the embedded viewer. A url
                                        // containing "firebaseapp" is instead treated as a full
                                        // address and loaded as is.
                                        webView.loadUrl("https://docs.google.com/gview?embedded=true&url=https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/$url.pdf?alt=media")
                                    else
                                        webView.loadUrl(url)
                                }
                            }).load()
                }

                // These calls change something only if onCreateOptionsMenu has already run. Until
                // then examButton and shareButton are null and the calls do nothing.
                examButton?.setVisible(this@WebViewActivity.mExam != null)
                shareButton?.setVisible(this@WebViewActivity.mShare)
            }
        }
    }

    // Visibility is reapplied here for menus created before this point. It is also set in
    // onCreateOptionsMenu.
    override fun onStart() {
        super.onStart()
        examButton?.setVisible(this@WebViewActivity.mExam != null)
        shareButton?.setVisible(this@WebViewActivity.mShare)
    }

    // Shares a text link to the storage copy of the PDF, not the file itself. The link is built
    // from the same URL extra with ".pdf" appended.
    fun shareFile() {
        val url = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/${intent.getStringExtra(WebViewActivity.URL)}.pdf"

        try {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, "Proteapp PDF")
                putExtra(Intent.EXTRA_TEXT, url)
            }

            // Any exception from starting the chooser is caught and ignored, so a failure shows
            // nothing to the user.
            startActivity(Intent.createChooser(shareIntent, "Selecciona una"))

        } catch (e: Exception) {
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_exam -> {
                // The exam item is visible only when mExam is non-null, and the !! here relies on
                // that.
                QuizActivity.startActivityForResult(this, mExam!!)
                true
            }
            R.id.action_share -> {
                shareFile()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    // Keeps references to both items so that onCreate and onStart can change their visibility
    // later.
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.web_menu, menu);
        shareButton = menu.findItem(R.id.action_share)
        examButton = menu.findItem(R.id.action_exam)
        examButton?.setVisible(mExam != null)
        shareButton?.setVisible(mShare)
        return true
    }

    // Back first steps through the WebView's own history. This also applies when the WebView is
    // hidden behind the PDF view.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Check if the key event was the Back button and if there's history
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack()
            return true
        }

        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event)
    }
}
