/*
 * Context and String extensions that read dimensions, strings, colors and drawables from
 * resources, parse color strings, build pressed/disabled color state lists and measure the window.
 */
package com.dortefen.huangye.ultimate.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * 获取名称：UIUtils
 * UI工具
 *
 */

fun Context.dimen(dimenId: Int): Float {
    // Returns pixels already scaled for the screen, kept as a float.
    return resources.getDimension(dimenId)
}

fun Context.dimenOffset(dimenId: Int): Int {
    // Truncates the pixel value, e.g. 10.7 becomes 10.
    return resources.getDimensionPixelOffset(dimenId)
}

fun Context.string(stringId: Int): String {
    return resources.getString(stringId)
}

fun Context.color(colorId: Int): Int {
    return ContextCompat.getColor(this, colorId)
}

fun Context.drawable(drawableId: Int): Drawable? {
    return ContextCompat.getDrawable(this, drawableId)
}

/**
 * Null or empty names return null without a lookup.
 */
fun Context.drawable(drawableName: String?): Drawable? {
    drawableName?.let {
        if (it.isNotEmpty()) {
            return try {
                // getIdentifier returns 0 for an unknown name; the lookup with 0 then throws,
                // which is caught and turns into null.
                val resId = resources.getIdentifier(it, "drawable", packageName)
                drawable(resId)
            } catch (e: Exception) {
                Log.e("UIUtils", "UIUtils#drawable: ", e)
                null
            }
        }
    }
    return null
}

fun String?.toColorInt(): Int? {
    this?.let {
        if (it.isNotEmpty()) {
            try {
                // Turns every "0x" into "#" ignoring case, so "0xFF0000" parses as "#FF0000"; text
                // parseColor rejects throws and yields null.
                return Color.parseColor(it.replace("0x", "#", true))
            } catch (e: Exception) {
                Log.e("UIUtils", "UIUtils#String.toColorInt: ", e)
            }
        }
    }
    return null
}

fun Context?.createColorStateList(
    @ColorRes normalId: Int?,
    @ColorRes pressedId: Int?,
    @ColorRes disableId: Int?
): ColorStateList? {
    // A null context gives null; a null id becomes color 0, fully transparent.
    return this?.let { _this ->
        _this.createColorStateListByColor(
            normalColor = normalId?.let { _this.color(it) } ?: 0,
            pressedColor = pressedId?.let { _this.color(it) } ?: 0,
            disableColor = disableId?.let { _this.color(it) } ?: 0
        )
    }
}

fun Context?.createColorStateListByColor(
    @ColorInt normalColor: Int,
    @ColorInt pressedColor: Int,
    @ColorInt disableColor: Int
): ColorStateList? {
    this?.let {
        val colors = intArrayOf(
            disableColor,
            pressedColor,
            normalColor
        )
        // Order matters because the first matching state set wins: disabled first, then enabled
        // and pressed, and the empty set last as the default that matches anything. A pressed
        // enabled view gets pressedColor, a disabled one disableColor even while pressed.
        val states = arrayOfNulls<IntArray>(3)
        states[0] = intArrayOf(-android.R.attr.state_enabled)
        states[1] = intArrayOf(android.R.attr.state_enabled, android.R.attr.state_pressed)
        states[2] = intArrayOf()
        return ColorStateList(states, colors)
    }
    return null
}

fun Context.getWindowSize(): Point {
    val size = Point()
    // getSize reports the area available to the app, which can be smaller than the physical
    // screen.
    val manager: WindowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = manager.defaultDisplay
    display.getSize(size)
    return size
}
