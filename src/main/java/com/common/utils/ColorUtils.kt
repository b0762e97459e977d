/*
 * Turns hex colour strings into packed ARGB ints; parseColor throws IllegalArgumentException on an
 * unknown format.
 */
package com.common.utils

import android.graphics.Color

object ColorUtils {
    // "#RRGGBB" 或 "#AARRGGBB"
    fun getColor(color: String): Int = Color.parseColor(color)
}
