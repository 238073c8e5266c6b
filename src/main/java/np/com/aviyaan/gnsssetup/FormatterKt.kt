/*
 * Top-level helpers that read display metrics from App.context to scale or convert sizes, and that
 * parse number text. Parsing first tries the locale-independent JVM parser and then the
 * default-locale NumberFormat, so 1,5 reads as 1.5 where the locale uses a decimal comma.
 */
@file:JvmName("FormatterKt")

package np.com.aviyaan.gnsssetup

import android.util.DisplayMetrics
import android.util.TypedValue

import java.text.NumberFormat
import java.text.ParseException
import java.util.Locale

fun getXHDPIscale(): Float {
    // Gives the ratio to 320 dpi, so a 480 dpi screen returns 1.5.
    return App.context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_XHIGH
}

fun getMDPIscale(): Float {
    // Gives the ratio to 160 dpi.
    return App.context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_MEDIUM
}

fun getDensity(): Float {
    return App.context.resources.displayMetrics.density
}

fun dpToPx(dp: Float): Int {
    // The result is truncated, so 1.5 dp at density 1.0 gives 1 px.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, App.context.resources.displayMetrics).toInt()
}

fun dpToPx(dp: Int): Int {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), App.context.resources.displayMetrics).toInt()
}

fun StringToDouble(str: String?): Double {
    // A null input throws, while unreadable text falls through to 0.0.
    if (str == null) throw NumberFormatException()
    return try {
        java.lang.Double.parseDouble(str)
    } catch (e: Exception) {
        try {
            // NumberFormat parses the longest valid prefix, so 12abc gives 12.0; text with no
            // readable number gives 0.0.
            NumberFormat.getInstance(Locale.getDefault()).parse(str)?.toDouble() ?: 0.0
        } catch (e: ParseException) {
            e.printStackTrace()
            0.0
        }
    }
}

fun StringToFloat(str: String?): Float {
    if (str == null) throw NumberFormatException()
    return try {
        java.lang.Float.parseFloat(str)
    } catch (e: Exception) {
        try {
            // Uses the same fallback as StringToDouble, returning 0.0f when nothing parses.
            NumberFormat.getInstance(Locale.getDefault()).parse(str)?.toFloat() ?: 0.0f
        } catch (e: ParseException) {
            e.printStackTrace()
            0.0f
        }
    }
}
