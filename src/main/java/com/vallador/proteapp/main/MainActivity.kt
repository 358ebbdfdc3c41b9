/*
 * MainActivity hosts a bottom-navigation screen that swaps between several fragments, and lets the
 * user browse down through the static Album tree kept in its companion object. Taps on list rows
 * arrive in onSectionClick. For each tap it either shows the section's children in the current
 * fragment's RecyclerView adapter, opens a quiz, web page or video activity, or shows a toast
 * while the content is still date-locked. The selectedSections list is a back stack shared by
 * onSectionClick and the click listener it installs on mainIcon; that listener pops the stack and
 * redraws the previous level. The rotatingBanner text field filters the visible list and is
 * cleared on each navigation step, and quiz data is read from JSON assets through Moshi with a
 * small ArrayList adapter.
 */
package com.vallador.proteapp.main

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.vallador.proteapp.FullscreenActivity
import com.vallador.proteapp.R
import com.vallador.proteapp.login.SignActivity
import com.vallador.proteapp.network.Album
import com.vallador.proteapp.network.Exam
import com.vallador.proteapp.network.UserSession
import com.vallador.proteapp.network.WebViewActivity
import com.vallador.proteapp.quiz.QuizActivity
import com.vallador.proteapp.utils.SimpleImageTextHolder
import com.squareup.moshi.FromJson
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.vicpin.krealmextensions.queryFirst
import kotlinx.android.synthetic.main.activity_main.*
import timber.log.Timber
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Implements SimpleImageTextHolder.OnSectionListener, so onSectionClick is where section taps
 * arrive, and the navigation state below lives in the activity rather than in any fragment.
 */
class MainActivity : AppCompatActivity(), SimpleImageTextHolder.OnSectionListener {
    /**
     * Holds the fragment most recently committed into R.id.selectedFragment. onSectionClick and
     * the banner watcher look up its mainRecyclerView, and its runtime type decides which root
     * list back navigation restores.
     */
    var mCurrentFragment: Fragment? = null
    /**
     * Back stack of opened sections, oldest first; the last element is the level currently shown.
     * When it is empty, the tab's root list is showing and mainIcon should carry the home icon.
     */
    var selectedSections: MutableList<Album> = mutableListOf<Album>()
    var originalItems: List<Album> = mutableListOf<Album>()
    /**
     * Parses catalog releaseDate strings written day/month/year. When parsing, SimpleDateFormat
     * ignores the number of pattern letters, so single-digit values such as "9/12/2021" parse as
     * well.
     */
    val inDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale("ES", "MX"))
    /**
     * Formats the unlock date for the locked-content toast. In Spanish (Mexico), "30/09/2021"
     * becomes "30 de septiembre de 2021", with each quoted 'de' copied literally.
     */
    val outDateFormat = SimpleDateFormat("d 'de' MMMM 'de' yyyy", Locale("ES", "MX"))

    override
    /**
     * Builds the screen in a fixed order: layout and toolbar, then a GridFragment so the content
     * area starts filled, then the animated background, the tab listener, the initial tab
     * selection and finally the banner watcher.
     */
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        setSupportActionBar(findViewById(R.id.toolbar))
        mCurrentFragment = GridFragment.newInstance()
        // commit() schedules the transaction rather than running it at once, so the fragment's
        // view exists only after the main thread has processed it.
        supportFragmentManager.beginTransaction().replace(R.id.selectedFragment, mCurrentFragment!!).commit()

        val mainLayout = findViewById<ConstraintLayout>(R.id.mainContstraint)
        // The cast requires the background of mainContstraint in activity_main to be an
        // AnimationDrawable; any other drawable there throws ClassCastException during onCreate.
        val animationDrawable = mainLayout.background as AnimationDrawable
        // Durations are in milliseconds. Each new frame fades in over 10 ms while the old one
        // fades out over 5000 ms, which gives a slow cross-fade between background frames.
        animationDrawable.setEnterFadeDuration(10)
        animationDrawable.setExitFadeDuration(5000)
        animationDrawable.start()

        // Every tab tap builds a fresh fragment through newInstance and replaces the old one, so
        // adapter contents start over. The banner shows only on the grid, exams and videos tabs.
        // selectedSections and mainIcon are not reset here, so they keep whatever state the
        // previous tab left behind.
        findViewById<BottomNavigationView>(R.id.nav_view).setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_cube -> {
                    rotatingBanner.visibility = View.GONE
                    mCurrentFragment = RenderFragment.newInstance()
                    supportFragmentManager.beginTransaction().replace(R.id.selectedFragment, mCurrentFragment!!).commit()
                }
                R.id.navigation_grid -> {
                    rotatingBanner.visibility = View.VISIBLE
                    mCurrentFragment = GridFragment.newInstance()
                    supportFragmentManager.beginTransaction().replace(R.id.selectedFragment, mCurrentFragment!!).commit()
                }
                R.id.navigation_profile -> {
                    rotatingBanner.visibility = View.GONE
                    mCurrentFragment = ProfileFragment.newInstance()
                    supportFragmentManager.beginTransaction().replace(R.id.selectedFragment, mCurrentFragment!!).commit()
                }
                R.id.navigation_test -> {
                    rotatingBanner.visibility = View.VISIBLE
                    mCurrentFragment = ExamsFragment.newInstance()
                    supportFragmentManager.beginTransaction().replace(R.id.selectedFragment, mCurrentFragment!!).commit()
                }
                R.id.navigation_videos -> {
                    rotatingBanner.visibility = View.VISIBLE
                    mCurrentFragment = VideoListFragment.newInstance()
                    supportFragmentManager.beginTransaction().replace(R.id.selectedFragment, mCurrentFragment!!).commit()
                }
            }

            // Returning true tells BottomNavigationView to show the tapped item as selected; false
            // would leave the highlight on the previous tab.
            true
        }

        // Setting selectedItemId in code behaves like tapping the grid tab, so the banner
        // visibility goes through the same listener branch as a real tap.
        findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_grid
        // Filters the grid list with the text typed into the banner
        rotatingBanner.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Non-empty text reaches the filter. The banner shows only on the list tabs, whose
                // fragment view already exists. Cleared text shows the list's whole level again,
                // at once, so a new level set right after it is not overwritten.
                if (rotatingBanner.text.isNotEmpty()) {
                    // The adapter's mFilter receives the banner's current text. The cast throws
                    // ClassCastException if the current RecyclerView holds any adapter other than
                    // UniversalAdapter.
                    mCurrentFragment!!.view!!.findViewById<RecyclerView>(R.id.mainRecyclerView).apply {
                        (adapter as UniversalAdapter).mFilter.filter(rotatingBanner.text)
                    }
                } else {
                    (mCurrentFragment?.view?.findViewById<RecyclerView>(R.id.mainRecyclerView)?.adapter as? UniversalAdapter)
                        ?.let { it.setItems(it.mObjectList) }
                }
            }

            // TextWatcher requires all three callbacks. Only afterTextChanged does any work, so
            // this one and onTextChanged stay empty.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Hides the soft keyboard for the given activity. When nothing has focus, a throwaway View
     * stands in for currentFocus, so there is always a view to read a window token from. The flag
     * 0 asks for no special hide behaviour.
     */
    fun hideKeyboard(activity: Activity) {
        val inputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow((activity.currentFocus ?: View(activity)).windowToken, 0)
    }

    /**
     * Loads a quiz definition from the app's assets; for example, the name "book_1" reads
     * "book_1.json". Moshi is rebuilt on every call with ArrayListAdapter registered, so
     * ArrayList-typed values map to JSON arrays. A missing asset makes open throw IOException,
     * which passes straight to the caller.
     */
    @Throws(IOException::class)
    fun getExam(name: String): Exam {
        val inputStream = application.assets.open("${name}.json")
        val moshi = Moshi.Builder().add(ArrayListAdapter()).build()
        val examAdapter = moshi.adapter(Exam::class.java)
        // use closes the reader, and with it the asset stream, once readText has consumed it. The
        // raw JSON is logged through Timber before it is parsed.
        val jsonStr = inputStream.bufferedReader().use { it.readText() }.also { Timber.d(it) }
        // fromJson returns null for a body that is the JSON literal null; the !! turns that case
        // into a NullPointerException instead of returning a null Exam.
        return examAdapter.fromJson(jsonStr)!!
    }

    /**
     * Handles a tap on a section, or a redraw with pos -1 coming from the back handler. Checks run
     * in order: sign-in, null section, sections with children, leaf actions chosen by title, then
     * by release date. Trace from the grid root: tapping "Casos Clínicos 2021" pushes it and shows
     * its four children. Tapping "Casos Clínicos" pushes again and shows four cases. Back pops to
     * one entry and calls this method with -1, which redraws the first level without pushing.
     */
    override fun onSectionClick(section: Album?, pos: Int?) {
        // krealmextensions' queryFirst returns the first stored UserSession or null, and any
        // stored session counts as signed in. Without one, only the sign-in screen opens and the
        // tapped section is not kept, so the user taps again after signing in.
        if (UserSession().queryFirst() == null) {
            SignActivity.startActivityForResult(this)
        } else {
            // A null section skips all navigation and reaches the toast at the end of this method.
            if (section != null) {
                // Clearing the banner fires afterTextChanged with empty text, which shows the
                // whole current level before the branches below replace it.
                rotatingBanner.setText("")
                hideKeyboard(this)

                // A section counts as a folder only when its subsections list is non-null and
                // non-empty. An empty list falls through to the leaf handling below.
                if (section.subsections != null && section.subsections!!.isNotEmpty()) {
                    // The arrow icon marks mainIcon as a one-level back button; the home icon
                    // returns when the stack empties.
                    mainIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_left))
                    mainIcon.setOnClickListener(null)

                    // A position of -1 means the section is being re-shown while navigating back
                    if (pos == null || pos != -1) {
                        // Normal taps push, so the stack grows by one entry for each folder
                        // opened; a null pos also pushes.
                        selectedSections.add(section)
                    }

                    // The back handler is rebuilt every time a folder is displayed. It reads the
                    // activity's selectedSections directly, so it always sees the current stack.
                    // Popping to empty restores the tab's root list; otherwise the handler redraws
                    // the new top.
                    mainIcon.setOnClickListener {
                        if (selectedSections.isNotEmpty()) {
                            // The handler pops first and decides afterwards: a size of 0 after the
                            // removal means the user is back at the tab's root.
                            selectedSections.removeAt(selectedSections.lastIndex)
                            if (selectedSections.size == 0) {
                                mainIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_home_outline))
                                // Root lists differ by tab. Grid shows the whole albums list, and
                                // videos shows the children of albums[4], the fifth entry "Apoyo
                                // en consulta", so reordering albums changes that tab. Exams shows
                                // a one-item list holding exams. Other fragment types keep their
                                // content.
                                if (mCurrentFragment is GridFragment) {
                                    mCurrentFragment!!.view!!.findViewById<RecyclerView>(R.id.mainRecyclerView).apply {
                                        (adapter as UniversalAdapter).setItems(albums)
                                    }
                                } else if (mCurrentFragment is VideoListFragment) {
                                    mCurrentFragment!!.view!!.findViewById<RecyclerView>(R.id.mainRecyclerView).apply {
                                        (adapter as UniversalAdapter).setItems(albums[4].subsections)
                                    }
                                } else if (mCurrentFragment is ExamsFragment) {
                                    mCurrentFragment!!.view!!.findViewById<RecyclerView>(R.id.mainRecyclerView).apply {
                                        (adapter as UniversalAdapter).setItems(listOf(exams))
                                    }
                                }
                            } else {
                                // On the exams tab, a back step that leaves entries on the stack
                                // also shows the single-item exams list. One entry remains, and
                                // the next back press empties the stack and shows that same list.
                                if (mCurrentFragment is ExamsFragment) {
                                    mCurrentFragment!!.view!!.findViewById<RecyclerView>(R.id.mainRecyclerView).apply {
                                        (adapter as UniversalAdapter).setItems(listOf(exams))
                                    }
                                } else {
                                    // Re-enters this method with -1, so the top section is shown
                                    // again without being pushed a second time. The call also
                                    // repeats the sign-in check, clears the banner and installs a
                                    // fresh back handler.
                                    onSectionClick(selectedSections[selectedSections.lastIndex], -1)
                                }
                            }
                        } else {
                            // Reached only when the stack was already empty; only the icon is
                            // reset, and the list stays as it is.
                            mainIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_home_outline))
                        }
                    }

                    // Shows the folder's children in whichever list tab is current. On the cube
                    // and profile tabs none of these branches match, so the list is untouched even
                    // though the stack and icon were updated.
                    if (mCurrentFragment is GridFragment) {
                        mCurrentFragment!!.view!!.findViewById<RecyclerView>(R.id.mainRecyclerView).apply {
                            (adapter as UniversalAdapter).setItems(section.subsections!!)
                        }
                    } else if (mCurrentFragment is VideoListFragment) {
                        mCurrentFragment!!.view!!.findViewById<RecyclerView>(R.id.mainRecyclerView).apply {
                            (adapter as UniversalAdapter).setItems(section.subsections!!)
                        }
                    } else if (mCurrentFragment is ExamsFragment) {
                        mCurrentFragment!!.view!!.findViewById<RecyclerView>(R.id.mainRecyclerView).apply {
                            (adapter as UniversalAdapter).setItems(section.subsections!!)
                        }
                    }
                } else {
                    // Leaf actions for fixed titles come first, matched by exact string wherever
                    // the entry sits in the tree. So "Evaluaciones" opens SiemActivity even though
                    // its entries carry a releaseDate, which is never checked for it.
                    if (section.title == "Evaluaciones") {
                        SiemActivity.startActivity(this)
                    } else if (section.title == "1 - SOBRE LA MICROBIOTA") {
                        // "book_1" and "book_2" select book_1.json and book_2.json. getExam's
                        // IOException is not caught here, so a missing file ends this click with
                        // an exception.
                        QuizActivity.startActivityForResult(this, getExam("book_1"))
                    } else if (section.title == "2 - SOBRE LA MICROBIOTA") {
                        QuizActivity.startActivityForResult(this, getExam("book_2"))
                    } else if (section.releaseDate.isNullOrEmpty()) {
                        if (section.file != null) {
                            // file is checked before videofile, so a leaf that has both opens in
                            // the web view. The name, such as "cc1", is passed as text together
                            // with the title.
                            WebViewActivity.startActivity(this, section.file.toString(), section.title)
                        } else if (section.videofile !== null && section.video == true) {
                            FullscreenActivity.startActivityForResult(this, section.videofile!!, section.title)
                        } else {
                            if (!section.subsections.isNullOrEmpty()) {
                                selectedSections.add(section)
                                mainIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_left))
                                mainIcon.setOnClickListener(null)

                                mainIcon.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(view: View?) {
                                        if (selectedSections.isEmpty()) {
                                            selectedSections.removeAt(selectedSections.lastIndex)
                                            if (selectedSections.size == 0) {
                                                mainIcon.setImageDrawable(ContextCompat.getDrawable(
                                                    this@MainActivity,
                                                    R.drawable.ic_home_outline
                                                ))
                                                if (mCurrentFragment is GridFragment) {
                                                    mCurrentFragment!!.view!!.findViewById<RecyclerView>(R.id.mainRecyclerView).apply {
                                                        (adapter as UniversalAdapter).setItems(albums)
                                                    }
                                                } else if (mCurrentFragment is VideoListFragment) {
                                                    mCurrentFragment!!.view!!.findViewById<RecyclerView>(R.id.mainRecyclerView).apply {
                                                        (adapter as UniversalAdapter).setItems(albums[4].subsections)
                                                    }
                                                }
                                            } else {
                                                onSectionClick(selectedSections[selectedSections.lastIndex], 0)
                                            }
                                        } else {
                                            mainIcon.setImageDrawable(ContextCompat.getDrawable(this@MainActivity,
                                                R.drawable.ic_home_outline
                                            ))
                                        }
                                    }
                                })

                                if (mCurrentFragment is GridFragment) {
                                    mCurrentFragment!!.view!!.findViewById<RecyclerView>(R.id.mainRecyclerView).apply {
                                        (adapter as UniversalAdapter).setItems(section.subsections!!)
                                    }
                                } else if (mCurrentFragment is VideoListFragment) {
                                    mCurrentFragment!!.view!!.findViewById<RecyclerView>(R.id.mainRecyclerView).apply {
                                        (adapter as UniversalAdapter).setItems(section.subsections!!)
                                    }
                                }
                            }
                        }
                    } else {
                        // Content with a release date stays locked until that date
                        val today = Date()
                        // Parsing uses the device time zone and yields midnight at the start of
                        // the given day, so a leaf unlocks from 00:00 on its release day. With
                        // "30/09/2021", any time on 30 September 2021 or later passes. A string
                        // that does not match day/month/year throws ParseException out of this
                        // click.
                        val releaseDate = inDateFormat.parse(section.releaseDate)
                        // after is strict, so a release instant equal to the current time counts
                        // as unlocked.
                        if (releaseDate.after(today)) {
                            // The toast says in Spanish that the book is available until the date,
                            // formatted through outDateFormat, for example "30 de septiembre de
                            // 2021".
                            Toast.makeText(this, "Libro disponible hasta el ${outDateFormat.format(releaseDate)}", Toast.LENGTH_SHORT).show()
                        } else {
                            // Once unlocked, the same file-before-video order applies; a dated
                            // leaf with neither a file nor a playable video opens nothing.
                            if (section.file != null) {
                                WebViewActivity.startActivity(this, section.file.toString(), section.title)
                            } else if (section.videofile !== null && section.video == true) {
                                FullscreenActivity.startActivityForResult(this, section.videofile!!, section.title)
                            }
                        }
                    }
                }
            } else {
                // Reached only when a signed-in user taps a null section; the toast says in
                // Spanish that the section has no content yet.
                Toast.makeText(this, "Esta sección no tiene contenido por ahora", Toast.LENGTH_SHORT).show()
            }
        }
    }

    class ArrayListAdapter {
        @ToJson
        fun arrayListToJson(list: java.util.ArrayList<*>): List<*> {
            return list
        }

        @FromJson
        fun arrayListFromJson(list: List<*>): java.util.ArrayList<*> {
            // Moshi first decodes the JSON array into a List. Copying it into a new ArrayList
            // gives the declared concrete type, and an empty array gives an empty ArrayList.
            return java.util.ArrayList(list)
        }
    }

    companion object {
        /**
         * Root catalog of the grid tab and the source of every folder and leaf the user can open.
         * A folder sets subsections. A leaf sets file for the web view, or videofile with video =
         * true for playback, plus an optional day/month/year releaseDate that locks it until that
         * day. onSectionClick handles folders before dates, so a date on a folder has no effect.
         * Indexes matter: albums[4] is the video tab's root.
         */
        val albums = listOf(
            Album(
                title = "Videos Informativos",
                imageResId = R.drawable.img_medic_video,
                subsections = listOf(
                    Album(
                        title = "Video 1. Probióticos y el refuerzo del sistema inmunológico. ¿Cómo funcionan B. lactis BB-12, L. acidophilus LA-5, L. casei LC-431 y L. rhamnosus GG?",
                        imageResId = R.drawable.img_medic_video,
                        videofile = R.raw.vi_1,
                        video = true,
                        releaseDate = "26/08/2021"
                    ),
                    Album(
                        title = "Video 2. Opinión de la experta, la Dra. Laura Medina. Uso de probióticos en Síndrome de Intestino Irritable.",
                        imageResId = R.drawable.img_medic_video,
                        videofile = R.raw.vi_2,
                        video = true,
                        releaseDate = "30/09/2021"
                    ),
                    Album(
                        title = "Video 3. Opinión del experto, el Dr. Tomás Ortega. Probióticos en enfermedades respiratorias y diarrea.",
                        imageResId = R.drawable.img_medic_video,
                        videofile = R.raw.vi_3,
                        video = true,
                        releaseDate = "30/09/2021"
                    )
                )
            ),
            Album(
                title = "Journals",
                imageResId = R.drawable.img_medic_book,
                subsections = listOf(
                    Album(
                        title = "Journal 1. Actualización del uso de probióticos en diarrea aguda.",
                        releaseDate = "26/08/2021",
                        imageResId = R.drawable.img_medic_book,
                        file = "jo1",
                        image = false
                    ),
                    Album(
                        title = "Journal 2. Uso de probióticos en Síndrome de Intestino Irritable.",
                        releaseDate = "30/09/2021",
                        imageResId = R.drawable.img_medic_book,
                        file = "jo2",
                        image = false
                    ),
                    Album(
                        title = "Journal 3. Probióticos en enfermedades respiratorias. Actualización post-pandemia.",
                        releaseDate = "12/11/2021",
                        imageResId = R.drawable.img_medic_book,
                        file = "jo3",
                        image = false
                    )
                )
            ),
            Album(
                title = "Cápsulas informativas",
                imageResId = R.drawable.img_alt_2,
                subsections = listOf(
                    Album(
                        title = "CI1 - Probioticos en enfermedades infecciosas",
                        imageResId = R.drawable.img_alt_2,
                        videofile = R.raw.l1,
                        video = true,
                        releaseDate = "26/08/2021"
                    ),
                    Album(
                        title = "CI2 - Probióticos y el sistema respiratorio",
                        imageResId = R.drawable.img_alt_2,
                        videofile = R.raw.l2,
                        video = true,
                        releaseDate = "30/09/2021"
                    ),
                    Album(
                        title = "CI3 - Beneficios de los probióticos en el sistema inmune",
                        imageResId = R.drawable.img_alt_2,
                        videofile = R.raw.l3,
                        video = true,
                        releaseDate = "12/11/2021"
                    ),
                    Album(
                        title = "CI4 - Beneficios de BB-12, LGG, LA-5 y LC-431",
                        imageResId = R.drawable.img_alt_2,
                        videofile = R.raw.l4,
                        video = true,
                        releaseDate = "19/12/2021"
                    ),
                    Album(
                        title = "CI5 - Importancia de la cantidad de probióticos",
                        imageResId = R.drawable.img_alt_2,
                        videofile = R.raw.l5,
                        video = true,
                        releaseDate = "20/01/2022"
                    ),
                    Album(
                        title = "CI6 - El panorama de los probióticos en la actualidad",
                        imageResId = R.drawable.img_alt_2,
                        videofile = R.raw.l6,
                        video = true,
                        releaseDate = "11/02/2022"
                    )
                )
            ),
            Album(
                title = "Casos Clínicos 2021",
                imageResId = R.drawable.img_casos_file_alt,
                subsections = listOf(
                    Album(
                        title = "Casos Clínicos",
                        imageResId = R.drawable.img_consult_alt,
                        subsections = listOf(
                            Album(
                                title = "CC1 - Manejo integral del síndrome de intestino irritable, subtipo con estreñimiento ¿incluye a los probióticos?",
                                releaseDate = "16/09/2021",
                                imageResId = R.drawable.c1,
                                file = "c1",
                                image = false
                            ),
                            Album(
                                title = "CC2 - Infecciones respiratorias de repetición y prevención de enfermedades alérgicas",
                                releaseDate = "28/10/2021",
                                imageResId = R.drawable.c2,
                                file = "c2",
                                image = false
                            ),
                            Album(
                                title = "CC3 - Manejo complementario con probióticos y simbióticos en estreñimiento crónico",
                                releaseDate = "9/12/2021",
                                imageResId = R.drawable.c3,
                                file = "c3",
                                image = false
                            ),
                            Album(
                                title = "CC4 - Enfermedades respiratorias de repetición en el paciente pediátrico",
                                releaseDate = "30/01/2022",
                                imageResId = R.drawable.c4,
                                file = "c4",
                                image = false
                            )
                        )
                    ),
                    Album(
                        title = "Evaluaciones",
                        imageResId = R.drawable.img_eval_alt,
                        releaseDate = "30/05/2019"
                    ),
                    Album(
                        title = "1 - SOBRE LA MICROBIOTA",
                        imageResId = R.drawable.img_eval_alt
                    ),
                    Album(
                        title = "2 - SOBRE LA MICROBIOTA",
                        imageResId = R.drawable.img_eval_alt
                    )
                )
            ),
            Album(
                title = "Apoyo en consulta",
                imageResId = R.drawable.img_consult_alt,
                subsections = listOf(
                    Album(
                        title = "INFOGRAFÍA - El papel de nuestro ecosistema MICROBIOMA",
                        imageResId = R.drawable.in1,
                        file = "in1",
                        image = false,
                        releaseDate = "02/09/2021"
                    ),
                    Album(
                        title = "INFOGRAFÍA - Diversisdad de la microbiota humana",
                        imageResId = R.drawable.in2,
                        file = "in2",
                        image = false,
                        releaseDate = "14/10/2021"
                    ),
                    Album(
                        title = "INFOGRAFÍA - PROBIÓTICOS Inmunidad innata y adquirida",
                        imageResId = R.drawable.in3,
                        file = "in3",
                        image = false,
                        releaseDate = "25/11/2021"
                    ),
                    Album(
                        title = "INFOGRAFÍA - PROBIÓTICOS un complemento a la salud bucal",
                        imageResId = R.drawable.in4,
                        file = "in4",
                        image = false,
                        releaseDate = "7/01/2022"
                    ),
                    Album(
                        title = "BIBLIOTECA DIGITAL",
                        imageResId = R.drawable.bib,
                        file = "bd",
                        image = false,
                        releaseDate = "10/09/2021"
                    ),
                    Album(
                        title = "RECETARIO - Una manera fácil de incorporar los probióticos a tu dieta",
                        imageResId = R.drawable.rec,
                        file = "rec",
                        image = false,
                        releaseDate = "20/10/2021"
                    ),
                    Album(
                        title = "Infografía 1 – ¿Qué es la gastroenteritis y cómo prevenirla?",
                        imageResId = R.drawable.img_info_1_alt,
                        file = "info1",
                        image = false
                    ),
                    Album(
                        title = "Infografía 2",
                        imageResId = R.drawable.img_info_2_alt,
                        file = "info2",
                        videofile = R.raw.v3,
                        video = false,
                        image = true,
                        releaseDate = "09/09/2019"
                    ),
                    Album(
                        title = "Infografía 3",
                        imageResId = R.drawable.img_info_3_alt,
                        file = "info3",
                        videofile = R.raw.v3,
                        video = false,
                        image = true,
                        releaseDate = "11/11/2019"
                    ),
                    Album(
                        title = "Información Adicional",
                        imageResId = R.drawable.img_alt_2,
                        subsections = listOf(
                            Album(
                                title = "Infografía Diarrea",
                                imageResId = R.drawable.img_info_3_alt,
                                file = "info_diarrea",
                                image = true
                            ),
                            Album(
                                title = "Infografía Diarrea Infantil",
                                imageResId = R.drawable.img_info_2_alt,
                                file = "info_infantil",
                                image = true
                            )
                        )
                    )
                )
            ),
            Album(
                title = "Videos",
                imageResId = R.drawable.img_videos_alt,
                subsections = listOf(
                    Album(
                        title = "Video 1 - Microbiota sana",
                        imageResId = R.drawable.img_consult_alt,
                        videofile = R.raw.v1,
                        video = true
                    ),
                    Album(
                        title = "Video 2 – Microbiota de una persona con diarrea",
                        imageResId = R.drawable.img_alt_2,
                        videofile = R.raw.v2,
                        video = true
                    ),
                    Album(
                        title = "Video 3 – Efecto de anitbióticos en Microbiota",
                        imageResId = R.drawable.img_info_2_alt,
                        videofile = R.raw.v3,
                        video = true
                    ),
                    Album(
                        title = "¿Qué es Proteapp?",
                        imageResId = R.drawable.img_info_3_alt,
                        videofile = R.raw.que_es_prote,
                        video = true
                    )
                )
            ),
            Album(
                title = "Casos Clínicos",
                imageResId = R.drawable.img_casos_alt,
                subsections = listOf(
                    Album(
                        title = "Casos Clínicos",
                        imageResId = R.drawable.img_consult_alt,
                        subsections = listOf(
                            Album(
                                title = "CC 1 - Gastroenteritis Aguda",
                                imageResId = R.drawable.portada_1_c,
                                file = "cc1"
                            ),
                            Album(
                                title = "CC 2 – Diarrea asociada a antibióticos",
                                imageResId = R.drawable.portada_2_c,
                                releaseDate = "21/10/2019",
                                file = "cc2"
                            ),
                            Album(
                                title = "CC 3 - Síndrome de intestino irritable",
                                imageResId = R.drawable.portada_3_c,
                                releaseDate = "25/11/2019",
                                file = "cc3"
                            )
                        )
                    ),
                    Album(
                        title = "Evaluaciones",
                        imageResId = R.drawable.img_eval_alt,
                        releaseDate = "30/05/2019"
                    ),
                    Album(
                        title = "Información Adicional",
                        imageResId = R.drawable.img_alt_2,
                        subsections = listOf(
                            Album(
                                title = "Monografía Proteflor",
                                imageResId = R.drawable.img_info_2_alt,
                                file = "mono"
                            ),
                            Album(
                                title = "Vademecum Proteflor",
                                imageResId = R.drawable.img_info_3_alt,
                                file = "vade"
                            )
                        )
                    )
                )
            )
        )

        /**
         * Holds the same entries as the "Journals" folder inside albums, but as separate Album
         * instances, so editing one does not change the other.
         */
        val journals = Album(
            title = "Journals",
            imageResId = R.drawable.img_medic_book,
            subsections = listOf(
                Album(
                    title = "Journal 1. Actualización del uso de probióticos en diarrea aguda.",
                    releaseDate = "26/08/2021",
                    imageResId = R.drawable.img_medic_book,
                    file = "jo1",
                    image = false
                ),
                Album(
                    title = "Journal 2. Uso de probióticos en Síndrome de Intestino Irritable.",
                    releaseDate = "30/09/2021",
                    imageResId = R.drawable.img_medic_book,
                    file = "jo2",
                    image = false
                ),
                Album(
                    title = "Journal 3. Probióticos en enfermedades respiratorias. Actualización post-pandemia.",
                    releaseDate = "12/11/2021",
                    imageResId = R.drawable.img_medic_book,
                    file = "jo3",
                    image = false
                )
            )
        )

        /**
         * Root of the exams tab during back navigation, wrapped by listOf into a one-item list.
         * Its contents match the "Casos Clínicos 2021" folder in albums as separate instances. Its
         * children include "Evaluaciones" and the two quiz titles that onSectionClick matches by
         * name.
         */
        val exams = Album(
            title = "Casos Clínicos 2021",
            imageResId = R.drawable.img_casos_file_alt,
            subsections = listOf(
                Album(
                    title = "Casos Clínicos",
                    imageResId = R.drawable.img_consult_alt,
                    subsections = listOf(
                        Album(
                            title = "CC1 - Manejo integral del síndrome de intestino irritable, subtipo con estreñimiento ¿incluye a los probióticos?",
                            releaseDate = "16/09/2021",
                            imageResId = R.drawable.c1,
                            file = "c1",
                            image = false
                        ),
                        Album(
                            title = "CC2 - Infecciones respiratorias de repetición y prevención de enfermedades alérgicas",
                            releaseDate = "28/10/2021",
                            imageResId = R.drawable.c2,
                            file = "c2",
                            image = false
                        ),
                        Album(
                            title = "CC3 - Manejo complementario con probióticos y simbióticos en estreñimiento crónico",
                            releaseDate = "9/12/2021",
                            imageResId = R.drawable.c3,
                            file = "c3",
                            image = false
                        ),
                        Album(
                            title = "CC4 - Enfermedades respiratorias de repetición en el paciente pediátrico",
                            releaseDate = "30/01/2022",
                            imageResId = R.drawable.c4,
                            file = "c4",
                            image = false
                        )
                    )
                ),
                Album(
                    title = "Evaluaciones",
                    imageResId = R.drawable.img_eval_alt,
                    releaseDate = "30/05/2019"
                ),
                Album(
                    title = "1 - SOBRE LA MICROBIOTA",
                    imageResId = R.drawable.img_eval_alt
                ),
                Album(
                    title = "2 - SOBRE LA MICROBIOTA",
                    imageResId = R.drawable.img_eval_alt
                )
            )
        )
    }
}
