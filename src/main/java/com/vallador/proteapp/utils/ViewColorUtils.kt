/*
 * Tints the status bar to match the top strip of a bitmap. Both entry points sample a 24dp band
 * with Palette and class it as dark or light by its most populous swatch; if the band has none,
 * they test the whole bitmap and then the top-centre pixel. They shift the swatch colour's
 * lightness by 7.5%, ask for dark icons on API 23+ when it is light, and animate the bar to it
 * over one second on the UI thread. The second entry point also paints a swatch-to-colorPrimary
 * gradient behind a view.
 */
package com.vallador.proteapp.utils

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.Window

import androidx.annotation.ColorInt
import androidx.annotation.FloatRange
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.palette.graphics.Palette

import com.vallador.proteapp.R

import org.jetbrains.anko.runOnUiThread

fun setColorPaletteOnStatusBar(context: Context, targetView: View, window: Window, bitmap: Bitmap) {
    // The 24dp band is converted to pixels; at density 3.0 it is 72px, so the palette reads rows 0
    // to 71 across the full width.
    val statusBarHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24F, context.resources.displayMetrics)

    val palette = Palette.from(bitmap)
            .maximumColorCount(3)
            .clearFilters()
            .setRegion(0, 0, bitmap.width, statusBarHeight.toInt())
            .generate()

    // Window.statusBarColor exists only from Lollipop, so on older devices the palette is computed
    // but nothing changes.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        val isDark: Boolean
        val lightness: Int = isDark(palette)

        when (lightness) {
            LIGHTNESS_UNKNOWN -> {
                val x = bitmap.width / 2
                val y = 0
                isDark = isDark(bitmap, x, y)
            }
            LIGHTNESS_DARK -> isDark = true
            else -> isDark = false
        }

        // Starts as the current colour, so if no tint is chosen the comparison below skips the
        // animation.
        var originalColor = window.statusBarColor
        val swatch = getMostPopulousSwatch(palette)

        context.runOnUiThread {
            // Below M a light swatch leaves the colour unchanged, because dark status-bar icons
            // are only available from M.
            if (swatch != null && (isDark || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                originalColor = scrimify(swatch.rgb, isDark, LUMINANCE_MULTIPLIER)
                // If we are using dark icons, we're changing the color.
                if (!isDark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    setLightStatusBar(targetView)
                }
            }
            if (originalColor != window.statusBarColor) {
                // Animates from the live colour to the target, writing each interpolated ARGB
                // value back to the window.
                val statusBarColorAnimator = ValueAnimator
                        .ofArgb(window.statusBarColor, originalColor)
                statusBarColorAnimator.addUpdateListener {
                    animation -> window.statusBarColor = (animation.animatedValue as Int) }
                statusBarColorAnimator.duration = 1000
                statusBarColorAnimator.interpolator = FastOutSlowInInterpolator()
                statusBarColorAnimator.start()
            }
        }
    }
}

/**
 * Same flow as setColorPaletteOnStatusBar, but it accepts a null context or window. The gradient
 * is applied at once, while without a context the status bar is never touched.
 */
fun setColorPaletteOnStatusBarAndSetGradient(context: Context?, window: Window?, backgroundView: View, bitmap: Bitmap) {

    // Without a context the system display metrics are used
    val statusBarHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            24F,
            context?.resources?.displayMetrics ?: Resources.getSystem().displayMetrics)

    val palette = Palette.from(bitmap)
            .maximumColorCount(3)
            .clearFilters()
            .setRegion(0, 0, bitmap.width, statusBarHeight.toInt())
            .generate()

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        val isDark: Boolean
        val lightness: Int = isDark(palette)

        when (lightness) {
            LIGHTNESS_UNKNOWN -> {
                val x = bitmap.width / 2
                val y = 0
                isDark = isDark(bitmap, x, y)
            }
            LIGHTNESS_DARK -> isDark = true
            else -> isDark = false
        }

        // With no window, white is the start colour, and a null current colour never equals the
        // target, so the animation runs but writes to nothing.
        var originalColor = window?.statusBarColor ?: Color.WHITE
        val swatch = getMostPopulousSwatch(palette)

        // Requires the band to yield at least one swatch; otherwise swatch!! throws
        // NullPointerException.
        val gradient = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(swatch!!.rgb, ContextCompat.getColor(backgroundView.context, R.color.colorPrimary)))
        backgroundView.background = gradient

        context?.runOnUiThread {
            if (isDark || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                originalColor = scrimify(swatch.rgb, isDark, LUMINANCE_MULTIPLIER)
                // If we are using dark icons, we're changing the color.
                if (!isDark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    setLightStatusBar(backgroundView)
                }
            }
            if (originalColor != window?.statusBarColor) {
                val statusBarColorAnimator = ValueAnimator
                        .ofArgb(window?.statusBarColor ?: Color.WHITE, originalColor)
                statusBarColorAnimator.addUpdateListener {
                    animation -> window?.statusBarColor = (animation.animatedValue as Int) }
                statusBarColorAnimator.duration = 1000
                statusBarColorAnimator.interpolator = FastOutSlowInInterpolator()
                statusBarColorAnimator.start()
            }
        }
    }
}



/**
 * Three-way result of isDark(Palette); unknown means the palette had no swatch to judge.
 */
private const val LIGHTNESS_UNKNOWN = 2
private const val LIGHTNESS_DARK = 1
private const val LIGHTNESS_LIGHT = 0
/**
 * Fraction used by scrimify: dark lightness is multiplied by 0.925 and light lightness by 1.075.
 */
private const val LUMINANCE_MULTIPLIER = 0.075f

fun isDark(palette: Palette): Int {
    val mostPopulous = getMostPopulousSwatch(palette)

    return if (mostPopulous != null) {
        if (isDarkFloat(mostPopulous.hsl)) LIGHTNESS_DARK else LIGHTNESS_LIGHT
    } else {
        LIGHTNESS_UNKNOWN
    }
}

/**
 * Linear scan over all swatches. Only a strictly larger population replaces the current pick, so a
 * tie keeps the earlier swatch. A null palette or an empty one gives null.
 */
fun getMostPopulousSwatch(palette: Palette?): Palette.Swatch? {
    var mostPopulous: Palette.Swatch? = null

    if (palette != null) {
        palette.swatches.forEach {
            if (mostPopulous == null || it.population > mostPopulous!!.population) {
                mostPopulous = it
            }
        }
    }

    return mostPopulous
}

/**
 * hsl[2] is lightness in 0..1; 0.3 counts as dark, while 0.5 counts as light.
 */
fun isDarkFloat(hsl: FloatArray): Boolean {
    return hsl[2] < 0.5f
}

/**
 * This palette has no region and keeps the default filters, so it samples the whole bitmap rather
 * than the status-bar band.
 */
fun isDark(bitmap: Bitmap, backupPixelX: Int, backupPixelY: Int): Boolean {

    val palette = Palette.from(bitmap)
            .maximumColorCount(3)
            .generate()

    // We check if there's a most visited color
    return if (palette.swatches.isNotEmpty()) {
        // With at least one swatch, isDark(palette) cannot return LIGHTNESS_UNKNOWN here.
        isDark(palette) == LIGHTNESS_DARK
    } else {
        // If not, we try using the backup pixel
        isDark(bitmap.getPixel(backupPixelX, backupPixelY))
    }
}

/**
 * Classifies a single ARGB colour by its HSL lightness, using the same 0.5 threshold.
 */
fun isDark(@ColorInt color: Int): Boolean {
    val hsl = FloatArray(3)
    ColorUtils.colorToHSL(color, hsl)
    return isDarkFloat(hsl)
}

@ColorInt
fun scrimify(
        @ColorInt color: Int,
        isDark: Boolean,
        @FloatRange(from = 0.0, to = 1.0) lightnessMultiplier: Float
): Int {
    val hsl = FloatArray(3)
    ColorUtils.colorToHSL(color, hsl)

    // Dark colours get darker and light ones lighter. With the 0.075 multiplier, dark 0.4 becomes
    // 0.37 and light 0.6 becomes 0.645, while light 0.95 becomes about 1.02 and is clamped to 1.
    hsl[2] *= if (!isDark) 1f + lightnessMultiplier else 1f - lightnessMultiplier
    hsl[2] = constrain(0f, 1f, hsl[2])

    return ColorUtils.HSLToColor(hsl)
}

@FloatRange(from = 0.0, to = 1.0)
fun constrain(
        @FloatRange(from = 0.0, to = 1.0) min: Float,
        @FloatRange(from = 0.0, to = 1.0) max: Float,
        @FloatRange(from = 0.0, to = 1.0) v: Float
): Float {
    // Clamps v into [min, max]; if min exceeds max, the result is min.
    return Math.max(min, Math.min(max, v))
}

fun setLightStatusBar(view: View) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // The flag is ORed in so other system UI flags stay set; it asks for dark status-bar
        // icons.
        view.systemUiVisibility = view.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
