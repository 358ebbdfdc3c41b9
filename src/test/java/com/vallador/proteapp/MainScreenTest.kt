/*
 * Robolectric tests that drive the main screen through its bottom tabs, list taps, back arrow and
 * search banner, and follow each started activity into the web viewer, video player, quiz and
 * portal screens. Helpers select a tab and settle the main looper, then compare the titles shown
 * in the list with MainActivity's static album lists. Every test launches a fresh app, signed out
 * or signed in, and opens each further screen by replaying the intent the shadow recorded.
 */
package com.vallador.proteapp

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.vallador.proteapp.login.SignActivity
import com.vallador.proteapp.main.MainActivity
import com.vallador.proteapp.main.RenderFragment
import com.vallador.proteapp.main.SiemActivity
import com.vallador.proteapp.network.Album
import com.vallador.proteapp.network.WebViewActivity
import com.vallador.proteapp.quiz.QuizActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * The screen is 360 by 1200 dp; a RecyclerView binds only the rows that fit in its height.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class MainScreenTest {

    private fun selectTab(activity: Activity, id: Int) {
        // Setting selectedItemId runs the navigation listener just as a tap would.
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = id
        settle()
    }

    private fun banner(activity: Activity) = activity.findViewById<EditText>(R.id.rotatingBanner)

    /** Starts the activity that [from] started last and returns it. */
    private fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        // nextStartedActivity removes the intent it returns from the shadow's record and is null
        // when nothing was started.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        // setup drives the new activity through create, start and resume with the recorded intent,
        // as the system would.
        return Robolectric.buildActivity(type, intent).setup().get().also { settle() }
    }

    @Test
    fun eachTabShowsItsListAndTheBannerAsTheListenerSays() {
        val activity = launchApp().get()
        selectTab(activity, R.id.navigation_videos)
        // The videos tab lists the subsections of albums[4], as VideoListFragment returns them.
        assertEquals(MainActivity.albums[4].subsections!!.map { it.title }, shownTitles(activity))
        assertEquals(View.VISIBLE, banner(activity).visibility)
        selectTab(activity, R.id.navigation_test)
        assertEquals(listOf("Casos Clínicos 2021"), shownTitles(activity))
        selectTab(activity, R.id.navigation_profile)
        assertEquals(View.GONE, banner(activity).visibility)
        selectTab(activity, R.id.navigation_grid)
        assertEquals(MainActivity.albums.map { it.title }, shownTitles(activity))
        assertEquals(View.VISIBLE, banner(activity).visibility)
    }

    @Test
    fun typingInTheBannerNarrowsTheShownListByTitle() {
        val activity = launchApp().get()
        shownTitles(activity)
        banner(activity).setText("VIDEO")
        // The filter settles asynchronously, so the test waits for the list to shrink; the match
        // ignores case, since VIDEO finds both video albums.
        settle { shownTitles(activity).size == 2 }
        assertEquals(listOf("Videos Informativos", "Videos"), shownTitles(activity))
        banner(activity).setText("")
        assertEquals(MainActivity.albums.map { it.title }, shownTitles(activity))

        selectTab(activity, R.id.navigation_test)
        // On the exams tab the same banner filters that tab's single-album list down to nothing.
        banner(activity).setText("nada")
        settle { shownTitles(activity).isEmpty() }
    }

    @Test
    fun aTapWithNoSessionOpensSignIn() {
        val activity = launchApp().get()
        tapItem(activity, "Journals")
        follow(activity, SignActivity::class.java)
        // Without a session a tap opens sign-in and leaves the list at the top level.
        assertEquals(MainActivity.albums.map { it.title }, shownTitles(activity))
    }

    @Test
    fun signedInATapDrillsInAndTheBackArrowRestoresEachLevel() {
        val activity = launchApp(signedIn = true).get()
        tapItem(activity, "Casos Clínicos")
        tapItem(activity, "Información Adicional")
        assertEquals(listOf("Monografía Proteflor", "Vademecum Proteflor"), shownTitles(activity))
        val icon = activity.findViewById<ImageView>(R.id.mainIcon)
        // Below the top level the main icon shows the back arrow; at the top it shows the home
        // outline.
        assertEquals(R.drawable.ic_arrow_left, shadowOf(icon.drawable).createdFromResId)
        icon.performClick(); settle()
        // Each press climbs one level: from the nested list back to the subsections of albums[6],
        // then to the top.
        assertEquals(MainActivity.albums[6].subsections!!.map { it.title }, shownTitles(activity))
        icon.performClick(); settle()
        assertEquals(MainActivity.albums.map { it.title }, shownTitles(activity))
        assertEquals(R.drawable.ic_home_outline, shadowOf(icon.drawable).createdFromResId)

        selectTab(activity, R.id.navigation_videos)
        tapItem(activity, "Información Adicional")
        icon.performClick(); settle()
        // On the videos tab the back arrow stops at that tab's root, the subsections of albums[4],
        // not at the full album list.
        assertEquals(MainActivity.albums[4].subsections!!.map { it.title }, shownTitles(activity))
    }

    @Test
    fun aDocumentOpensTheOnlineViewerWhenNoPdfIsBundled() {
        val activity = launchApp(signedIn = true).get()
        tapItem(activity, "Journals")
        tapItem(activity, "Journal 1. Actualización del uso de probióticos en diarrea aguda.")
        val web = follow(activity, WebViewActivity::class.java)
        // The web viewer gets the document's file name, not a full address, and the address it
        // loads ends with that name as a PDF.
        assertEquals("jo1", web.intent.getStringExtra(WebViewActivity.URL))
        val webView = web.findViewById<WebView>(R.id.webView)
        assertEquals(View.VISIBLE, webView.visibility)
        assertTrue(shadowOf(webView).lastLoadedUrl.endsWith("/o/jo1.pdf?alt=media"))
        // With no bundled PDF the PDF view stays hidden and the web view shows the file instead.
        assertEquals(View.GONE, web.findViewById<View>(R.id.pdfView).visibility)
    }

    @Test
    fun aVideoOpensTheFullscreenPlayerOnItsRawClip() {
        val activity = launchApp(signedIn = true).get()
        tapItem(activity, "Videos")
        tapItem(activity, "Video 2 – Microbiota de una persona con diarrea")
        val player = follow(activity, FullscreenActivity::class.java)
        val video = shadowOf(player.findViewById<VideoView>(R.id.videoView))
        // The player receives the clip's raw resource id and plays it through an android.resource
        // uri.
        assertEquals("android.resource://com.vallador.proteapp/${R.raw.v2}", video.videoURIString)
        assertEquals("Video 2 – Microbiota de una persona con diarrea", player.findViewById<TextView>(R.id.videoTitle).text)
    }

    @Test
    fun evaluationsOpenThePortalInsideTheWebView() {
        val activity = launchApp(signedIn = true).get()
        tapItem(activity, "Casos Clínicos 2021")
        tapItem(activity, "Evaluaciones")
        val siem = follow(activity, SiemActivity::class.java)
        siem.findViewById<Button>(R.id.mainSiemButton).performClick()
        val web = follow(siem, WebViewActivity::class.java)
        val webView = web.findViewById<WebView>(R.id.webView)
        assertEquals(View.VISIBLE, webView.visibility)
        assertEquals("https://portal.example/", shadowOf(webView).lastLoadedUrl)
        (siem as SiemActivity).onSupportNavigateUp()
        assertTrue(siem.isFinishing)
    }

    @Test
    fun aQuizCountsRightAnswersAndClosesWithTheScore() {
        val activity = launchApp(signedIn = true).get()
        selectTab(activity, R.id.navigation_test)
        tapItem(activity, "Casos Clínicos 2021")
        assertEquals(listOf("Casos Clínicos", "Evaluaciones", "1 - SOBRE LA MICROBIOTA", "2 - SOBRE LA MICROBIOTA"), shownTitles(activity))
        tapItem(activity, "1 - SOBRE LA MICROBIOTA")
        val quiz = follow(activity, QuizActivity::class.java)
        val counter = quiz.findViewById<TextView>(R.id.counterText)
        // The counter starts at the first of three questions.
        assertEquals("1/3", counter.text)
        /** Turns the pager to [page], taps answer [index] and lets the 2 s transition run. */
        fun answer(page: Int, index: Int): Button {
            quiz.findViewById<ViewPager>(R.id.viewpager).currentItem = page
            settle()
            val fragment = (quiz as FragmentActivity).supportFragmentManager.fragments
                .first { it.arguments?.getInt("section_number") == page }
            val button = fragment.requireView().findViewById<Button>(listOf(R.id.optionButton1, R.id.optionButton2, R.id.optionButton3)[index])
            button.performClick()
            // Idles 2.2 s of main-looper time, past the 2 s answer transition, so the pager and
            // the score can update.
            ShadowLooper.idleMainLooper(2200, TimeUnit.MILLISECONDS)
            return button
        }
        // Reads the message of the most recently shown dialog, which is the score dialog once
        // every page is answered.
        fun score() = ShadowDialog.getLatestDialog().findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message).text
        // The answers on each page: right, wrong, then right (book_1.json's "correct"); each turns
        // its button's colour, and the page turns once the transition is over.
        listOf(0 to R.drawable.trans_correct, 0 to R.drawable.trans_wrong, 2 to R.drawable.trans_correct)
            .forEachIndexed { page, (index, background) ->
                assertEquals(background, shadowOf(answer(page, index).background).createdFromResId)
            }
        // Two right out of three: pages 0 and 2 were answered with the correct index.
        assertEquals("3/3", counter.text)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("Obtuvo 2 de 3 correctas", score())
        // Swiped back, the first page's view is rebuilt; answering it right again counts once.
        answer(0, 0)
        answer(2, 2)
        // Answering page 2 again also leaves the score unchanged.
        assertEquals("Obtuvo 2 de 3 correctas", score())
    }

    @Test
    fun anItemStillToComeShowsItsReleaseDate() {
        val activity = launchApp(signedIn = true).get() as MainActivity
        activity.onSectionClick(Album(title = "Próximo", file = "next", releaseDate = "15/03/2099"), 0)
        // A release date still to come shows a toast with the date spelled out and starts nothing.
        assertEquals("Libro disponible hasta el 15 de marzo de 2099", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun theModelTabLoadsTheTrianglesOfTheBundledModel() {
        val activity = launchApp().get() as FragmentActivity
        // Selecting the cube tab creates the RenderFragment, whose scene holds the bundled model.
        selectTab(activity, R.id.navigation_cube)
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<RenderFragment>().single()
        // The placeholder cube: six square faces, two triangles each, nine floats a triangle.
        assertEquals(6 * 2 * 9, fragment.scene!!.triangles.size)
        // The GL view is attached to the fragment's layout, not only created.
        assertTrue(fragment.gLView!!.parent != null)
    }
}
