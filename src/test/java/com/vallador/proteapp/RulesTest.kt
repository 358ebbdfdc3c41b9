/*
 * Robolectric unit tests for the app's small rules: Parcelable round trips of the network models,
 * the presence-flag format of writeRealmList, the bitmap cache size per memory class, the colour
 * helpers, the palette-driven status bar and the section holders' binding. The holder test deletes
 * stored sessions before and after it runs, so its signed-in state does not reach other tests.
 */
package com.vallador.proteapp

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.palette.graphics.Palette
import com.vallador.proteapp.network.Album
import com.vallador.proteapp.network.Banners
import com.vallador.proteapp.network.Exam
import com.vallador.proteapp.network.Quiz
import com.vallador.proteapp.network.UserSession
import com.vallador.proteapp.utils.BitmapCacheParams
import com.vallador.proteapp.utils.EmptyViewHolder
import com.vallador.proteapp.utils.SimpleImageTextHolder
import com.vallador.proteapp.utils.constrain
import com.vallador.proteapp.utils.isDark
import com.vallador.proteapp.utils.scrimify
import com.vallador.proteapp.utils.setColorPaletteOnStatusBar
import com.vallador.proteapp.utils.writeRealmList
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.save
import io.realm.RealmList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RulesTest {

    /**
     * A getter, so each use reads the application of the running test.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    private fun <T> roundTrip(value: Parcelable, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        // Rewinds to the start, because writing leaves the position at the end of the data.
        parcel.setDataPosition(0)
        // The parcel goes back to the pool only after the value has been read.
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    /**
     * Lists every field, recursing into subsections, so two albums are compared by content.
     */
    private fun Album.fields(): List<Any?> =
        listOf(title, subtitle, imageResId, file, videofile, video, share, image, releaseDate, subsections?.map { it.fields() })

    @Test
    fun parcelsReadBackWhatTheyWrite() {
        val album = Album("Casos", "sub", 7, "cc1", 9, true, false, true, "01/02/2020",
            listOf(Album(title = "hijo", image = false, subsections = emptyList())))
        assertEquals(album.fields(), roundTrip(album, Album.CREATOR).fields())
        // An all-default Album must come back unchanged as well.
        assertEquals(Album().fields(), roundTrip(Album(), Album.CREATOR).fields())

        val banners = roundTrip(Banners(5, 2021, mutableListOf(3, 4)), Banners.CREATOR)
        assertEquals(listOf(5, 2021, listOf(3, 4)), listOf(banners.month, banners.year, banners.images))
        val emptyBanners = roundTrip(Banners(), Banners.CREATOR)
        // Unset fields come back null, not as zero or empty lists.
        assertEquals(listOf(null, null, null), listOf(emptyBanners.month, emptyBanners.year, emptyBanners.images))

        val exam = roundTrip(Exam(listOf(Quiz("¿Uno?", mutableListOf("a", "b"), 1), Quiz())), Exam.CREATOR)
        assertEquals(listOf(listOf("¿Uno?", listOf("a", "b"), 1), listOf(null, null, null)),
            exam.sets!!.map { listOf(it.question, it.answers, it.correct) })
        assertEquals(null, roundTrip(Exam(), Exam.CREATOR).sets)

        // Ten distinct values, v1 to v10, so any two fields swapped in the parcel would show.
        val fields = (1..10).map { "v$it" }
        val session = roundTrip(UserSession(fields[0], fields[1], fields[2], fields[3], fields[4], fields[5], fields[6],
            fields[7], fields[8], fields[9]), UserSession.CREATOR)
        assertEquals(fields, with(session) { listOf(name, paternal, maternal, birthdate, email, speciality, subspeciality, state, city, license) })
    }

    @Test
    fun aRealmListIsWrittenBehindAPresenceFlag() {
        val parcel = Parcel.obtain()
        parcel.writeRealmList(null, UserSession::class.java)
        parcel.writeRealmList(RealmList(UserSession(name = "a"), UserSession(name = "b")), UserSession::class.java)
        parcel.setDataPosition(0)
        // The null list wrote only its flag 0; the second list wrote flag 1 and size 2, followed
        // by its items.
        assertEquals(listOf(0, 1, 2), listOf(parcel.readInt(), parcel.readInt(), parcel.readInt()))
        val read = (1..2).map { parcel.readParcelable<UserSession>(UserSession::class.java.classLoader)!!.name }
        assertEquals(listOf("a", "b"), read)
    }

    @Test
    fun theBitmapCacheTakesAQuarterOfMemoryWithFloorsForSmallDevices() {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mb = 1024 * 1024
        // Pairs of memory class in MB and expected cache size in bytes: 16 gives 4 MB, a quarter;
        // 48 gives 6 MB; 64 and 128 give a quarter, 16 and 32 MB. Every case allows one cache
        // entry.
        listOf(16 to 4 * mb, 48 to 6 * mb, 64 to 16 * mb, 128 to 32 * mb).forEach { (memoryClass, size) ->
            shadowOf(manager).setMemoryClass(memoryClass)
            val params = BitmapCacheParams(manager).get()
            assertEquals(size, params.maxCacheSize)
            assertEquals(1, params.maxCacheEntries)
        }
    }

    @Test
    fun colourRules() {
        // constrain clamps the last argument into the range given by the first two.
        assertEquals(1f, constrain(0f, 1f, 1.3f))
        assertEquals(0f, constrain(0f, 1f, -0.2f))
        assertEquals(0.4f, constrain(0f, 1f, 0.4f))

        assertTrue(isDark(Color.rgb(20, 30, 90)))
        assertTrue(!isDark(Color.rgb(230, 230, 200)))

        val lightness = { color: Int -> FloatArray(3).also { ColorUtils.colorToHSL(color, it) }[2] }
        val dark = Color.rgb(40, 60, 120)
        // For a dark colour scrimify darkens by the fraction, so lightness drops to 92.5 percent;
        // for a light one it rises to 107.5 percent.
        assertEquals(lightness(dark) * 0.925f, lightness(scrimify(dark, true, 0.075f)), 0.01f)
        val light = Color.rgb(200, 210, 230)
        assertEquals(lightness(light) * 1.075f, lightness(scrimify(light, false, 0.075f)), 0.01f)
        // Past about 0.93 lightness the result is held at white.
        assertEquals(Color.WHITE, scrimify(Color.rgb(250, 250, 250), false, 0.075f))
    }

    @Test
    fun aPaletteDarkensTheStatusBarTowardsTheImage() {
        // FullscreenActivity is built with no extras, only to supply a window whose status bar
        // colour can be read.
        val activity = Robolectric.buildActivity(FullscreenActivity::class.java).setup().get()
        val bitmap = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(120, 20, 30)) }
        // The most populous swatch is the one the status bar colour is expected to follow.
        val swatch = Palette.from(bitmap).clearFilters().generate().swatches.maxByOrNull { it.population }!!
        assertEquals(1, isDark(Palette.from(bitmap).clearFilters().generate()))
        setColorPaletteOnStatusBar(activity, activity.window.decorView, activity.window, bitmap)
        // The colour is applied asynchronously, so the test waits until it equals the swatch
        // darkened by 0.075.
        settle { activity.window.statusBarColor == scrimify(swatch.rgb, true, 0.075f) }
    }

    @Test
    fun holdersShowTitleImageAndLightTextForAComingItemWhenSignedIn() {
        val parent = FrameLayout(context)
        val coming = Album(title = "Pronto", releaseDate = "01/01/2099")
        val light = ContextCompat.getColor(context, R.color.colorTextLight)
        // Starts with no stored session, so the first bind sees a signed-out user.
        UserSession().deleteAll()

        val signedOut = SimpleImageTextHolder(parent)
        SimpleImageTextHolder.bind(context, 0, coming, signedOut)
        assertEquals("Pronto", signedOut.titleTextView!!.text)
        assertNotEquals(light, signedOut.titleTextView!!.currentTextColor)
        // Signed out, the holder shows the library image rather than the item's own.
        assertTrue(signedOut.mainDrawee!!.controller.toString().contains("res:/${R.drawable.img_library}"))

        UserSession(name = "Ana").save()
        val signedIn = SimpleImageTextHolder(parent)
        // Signed in, with a release date still to come, the title turns light and the item's own
        // image is shown.
        SimpleImageTextHolder.bind(context, 0, coming.apply { imageResId = R.drawable.c1 }, signedIn)
        assertEquals(light, signedIn.titleTextView!!.currentTextColor)
        assertTrue(signedIn.mainDrawee!!.controller.toString().contains("res:/${R.drawable.c1}"))
        // Recycled for an item already out, the holder's title is no longer light.
        SimpleImageTextHolder.bind(context, 1, Album(title = "Ya", releaseDate = "01/01/2000"), signedIn)
        assertNotEquals(light, signedIn.titleTextView!!.currentTextColor)
        // Clears the session so later tests start signed out.
        UserSession().deleteAll()

        // The empty holder's view is a TextView showing the empty-list text.
        assertEquals(context.getString(R.string.empty_list), (EmptyViewHolder(parent).itemView as TextView).text)
    }
}
