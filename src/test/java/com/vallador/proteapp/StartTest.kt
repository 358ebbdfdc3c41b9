/*
 * Starts the app from its launcher intent with no stored session, then reads the list's row titles
 * and the selected bottom-navigation tab. It waits for images to load and prints the toolbar
 * title, the tab and the titles. It then draws the window's decor view into a bitmap twice and
 * saves the second frame as a PNG under target, relative to the working directory; that folder
 * must already exist. The checks come last, so the screenshot is written even when they fail.
 */
package com.vallador.proteapp

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.vallador.proteapp.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start: opens the app as the launcher does, prints what the first screen shows and
 * writes it to target/first-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class StartTest {

    @Test
    fun startShowsTheGridOfAlbums() {
        val activity = launchApp().get() as AppCompatActivity
        val titles = shownTitles(activity)
        val navigation = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        val tab = navigation.menu.findItem(navigation.selectedItemId).title

        // Fresco decodes the list's images on its own threads.
        repeat(20) { Thread.sleep(50); settle() }
        println("Toolbar: ${activity.supportActionBar?.title}")
        println("Selected tab: $tab")
        titles.forEach { println("  - $it") }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // The first frame starts Fresco's fade-in of each image; the second shows them faded in.
        root.draw(Canvas(bitmap))
        repeat(10) { settle() }
        root.draw(Canvas(bitmap))
        File("target/first-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        assertEquals(R.id.navigation_grid, navigation.selectedItemId)
        // shownTitles reads only attached rows, so this holds only while every album fits on the
        // 800dp-high screen.
        assertEquals(MainActivity.albums.map { it.title }, titles)
    }
}
